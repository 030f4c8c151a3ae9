/*
 * Shows the predicted concentration of each enabled sample point against a vector calibration
 * curve, and lets the user mail, save or plot the results. onCreate first walks the enabled
 * calibration entries, turns each entry's R, G and B histograms into mean intensities, and stores
 * their Euclidean distance from the first entry in curva. populaLista then loads the stored line
 * fit and blank, subtracts the blank from each sample's mean intensities, and inverts the line to
 * get one concentration per row. The r, g and b fields carry the histogram being processed into
 * calcEquation and getColor, so they must be loaded before either is called. The shared plotData
 * object collects the curve, the fit and the results, and is handed to the plot screen with flag 1
 * for a tapped row or 2 for the plot button.
 */
package com.serenegiant.usbcameratest.univariate.Vector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.serenegiant.usbcameratest.tools.Tool;
import com.serenegiant.usbcameratest.univariate.SpecialAdptSampRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UniVectorSampFinalPage extends Activity {

    DataControl control;
    String idSamp, idRef, ctrl, date, local, roi;
    TextView txtDtLoc, txtPts, txtRoi1, txtRoi2, txtCurve;
    ListView lstView;
    SharedPlotData plotData;
    ArrayList<HashMap<String, String>> listEq;
    HashMap<String, String> itemEq;
    /**
     * Per-run buffers: curva and conc are sized to the calibration count, and valR, valG, valB,
     * resX and name to the sample count; plotEq gets the fitted slope, intercept and regression in
     * its first three slots.
     */
    double[] conc, curva, plotEq, valR, valG, valB, resX;
    /**
     * Histogram of the entry being processed; each loop iteration replaces these arrays, and
     * calcEquation and getColor read whatever they hold when called.
     */
    int[] r = new int[256], g = new int[256], b = new int[256];
    /**
     * Per-channel blank means; calcEquation sets them from the first enabled calibration, and
     * populaLista later overwrites them with the values stored in the calibration result.
     */
    double blankB, blankR, blankG;
    String[] canal = {"RGB"}, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_vector_samp_final_page);

        //Dados passados
        idSamp = this.getIntent().getStringExtra("idSamp");
        idRef = this.getIntent().getStringExtra("idRef");
        ctrl = this.getIntent().getStringExtra("ctrl");

        //TextView's
        txtRoi1 = (TextView) findViewById(R.id.txtRoi1);
        txtRoi2 = (TextView) findViewById(R.id.txtRoi2);
        txtDtLoc = (TextView) findViewById(R.id.txtDtLoc);
        txtPts = (TextView) findViewById(R.id.txtPts);
        txtCurve = (TextView) findViewById(R.id.txtCurve);

        //Lista
        lstView = (ListView) findViewById(R.id.lstView);
        plotData = new SharedPlotData();

        //Calculo da equacao parametrica
        control = new DataControl(getApplicationContext());
        int pts = control.getCountCals(idRef);
        plotEq = new double[pts + 3];
        curva = new double[pts];
        conc = new double[pts];
        // k counts only enabled entries, so slots from k up to pts in curva and conc keep their
        // default 0.
        int k = 0;

        plotData.setPts(String.valueOf(pts));
        plotData.setIdRef(idRef);

        List<DataCal> cals = control.getAllCals(idRef);
        for (DataCal cal : cals) {
            // Enable is stored as text, so only the exact string "true" includes an entry; the
            // first included entry becomes the blank inside calcEquation.
            if (cal.getEnable().equals("true")) {
                // The histograms must be in the fields before calcEquation runs, because it reads
                // r, g and b instead of taking them as arguments.
                this.r = Tool.ConvertStringToArray(cal.getR());
                this.g = Tool.ConvertStringToArray(cal.getG());
                this.b = Tool.ConvertStringToArray(cal.getB());

                conc[k] = Double.parseDouble(cal.getConc());
                calcEquation(k);
                k++;
            }
        }

        //Carrega detalhes da amostra
        DataScope scope = control.getScope(idSamp);
        this.date = scope.getDate();
        this.local = scope.getLocal();
        // The single roi value fills both size fields, and the email joins those fields as width x
        // height.
        this.roi = scope.getSize();
        this.txtDtLoc.setText(date + " @ " + local);
        this.txtPts.setText(String.valueOf(pts));
        this.txtRoi1.setText(roi);
        this.txtRoi2.setText(roi);

        //Montagem da lista
        populaLista();

        //Botao de envio por email
        ImageButton btnMail = (ImageButton) findViewById(R.id.btnMail);
        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, network first and then the stored address, and each
                // failure only shows a toast.
                if (Tool.isNetworkOnline(getApplicationContext())) {
                    SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    String email = settings.getString("email", "");

                    if (Tool.isEmailValid(email)) {
                        try {
                            String msg = "";
                            // The body lists size, place and date, then one line per row with its
                            // name and concentration text, e.g. "P1 Concentration = 2.000".
                            msg += "Size: " + txtRoi1.getText().toString() + "x" + txtRoi2.getText().toString() + "\n";
                            msg += "Local: " + local + "\n";
                            msg += "Date: " + date + "\n\n";
                            msg += "Prediction data " + "\n";
                            for (HashMap<String, String> item : listEq) {
                                msg += item.get("name") + " " + item.get("conc") + "\n";
                            }

                            String url = "https://mailer.example/enviaInfo.php";
                            // The reply comes back on the main thread once the request ends, and
                            // counts as sent only if it contains "Ok".
                            HttpAsyncTask send = new HttpAsyncTask() {
                                @Override
                                protected void onPostExecute(String reply) {
                                    if (reply.contains("Ok"))
                                        MessageBox("Email sent to " + email);
                                    else
                                        MessageBox(reply);
                                }
                            };
                            // The request is passed the URL, the address, a subject line and the
                            // body, in that order.
                            send.execute(url, email, "Univariate data info", msg);

                        } catch (Exception ex) {
                            // Only exceptions raised while the message is built or the request is
                            // started land here; a bad reply is reported by onPostExecute instead.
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

        //Botao SAVE
        ImageButton btnSave = (ImageButton) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(UniVectorSampFinalPage.this);
                builder.setTitle("Please enter a tip name");

                // Set up the input
                final EditText input = new EditText(UniVectorSampFinalPage.this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setView(input);

                // Set up the buttons
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Saves a record that links the calibration and sample ids with the scope
                        // details, the shown point count and the typed name; the name is not
                        // checked, so an empty entry is stored as typed.
                        control = new DataControl(UniVectorSampFinalPage.this);
                        DataSavUniv su = new DataSavUniv();

                        su.setRefScope(idRef);
                        su.setRefSamp(idSamp);
                        su.setDate(date);
                        su.setLocal(local);
                        su.setSize(roi);
                        su.setPtos(txtPts.getText().toString());
                        su.setTip(input.getText().toString());

                        control.addSavUniv(su);
                        MessageBox("Success on saving data!");
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        //Grafico completo
        ImageButton btnPlot = (ImageButton) findViewById(R.id.btnPlot);
        btnPlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getApplicationContext(), UniVectorEquationPlot.class);

                // Flag 2 with id "-1" sets this launch apart from a row tap, which sends flag 1
                // and the row index; the flag is written into the shared plotData just before it
                // is parcelled.
                plotData.setFlag(2);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", plotData);

                it.putExtras(bundle);
                it.putExtra("id", "-1");
                startActivity(it);
            }
        });
    }

    /**
     * Builds the result list. It reads the stored fit and blank for idRef, turns each enabled
     * sample's histograms into blank-corrected mean intensities, predicts its concentration, and
     * then hands the arrays to plotData and attaches the adapter.
     */
    private void populaLista() {
        itemEq = new HashMap<String, String>();
        listEq = new ArrayList<HashMap<String, String>>();

        //Limpa a lista
        lstView.setAdapter(null);

        //Carrega dados da curva
        control = new DataControl(getApplicationContext());
        control.getAllCalRes(idRef);
        DataCalRes res = control.getCalRes(idRef);
        // The fit values are stored as strings; a malformed one throws NumberFormatException,
        // which stops onCreate.
        double slope = Double.parseDouble(res.getSlope());
        double inter = Double.parseDouble(res.getInter());
        double regr = Double.parseDouble(res.getRegr());

        //Carrega blank
        blankR = Double.parseDouble(res.getBlankR());
        blankG = Double.parseDouble(res.getBlankG());
        blankB = Double.parseDouble(res.getBlankB());

        txtCurve.setText("Y = " + String.format("%.3f", slope) + " * X + "
                + String.format("%.3f", inter) + " @ R = " + String.format("%.3f", regr));

        //Load colors
        control = new DataControl(getApplicationContext());
        List<DataSamp> listSamp = control.getAllSamp(idSamp);
        int pts = control.getPointsSamp(idSamp);
        // d counts only enabled samples, so it is both the row id and the slot in valR, valG,
        // valB, name and resX.
        int d = 0;
        int[] n;
        valR = new double[pts];
        valG = new double[pts];
        valB = new double[pts];
        name = new String[pts];
        resX = new double[pts];

        for (DataSamp samp : listSamp) {
            if (samp.getEnable().equals("true")) {
                name[d] = samp.getName();

                this.r = Tool.ConvertStringToArray(samp.getR());
                this.g = Tool.ConvertStringToArray(samp.getG());
                this.b = Tool.ConvertStringToArray(samp.getB());

                //Media ponderada dos canais
                n = r;
                int a = Tool.SumIntArray(n), x = 0;
                for (int k = 0; k < n.length; k++)
                    x += n[k] * k;

                // Subtracting the blank turns the value into this channel's shift from the blank
                // colour.
                valR[d] = ((double) x / a) - blankR;

                n = g;
                a = Tool.SumIntArray(n);
                x = 0;
                for (int k = 0; k < n.length; k++)
                    x += n[k] * k;

                valG[d] = ((double) x / a) - blankG;

                n = b;
                a = Tool.SumIntArray(n);
                x = 0;
                for (int k = 0; k < n.length; k++)
                    x += n[k] * k;

                valB[d] = ((double) x / a) - blankB;

                itemEq = new HashMap<String, String>();
                itemEq.put("id", String.valueOf(d));
                itemEq.put("name", name[d]);
                // Besides the text, compute stores the prediction in resX[d] and the fit in
                // plotEq.
                itemEq.put("conc", compute(d, slope, inter, regr));
                // getColor reads the r, g and b fields, which still hold this sample's histograms
                // at this point.
                itemEq.put("cor", getColor());
                listEq.add(itemEq);
                d++;
            }
        }

        // These are set after the loop, so the plot screen receives every sample's result together
        // with the calibration curve from onCreate.
        plotData.setCurvaVect(curva);
        plotData.setListEqVect(plotEq);
        plotData.setRes(resX);
        plotData.setName(name);

        //Adapta a lista
        SpecialAdptSampRes sa = new SpecialAdptSampRes(this, listEq, R.layout.list_item_samp_res,
                new String[]{"id", "name", "conc", "cor"},
                new int[]{R.id.id, R.id.name, R.id.conc, R.id.cor});

        lstView.setAdapter(sa);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's id view holds the index d assigned in the loop, and it is passed on as
                // the row to plot.
                TextView txtId = (TextView) view.findViewById(R.id.id);

                plotData.setFlag(1);
                Intent it = new Intent(getApplicationContext(), UniVectorEquationPlot.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", plotData);

                it.putExtras(bundle);
                it.putExtra("id", String.valueOf(txtId.getText()));
                startActivity(it);
            }
        });
    }

    /**
     * Builds a hex colour from the most frequent intensity of each channel; e.g. peaks at 255, 128
     * and 0 give "#ff8000". The two-digit format fits indices 0 to 255, and a larger index prints
     * more digits.
     */
    private String getColor() {
        int ptMaxR = Tool.GetIndexOfMax(r);
        int ptMaxG = Tool.GetIndexOfMax(g);
        int ptMaxB = Tool.GetIndexOfMax(b);

        String cr = String.format("#%02x%02x%02x", ptMaxR, ptMaxG, ptMaxB);
        return cr;
    }

    /**
     * Inverts the line Y = slope * X + intercept, where Y is the length of the blank-corrected RGB
     * vector; e.g. values 3, 4 and 0 give a length of 5, and with intercept 1 and slope 2, X = (5
     * - 1) / 2 = 2.000. A zero slope gives an infinite or NaN result.
     */
    private String compute(int pos, double slope, double intercept, double regression) {
        //Concentrating values
        double x = ((Math.sqrt((valR[pos] * valR[pos]) + (valG[pos] * valG[pos])
                + (valB[pos] * valB[pos])) - intercept) / slope);
        // The fit is rewritten with the same values on every call, so plotEq holds it once any
        // sample has been computed.
        plotEq[0] = slope;
        plotEq[1] = intercept;
        plotEq[2] = regression;
        resX[pos] = x;
        return "Concentration = " + String.format("%.3f", x);
    }

    /**
     * Orders rows by their "regr" text, largest first, using string comparison, so "9" comes
     * before "10"; a row without a "regr" value throws NullPointerException.
     */
    private void sortDesc(ArrayList<HashMap<String, String>> listEq) {
        Collections.sort(listEq, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> s1, HashMap<String, String> s2) {
                String val1 = s1.get("regr");
                String val2 = s2.get("regr");
                //descending order
                return val2.compareTo(val1);
            }
        });
    }

    /**
     * Turns the current histograms into mean R, G and B and stores the calibration response in
     * curva[k]. The first entry defines the blank and gets 0; every later entry gets its Euclidean
     * distance from the blank, e.g. means 13, 14, 10 against a blank of 10, 10, 10 give sqrt(9 +
     * 16 + 0) = 5.
     */
    private void calcEquation(int k) {
        double y = 0;
        int[] n = r;
        int a, x;

        //RGB
        double red, green, blue;

        //Media ponderada dos canais
        n = r;
        a = Tool.SumIntArray(n);
        x = 0;
        for (int i = 0; i < n.length; i++)
            x += n[i] * i;

        red = (double) x / a;

        n = g;
        a = Tool.SumIntArray(n);
        x = 0;
        for (int i = 0; i < n.length; i++)
            x += n[i] * i;

        green = (double) x / a;

        n = b;
        a = Tool.SumIntArray(n);
        x = 0;
        for (int i = 0; i < n.length; i++)
            x += n[i] * i;

        blue = (double) x / a;

        if (k == 0) {
            //Fundo
            blankR = red;
            blankG = green;
            blankB = blue;

            y = 0;
            curva[k] = y;
        } else {
            y = Math.sqrt(((red - blankR) * (red - blankR)) + ((green - blankG) * (green - blankG))
                    + ((blue - blankB) * (blue - blankB)));

            curva[k] = y;
        }
    }

    @Override
    public void onBackPressed() {
        Intent it;
        // A ctrl of 0 goes back to the calibration page and any other number to the saved list; a
        // null or non-numeric ctrl throws NumberFormatException. The new screen is started without
        // calling super.onBackPressed, so this activity is not finished here.
        if (Integer.parseInt(ctrl) == 0)
            it = new Intent(getApplicationContext(), UniVectorSampCalibPage.class);
        else
            it = new Intent(getApplicationContext(), UniVectorSavedPage.class);

        startActivity(it);
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
