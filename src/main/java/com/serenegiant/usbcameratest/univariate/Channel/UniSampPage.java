/*
 * Sets up the sample-set form and the list of stored sample scopes. onCreate fills the form from
 * saved preferences and today's date, wires its listeners and calls populaLista, which rebuilds
 * listSamp and the adapter from the database. The capture button sends the form's text to the
 * capture page as string extras. A row tap, or "Open item", stores the set's id in the application
 * object and opens the calibration picker. A long press opens a context menu that copies the row's
 * id and place into fields; the delete dialog reads those fields when YES is tapped.
 */
package com.serenegiant.usbcameratest.univariate.Channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataSamp;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.univariate.SpecialAdptSamp;
import com.serenegiant.usbcameratest.univariate.UniEditPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Start page for channel sample sets. It has a form to capture a new set and a list of stored
 * sets to analyse, edit or delete. UniVectorSampPage is the same page for vector sample sets.
 */
public class UniSampPage extends Activity {

    // The mode's scope flag and pages; UniVectorSampPage sets the vector ones.
    protected boolean vector = false;
    protected Class<?> capturePage = UniSampCapture.class;
    protected Class<?> calibPage = UniSampCalibPage.class;
    /**
     * Back starts this page instead of finishing the activity.
     */
    protected Class<?> menuPage = UniPage.class;

