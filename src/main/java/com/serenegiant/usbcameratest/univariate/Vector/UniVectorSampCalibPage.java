/*
 * Lists stored scopes so the user can pick a calibration for the current sample. onCreate takes
 * the sample id from the application object, and populaLista builds the list. Each scope becomes a
 * string map whose keys match the adapter's from-array, and the rows are sorted by id in
 * descending order before binding. Tapping a row opens UniVectorSampFinalPage with the sample id,
 * that row's id and ctrl "0".
 */
package com.serenegiant.usbcameratest.univariate.Vector;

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
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.univariate.SpecialAdptSampCal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UniVectorSampCalibPage extends Activity {
	DataControl control;
	String idRefSamp;
	/**
	 * itemScope is replaced with a new map for each row, so rows already added are not changed
	 * later.
	 */
	HashMap<String, String> itemScope;
	ArrayList<HashMap<String, String>> listScope;
	
	private ListView lstView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_uni_samp_calib_page);
        
        lstView = (ListView) findViewById(R.id.lstView);

        PhotoMetrix app = (PhotoMetrix)getApplicationContext();
    	idRefSamp = app.getSamp();
    	
    	populaLista();
    }
	
	private void populaLista()
    {
    	// The adapter and the list are rebuilt from scratch, so calling this again does not
    	// duplicate rows.
    	lstView.setAdapter(null);
    	
    	listScope = new ArrayList<HashMap<String,String>>();
        control = new DataControl(getApplicationContext());
        
        // The four boolean arguments select which scopes DataControl returns.
        List<DataScope> scopes = control.getAllScopes(true, true, false, true);
        for(DataScope scope : scopes)
        {
        	itemScope = new HashMap<String, String>();
	        itemScope.put("id", scope.getId());
	        itemScope.put("date", scope.getDate());
	        // A stored size of 8 is shown as "8 x 8".
	        itemScope.put("size", scope.getSize() + " x " + scope.getSize());
	        itemScope.put("ptos", scope.getPtos());
	        itemScope.put("local", scope.getLocal());
	        listScope.add(itemScope);
        }
        
        sortDesc(listScope);
        
        // Keys and view ids are paired by position: "id" fills R.id.id, "date" fills R.id.date,
        // and so on.
        SpecialAdptSampCal sc = new SpecialAdptSampCal
        (
        	UniVectorSampCalibPage.this,
        	listScope, 
        	R.layout.list_item_samp_cal,
        	new String[] { "id", "date", "size", "ptos", "local" }, 
        	new int[] { R.id.id, R.id.date, R.id.size, R.id.ptos, R.id.local }
        );
        
        lstView.setAdapter(sc);
        
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is read back from the row's own text view, so it matches the sorted order
				// shown on screen.
				TextView txtId = ((TextView) view.findViewById(R.id.id));
				
				Intent intent = new Intent(getApplicationContext(), UniVectorSampFinalPage.class);
				intent.putExtra("idSamp", idRefSamp);
				intent.putExtra("idRef", String.valueOf(txtId.getText()));
				intent.putExtra("ctrl", "0");
				startActivity(intent);
            }
        });
    }
	
	/**
	 * Ids are compared as numbers in descending order, so 10 comes before 9. A null id makes
	 * parseLong throw.
	 */
	private void sortDesc(final ArrayList<HashMap<String, String>> list)
    {
    	Collections.sort(list, new Comparator<HashMap<String, String>>() {
	    	@Override
	    	public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
	            String s1, s2;
	            s1 = lhs.get("id");
	            s2 = rhs.get("id");
	            // s2 comes before s1, which gives descending order. Long.compare avoids the
	            // overflow a subtraction could cause, and a non-numeric id throws
	            // NumberFormatException.
	            return Long.compare(Long.parseLong(s2), Long.parseLong(s1));
	    	}
	    });
    }
	
	@Override
    public void onBackPressed() {
    	// Back opens a new UniVectorSampPage in place of this activity, which finishes.
    	Intent i = new Intent(getApplicationContext(), UniVectorSampPage.class);
    	startActivity(i);
    	finish();
    }
    
    private void MessageBox(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
