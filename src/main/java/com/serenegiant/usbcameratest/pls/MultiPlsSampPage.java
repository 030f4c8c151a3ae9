/*
 * Lists the stored PLS sample sets and lets the user set region size, point count, place and date
 * before starting MultiPlsSampCapture. Defaults for size and points come from the "UserInfo"
 * preferences. Tapping a row, or choosing "Open item" from its context menu, stores the id in the
 * PhotoMetrix application and opens MultiPlsSampCalPage; the context menu can also send, delete or
 * edit the row. Sending runs GetDatatask to build a tab-separated table in the background, then
 * HttpAsyncTask posts it. listSamp and the adapter come from the same list, so a menu position
 * indexes listSamp directly, and populaLista rebuilds both after every change.
 */
package com.serenegiant.usbcameratest.pls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import android.widget.ToggleButton;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataPls;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.Tool;
import com.serenegiant.usbcameratest.univariate.SpecialAdptSamp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MultiPlsSampPage extends Activity {

    private TextView txtRoi1;
    private EditText txtLocal;
    private EditText txtRoi2;
    private EditText txtDate;
    private EditText txtPts;
    private ListView lstview;

    /**
     * Its checked state goes to the capture screen as the boolean extra "knowconc".
     */
    ToggleButton knowconc;

    /**
     * Holds one map per scope row, in the same order as the adapter's rows, so
     * onContextItemSelected can use info.position as the index.
     */
    ArrayList<HashMap<String, String>> listSamp;

    /**
     * Set in onContextItemSelected and read later by deleteItem and its YES handler, so they
     * always refer to the row that was last long-pressed.
     */
    String listItemName, listItemId;

    DataControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_pls_samp_page);

        txtRoi1 = (TextView) findViewById(R.id.txtRoi1);
        txtLocal = (EditText) findViewById(R.id.txtLocal);
        txtRoi2 = (EditText) findViewById(R.id.txtRoi2);
        txtDate = (EditText) findViewById(R.id.txtDate);
        txtPts = (EditText) findViewById(R.id.txtPts);
        lstview = (ListView)findViewById(R.id.lstview);

        knowconc = (ToggleButton) findViewById(R.id.toggleConc);

        // Both ROI fields read the same "roi" key and fall back to "64" when it is absent.
        SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        txtRoi1.setText(sdp.getString("roi", "64"));
        txtRoi2.setText(sdp.getString("roi", "64"));
        txtPts.setText(sdp.getString("pts", "5"));

        // Tapping the points field empties it, so a new count is typed from scratch.
        txtPts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText text = (EditText) v;
                text.setText("");
            }
        });

        // myCalendar is a field that starts at the current time, so the date field shows today
        // until the user picks another day.
        updateLabel();

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date held in myCalendar; the `date` listener writes the
                // choice back into it.
                new DatePickerDialog(MultiPlsSampPage.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        Button button = (Button) findViewById(R.id.btnCapture);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), MultiPlsSampCapture.class);
                myIntent.putExtra("pts", txtPts.getText().toString());
                // The size sent is read from txtRoi2, the editable field, not from the read-only
                // txtRoi1.
                myIntent.putExtra("size", txtRoi2.getText().toString());
                myIntent.putExtra("local", txtLocal.getText().toString());
                myIntent.putExtra("date", txtDate.getText().toString());

                myIntent.putExtra("knowconc", knowconc.isChecked());

                startActivity(myIntent);
            }
        });

        // Keeps txtRoi1 showing whatever is typed into txtRoi2.
        txtRoi2.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    txtRoi1.setText(txtRoi2.getText());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {}
        });

        populaLista();
    }

    /**
     * Rebuilds the list from DataControl.getAllScopes with the flags shown, replacing listSamp,
     * the adapter and the click handlers each time.
     */
    private void populaLista() {
        lstview.setAdapter(null);
        listSamp = new ArrayList<HashMap<String, String>>();
        control = new DataControl(getApplicationContext());
        List<DataScope> itens = control.getAllScopes(false, false, true,false);
        HashMap<String, String> itemSamp;

        for (DataScope cn : itens) {
            itemSamp = new HashMap<String, String>();

            itemSamp.put("id", cn.getId());
            itemSamp.put("date", cn.getDate());
            itemSamp.put("size", cn.getSize());
            // For example, a size of "64" is displayed as "64 x 64".
            itemSamp.put("sizetext", cn.getSize() + " x " + cn.getSize());
            itemSamp.put("pts", cn.getPtos());
            itemSamp.put("local", cn.getLocal());

            listSamp.add(itemSamp);
        }

        SpecialAdptSamp sa = new SpecialAdptSamp(this, listSamp,
                R.layout.list_item_samp, new String[]{"id", "date", "size", "sizetext", "pts", "local"}, new int[]{
                R.id.id, R.id.date, R.id.size, R.id.sizeText, R.id.pts, R.id.local});

        lstview.setAdapter(sa);

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read back from the row's R.id.id view rather than from listSamp.
                TextView txtId = (TextView) view.findViewById(R.id.id);
                openNextPage(String.valueOf(txtId.getText()));
            }
        });

        // Needed so a long press on a row calls onCreateContextMenu.
        registerForContextMenu(lstview);
    }

    /**
     * Stores the id in the application object before starting the next screen, so later screens
     * can read it; "ctrl" is 1 on this path.
     */
    private void openNextPage(String id) {
        PhotoMetrix app = (PhotoMetrix) getApplicationContext();
        app.setSamp(id);

        Intent myIntent = new Intent(getApplicationContext(), MultiPlsSampCalPage.class);
        myIntent.putExtra("idRefSamp",id);
        myIntent.putExtra("ctrl", 1);
        startActivity(myIntent);
    }

    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Copies the picked year, month and day into myCalendar and refreshes the date field.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lstview) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle("Options");
            String[] menuItems = {"Open item", "Send item","Delete item", "Edit item"};
            for (int i = 0; i < menuItems.length; i++) {
                // Item ids equal their positions: 0 open, 1 send, 2 delete, 3 edit.
                // onContextItemSelected branches on these ids.
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int menuItemIndex = item.getItemId();
        // info.position is valid here because listSamp and the adapter rows share the same order.
        HashMap<String, String> list = listSamp.get(info.position);

        listItemId = list.get("id");
        listItemName = list.get("local");

        // Any id other than 0, 1 or 2 falls through to edit.
        if (menuItemIndex == 0) {
            openNextPage(list.get("id"));
        } else if (menuItemIndex == 1) {
            sendItem(list.get("id"),list.get("pts"),list.get("size"),list.get("local"),list.get("date"));
        } else if (menuItemIndex == 2) {
            deleteItem();
        } else {
            editItem(listItemId, list.get("pts"), list.get("size"), list.get("local"), list.get("date"));
        }

        return true;
    }

    private void sendItem(String idRef, String pts, String roi, String local, String date) {
        // Checks run in order: network first, then the stored email. Each failure only shows a
        // toast.
        if (Tool.isNetworkOnline(getApplicationContext())) {
            SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
            String email = sdp.getString("email", "");
            if (Tool.isEmailValid(email)){
                try {
                    // The background task builds the tab-separated table; once it is done, the
                    // mail is sent from onPostExecute on the main thread, and its reply comes back
                    // there too.
                    GetDatatask dt = new GetDatatask() {
                        @Override
                        protected void onPostExecute(String mat) {
                            // The super call closes the progress dialog; without it the dialog
                            // stays on screen.
                            super.onPostExecute(mat);
                            String body = "RGB Histogram\n";
                            // With pts "5" and roi "64", these lines read "# Samples: 5" and
                            // "Size: 64x64".
                            body = body + "# Samples: " + pts + "\n";
                            body = body + "Size: " + roi + "x" + roi + "\n";
                            body = body + "Local: " + local + "\n";
                            body = body + "Date: " + date + "\n";
                            String url = "http://app-server.example/enviaMulti.php";
                            HttpAsyncTask task = new HttpAsyncTask() {
                                @Override
                                protected void onPostExecute(String reply) {
                                    // Any reply that contains "Ok" counts as success; otherwise
                                    // the raw reply is shown.
                                    if (reply.contains("Ok")){
                                        MessageBox("Email sent to " + email);
                                    } else {
                                        MessageBox(reply);
                                    }
                                }
                            };
                            // Passes the URL, the table, the recipient, the subject and the body,
                            // in that order.
                            task.execute(url,mat,email,"Multivariate PLS samples",body);
                        }
                    };
                    // params[0] is the point count, parsed into the column count; params[1] is the
                    // sample-set id used to load the rows.
                    dt.execute(pts, idRef);
                } catch (Exception ex){
                    MessageBox(ex.getMessage());
                }
            } else {
                MessageBox("Please go to Settings and inform email account!");
            }
        } else {
            MessageBox("Please check your network connection!");
        }
    }

    private void editItem(String id, String pts, String size, String local, String date) {
        Intent intent = new Intent(getApplicationContext(), MultiPlsEditPage.class);
        intent.putExtra("ctrl", 1);
        intent.putExtra("idRef",id);
        intent.putExtra("pts",pts);
        intent.putExtra("size",size);
        intent.putExtra("local",local);
        intent.putExtra("date",date);
        startActivity(intent);
    }

    private void deleteItem() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Bye bye");
        builder.setMessage("Are you sure removing sample " + listItemName + " ?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                control = new DataControl(getApplicationContext());

                // The list is reloaded only when deletePlsSamp reports success; otherwise a toast
                // tells the user to remove the saved analyses first.
                if (control.deletePlsSamp(listItemId)) {
                    populaLista();
                } else {
                    MessageBox("Error, delete saved analysis first!");
                }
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
     * The parameters are swapped, so ids are sorted in descending string order. Because this
     * compares strings, "9" comes before "10".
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

    private void updateLabel() {

        String myFormat = "dd/MM/yyyy";
        // Gives two-digit day, two-digit month and four-digit year, separated by slashes.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts MultiPlsPage instead of calling super, so this activity is not finished by the back
     * key.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MultiPlsPage.class);
        startActivity(intent);
    }

    /**
     * Builds, off the main thread, a tab-separated table of one sample set, with samples as
     * columns and values as rows. It shows a progress dialog from onPreExecute until
     * onPostExecute.
     */
    class GetDatatask extends AsyncTask<String, Void, String> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(MultiPlsSampPage.this);
            progress.setTitle("Parsing data... wait");
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String y = "";
            final int ncol = 768;
            final int MAX = Integer.parseInt(params[0]);

            control = new DataControl(getApplicationContext());
            // Rows come from getAllPlsSamp for the id in params[1]; n counts them as columns, so
            // the row count must not exceed MAX.
            List<DataPls> itens = control.getAllPlsSamp(params[1]);

            String [] conc = new String[MAX];
            String [] name = new String[MAX];

            String[][] data = new String[ncol][MAX];
            String[] sp;
            int n = 0;

            for (DataPls cn : itens) {
                // Tool.ConvertStringToStrArray turns the stored R, G and B strings into one array;
                // its first ncol values fill column n.
                sp = Tool.ConvertStringToStrArray(cn.getR(), cn.getG(), cn.getB());
                conc[n] = cn.getConc();
                name[n] = cn.getName();
                for(int x=0; x < ncol; x++){
                    data[x][n] = sp[x];
                }
                n++;
            }

            // Header row: one "name - conc" cell per sample, each followed by a tab.
            for (int i = 0; i < MAX;i++){
                y = y + name[i] + " - " + conc[i] + "\t";
            }
            y = y + "\n";

            // Writes the matrix transposed: ncol lines with one value per sample. For example,
            // with MAX 2 the first line after the header is "d00\td01\t\n".
            for (int i = 0; i< ncol;i++){
                for (int j=0; j < MAX;j++){
                    y = y + data[i][j] + "\t";
                }
                y = y + "\n";
            }
            return y;
        }

        @Override
        protected void onPostExecute(String mat) {
            // Subclasses that override this must call super, or the dialog is never dismissed.
            progress.dismiss();
        }

        @Override
        protected void onCancelled() {
        }
    }
}
