/*
 * Lists stored multivariate analyses loaded through DataControl and lets the user reopen or delete
 * them. populaLista turns each DataSavMult record into a string map whose keys SpecialAdptMultiSav
 * binds to row views. A row tap and the "Open item" context entry both end in openNextPage, which
 * starts MultiFinalPage with the record's settings. Deletion goes through a confirmation dialog
 * and then rebuilds the whole list; it relies on the id field set by the context-menu handler.
 */
package com.serenegiant.usbcameratest.multivariate;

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
import com.serenegiant.usbcameratest.db.DataSavMult;
import com.serenegiant.usbcameratest.tools.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MultiSavedPage extends Activity {

    private ListView lstView;
    HashMap<String, String> item;
    /**
     * Row data in adapter order; context-menu positions index into it directly.
     */
    ArrayList<HashMap<String, String>> listSaved;
    DataControl control;
    /**
     * Id of the row last chosen from the context menu, read later by the delete confirmation.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_saved_page);

        lstView = (ListView) findViewById(R.id.lstView);
        // Any exception while loading records is shown as a toast instead of ending the screen.
        try{
            populaLista();
        }catch (Exception ex){
            MessageBox(ex.getMessage());
        }
    }

    private void populaLista() {
        // Detaches the old adapter so that a repeat call after a deletion starts from an empty
        // list.
        lstView.setAdapter(null);
        listSaved = new ArrayList<HashMap<String, String>>();
        control = new DataControl(getApplicationContext());
        List<DataSavMult> list = control.getAllSavMult();
        for (DataSavMult savMult : list) {
            item = new HashMap<String, String>();
            item.put("id", savMult.getId());
            item.put("ref", savMult.getRefScope());
            // "reader" keeps the raw channel flag string for passing on, while "channel" holds the
            // display text Tool.parseReader builds from it.
            item.put("reader", savMult.getChannel());
            item.put("channel", Tool.parseReader(savMult.getChannel()));
            item.put("date", savMult.getDate());
            item.put("size", savMult.getSize());
            item.put("sizeText", savMult.getSize()+" x "+savMult.getSize());
            item.put("ptos", savMult.getPtos());
            item.put("local", savMult.getLocal());
            // The stored auto flag is compared with the text "true"; any other value shows as
            // "Mean-center". openNextPage turns this label back into a boolean, so the two strings
            // must stay in step.
            item.put("method", savMult.getAuto().equals("true") ? "Autoscale"  : "Mean-center");
            item.put("tip", savMult.getTip());
            listSaved.add(item);
        }

        SpecialAdptMultiSav sa = new SpecialAdptMultiSav(MultiSavedPage.this, listSaved,
                R.layout.list_item_multi_saved, new String[] { "id", "ref", "reader", "channel","date","size","sizeText",
                "ptos","local","method","tip"}, new int[] { R.id.id, R.id.ref, R.id.reader, R.id.channel,
                R.id.date, R.id.size, R.id.sizeText, R.id.ptos, R.id.local, R.id.method,R.id.tip});

        lstView.setAdapter(sa);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Values are read back from the row's own TextViews, so the row layout must
                // contain every one of these ids for a tap to work.
                TextView idRef = (TextView) view.findViewById(R.id.ref);
                TextView reader = (TextView) view.findViewById(R.id.reader);
                TextView date = (TextView) view.findViewById(R.id.date);
                TextView size = (TextView) view.findViewById(R.id.size);
                TextView ptos = (TextView) view.findViewById(R.id.ptos);
                TextView method = (TextView) view.findViewById(R.id.method);
                TextView local = (TextView) view.findViewById(R.id.local);

                openNextPage(ptos.getText().toString(), size.getText().toString(), local.getText().toString(), date.getText().toString(),
                method.getText().toString(), reader.getText().toString(), idRef.getText().toString());
            }

        });
        registerForContextMenu(lstView);
    }

    private void openNextPage(String ptos, String size, String local, String date, String method, String reader, String idRef){
        Intent intent = new Intent(getApplicationContext(), MultiFinalPage.class);
        intent.putExtra("ptos", ptos);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        intent.putExtra("reader", reader);
        // Only the exact label "Autoscale" gives true.
        intent.putExtra("auto", method.equals("Autoscale"));
        intent.putExtra("idRef", idRef);
        // The "ctrl" extra is the constant "2" for every record opened from this list.
        intent.putExtra("ctrl", "2"); //2 ->Saved.
        startActivity(intent);

    }




    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lstView) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle("Options");
            String[] menuItems = {"Open item", "Delete item"};
            // Item ids 0 and 1 are the values onContextItemSelected branches on.
            for (int i = 0; i<menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // info.position indexes listSaved, which matches the order in which rows were added to the
        // adapter.
        HashMap<String, String> list = listSaved.get(info.position);

        // Stored in the field so the delete dialog's YES handler can read it after this method
        // returns.
        id = list.get("id");
        String ptos = list.get("ptos");
        String size = list.get("size");
        String local = list.get("local");
        String date = list.get("date");
        String method = list.get("method");
        String reader = list.get("reader");
        String idRef = list.get("ref");
        String tip = list.get("tip");

        // Id 0 opens the record; any other id asks to delete it.
        if (menuItemIndex == 0) {
            openNextPage(ptos, size, local, date, method, reader, idRef);
        } else
            deleteItem(tip);

        return true;
    }

    private  void deleteItem(String tip){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Bye bye");
        builder.setMessage("Are you sure to delete saved analysis '"+tip+"' ?");
        builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                control = new DataControl(getApplicationContext());
                // Only the id is set on the record passed to deleteSavMult; the list is then
                // reloaded from storage so the deleted row disappears.
                DataSavMult newItem = new DataSavMult();
                newItem.setId(id);
                control.deleteSavMult(newItem);
                populaLista();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void sortDesc(ArrayList<HashMap<String, String>> w_List) {
        // Ids are compared as strings in reverse order, so "9" sorts before "10".
        Collections.sort(w_List, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> m1,
                               HashMap<String, String>  m2) {
                String id1 = m1.get("id");
                String id2 = m2.get("id");
                return id2.compareTo(id1);
            }
        });
    }


    /**
     * Back starts MultiPcaPage as a new activity.
     */
    public void onBackPressed(){
        Intent intent = new Intent(getApplicationContext(), MultiPcaPage.class);
        startActivity(intent);
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


}
