/*
 * Lets the user pick a stored scope record from a list and choose color channels and a linkage
 * before opening a clustering plot. Records come from DataControl.getAllScopes and are shown
 * through SpecialAdptRes. Tapping a row, or the first context-menu entry, calls openNextPage,
 * which builds a 0/1 channel string with checkData and starts MultiHcaPlotPage with it and the
 * spinner position. The other context-menu entries upload a record's data, delete it after
 * confirmation, or open MultiEditPage. Two radio buttons switch between a three-box and an
 * eight-box channel set, and setCkbEnable keeps only the active set enabled.
 */
package com.serenegiant.usbcameratest.hca.visualization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataMult;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.multivariate.MultiEditPage;
import com.serenegiant.usbcameratest.multivariate.MultiPage;
import com.serenegiant.usbcameratest.multivariate.SpecialAdptRes;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MultiHcaPage extends Activity {

	DataControl control;
	private ListView lstView;
	private CheckBox ckbHistoR, ckbHistoG, ckbHistoB, ckbR, ckbG, ckbB, ckbH,
			ckbS, ckbV, ckbL, ckbI;
	private RadioButton rdbHisto, rdbComp;
	private Spinner spinnerLinkage;
	/**
	 * Rows backing the list adapter, in getAllScopes order. onContextItemSelected indexes it by
	 * adapter position, so it must stay in step with the adapter set in populaLista.
	 */
	ArrayList<HashMap<String, String>> listScope;
	HashMap<String, String> itemScope;
	/**
	 * Set by onContextItemSelected and read later by deleteItem's dialog callback, which has no
	 * other way to reach the selected row.
	 */
	String listItemId, listItemLocal;
	String reader = "";
	List<RadioButton> radioChannel = new ArrayList<RadioButton>();
	List<RadioButton> radioMethod = new ArrayList<RadioButton>();
	/**
	 * Spinner labels. The selected index (0 average, 1 complete, 2 single) is sent as the ctrl
	 * extra.
	 */
	String[] link = new String[] { "Average Linkage", "Complete Linkage",
			"Single Linkage" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hca);

		spinnerLinkage = (Spinner) findViewById(R.id.spinnerLinkage);
		ckbHistoR = (CheckBox) findViewById(R.id.ckbHistoR);
		ckbHistoG = (CheckBox) findViewById(R.id.ckbHistoG);
		ckbHistoB = (CheckBox) findViewById(R.id.ckbHistoB);
		rdbHisto = (RadioButton) findViewById(R.id.rdbHisto);
		rdbComp = (RadioButton) findViewById(R.id.rdbComp);
		ckbR = (CheckBox) findViewById(R.id.ckbR);
		ckbG = (CheckBox) findViewById(R.id.ckbG);
		ckbB = (CheckBox) findViewById(R.id.ckbB);
		ckbH = (CheckBox) findViewById(R.id.ckbH);
		ckbS = (CheckBox) findViewById(R.id.ckbS);
		ckbV = (CheckBox) findViewById(R.id.ckbV);
		ckbL = (CheckBox) findViewById(R.id.ckbL);
		ckbI = (CheckBox) findViewById(R.id.ckbI);
		lstView = (ListView) findViewById(R.id.lstview);

		// Both radio buttons share one listener: a newly checked button unchecks the other, and
		// the checkbox sets then switch to match whichever is checked. This makes the two act as a
		// group without a RadioGroup.
		radioChannel.add(rdbHisto);
		radioChannel.add(rdbComp);
		for (RadioButton radButton : radioChannel) {
			radButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								processRadioButtonClick1(buttonView);
							}
							// This also runs on uncheck events, including those caused by
							// processRadioButtonClick1, so setCkbEnable can run twice per switch
							// with the same argument.
							if (rdbHisto.isChecked()) {
								setCkbEnable(true);
							} else
								setCkbEnable(false);
						}
					});
		}
		// Done after the listeners are attached, so the listener fires and opens the screen in the
		// eight-box state: all eight enabled and checked, the histogram boxes disabled and
		// cleared.
		rdbComp.setChecked(true);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, link);
		spinnerLinkage.setAdapter(adapter);

		populaLista();
	}

	/**
	 * Rebuilds listScope and the adapter from scratch on each call, so it also serves as the
	 * refresh after a delete.
	 */
	private void populaLista() {
		lstView.setAdapter(null);
		listScope = new ArrayList<HashMap<String, String>>();
		control = new DataControl(getApplicationContext());
		List<DataScope> data = control.getAllScopes(false, false, false, false);
		for (DataScope p : data) {
			itemScope = new HashMap<String, String>();
			itemScope.put("id", p.getId());
			itemScope.put("date", p.getDate());
			itemScope.put("size", p.getSize());
			// size is stored under two keys so the adapter fills both the size and size2 views
			// with the same value.
			itemScope.put("size2", p.getSize());
			itemScope.put("ptos", p.getPtos());
			itemScope.put("local", p.getLocal());
			listScope.add(itemScope);
		}
		SpecialAdptRes sc = new SpecialAdptRes(
				MultiHcaPage.this, listScope, R.layout.list_item_mult_res,
				new String[] { "id", "date", "size", "size2", "ptos", "local" },
				new int[] { R.id.id, R.id.date, R.id.size, R.id.size2,
						R.id.ptos, R.id.local});
		lstView.setAdapter(sc);

		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Values are read from the tapped row's views, not from listScope.
				TextView txtId = (TextView) view.findViewById(R.id.id);
				TextView txtPtos = (TextView) view.findViewById(R.id.ptos);
				TextView txtSize = (TextView) view.findViewById(R.id.size);
				TextView txtLocal = (TextView) view.findViewById(R.id.local);
				TextView txtDate = (TextView) view.findViewById(R.id.date);

				openNextPage(String.valueOf(txtId.getText()),
						String.valueOf(txtPtos.getText()), String.valueOf(txtSize.getText()),String.valueOf(txtLocal.getText()),String.valueOf(txtDate.getText()));
			}
		});
		// Required for onCreateContextMenu to be called on a long press.
		registerForContextMenu(lstView);
	}

	/**
	 * Builds the channel flags first and starts the plot screen only when Tool.SumString of them
	 * is above 1, which matches the two-channel message. For example, histogram mode with R and G
	 * ticked gives 110. Record fields travel as string extras and the linkage as an int.
	 */
	private void openNextPage(String id, String ptos, String size, String local, String date) {
		String reader_aux =checkData();
		if (Tool.SumString(reader_aux)>1)
		{
			Intent intent = new Intent(getApplicationContext(), MultiHcaPlotPage.class);
			intent.putExtra("ptos", ptos);
			intent.putExtra("size", size);
			intent.putExtra("local", local);
			intent.putExtra("date", date);
			intent.putExtra("idRef", id);
			intent.putExtra("reader", reader_aux);
			intent.putExtra("ctrl", spinnerLinkage.getSelectedItemPosition());
			startActivity(intent);
		}
		else
		{
			MessageBox("Please, at least two channels are required!");
		}
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.lstview) {
			menu.setHeaderTitle("Options");
			String[] menuItems = { "Open item", "Send item", "Delete item",
					"Edit item" };
			// Each item's id equals its index, which onContextItemSelected relies on: 0 open, 1
			// send, 2 delete, 3 edit.
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		// info.position indexes listScope directly, which holds only while the adapter shows
		// listScope in its own order.
		HashMap<String, String> list = listScope.get(info.position);
		listItemId = list.get("id");
		listItemLocal = list.get("local");

		if (menuItemIndex == 0) {
			openNextPage(listItemId, list.get("ptos"), list.get("size"),
					listItemLocal, list.get("date"));
		} else if (menuItemIndex == 1) {
			sendEmail(listItemId, list.get("ptos"), list.get("size"),
					listItemLocal, list.get("date"));
		} else if (menuItemIndex == 2) {
			deleteItem();
		} else {
			editItem(listItemId, list.get("ptos"), list.get("size"),
					listItemLocal, list.get("date"));
		}
		return true;
	}

	private void editItem(String id, String pts, String size,
			String local, String date) {
		Intent intent = new Intent(getApplicationContext(),
				MultiEditPage.class);
		// Keys here are idref and pts, unlike idRef and ptos in openNextPage, so each target
		// screen reads its own spelling.
		intent.putExtra("idref", id);
		intent.putExtra("pts", pts);
		intent.putExtra("size", size);
		intent.putExtra("local", local);
		intent.putExtra("date", date);
		startActivity(intent);
	}

	private void sendEmail(String id, String ptos, String roi, String local,
			String dt) {
		SharedPreferences sdp = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		String email = sdp.getString("email", "");
		// Uploads only when the stored email passes Tool.isEmailValid; otherwise the user is told
		// to set one in Settings.
		if (Tool.isEmailValid(email))
		{
			control = new DataControl(getApplicationContext());
			List<DataMult> itens = control.getAllMult(id);
	        MessageBox(id);
			// One row per sample, counted from ptos, with 768 entries each. The loop below then
			// replaces each row with the converted R, G and B strings of one DataMult.
			String[][] data = new String[Integer.parseInt(ptos)][768];
	        String t = ""; int n = 0;
			for (DataMult dm : itens)
			{
				// Builds the first line of the table: the sample names, separated by tabs.
				t += dm.getName() + "\t";
				data[n] = Tool.ConvertStringToStrArray(dm.getR(),dm.getG(),dm.getB());
				n++;
			}
			t += "\n";
			// Writes the table transposed: line i holds entry i of every sample, giving 768 lines
			// with one tab-separated column per sample.
			for (int i=0; i<768;i++)
			{
				for (int j=0; j<Integer.parseInt(ptos); j++)					
				{
					t += data[j][i] + "\t";
				}
				t += "\n";
			}
			try {
				// Plain-text header giving the sample count, the region size as roi x roi, the
				// location and the date.
				String body = "RGB Histogram\n";
				body += "# Samples: "+ Integer.parseInt(ptos) +"\n";
				body += "Size: "+ roi + "x" + roi +"\n";
				body += "Local: "+ local +"\n";
				body += "Date: "+ dt +"\n";
				
				String url = "http://upload.example/enviaMulti.php";
				// The reply comes back on the main thread once the upload ends. Any reply that does
				// not contain "Ok" is shown as-is.
				HttpAsyncTask task = new HttpAsyncTask() {
					@Override
					protected void onPostExecute(String reply) {
						if (!reply.contains("Ok"))
						   MessageBox(reply);
					}
				};
				// Arguments go to the task in this order: address, table text, email, label and
				// body.
				task.execute(url, t, email, "Multivariate samples", body);

	        } 
	        catch(Exception ex)
	        {
	        	// Any exception raised inside the try is shown as a toast.
	        	MessageBox(ex.getMessage());
	        }
		}
		else
		{
			MessageBox("Please go to Settings and inform email account!");
		}

	}

	/**
	 * Asks for confirmation before deleting by listItemId, which onContextItemSelected stored.
	 */
	private void deleteItem() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Bye bye");
		builder.setMessage("Are you sure removing samples at '" + listItemLocal
				+ "' ?");

		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				control = new DataControl(getApplicationContext());
				DataMult multItem = new DataMult();
				multItem.setRef(listItemId);
				// On success the list is rebuilt. A false result is reported as needing saved
				// analyses removed first.
				if (control.deleteMult(multItem))
				{
					populaLista();
				}
				else			
				{
					MessageBox("Error, delete saved analysis first!");
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sorts rows by id in descending string order, which compares character by character, so 9
	 * sorts before 10. A row whose id is null makes compare throw a NullPointerException.
	 */
	private void sortDesc(ArrayList<HashMap<String, String>> list) {
		Collections.sort(list, new Comparator<HashMap<String, String>>() {
			public int compare(HashMap<String, String> first,
					HashMap<String, String> second) {
				String firstValue = first.get("id");
				String secondValue = second.get("id");
				return secondValue.compareTo(firstValue);
			}
		});
	}

	/**
	 * Unchecks every channel radio button other than buttonView. Those unchecks re-enter the
	 * shared listener with isChecked false, which skips this call, so nothing recurses.
	 */
	private void processRadioButtonClick1(CompoundButton buttonView) {
		for (RadioButton radButton : radioChannel) {
			if (radButton != buttonView) {
				radButton.setChecked(false);
			}
		}
	}

	/**
	 * Same as processRadioButtonClick1 but over radioMethod.
	 */
	private void processRadioButtonClick2(CompoundButton buttonView) {
		for (RadioButton radButton : radioMethod) {
			if (radButton != buttonView) {
				radButton.setChecked(false);
			}
		}
	}

	/**
	 * true enables and checks the three histogram boxes and disables and clears the eight others;
	 * false does the reverse. Because boxes are re-checked here, any manual choice is reset on
	 * each mode switch.
	 */
	private void setCkbEnable(boolean b) {
		ckbHistoR.setEnabled(b);
		ckbHistoG.setEnabled(b);
		ckbHistoB.setEnabled(b);
		ckbHistoR.setChecked(b);
		ckbHistoG.setChecked(b);
		ckbHistoB.setChecked(b);

		ckbR.setEnabled(!b);
		ckbG.setEnabled(!b);
		ckbB.setEnabled(!b);
		ckbH.setEnabled(!b);
		ckbS.setEnabled(!b);
		ckbV.setEnabled(!b);
		ckbL.setEnabled(!b);
		ckbI.setEnabled(!b);
		ckbR.setChecked(!b);
		ckbG.setChecked(!b);
		ckbB.setChecked(!b);
		ckbH.setChecked(!b);
		ckbS.setChecked(!b);
		ckbV.setChecked(!b);
		ckbL.setChecked(!b);		
		// Equivalent to !b.
		ckbI.setChecked(b ?false:true);		
	}
	
	private String checkData() {
		// Cleared first because the characters are appended to the field on every call.
		reader = "";
		if (rdbHisto.isChecked()) {
			if (ckbHistoR.isChecked())
				reader += "1";
			else
				reader += "0";
			if (ckbHistoG.isChecked())
				reader += "1";
			else
				reader += "0";
			if (ckbHistoB.isChecked())
				reader += "1";
			else
				reader += "0";
		} else {
			if (ckbR.isChecked())
				reader += "1";
			else
				reader += "0";
			if (ckbG.isChecked())
				reader += "1";
			else
				reader += "0";
			if (ckbB.isChecked())
				reader += "1";
			else
				reader += "0";
			if (ckbH.isChecked())
				reader += "1";
			else
				reader += "0";
			if (ckbS.isChecked())
				reader += "1";
			else
				reader += "0";
			if (ckbV.isChecked())
				reader += "1";
			else
				reader += "0";
			if (ckbL.isChecked())
				reader += "1";
			else
				reader += "0";
			if (ckbI.isChecked())
				reader += "1";
			else
				reader += "0";		
		}
		return reader;
	}

	private void MessageBox(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts MultiPage instead of calling super, so the back key does not finish this activity and
	 * it remains beneath the new screen.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(), MultiPage.class);
		startActivity(intent);
	}

}
