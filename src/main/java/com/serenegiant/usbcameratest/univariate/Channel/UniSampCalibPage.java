package com.serenegiant.usbcameratest.univariate.Channel;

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

/**
 * Lists calibration scopes so the current sample can be evaluated against one of them.
 */
public class UniSampCalibPage extends Activity {

    // Declare class variables
    String idRefSamp;
    DataControl control;
    // List items
    HashMap<String, String> itemScope;
    // List for the list view
    ArrayList<HashMap<String, String>> listScope;
    // List view
    private ListView lstView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_samp_calib_page);

        // Get ListView object from xml
        lstView = (ListView) findViewById(R.id.lstView);

        //Get sample idRef from globals
        PhotoMetrix app = (PhotoMetrix) getApplicationContext();
        // The sample reference comes from application-wide state. This cast requires the
        // application class to be PhotoMetrix.
        idRefSamp = app.getSamp();

        //Call method to populate list
        populaLista();
    }

    private void populaLista(){
        // The list is rebuilt from scratch each time, so returning to this page shows no
        // duplicates.
        lstView.setAdapter(null);
        // Initialize the list - clean, in case back button
        listScope = new ArrayList<HashMap<String, String>>();
        control = new DataControl(getApplicationContext());

        // Read all calibration scopes from db
        List<DataScope> scopes = control.getAllScopes(true, true, false, false);

        // Populate the list
        for(DataScope scope: scopes){
            itemScope = new HashMap<String, String>();
            itemScope.put("id",scope.getId());
            itemScope.put("date",scope.getDate());
            // Shown as "N x N" from the single size value.
            itemScope.put("size",scope.getSize()+" x "+scope.getSize());
            itemScope.put("ptos",scope.getPtos());
            itemScope.put("local",scope.getLocal());

            //Add item to listScope
            listScope.add(itemScope);
        }

        // Sort the list using ID ref
        sortDesc(listScope);

        // Use Customized Adapter SpecialAdptSampCal to populate the list view
        SpecialAdptSampCal sc = new SpecialAdptSampCal(UniSampCalibPage.this, listScope,
                R.layout.list_item_samp_cal,

                new String[] {"id","date","size","ptos","local"},
                new int[]{R.id.id, R.id.date, R.id.size, R.id.ptos, R.id.local});
        // Call lstView from xml object and set adapter sc to it
        lstView.setAdapter(sc);

        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The scope id is read back from the row's displayed text, not from listScope.
                TextView txtId = (TextView) view.findViewById(R.id.id);

                //Prepare to call UniSampFinalPage activity
                Intent myForm = new Intent(getApplicationContext(), UniSampFinalPage.class);

                myForm.putExtra("idSamp", idRefSamp);		// Put intent bundle with sample name
                myForm.putExtra("idRef", String.valueOf(txtId.getText()));	// Put intent bundle with calib scope
                myForm.putExtra("ctrl", "0");		// Put the control string
                startActivity(myForm);
            }
        });
    }

    /**
     * The sort compares ids as numbers, in descending order. For example, 10 comes before 9. A row
     * without an id throws.
     */
    private void sortDesc(ArrayList<HashMap<String, String>> list){
        Collections.sort(list, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> m1, HashMap<String, String> m2) {
                String d1 = m1.get("id");
                String d2 = m2.get("id");
                //in descending order
                return Long.compare(Long.parseLong(d2), Long.parseLong(d1));
            }
        });
    }

    // Overrides the back button to return to UniSampPage
    @Override
    public void onBackPressed() {
        // Opens a new UniSampPage in place of this activity, which finishes.
        Intent I = new Intent(getApplicationContext(), UniSampPage.class);
        startActivity(I);
        finish();
    }

    private void MessageBox(String s){
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
