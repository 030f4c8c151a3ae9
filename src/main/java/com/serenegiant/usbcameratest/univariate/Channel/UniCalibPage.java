/*
 * Collects the settings for a new calibration and lists the calibrations already stored. Points
 * and ROI size start from the UserInfo preferences, and the date starts as today. The capture
 * button passes points, size, place and date to UniCalibCapture only when more than one point is
 * entered. For a stored entry, a tap or the Open menu item opens UniCalibFinalPage, Edit opens
 * UniEditPage, and Delete asks for confirmation before removing the entry and reloading. The
 * context menu keeps the chosen row's id and place in fields that the delete dialog reads later.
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

public class UniCalibPage extends Activity {

    DataControl control;
    private ListView lstview;
    private TextView txtRoi1;
    private EditText txtLocal;
    private EditText txtRoi2;
    private EditText txtDate;
    private EditText txtPts;
    /**
     * Holds the date shown in txtDate. It starts at the current time and changes only in the
     * picker callback.
     */
    Calendar myCalendar = Calendar.getInstance();
    private int day;
    private int month;
    private int year;

    ArrayList<HashMap<String, String>> listScope;
    String listItemId="";
    String listItemLocal="";

    /**
     * monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored unchanged before
     * updateLabel redraws the text.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uni_calib_page);

        txtRoi1 = (TextView)findViewById(R.id.txtRoi1);
        txtLocal = (EditText)findViewById(R.id.txtLocal);
        txtRoi2 = (EditText)findViewById(R.id.txtRoi2);
        txtDate = (EditText)findViewById(R.id.txtDate);
        txtPts = (EditText)findViewById(R.id.txtPts);

        SharedPreferences userDetails = getSharedPreferences("UserInfo", MODE_PRIVATE);

        // Defaults apply when no preference is saved: 5 points and an ROI of 64. Both ROI fields
        // read the same roi key.
        txtPts.setText(userDetails.getString("pts", "5"));
        txtRoi1.setText(userDetails.getString("roi", "64"));
        txtRoi2.setText(userDetails.getString("roi", "64"));

        // Tapping the points field empties it so a new count can be typed.
        txtPts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditText et=(EditText) v;
                et.setText("");
            }
        });

        lstview = (ListView)findViewById(R.id.lstview);

        // Mostra data atual
        updateLabel();

        txtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new DatePickerDialog(UniCalibPage.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // seta foco no text
        txtLocal.requestFocus();

        Button button = (Button) findViewById(R.id.btnCapture);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int numPts;
                try {
                    // Empty or non-numeric text becomes 0, so the check below refuses it just as
                    // it refuses 1.
                    numPts = Integer.parseInt(txtPts.getText().toString());
                } catch (NumberFormatException e) {
                    numPts = 0;
                }

                // A straight-line fit needs at least two samples, so only counts of 2 or more go
                // on to capture.
                if (numPts>1) {

                    Intent myIntent = new Intent(v.getContext(), UniCalibCapture.class);
                    myIntent.putExtra("pts", txtPts.getText().toString());
                    myIntent.putExtra("size", txtRoi2.getText().toString());
                    myIntent.putExtra("local", txtLocal.getText().toString());
                    // The date goes on as the dd/MM/yyyy text that updateLabel wrote, not as a
                    // Calendar value.
                    myIntent.putExtra("date", txtDate.getText().toString());
                    startActivity(myIntent);

                } else {

                    MessageBox("Please, at least two samples are required!");
                }
            }
        });

        txtRoi2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The read-only ROI label mirrors whatever is typed in the editable ROI field, but
                // keeps its value while that field is empty.
                if(!s.toString().equals(""))
                    txtRoi1.setText(txtRoi2.getText());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {}
        });

        populaLista();
    }

    private void populaLista () {

        lstview.setAdapter(null);
        listScope = new ArrayList<>();

        control = new DataControl(getApplicationContext());

        List<DataScope> listScopes = control.getAllScopes(true, true, false, false);

        for (DataScope scope : listScopes) {

            // Keys match the from-array given to the adapter, so each value lands in the row view
            // whose text the click handler reads back.
            HashMap <String,String> itemScope = new HashMap<>();

            itemScope.put("id", scope.getId());
            itemScope.put("date", scope.getDate());
            itemScope.put("size", scope.getSize());
            itemScope.put("ptos", scope.getPtos());
            itemScope.put("local", scope.getLocal());

            listScope.add(itemScope);
        }

        SpecialAdptCalPage sa = new SpecialAdptCalPage(
                UniCalibPage.this,
                listScope,
                R.layout.list_item_cal,
                new String[]{"id", "date", "size", "ptos", "local"},
                new int[]{R.id.id, R.id.date, R.id.size, R.id.ptos, R.id.local});

        lstview.setAdapter(sa);

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView textId = (TextView) view.findViewById(R.id.id);
                TextView textPto = (TextView) view.findViewById(R.id.ptos);
                TextView textLocal = (TextView) view.findViewById(R.id.local);
                TextView textDate = (TextView) view.findViewById(R.id.date);
                TextView textSize = (TextView) view.findViewById(R.id.size);

                // Values come from the row's text views, so they are whatever the adapter
                // displayed. UniCalibFinalPage reads size, local, date and idRef from these extras
                // and takes the point count from the database.
                openNextPage(String.valueOf(textId.getText()), String.valueOf(textPto.getText()),
                        String.valueOf(textSize.getText()), String.valueOf(textLocal.getText()), String.valueOf(textDate.getText()));
            }
        });

        // A long press on a row then opens the menu built in onCreateContextMenu.
        registerForContextMenu(lstview);
    }

    private void openNextPage (String id, String pts, String size, String local, String date) {

        Intent intent = new Intent(getApplicationContext(), UniCalibFinalPage.class);

        intent.putExtra("pts", pts);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        intent.putExtra("idRef", id);

        startActivity(intent);
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        if (v.getId()==R.id.lstview) {

            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            contextMenu.setHeaderTitle("Options");

            String[] menuItems = {"Open item", "Delete item", "Edit item"};

            for (int i = 0; i<menuItems.length; i++) {
                // Each item id equals its array index, which onContextItemSelected relies on: 0
                // opens, 1 deletes, 2 edits.
                contextMenu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // info.position indexes listScope in the same order the adapter shows it.
        HashMap<String, String> row = listScope.get(info.position);

        // Kept in fields because the delete dialog's YES callback runs later and reads them from
        // there.
        listItemId = row.get("id");
        listItemLocal = row.get("local");

        if (menuItemIndex == 0) {

            openNextPage(listItemId, row.get("ptos"), row.get("size"), listItemLocal, row.get("date"));

        } else if (menuItemIndex == 1) {

            deleteItem();

        } else {

            // Any id other than 0 or 1 lands here, and in this menu the only such item is Edit.
            editItem(listItemId, row.get("ptos"), row.get("size"), listItemLocal, row.get("date"));
        }

        return true;
    }

    private void editItem(String id, String ptos, String size, String local, String date) {

        Intent intent = new Intent(getApplicationContext(), UniEditPage.class);

        intent.putExtra("ctrl", 0);
        intent.putExtra("idRef", id);
        intent.putExtra("pts", ptos);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    private void deleteItem() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Set title
        alertDialogBuilder.setTitle("Bye bye");

        // Set dialog message
        alertDialogBuilder.setMessage("Are you sure removing calibration at '" + listItemLocal + "' ?");

        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,int which) {

                        control = new DataControl(getApplicationContext());
                        DataCal calItem = new DataCal();
                        // Only the ref is set, so deleteCal is told which calibration to remove by
                        // its id alone.
                        calItem.setRef(listItemId);

                        // On false the list is left unchanged and the user is asked to delete
                        // saved analysis first.
                        if (control.deleteCal(calItem) == true) {

                            populaLista();
                        }
                        else {
                            MessageBox("Error, delete saved analysis first!");
                        }

                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {

                dialog.dismiss();
            }
        });

        // Create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Show it
        alertDialog.show();
    }

    //Sort
    private void sortDesc(ArrayList<HashMap<String, String>> list) {

        // Sorts descending by id compared as text, so "9" comes before "10" and "10" before "1".
        Collections.sort(list, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                String lhsInd = lhs.get("id");
                String rhsInd = rhs.get("id");
                return rhsInd.compareTo(lhsInd);
            }
        });
    }

    // Data atual -----------------------------------------------------------------------
    private void updateLabel() {

        // Two-digit day, two-digit month, then four-digit year, in the default locale. This text
        // is what the capture button sends as the date extra.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

    // MessageBox -----------------------------------------------------------------------
    private void MessageBox(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does not call super, so the back key does not finish this screen; it starts UniPage instead.
     */
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), UniPage.class);
        startActivity(intent);

        return;
    }
}
