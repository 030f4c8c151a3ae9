/*
 * Shows the saved analyses of one mode and lets the user reopen or delete them. populaLista reads
 * every saved analysis, keeps those whose calibration scope has this page's vector flag, and
 * rebuilds listSaved and the adapter. A row tap or "Open item" hands the row's sample and scope
 * ids to finalPage. "Delete item" first copies the row id into the id field, which the
 * confirmation dialog then deletes by and rebuilds the list.
 */
package com.serenegiant.usbcameratest.univariate.Channel;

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

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataSavUniv;
import com.serenegiant.usbcameratest.univariate.SpecialAdptCalPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the saved channel analyses. A row tap or "Open item" reopens one in UniSampFinalPage;
 * "Delete item" removes one after confirmation. UniVectorSavedPage is the same page for the
 * vector analyses.
 */
public class UniSavedPage extends Activity {

    // The mode's vector flag and pages; UniVectorSavedPage sets the vector ones.
    protected String vector = "false";
    /**
     * Final page that is started with the chosen analysis.
     */
    protected Class<?> finalPage = UniSampFinalPage.class;
    protected Class<?> menuPage = UniPage.class;

    private ListView lstView;
    /**
     * Rows in adapter order. Both the row tap and the context menu index it by position.
     */
    ArrayList<HashMap<String, String>> listSaved;
    DataControl control;
    /**
     * Id of the row picked in the context menu. The YES handler of the delete dialog reads it
     * after the dialog closes.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_saved_page);

        lstView = (ListView) findViewById(R.id.lstView);
        populaLista();
    }

    /**
     * tbDataSavUniv has no mode column: the calibration scope's vector flag tells the channel
     * analyses ("false") from the vector ones ("true").
     */
    private void populaLista() {
        lstView.setAdapter(null);
        listSaved = new ArrayList<>();
        control = new DataControl(getApplicationContext());
        // All saved analyses of both modes; the mode filter runs below.
        List<DataSavUniv> list = control.getAllSavUniv();
        for (DataSavUniv su : list) {
            // Makes one scope lookup for each saved analysis, and compares the flag as a string.
            if (control.getScope(su.getRefScope()).getVector().equals(vector)) {
                HashMap<String, String> item = new HashMap<>();
                item.put("id", su.getId());
                // "ref" is the calibration scope id and "samp" the sample set id; openNextPage
                // sends both on.
                item.put("ref", su.getRefScope());
                item.put("samp", su.getRefSamp());
                item.put("date", su.getDate());
                item.put("size", su.getSize());
                item.put("ptos", su.getPtos());
                item.put("local", su.getLocal());
                item.put("tip", su.getTip());
                listSaved.add(item);
            }
        }

        // "id" is not in the from array, so it is never shown and is kept only so a row can be
        // deleted.
        SpecialAdptCalPage sa = new SpecialAdptCalPage(UniSavedPage.this, listSaved, R.layout.list_item_uni_saved,
                new String[]{"ref", "samp", "date", "size", "ptos", "local", "tip"},
                new int[]{R.id.ref, R.id.samp, R.id.date, R.id.size, R.id.ptos, R.id.local, R.id.tip});

        lstView.setAdapter(sa);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listSaved, which is built together with the adapter.
                openNextPage(listSaved.get(position));
            }
        });
        registerForContextMenu(lstView);
    }

    /**
     * The final page reads "ctrl" as a String; any value other than "0" sends Back here.
     */
    private void openNextPage(HashMap<String, String> item) {
        Intent intent = new Intent(getApplicationContext(), finalPage);
        intent.putExtra("idSamp", item.get("samp"));
        intent.putExtra("idRef", item.get("ref"));
        // A String "1" is sent, not an int, because the final page reads it as a String.
        intent.putExtra("ctrl", "1");
        startActivity(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lstView) {
            menu.setHeaderTitle("Options");
            // The item id is the index: 0 opens, and every other id, here only 1, deletes.
            String[] menuItems = {"Open item", "Delete item"};
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        HashMap<String, String> row = listSaved.get(info.position);

        id = row.get("id");
        if (item.getItemId() == 0) {
            openNextPage(row);
        } else {
            // The analysis name is passed only for the confirmation text; the delete uses the id
            // field.
            deleteItem(row.get("tip"));
        }
        return true;
    }

    private void deleteItem(String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Bye bye");
        builder.setMessage("Are you sure to delete saved analysis '" + tip + "' ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                control = new DataControl(getApplicationContext());
                // A record with only its id set is enough to select the row to delete.
                DataSavUniv su = new DataSavUniv();
                su.setId(id);
                control.deleteSavUniv(su);
                // Rebuilds the list so the deleted analysis disappears and positions match again.
                populaLista();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Starts the menu page without finishing this activity, since super is not called.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), menuPage);
        startActivity(intent);
    }
}
