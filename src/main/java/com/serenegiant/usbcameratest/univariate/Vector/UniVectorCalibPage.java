/*
 * Form and list screen for vector calibrations. The form takes a place, a date, a region size and
 * a sample count, with size and count defaulting from the UserInfo preferences, and starts
 * UniVectorCalibCapture when at least two samples are asked for. The list shows stored
 * calibrations from DataControl. A tap opens UniVectorCalibFinalPage, and a long press offers
 * open, delete or edit, where edit goes to UniEditPage. listItemId and listItemLocal carry the
 * long-pressed row into the delete dialog.
 */
package com.serenegiant.usbcameratest.univariate.Vector;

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
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.univariate.SpecialAdptCalPage;
import com.serenegiant.usbcameratest.univariate.UniEditPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UniVectorCalibPage extends Activity {

    /**
     * Starts at the current time, and each date-picker choice updates it, so the date field starts
     * with today's date.
     */
    Calendar myCalendar = Calendar.getInstance();
    private EditText txtDate;
    private EditText txtLocal;
    private EditText txtRoi2;
    private TextView txtRoi1;
    private EditText txtPts;
    private ListView lstview;

    private int year, month, day;

    /**
     * Set by onContextItemSelected and read later, when the delete dialog's YES fires.
     */
    String listItemId, listItemLocal;
    DataControl control;
    ArrayList<HashMap<String, String>> listScope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uni_calib_page);

        txtRoi1 = (TextView) findViewById(R.id.txtRoi1);
        txtLocal = (EditText) findViewById(R.id.txtLocal);
        txtRoi2 = (EditText) findViewById(R.id.txtRoi2);
        txtDate = (EditText) findViewById(R.id.txtDate);
        txtPts = (EditText) findViewById(R.id.txtPts);

        SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // The "roi" preference fills both size views; txtRoi1 then follows txtRoi2 through the
        // text watcher.
        txtPts.setText(sdp.getString("pts", "5"));
        txtRoi1.setText(sdp.getString("roi", "64"));
        txtRoi2.setText(sdp.getString("roi", "64"));

        txtPts.setOnClickListener(new View.OnClickListener() {
            // Tapping the count field clears it, so the user types a new number instead of editing
            // the default.
            @Override
            public void onClick(View view) {
                ((EditText) view).setText("");
            }
        });

        lstview = (ListView) findViewById(R.id.lstview);
        updateLabel();
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(UniVectorCalibPage.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtLocal.requestFocus();
        Button button = (Button) findViewById(R.id.btnCapture);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // an empty or non-numeric sample count counts as zero samples
                int samples;
                try {
                    samples = Integer.parseInt(txtPts.getText().toString());
                } catch (NumberFormatException e) {
                    samples = 0;
                }
                // One sample cannot be split into a blank and a calibration point, so the count
                // must be two or more.
                if (samples > 1) {
                    Intent myIntent = new Intent(v.getContext(), UniVectorCalibCapture.class);
                    // Passed as typed text; the capture page parses it.
                    myIntent.putExtra("pts", txtPts.getText().toString());
                    myIntent.putExtra("size", txtRoi2.getText().toString());
                    myIntent.putExtra("local", txtLocal.getText().toString());
                    myIntent.putExtra("date", txtDate.getText().toString());
                    startActivity(myIntent);
                } else {
                    MessageBox("Please, at least two samples are required!");
                }
            }
        });

        txtRoi2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied size field leaves the mirrored label showing its last value instead
                // of blanking it.
                if (!s.toString().equals(""))
                    txtRoi1.setText(txtRoi2.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        populaLista();
    }

    private void populaLista() {
        lstview.setAdapter(null);
        listScope = new ArrayList<HashMap<String, String>>();
        control = new DataControl(getApplicationContext());
        // The list is rebuilt from scratch on each call, so populaLista can also refresh it after
        // a delete.
        List<DataScope> scopes = control.getAllScopes(true, true, false, true);
        for (DataScope sc : scopes) {
            HashMap<String, String> itemScope = new HashMap<String, String>();
            itemScope.put("id", sc.getId());
            itemScope.put("date", sc.getDate());
            itemScope.put("size", sc.getSize());
            itemScope.put("ptos", sc.getPtos());
            itemScope.put("local", sc.getLocal());
            listScope.add(itemScope);
        }
        final SpecialAdptCalPage sa = new SpecialAdptCalPage(UniVectorCalibPage.this, listScope, R.layout.list_item_cal,
                new String[]{"id", "date", "size", "ptos", "local"},
                new int[]{R.id.id, R.id.date, R.id.size, R.id.ptos, R.id.local});

        lstview.setAdapter(sa);
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Values are read back from the tapped row's views, so they match what the adapter
                // displays.
                TextView txtId = (TextView) view.findViewById(R.id.id);
                TextView txtPts = (TextView) view.findViewById(R.id.ptos);
                TextView txtLocal = (TextView) view.findViewById(R.id.local);
                TextView txtDate = (TextView) view.findViewById(R.id.date);
                TextView txtRoi = (TextView) view.findViewById(R.id.size);
                openNextPage(String.valueOf(txtId.getText()), String.valueOf(txtPts.getText()), String.valueOf(txtRoi.getText()),
                        String.valueOf(txtLocal.getText()), String.valueOf(txtDate.getText()));
            }
        });

        registerForContextMenu(lstview);
    }

    /**
     * UniVectorCalibFinalPage reads size, local, date and idRef from these extras, and takes its
     * point count from the database by idRef rather than from pts.
     */
    private void openNextPage(final String id, final String pts, final String size, final String local, final String date) {
        Intent intent = new Intent(getApplicationContext(), UniVectorCalibFinalPage.class);
        intent.putExtra("pts", pts);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        intent.putExtra("idRef", id);
        startActivity(intent);
    }

    // create a ContextMenu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lstview) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle("Options");
            // Each item id equals its array index, which onContextItemSelected relies on: 0 opens,
            // 1 deletes, and any other id edits.
            String[] menuItems = {"Open item", "Delete item", "Edit item"};
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // The row comes from listScope by adapter position, which works because the adapter was
        // built from that same list in the same order.
        HashMap<String, String> row = listScope.get(info.position);
        listItemId = row.get("id");
        listItemLocal = row.get("local");
        if (menuItemIndex == 0) {
            openNextPage(listItemId, row.get("ptos"), row.get("size"), listItemLocal, row.get("date"));
        } else if (menuItemIndex == 1) {
            deleteItem();
        } else {
            editItem(listItemId, row.get("ptos"), row.get("size"), listItemLocal, row.get("date"));
        }
        return true;
    }

    private void editItem(final String id, final String pts, final String size, final String local, final String date) {
        Intent intent = new Intent(getApplicationContext(), UniEditPage.class);
        // ctrl 0 is passed to UniEditPage together with the row's fields.
        intent.putExtra("ctrl", 0);
        intent.putExtra("idRef", id);
        intent.putExtra("pts", pts);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    private void deleteItem() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UniVectorCalibPage.this);
        builder.setTitle("Bye bye");
        builder.setMessage("Are you sure removing calibration at '" + listItemLocal + "' ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                control = new DataControl(getApplicationContext());
                DataCal calItem = new DataCal();
                calItem.setRef(listItemId);
                // Only the reference id is set on the DataCal. A false return leaves the list as
                // it is and shows a toast; a true one reloads it.
                if (control.deleteCal(calItem)) {
                    populaLista();
                } else {
                    MessageBox("Error, delete saved analysis first!");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Orders rows by their "id" text, highest first. The comparison is on strings, so "9" sorts
     * above "10".
     */
    private void sortDesc(ArrayList<HashMap<String, String>> list) {
        Collections.sort(list, new Comparator<HashMap<String, String>>() {
            // NOTE: comparator sort desc
            @Override
            public int compare(HashMap<String, String> one, HashMap<String, String> other) {

                String r1 = one.get("id");
                String r2 = other.get("id");

                return r2.compareTo(r1);
            }
        });
    }

    /**
     * Declared after onCreate uses it, but field initialisers run when the activity object is
     * built, so it is already set when the picker opens.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {

        String myFormat = "dd/MM/yyyy";
        // The date is shown in day/month/year order, using the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), UniVectorPage.class);
        startActivity(intent);
    }
}