    /**
     * Recreated on every list rebuild and every confirmed delete, not kept from onCreate.
     */
    DataControl control;
    private ListView lstview;
    /**
     * Display-only copy of the ROI side; the watcher on txtRoi2 keeps it equal to what is typed
     * there.
     */
    private TextView txtRoi1;
    private EditText txtLocal;
    private EditText txtRoi2;
    private EditText txtDate;
    private EditText txtPts;
    /**
     * Holds the chosen date and starts at the current date; updateLabel writes it into txtDate in
     * dd/MM/yyyy form.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * One map per stored scope, in the adapter's row order, so a context menu position indexes it
     * directly.
     */
    ArrayList<HashMap<String, String>> listSamp;
    /**
     * Set by onContextItemSelected before deleteItem runs; the YES handler reads them later, so
     * they must not change while the dialog is open.
     */
    String listItemId = "";
    String listItemLocal = "";

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so the month is stored without
     * adjustment.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_samp_page);

        txtRoi1 = (TextView) findViewById(R.id.txtRoi1);
        txtLocal = (EditText) findViewById(R.id.txtLocal);
        txtRoi2 = (EditText) findViewById(R.id.txtRoi2);
        txtDate = (EditText) findViewById(R.id.txtDate);
        txtPts = (EditText) findViewById(R.id.txtPts);
        lstview = (ListView) findViewById(R.id.lstview);

        // Both ROI fields read the same "roi" key. A missing key gives 5 points and a side of 64.
        SharedPreferences userDetails = getSharedPreferences("UserInfo", MODE_PRIVATE);
        txtPts.setText(userDetails.getString("pts", "5"));
        txtRoi1.setText(userDetails.getString("roi", "64"));
        txtRoi2.setText(userDetails.getString("roi", "64"));

        // Tapping the points field empties it for a new count; if it is left empty, the capture
        // button gets a parse failure and shows the message.
        txtPts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((EditText) v).setText("");
            }
        });

        // Shows today's date before the user picks one.
        updateLabel();

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the date held in myCalendar, so reopening it starts from the
                // last pick.
                new DatePickerDialog(UniSampPage.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtLocal.requestFocus();

        Button button = (Button) findViewById(R.id.btnCapture);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is not an integer, such as "" or "2.5", counts as 0. It is refused
                // like 0 or a negative count, while "5" gives 5 and passes.
                int numPts;
                try {
                    numPts = Integer.parseInt(txtPts.getText().toString());
                } catch (NumberFormatException e) {
                    numPts = 0;
                }

                if (numPts > 0) {
                    Intent myIntent = new Intent(v.getContext(), capturePage);
                    // The raw field text is sent, not numPts, and the ROI side and place are not
                    // checked here.
                    myIntent.putExtra("pts", txtPts.getText().toString());
                    myIntent.putExtra("size", txtRoi2.getText().toString());
                    myIntent.putExtra("local", txtLocal.getText().toString());
                    // The date goes as the dd/MM/yyyy text shown in the field.
                    myIntent.putExtra("date", txtDate.getText().toString());
                    startActivity(myIntent);
                } else {
                    MessageBox("Please, at least one sample is required!");
                }
            }
        });

        // Only onTextChanged acts: each edit copies the whole text of txtRoi2 into txtRoi1.
        txtRoi2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtRoi1.setText(txtRoi2.getText());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {}
        });

        populaLista();
    }

    private void populaLista() {
        // Detaches the old adapter before listSamp is replaced, so the list never shows a list
        // that is being rebuilt.
        lstview.setAdapter(null);
        listSamp = new ArrayList<>();
        control = new DataControl(getApplicationContext());

        // The flags match those UniSampCapture writes for a sample scope ("true", "false",
        // "false", vector), and vector selects channel or vector sets.
        List<DataScope> listScopes = control.getAllScopes(true, false, false, vector);

        for (DataScope scope : listScopes) {
            HashMap<String, String> itemSamp = new HashMap<>();
            itemSamp.put("id", scope.getId());
            itemSamp.put("date", scope.getDate());
            itemSamp.put("size", scope.getSize());
            // Caption for the square side; a size of "64" becomes "64 x 64".
            itemSamp.put("sizetext", scope.getSize() + " x " + scope.getSize());
            itemSamp.put("pts", scope.getPtos());
            itemSamp.put("local", scope.getLocal());
            listSamp.add(itemSamp);
        }

        // Each key in the array feeds the view id at the same index, so the two arrays must keep
        // the same order and length.
        SpecialAdptSamp sa = new SpecialAdptSamp(UniSampPage.this, listSamp, R.layout.list_item_samp,
                new String[]{"id", "date", "size", "sizetext", "pts", "local"},
                new int[]{R.id.id, R.id.date, R.id.size, R.id.sizeText, R.id.pts, R.id.local});

        lstview.setAdapter(sa);

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the row's R.id.id view, not from listSamp.
                TextView textId = (TextView) view.findViewById(R.id.id);
                openNextPage(String.valueOf(textId.getText()));
            }
        });

        // A long press on a row then builds the menu in onCreateContextMenu.
        registerForContextMenu(lstview);
    }

    /**
     * The picked sample set goes through the application object, which the calibration picker reads.
     */
    private void openNextPage(String id) {
        PhotoMetrix app = (PhotoMetrix) getApplicationContext();
        app.setSamp(id);

        Intent intent = new Intent(getApplicationContext(), calibPage);
        startActivity(intent);
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list gets the menu.
        if (v.getId() == R.id.lstview) {
            contextMenu.setHeaderTitle("Options");
            String[] menuItems = {"Open item", "Delete item", "Edit item"};
            for (int i = 0; i < menuItems.length; i++) {
                // The item id is the index i, which onContextItemSelected maps back: 0 opens, 1
                // deletes, 2 edits.
                contextMenu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // info.position points into listSamp. This holds because listSamp and the adapter are
        // built together in populaLista.
        HashMap<String, String> row = listSamp.get(info.position);

        listItemId = row.get("id");
        listItemLocal = row.get("local");

        if (menuItemIndex == 0) {
            openNextPage(listItemId);
        } else if (menuItemIndex == 1) {
            deleteItem();
        } else {
            editItem(listItemId, row.get("pts"), row.get("size"), listItemLocal, row.get("date"));
        }
        return true;
    }

    /**
     * UniEditPage reads "ctrl" as an int; any value other than 0 opens its sample mode.
     */
    private void editItem(String id, String pts, String size, String local, String date) {
        Intent intent = new Intent(getApplicationContext(), UniEditPage.class);
        intent.putExtra("ctrl", 1);
        intent.putExtra("idRef", id);
        intent.putExtra("pts", pts);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    private void deleteItem() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Bye bye");
        alertDialogBuilder.setMessage("Are you sure removing sample set at '" + listItemLocal + "' ?");

        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                control = new DataControl(getApplicationContext());
                DataSamp sampItem = new DataSamp();
                // Only the ref is filled; UniSampCapture stores each sample with the scope id as
                // its ref, so the scope id picks out the whole set.
                sampItem.setRef(listItemId);

                // On false the list is left as it is and a toast asks for the saved analyses to be
                // deleted first.
                if (control.deleteSamp(sampItem)) {
                    // Rebuilding drops the deleted row and resets listSamp so later positions stay
                    // right.
                    populaLista();
                } else {
                    MessageBox("Error, delete saved analysis first!");
                }
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.create().show();
    }

    private void updateLabel() {
        // The day and month have two digits and the year four; the locale only affects digit
        // forms.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does not call super, so this activity stays under the started menu page.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), menuPage);
        startActivity(intent);
    }
}
