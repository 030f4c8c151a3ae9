/*
 * Shows univariate concentration predictions for a set of samples against a stored calibration.
 * onCreate turns the R, G and B histograms of each enabled calibration record into one point per
 * channel in curva through calcEquation. populaLista then turns each enabled sample's histograms
 * into channel values through geraDados, and for each stored calibration result compute inverts
 * the fitted line to fill resX. The channel rows are sorted by absolute correlation and shown in
 * an expandable list, and tapping a child hands the curves, equations and predictions to the plot
 * screen. Two buttons email the prediction text or save a summary record.
 */
package com.serenegiant.usbcameratest.univariate.Channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataCalRes;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataSamp;
import com.serenegiant.usbcameratest.db.DataSavUniv;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.db.SharedPlotData;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.ProcessingColor;
import com.serenegiant.usbcameratest.tools.Tool;
import com.serenegiant.usbcameratest.univariate.CustomListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniSampFinalPage extends Activity {

    TextView txtDtLoc, txtRoi1, txtRoi2, txtPts, txtLista;
    String date, local, roi, idRef, ctrl;
    /**
     * plotEq rows 0, 1 and 2 hold slope, intercept and regression per channel; curva is indexed
     * [channel][calibration point] and resX is indexed [channel][sample].
     */
    double[][] plotEq, curva, resX;
    /**
     * regr holds the absolute regression per channel and is the sort key; conc and the val arrays
     * are indexed by the count of enabled records, not by position in the database list.
     */
    double[] regr, conc, valR, valG, valB;
    String[] name, id;
    /**
     * The histograms are overwritten for each record loaded, so calcEquation, geraDados and
     * getColor read whichever record was loaded just before them.
     */
    int[] r = new int[256];
    int[] g = new int[256];
    int[] b = new int[256];
    ExpandableListView expListView;
    HashMap<String, String> itemSampl, itemChannel;
    ArrayList<HashMap<String, String>> listSampl, listChannel;
    String idSamp;
    ProcessingColor[] colors;
    DataControl control;
    /**
     * This order fixes what each channel index means in curva, plotEq, regr and resX, and it
     * matches the case numbers in compute.
     */
    String[] canal = new String[]{"R", "G", "B", "H", "S", "V", "L", "I"};
    SharedPlotData plotData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_samp_final_page);

        idSamp = getIntent().getStringExtra("idSamp");
        idRef = getIntent().getStringExtra("idRef");
        ctrl = getIntent().getStringExtra("ctrl");

        txtRoi1 = findViewById(R.id.txtRoi1);
        txtRoi2 = findViewById(R.id.txtRoi2);
        txtDtLoc = findViewById(R.id.txtDtLoc);
        txtPts = findViewById(R.id.txtPts);
        txtLista = findViewById(R.id.txtLista);
        expListView = findViewById(R.id.lvExp);

        plotData = new SharedPlotData();

        control = new DataControl(getApplicationContext());
        // pts sizes curva and conc; only enabled records fill slots, so with fewer enabled records
        // the trailing slots stay 0.
        int pts = control.getPointsCal(idRef);

        this.plotEq = new double[3][this.canal.length];
        this.regr = new double[this.canal.length];
        this.curva = new double[this.canal.length][pts];
        this.conc = new double[pts];

        this.plotData.setPts(String.valueOf(pts));
        this.plotData.setIdRef(idRef);

        List<DataCal> cals = control.getAllCals(idRef);
        int i = 0;
        for (DataCal cal : cals) {
            // The enable flag is stored as text, and only the exact string "true" counts.
            if (cal.getEnable().equals("true")) {
                this.r = Tool.ConvertStringToArray(cal.getR());
                this.g = Tool.ConvertStringToArray(cal.getG());
                this.b = Tool.ConvertStringToArray(cal.getB());
                // conc[i] and curva column i describe the same calibration point because they
                // share the counter i.
                this.conc[i] = Double.parseDouble(cal.getConc());
                calcEquation(i);
                i++;
            }
        }

        DataScope scope = control.getScope(idSamp);
        date = scope.getDate();
        local = scope.getLocal();
        roi = scope.getSize();

        txtDtLoc.setText(date + " @ " + local);
        txtPts.setText(String.valueOf(pts));
        txtRoi1.setText(roi);
        txtRoi2.setText(roi);
        // populaLista writes into plotEq and regr, so it must run after those arrays are allocated
        // above.
        populaLista();

        ImageButton btnMail = findViewById(R.id.btnMail);
        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //first check network
                if (Tool.isNetworkOnline(getApplicationContext())) {
                    // The recipient is read from the "UserInfo" preferences under "email".
                    SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    String email = settings.getString("email", "");
                    if (Tool.isEmailValid(email)) {
                        try {
                            String info = "";
                            info += "Size: " + txtRoi1.getText().toString() + "x" + txtRoi2.getText().toString() + "\n";
                            info += "Local: " + local + "\n";
                            info += "Date: " + date + "\n\n";
                            info += "Prediction data \n";
                            // Rows come in sorted order, but each row's "id" still holds the
                            // original channel index, so resX is read by that id rather than by
                            // the loop position.
                            for (Map<String, String> item : listChannel) {
                                info += item.get("canal") + " " + item.get("equation") + "\n";
                                for (int k = 0; k < name.length; k++)
                                    info += name[k] + " Conc.: " + String.format("%.3f", resX[Integer.parseInt(item.get("id"))][k]) + "\n";
                            }
                            String url = "https://mail-relay.example/enviaInfo.php";
                            // The reply comes back on the main thread once the request ends, and
                            // is then checked for "Ok".
                            HttpAsyncTask task = new HttpAsyncTask() {
                                @Override
                                protected void onPostExecute(String response) {
                                    if (response.contains("Ok")) {
                                        MessageBox("Email sent to " + email);
                                    } else {
                                        MessageBox(response);
                                    }
                                }
                            };
                            // The URL, recipient, subject and body are passed in this order as the
                            // task's parameters.
                            task.execute(url, email, "Univariate data info", info);
                        } catch (Exception ex) {
                            MessageBox(ex.getMessage());
                        }
                    } else {
                        MessageBox("Please go to Settings and inform email account!");
                    }
                } else {
                    MessageBox("Please check your network connection!");
                }
            }
        });

        ImageButton btnSave = this.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Pop up window for enter value
                AlertDialog.Builder alert = new AlertDialog.Builder(UniSampFinalPage.this);
                alert.setTitle("Please enter a tip name");

                final EditText input = new EditText(UniSampFinalPage.this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                alert.setView(input);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The record points back to both the calibration and the sample scope so
                        // it can be reopened later.
                        control = new DataControl(UniSampFinalPage.this);
                        DataSavUniv su = new DataSavUniv();
                        su.setRefScope(idRef);
                        su.setRefSamp(idSamp);
                        su.setDate(date);
                        su.setLocal(local);
                        su.setSize(roi);
                        // The stored point count is taken from the displayed text, which onCreate
                        // set to the calibration point count.
                        su.setPtos(txtPts.getText().toString());
                        // The tip name is stored exactly as typed, including an empty entry.
                        su.setTip(input.getText().toString());
                        control.addSavUniv(su);
                        MessageBox("Success on saving data!");
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }
        });
    }

    private void populaLista() {
        this.listSampl = new ArrayList<>();
        this.itemChannel = new HashMap<>();
        this.listChannel = new ArrayList<>();

        control = new DataControl(getApplicationContext());
        // Samples belong to the scope idSamp, while the calibration results further down belong to
        // idRef.
        List<DataSamp> lstSamp = control.getAllSamp(idSamp);
        int i = 0;
        int size = control.getPointsSamp(idSamp);
        // Sized by getPointsSamp rather than by the enabled count. compute iterates over
        // colors.length, so it covers every slot.
        this.resX = new double[this.canal.length][size];
        this.valR = new double[size];
        this.valG = new double[size];
        this.valB = new double[size];
        this.name = new String[size];
        this.id = new String[size];
        this.colors = new ProcessingColor[size];
        // i counts only enabled samples, so id, name, the val arrays, colors and the "Sample #"
        // label (0-based) all share one index.
        for (DataSamp samp : lstSamp) {
            if (samp.getEnable().equals("true")) {
                this.id[i] = samp.getId();
                this.name[i] = samp.getName();
                this.r = Tool.ConvertStringToArray(samp.getR());
                this.g = Tool.ConvertStringToArray(samp.getG());
                this.b = Tool.ConvertStringToArray(samp.getB());
                // geraDados and getColor must follow the three histogram loads because both read
                // the histograms just loaded for this sample.
                geraDados(i);
                this.itemSampl = new HashMap<>();
                this.itemSampl.put("id", this.id[i]);
                this.itemSampl.put("name", "Name: " + this.name[i]);
                this.itemSampl.put("conc", "Sample #" + String.valueOf(i));
                this.itemSampl.put("cor", getColor());
                this.listSampl.add(this.itemSampl);
                i++;
            }
        }

        this.control = new DataControl(getApplicationContext());
        // The position of each result in this list becomes the channel index in compute, so the
        // results must come in canal order: for example, the third result is applied to valB and
        // fills plotEq[*][2] and resX[2].
        List<DataCalRes> lstRes = control.getAllCalRes(idRef);
        i = 0;
        for (DataCalRes cal : lstRes) {
            this.itemChannel = new HashMap<>();
            // The original index is kept as text so rows can still find their plotEq and resX data
            // after sortDesc reorders them.
            this.itemChannel.put("id", String.valueOf(i));
            this.itemChannel.put("canal", "Channel " + cal.getChan());
            this.itemChannel.put("equation", compute(i, Double.parseDouble(cal.getSlope()), Double.parseDouble(cal.getInter()), Double.parseDouble(cal.getRegr())));
            // compute on the previous line has already stored Math.abs(regression) in regr[i], so
            // this value is never negative.
            this.itemChannel.put("regr", String.valueOf(this.regr[i]));
            this.listChannel.add(this.itemChannel);
            i++;
        }
        sortDesc(this.listChannel);
        ArrayList<String> listDataHeader = new ArrayList<>();
        HashMap<String, List<String>> listDataChild = new HashMap<>();

        for (int p = 0; p < listChannel.size(); p++) {
            // The header text is also the key for its child list in listDataChild.
            listDataHeader.add(listChannel.get(p).get("canal") + "\n" + listChannel.get(p).get("equation"));
            List<String> data = new ArrayList<>();
            // One child line is produced for every sample slot, formatted to three decimals.
            for (int k = 0; k < this.name.length; k++) {
                data.add(this.name[k] + " Conc.: " + String.format("%.3f", this.resX[Integer.parseInt(listChannel.get(p).get("id"))][k]));
            }
            listDataChild.put(listDataHeader.get(p), data); // Header, Child data
        }
        ExpandableListAdapter listAdapter = new CustomListAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition indexes the sorted list, so the channel is identified by the row's
                // stored "id".
                MessageBox(listChannel.get(groupPosition).get("canal") + " : " + listChannel.get(groupPosition).get("id"));
                plotData.setCurva(curva);
                plotData.setListEq(plotEq);
                plotData.setName(name);
                plotData.setResX(resX);
                plotData.setFlag(2);
                plotData.setList(listChannel);

                Intent intent = new Intent(getApplicationContext(), UniEquationPlot.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", plotData);
                intent.putExtras(bundle);
                // The plot screen receives the original channel index, matching the indexes used
                // in curva, plotEq and resX.
                intent.putExtra("id", listChannel.get(groupPosition).get("id"));
                intent.putExtra("idRef", idRef);
                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * Builds a hex colour from the bin with the highest count in each histogram. For example,
     * peaks at bins 255, 128 and 0 give "#ff8000"; with 256 bins every index fits in two hex
     * digits.
     */
    private String getColor() {
        int ptMaxR = Tool.GetIndexOfMax(r);
        int ptMaxG = Tool.GetIndexOfMax(g);
        int ptMaxB = Tool.GetIndexOfMax(b);
        String cr = String.format("#%02x%02x%02x", ptMaxR, ptMaxG, ptMaxB);
        return cr;
    }

    /**
     * Each channel value is 255 minus the count-weighted mean bin index. For example, 2 pixels in
     * bin 100 and 2 in bin 200 give 600 / 4 = 150, so the value is 105. The three values then
     * build colors[i], which compute reads for H, S, V, L and I.
     */
    private void geraDados(int i) {
        //calc densidade rgb
        int sumR = Tool.SumIntArray(this.r);
        int totalSumR = 0;
        for (int x = 0; x < this.r.length; x++)
            totalSumR += this.r[x] * x;
        this.valR[i] = 255.0 - ((double) totalSumR / (double) sumR);
        int sumG = Tool.SumIntArray(this.g);
        int totalSumG = 0;
        for (int x = 0; x < this.g.length; x++)
            totalSumG += this.g[x] * x;
        this.valG[i] = 255.0 - ((double) totalSumG / (double) sumG);
        int sumB = Tool.SumIntArray(this.b);
        int totalSumB = 0;
        for (int x = 0; x < this.b.length; x++)
            totalSumB += this.b[x] * x;
        this.valB[i] = 255.0 - ((double) totalSumB / (double) sumB);
        this.colors[i] = ProcessingColor.FromRgb(this.valR[i], this.valG[i], this.valB[i]);
    }

    /**
     * Records the line y = slope*x + intercept for channel i, then solves it for x = (y -
     * intercept) / slope at every sample slot. For example, slope 2, intercept 10 and valR 50 give
     * a predicted concentration of 20 on the R channel. It returns the equation text shown as the
     * row header.
     */
    private String compute(int i, double slope, double intercept, double regression) {
        this.plotEq[0][i] = slope;
        this.plotEq[1][i] = intercept;
        this.plotEq[2][i] = regression;
        // The loop runs over colors.length, so it visits every slot allocated in populaLista,
        // including slots that no enabled sample filled.
        for (int x = 0; x < this.colors.length; x++) {
            switch (i) {
                case 0: // R
                    this.resX[i][x] = (this.valR[x] - intercept) / slope;
                    break;
                case 1: // G
                    this.resX[i][x] = (this.valG[x] - intercept) / slope;
                    break;
                case 2: // B
                    this.resX[i][x] = (this.valB[x] - intercept) / slope;
                    break;
                case 3: // H
                    this.resX[i][x] = (this.colors[x].H - intercept) / slope;
                    break;
                case 4: // S
                    this.resX[i][x] = (this.colors[x].S - intercept) / slope;
                    break;
                case 5: // V
                    this.resX[i][x] = (this.colors[x].V - intercept) / slope;
                    break;
                case 6: // L
                    this.resX[i][x] = (this.colors[x].L - intercept) / slope;
                    break;
                case 7: // I
                    this.resX[i][x] = (this.colors[x].I - intercept) / slope;
                    break;
            }
        }
        this.regr[i] = Math.abs(regression);
        // Only a strictly positive intercept prints " + "; an intercept of -3.5 prints " - 3.500",
        // and an intercept of 0 prints " - 0.000".
        String s = (intercept > 0) ? " + " : " - ";
        return "y = " + String.format("%.3f", slope) + "*x" + s + String.format("%.3f", Math.abs(intercept)) + " @ r = " + String.format("%.3f", regression);
    }

    /**
     * Sorts the channel rows in place with Collections.sort, which is stable, so channels with
     * equal regression keep their database order.
     */
    private void sortDesc(ArrayList<HashMap<String, String>> listEq) {

        Collections.sort(listEq, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                String lhsRegr = lhs.get("regr");
                String rhsRegr = rhs.get("regr");
                // Compares the "regr" values as numbers, ascending on their negatives so larger
                // values come first and NaN, which Double.compare puts above every number, last.
                return Double.compare(-Double.parseDouble(lhsRegr), -Double.parseDouble(rhsRegr));
            }
        });
    }

    private void calcEquation(int i) {
        int sumR = Tool.SumIntArray(this.r);
        int totalSumR = 0;
        for (int x = 0; x < this.r.length; x++)
            totalSumR += this.r[x] * x;
        this.curva[0][i] = 255.0 - ((double) totalSumR / sumR);
        int sumG = Tool.SumIntArray(this.g);
        int totalSumG = 0;
        for (int x = 0; x < this.g.length; x++)
            totalSumG += this.g[x] * x;
        this.curva[1][i] = 255.0 - ((double) totalSumG / sumG);
        int sumB = Tool.SumIntArray(this.b);
        int totalSumB = 0;
        for (int x = 0; x < this.b.length; x++)
            totalSumB += this.b[x] * x;
        this.curva[2][i] = 255.0 - ((double) totalSumB / sumB);
        ProcessingColor p = ProcessingColor.FromRgb(this.curva[0][i], this.curva[1][i], this.curva[2][i]);
        this.curva[3][i] = p.H;
        this.curva[4][i] = p.S;
        this.curva[5][i] = p.V;
        this.curva[6][i] = p.L;
        this.curva[7][i] = p.I;
    }

    @Override
    public void onBackPressed() {

        Intent intent;
        // ctrl must parse as an integer; 0 returns to the calibration page and any other value
        // returns to the saved-data page.
        if (Integer.parseInt(this.ctrl) == 0) {
            intent = new Intent(getApplicationContext(), UniSampCalibPage.class);
        } else {
            intent = new Intent(getApplicationContext(), UniSavedPage.class);
        }

        startActivity(intent);
    }

    /**
     * Uses the application context, so the toast does not depend on this activity's window.
     */
    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
