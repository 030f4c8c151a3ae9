/*
 * Lists stored sample sets and turns the user's channel choices into analysis requests. onCreate
 * binds the widgets, makes two pairs of radio buttons mutually exclusive (channel type and method)
 * and fills the list through populaLista, whose listScope rows back both the adapter and the
 * context menu. A row tap or the Open menu item encodes the checked channel boxes as a 0/1 string
 * via checkData and starts MultiFinalPage. The other menu items mail a set as tab-separated text,
 * delete it after confirmation, or open it for editing.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataMult;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MultiResultPage extends Activity {
	
	/**
	 * Last flag string built by checkData, one character per channel box.
	 */
	String reader = "";
	/**
	 * Id and local of the row chosen in the context menu, set by onContextItemSelected and read
	 * later by the delete dialog's YES handler.
	 */
	String listItemId, listItemLocal;
	
	DataControl control;
    /**
     * Rows for the list adapter in display order; onContextItemSelected indexes it by adapter
     * position, so it must be rebuilt together with the adapter.
     */
    ArrayList<HashMap<String, String>> listScope;
    HashMap<String, String> itemScope;
    
    private RadioButton rdbAuto;
    private RadioButton rdbMean;
    private RadioButton rdbComp;
    private RadioButton rdbHisto;
    private CheckBox ckbR;
    private CheckBox ckbG;
    private CheckBox ckbB;
    private CheckBox ckbH;
    private CheckBox ckbS;
    private CheckBox ckbV;
    private CheckBox ckbL;
    private CheckBox ckbI;
    private CheckBox ckbHistoR;
    private CheckBox ckbHistoG;
    private CheckBox ckbHistoB;
    
    private ListView lstView;
    
    /**
     * Buttons handled as manually exclusive pairs: checking one unchecks the rest of its list, so
     * each list acts as a single choice.
     */
    List<RadioButton> radioChannel = new ArrayList<RadioButton>();
    List<RadioButton> radioMethod = new ArrayList<RadioButton>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_result_page);
		
		rdbAuto = (RadioButton) findViewById(R.id.rdbAuto);
        rdbMean = (RadioButton) findViewById(R.id.rdbMean);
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
        
        // Clicks Events...        
        // Channels
        radioChannel.add(rdbHisto);
        radioChannel.add(rdbComp);
        for (RadioButton rdb : radioChannel) {
        	rdb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                // Unchecking the other button re-enters this listener with isChecked false, which
                // skips the exclusion step but still runs setCkbEnable. The box mode thus follows
                // rdbHisto after every change of either button, and the user's box choices are
                // reset.
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                	if (isChecked) 
                		processRadioButtonClick1(buttonView);
                	if (rdbHisto.isChecked())
                		setCkbEnable(true);
                	else
                		setCkbEnable(false);
                }
            });
        }
        // Method
        radioMethod.add(rdbAuto);
        radioMethod.add(rdbMean);
        for (RadioButton rdb : radioMethod) {
        	rdb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                	// Only the newly checked method clears its partner; rdbAuto's state is what
                	// openNextPage sends as auto.
                	if (isChecked) 
                		processRadioButtonClick2(buttonView);
                }
            });
        }
        
		// Until a channel button changes, the enabled and checked state of the boxes comes from
		// the layout, as setCkbEnable is not called here.
		populaLista();
	}
	
	private void populaLista() {
		// Detaching the old adapter before rebuilding lets this method be called again after a
		// delete to refresh the list.
		lstView.setAdapter(null);
        listScope = new ArrayList<HashMap<String, String>>();
        
        control = new DataControl(getApplicationContext());
        List<DataScope> scopes = control.getAllScopes(false, false, false, false);
        
        for (DataScope rs : scopes) {
        	itemScope = new HashMap<String, String>();
		    itemScope.put("id", rs.getId());
		    itemScope.put("date", rs.getDate());
		    itemScope.put("size", rs.getSize());
		    // The same size is stored under a second key so it can fill a second view in the row.
		    itemScope.put("size2", rs.getSize());
		    itemScope.put("ptos", rs.getPtos());
		    itemScope.put("local", rs.getLocal());
            listScope.add(itemScope);
		}
        // Keys and view ids are paired by position: id goes to R.id.id, date to R.id.date, and so
        // on for all six.
        SpecialAdptRes sc = new SpecialAdptRes(this, listScope, 
			R.layout.list_item_mult_res, 
			new String[] { "id", "date", "size", "size2", "ptos", "local" }, 
			new int[] { R.id.id, R.id.date, R.id.size, R.id.size2, R.id.ptos, R.id.local }
		);
		lstView.setAdapter(sc);
		// Click event for single list row
		lstView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap reads values from the row's text views rather than from listScope, so it
				// passes on what the row displays.
				TextView txtId = (TextView) view.findViewById(R.id.id);
				TextView txtPtos = (TextView) view.findViewById(R.id.ptos);
				TextView txtSize = (TextView) view.findViewById(R.id.size);
				TextView txtLocal = (TextView) view.findViewById(R.id.local);
				TextView txtDate = (TextView) view.findViewById(R.id.date);

				openNextPage(String.valueOf(txtId.getText()), String.valueOf(txtPtos.getText()), String.valueOf(txtSize.getText()), String.valueOf(txtLocal.getText()), String.valueOf(txtDate.getText()));
			}
		});
		registerForContextMenu(lstView);
	}
	
	private void openNextPage(String id, String ptos, String size, String local, String date) {
		// reader_aux has one character per box, 1 when checked. In histogram mode the boxes are R,
		// G, B (R and B checked gives 101); otherwise they are R, G, B, H, S, V, L, I.
		String reader_aux = checkData();
		// at least two channels selected
    	if (Tool.SumString(reader_aux) > 1) {
	    	// The row's values, the flag string, whether rdbAuto is checked and a fixed ctrl of 1
	    	// go to MultiFinalPage under the keys ptos, size, local, date, idRef, reader, auto and
	    	// ctrl.
	    	Intent intent = new Intent(getApplicationContext(), MultiFinalPage.class);
			intent.putExtra("ptos", ptos);	
			intent.putExtra("size", size);	
			intent.putExtra("local", local);	
			intent.putExtra("date", date);
			intent.putExtra("idRef", id);
			intent.putExtra("reader", reader_aux);
			intent.putExtra("auto", rdbAuto.isChecked());
			intent.putExtra("ctrl", "1");
			startActivity(intent);			
    	} else
    		MessageBox("Please, at least two channels are required!");
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {      
		if (v.getId() == R.id.lstview) {         
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
			menu.setHeaderTitle("Options");                  
			// Each item's id is its array index, 0 to 3, which onContextItemSelected uses to pick
			// the action.
			String[] menuItems = { "Open item", "Send item", "Delete item", "Edit item" };         
			for (int i = 0; i < menuItems.length; i++) {             
				menu.add(Menu.NONE, i, i, menuItems[i]);         
			}     
    	} 
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) { 
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		// info.position is the adapter position of the long-pressed row, which matches listScope
		// because the adapter was built from it in the same order.
		HashMap<String, String> list = listScope.get(info.position);	
		// Vars
		listItemId = list.get("id");
		listItemLocal = list.get("local");
		// Ids 0, 1 and 2 open, mail and delete; every other id, in practice 3, edits.
		if (menuItemIndex == 0)
			openNextPage(listItemId, list.get("ptos"), list.get("size"), listItemLocal, list.get("date"));		
		else if (menuItemIndex == 1)
			sendEmail(listItemId, list.get("ptos"), list.get("size"), listItemLocal, list.get("date"));	
		else if (menuItemIndex == 2)
			deleteItem();
		else
			editItem(listItemId, list.get("ptos"), list.get("size"), listItemLocal, list.get("date"));	
		// return value
		return true;
	}
	
	private void editItem(String id, String pts, String size, String local, String date) {
		// The keys here are idref and pts, unlike the idRef and ptos keys sent to MultiFinalPage.
		Intent intent = new Intent(getApplicationContext(), MultiEditPage.class);
		intent.putExtra("idref", id);
        intent.putExtra("pts", pts);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        startActivity(intent);
	}
	
	@SuppressWarnings("deprecation")
	private void sendEmail(String id, String ptos, String roi, String local, String dt) {
		// The address comes from the UserInfo preferences with an empty default; an address that
		// Tool.isEmailValid rejects stops the send with a prompt to open Settings.
		SharedPreferences sdp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);		
		String email = sdp.getString("email", "");
		
		if (Tool.isEmailValid(email)) {
	        control = new DataControl(getApplicationContext());
	        List<DataMult> itens = control.getAllMult(id);
	        // The set id is shown as a toast before the request is built.
	        MessageBox(id);
	        // build WS request
	        String[][] data = new String[Integer.parseInt(ptos)][768];
	        String t = ""; int n = 0;
	        for (DataMult rs : itens) {
	        	t += rs.getName() + "\t";
	        	data[n] = Tool.ConvertStringToStrArray(rs.getR(), rs.getG(), rs.getB());
	        	n++;
			}
	        t += "\n";
	        // The body is a header line of sample names followed by 768 lines, each holding value
	        // i of every sample, so samples become columns; two samples, for example, give lines
	        // of two tab-separated values.
	        for (int i=0; i<768; i++) {
	        	for (int j=0; j<Integer.parseInt(ptos); j++) { 
	        		t += data[j][i] + "\t";
	        	}
	        	t += "\n";
	        }
			// send email			
		    try {
			    // The title gives the sample count, the ROI side as size x size, the location and
			    // the date.
			    String ttl = "RGB Histogram\n";
			    ttl += "# Samples: " + Integer.parseInt(ptos) + "\n";
			    ttl += "Size: " + roi + "x" + roi + "\n";
			    ttl += "Local: " + local + "\n";
			    ttl += "Date: " + dt + "\n";
			    
		        String url = "http://mailer.example/enviaMulti.php";
				// The reply comes back on the main thread once the request ends. A reply without
				// "Ok" is shown as a toast, and an exception starting the request shows its message.
				HttpAsyncTask task = new HttpAsyncTask() {
					@Override
					protected void onPostExecute(String reply) {
						if (!reply.contains("Ok")) {
							MessageBox(reply);
						}
					}
				};
			    task.execute(new String[] { url, t, email, "Multivariate samples", ttl });
		    } catch(Exception ex) {
		    	MessageBox(ex.getMessage());
		    }					
		} else {
		    MessageBox("Please go to Settings and inform email account!");
		}
	}
	
	private void deleteItem() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Bye bye");
        builder.setMessage("Are you sure removing samples " + listItemLocal + " ?");
        // Positive button
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {       
            	// Deletion is keyed only by ref, set to the row id. True rebuilds the list; false
            	// shows a message telling the user to delete saved analyses first.
            	control = new DataControl(getApplicationContext());
            	DataMult multItem = new DataMult();
            	multItem.setRef(listItemId);
            	if (control.deleteMult(multItem)) {
					populaLista();
				} else {
					MessageBox("Error, delete saved analysis first!");
				}         	
            	dialog.dismiss();
            }
        });
        // Negative Button
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing, just close the dialog
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	private void sortDesc(ArrayList<HashMap<String, String>> arraylist) {    	
        // sort this guy highest to lowest
        Collections.sort(arraylist, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> e1, HashMap<String, String> e2) {
                String field1 = e1.get("id");
                String field2 = e2.get("id");
                
                return field2.compareTo(field1);
            }
        });
    }
	
	private void processRadioButtonClick1(CompoundButton buttonView) {
	    // Every other button in the list is unchecked, which calls its own listener with isChecked
	    // false.
	    for (RadioButton btn : radioChannel ) {
	        if(btn != buttonView) btn.setChecked(false);
	    }
	}
	
	private void processRadioButtonClick2(CompoundButton buttonView) {
	    for (RadioButton btn : radioMethod ) {
	        if(btn != buttonView) btn.setChecked(false);
	    }
	}
	
	/**
	 * v true enables and checks the three histogram boxes and disables and unchecks the eight
	 * channel boxes; false does the reverse, so after a call one group is fully selected and the
	 * other locked.
	 */
	private void setCkbEnable(boolean v) {
		ckbHistoR.setEnabled(v);
		ckbHistoG.setEnabled(v);
		ckbHistoB.setEnabled(v);
		ckbHistoR.setChecked(v);
		ckbHistoG.setChecked(v);
		ckbHistoB.setChecked(v);		
		ckbR.setEnabled(!v);
		ckbG.setEnabled(!v);
		ckbB.setEnabled(!v);
		ckbH.setEnabled(!v);
		ckbS.setEnabled(!v);
		ckbV.setEnabled(!v);
		ckbL.setEnabled(!v);
		ckbI.setEnabled(!v);
		ckbR.setChecked(!v);
		ckbG.setChecked(!v);
		ckbB.setChecked(!v);
		ckbH.setChecked(!v);
		ckbS.setChecked(!v);
		ckbV.setChecked(!v);
		ckbL.setChecked(!v);
		ckbI.setChecked(!v);
	}
	
	private String checkData() {
		// The field is reset first so each call builds a fresh string; its length is 3 in
		// histogram mode and 8 otherwise.
		reader = "";		
		// Channels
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
	
	private void MessageBox(String msg){
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public void onBackPressed() {
	    // Back starts MultiPcaPage with no flags or extras, unlike the other pages' back handling.
	    Intent intent = new Intent(getApplicationContext(), MultiPcaPage.class);
	    startActivity(intent);
	}
}
