/*
 * Lists saved PLS analyses (DataSavPlsSamp rows) and either opens MultiPlsSampFinalPage with the
 * stored settings or deletes an entry after confirmation. populaLista builds listSaved and the
 * adapter from the same list, so context-menu positions index listSaved. A tap reads the values
 * back from the row's views, while the context menu reads them from the map. The id field, set in
 * onContextItemSelected, is used later by the delete dialog's YES handler.
 */
package com.serenegiant.usbcameratest.pls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataSavPlsSamp;
import com.serenegiant.usbcameratest.tools.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MultiPlsSavedPage extends Activity {

    private ListView lstView;
    String id;
    DataControl control;
    ArrayList<HashMap<String, String>> listSaved;
    /**
     * Reused as the loop's working map; each pass assigns a fresh instance before it is added.
     */
    HashMap<String, String> item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_pls_saved);

        lstView = (ListView) findViewById(R.id.lstView);
        // A failure while loading shows its message in a toast instead of ending onCreate with an
        // exception.
        try {
            populaLista();
        } catch (Exception ex){
            MessageBox(ex.getMessage());
        }
    }

    private void populaLista(){
        lstView.setAdapter(null);
        listSaved = new ArrayList<HashMap<String, String>>();
        control = new DataControl(getApplicationContext());
        List<DataSavPlsSamp> itens = control.getAllSavPlsSamp();

        for (DataSavPlsSamp cn : itens) {
            item = new HashMap<String, String>();

            item.put("id", cn.getId());
            item.put("refcal", cn.getRefCal());
            item.put("refsamp", cn.getRefSamp());
            // "reader" keeps the raw channel value and "channel" holds Tool.parseReader of it;
            // both are passed on to the final page.
            item.put("reader", cn.getChannel());
            item.put("channel", Tool.parseReader(cn.getChannel()));
            item.put("date", cn.getDate());
            item.put("size", cn.getSize());
            item.put("sizeText", cn.getSize() + " x " + cn.getSize());
            item.put("ptos", cn.getPtos());
            item.put("local", cn.getLocal());
            // Only a stored value of exactly "true" gives "Autoscale"; any other value gives
            // "Mean-center".
            item.put("method", (cn.getAuto().equals("true")) ? "Autoscale" : "Mean-center");
            item.put("tip", cn.getTip());

            listSaved.add(item);
        }

        SpecialAdptPlsSav sa = new SpecialAdptPlsSav(this, listSaved,
                R.layout.list_item_pls_saved, new String[] {
                "id", "refcal", "refsamp","reader","channel","date","size","sizeText", "ptos","local","method","tip" }, new int[] {
                R.id.id,R.id.refcal,R.id.refsamp,R.id.reader,R.id.channel,R.id.date, R.id.size,R.id.sizeText,R.id.ptos,R.id.local,R.id.method,R.id.tip});

        lstView.setAdapter(sa);

        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each lookup relies on list_item_pls_saved containing the view ids listed in the
                // adapter mapping above.
                TextView txtRefCal = (TextView) view.findViewById(R.id.refcal);
                TextView txtRefSamp = (TextView) view.findViewById(R.id.refsamp);
                TextView txtReader = (TextView) view.findViewById(R.id.reader);
                TextView txtDate = (TextView) view.findViewById(R.id.date);
                TextView txtSize = (TextView) view.findViewById(R.id.size);
                TextView txtPts = (TextView) view.findViewById(R.id.ptos);
                TextView txtMethod = (TextView) view.findViewById(R.id.method);
                TextView txtLocal = (TextView) view.findViewById(R.id.local);
                TextView txtChannel = (TextView) view.findViewById(R.id.channel);
                openNextPage(txtPts.getText().toString(),txtSize.getText().toString(),txtLocal.getText().toString(),txtDate.getText().toString(),txtMethod.getText().toString(),txtReader.getText().toString(),txtChannel.getText().toString(),txtRefCal.getText().toString(),txtRefSamp.getText().toString());
            }
        });

        registerForContextMenu(lstView);
    }

    /**
     * Sends "ctrl" 2 to MultiPlsSampFinalPage along with the stored calibration and sample ids.
     */
    private void openNextPage(String ptos, String size, String local, String date, String method, String reader, String channel, String refCal, String refSamp) {
        Intent intent = new Intent(getApplicationContext(), MultiPlsSampFinalPage.class);
        intent.putExtra("pts",ptos);
        intent.putExtra("size",size);
        intent.putExtra("local",local);
        intent.putExtra("date", date);
        intent.putExtra("channel",channel);
        //auto must be boolean
        intent.putExtra("reader",reader);
        // Reverses the label mapping used in populaLista: true only for the exact text
        // "Autoscale".
        intent.putExtra("auto", method.equals("Autoscale"));
        intent.putExtra("idCalRef",refCal);
        intent.putExtra("idSampRef",refSamp);
        intent.putExtra("ctrl", 2);
        startActivity(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lstView) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle("Options");
            // Ids are 0 and 1; onContextItemSelected treats any id other than 0 as delete.
            String[] menuItems = {"Open item", "Delete item"};
            for (int i = 0; i<menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // info.position indexes listSaved because the adapter was built from this list in the same
        // order.
        HashMap<String, String> list = listSaved.get(info.position);

        // Kept in a field because the confirmation handler runs later and reads it from there.
        id = list.get("id");
        String ptos = list.get("ptos");
        String size = list.get("size");
        String local = list.get("local");
        String date = list.get("date");
        String method = list.get("method");
        String reader = list.get("reader");
        String channel = list.get("channel");
        String refCal = list.get("refcal");
        String refSamp = list.get("refsamp");
        String tip = list.get("tip");

        if (menuItemIndex == 0) {
            openNextPage(ptos, size,local,date, method, reader, channel, refCal, refSamp);
        } else {
            deleteItem(tip);
        }
        return true;
    }

    private void deleteItem(String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Bye bye");
        // tip names the analysis in the prompt only; deletion goes by id.
        builder.setMessage("Are you sure to delete saved analysis '" + tip + "' ?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                control = new DataControl(getApplicationContext());
                // Deletion needs only the id, so a new DataSavPlsSamp carrying just that id is
                // passed. The list is reloaded straight afterwards.
                DataSavPlsSamp newItem = new DataSavPlsSamp();
                newItem.setId(id);
                control.deleteSavPlsSamp(newItem);
                populaLista();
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
     * Compares with swapped arguments, giving descending string order of "id".
     */
    private void sortDesc(ArrayList<HashMap<String, String>> list){
        Collections.sort(list, new Comparator<HashMap<String, String>>(){
            @Override
            public int compare(HashMap<String, String> m2, HashMap<String, String> m1) {
                String new1 = m1.get("id");
                String new2 = m2.get("id");

                return new1.compareTo(new2);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts MultiPlsPage without calling super, so this activity stays in the back stack.
        Intent myIntent = new Intent(getApplicationContext(), MultiPlsPage.class);
        startActivity(myIntent);
    }

    /**
     * Shows msg as a short toast on the application context.
     */
    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
