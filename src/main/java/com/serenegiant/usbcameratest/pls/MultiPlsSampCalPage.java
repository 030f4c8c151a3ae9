/*
 * Lists the saved PLS calibrations from the database, with the highest numeric id first. Tapping a
 * row opens MultiPlsSampFinalPage with that row's details, plus the sample reference id and ctrl
 * value this page received in its own intent. Pressing back opens MultiPlsSampPage.
 */
package com.serenegiant.usbcameratest.pls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataSavPlsCal;
import com.serenegiant.usbcameratest.tools.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MultiPlsSampCalPage extends Activity {

	private ListView lstView;
	ArrayList<HashMap<String, String>> listSaved;
	HashMap<String, String> item;
	DataControl control;
	/**
	 * Received from the starting intent and forwarded unchanged as "idSampRef".
	 */
	String idRefSamp;
	int ctrl = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_pls_samp_cal_page);

		lstView = (ListView) findViewById(R.id.lstView);

		idRefSamp = getIntent().getStringExtra("idRefSamp");
		ctrl = getIntent().getIntExtra("ctrl", 0);

		populaLista();

	}

	private void populaLista() {

		// The adapter is cleared before the list is rebuilt from the database.
		lstView.setAdapter(null);

		listSaved = new ArrayList<HashMap<String, String>>();

		control = new DataControl(getApplicationContext());

		List<DataSavPlsCal> saved = control.getAllSavPlsCal();

		for (DataSavPlsCal sp : saved) {

			item = new HashMap<String, String>();
			item.put("id", sp.getId());
			item.put("ref", sp.getRefScope());
			item.put("reader", sp.getChannel());
			// "reader" keeps the raw channel string, and "channel" holds Tool.parseReader applied
			// to that same value.
			item.put("channel", Tool.parseReader(sp.getChannel()));
			item.put("date", sp.getDate());
			item.put("size", sp.getSize());
			// For example, size "64" is shown as "64 x 64".
			item.put("sizeText", sp.getSize() + " x " + sp.getSize());
			item.put("ptos", sp.getPtos());
			item.put("local", sp.getLocal());
			// Only the exact text "true" shows as Autoscale; the click handler turns this label
			// back into a boolean.
			item.put("method", sp.getAuto().equals("true") ? "Autoscale" : "Mean-center");
			item.put("tip", sp.getTip());
			listSaved.add(item);
		}

		sortDesc(listSaved);

		// The keys and view ids pair by position, so both arrays must keep the same order and
		// length.
		SpecialAdptPlsSampCal spv = new SpecialAdptPlsSampCal(
				this,
				listSaved,
				R.layout.list_item_pls_samp_cal,
				new String[] { "id", "ref", "reader", "channel", "date", "size", "sizeText",
						"ptos", "local", "method", "tip" },
				new int[] { R.id.id, R.id.ref, R.id.reader, R.id.channel, R.id.date, R.id.size, R.id.sizeText, R.id.ptos,
						R.id.local, R.id.method, R.id.tip });

		lstView.setAdapter(spv);

		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Extras are read back from the row's views rather than from listSaved, so the row
				// layout must contain every one of these ids.
				TextView txtRefCal = (TextView) view.findViewById(R.id.ref);
				TextView txtReader = (TextView) view.findViewById(R.id.reader);
				TextView txtChannel = (TextView) view.findViewById(R.id.channel);
				TextView txtMethod = (TextView) view.findViewById(R.id.method);
				TextView txtPts = (TextView) view.findViewById(R.id.ptos);
				TextView txtSize = (TextView) view.findViewById(R.id.size);
				TextView txtLocal = (TextView) view.findViewById(R.id.local);
				TextView txtDate = (TextView) view.findViewById(R.id.date);

				Intent newActivity = new Intent(getApplicationContext(),
						MultiPlsSampFinalPage.class);

				newActivity.putExtra("pts", txtPts.getText().toString());
				newActivity.putExtra("size", txtSize.getText().toString());
				newActivity.putExtra("local", txtLocal.getText().toString());
				newActivity.putExtra("date", txtDate.getText().toString());
				// Any method label containing "center" maps to false; Autoscale maps to true.
				newActivity.putExtra("auto", txtMethod.getText().toString().contains("center") ? false : true);
				newActivity.putExtra("reader", txtReader.getText().toString());
				newActivity.putExtra("channel", txtChannel.getText().toString());
				newActivity.putExtra("idSampRef", idRefSamp);
				newActivity.putExtra("idCalRef", txtRefCal.getText().toString());
				newActivity.putExtra("ctrl", ctrl);

				startActivity(newActivity);

			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void sortDesc(ArrayList<HashMap<String, String>> list) {
		// Sorts in place. An id that is not a number throws NumberFormatException.
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String id1 = ((HashMap<String, String>) lhs).get("id");
				String id2 = ((HashMap<String, String>) rhs).get("id");
				// Ids are compared as numbers, newest first: "10", "9", "2". A null id throws.
				return Long.compare(Long.parseLong(id2), Long.parseLong(id1));
			}
		});
	}

	/**
	 * Starts a new MultiPlsSampPage without calling super, so this activity is not finished and
	 * remains on the back stack.
	 */
	@Override
	public void onBackPressed() {
		Intent newActivity = new Intent(getApplicationContext(), MultiPlsSampPage.class);
		startActivity(newActivity);
	}

	private void MessageBox(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
