/*
 * Shows one stored calibration, chosen by the idRef extra, and fits a straight line of measured
 * colour against concentration for each of eight channels. onCreate sizes the arrays from the
 * point count stored for that calibration. populaLista then walks the enabled calibration rows in
 * order: getConc fills conc, getColor loads the r, g and b histogram fields, and calcEquation
 * reads those same fields to fill one column of curva. compute fits each channel, saves the fit to
 * the database and builds the equation text. Two switchable lists show samples or equations, and
 * the equations can be mailed or tapped to plot.
 */
package com.serenegiant.usbcameratest.univariate.Channel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataCalRes;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.SharedPlotData;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.ProcessingColor;
import com.serenegiant.usbcameratest.tools.Tool;
import com.serenegiant.usbcameratest.univariate.SpecialAdptCal;
import com.serenegiant.usbcameratest.univariate.SpecialAdptEq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UniCalibFinalPage extends Activity {

    DataControl control;

    ListView lstViewEq;
    ListView lstViewCal;
    TextView txtRoi1;
    TextView txtRoi2;
    TextView txtDtLoc;
    TextView txtPts;
    TextView txtLista;
    SharedPlotData plotData;

    String roi="";
    String local="";
    String date="";
    String idRef="";
    String pts="";
    String name="";

    /**
     * Channel order sets the row index used in curva, plotEq and regr: rows 0 to 2 are R, G and B
     * from the histograms, and rows 3 to 7 come from ProcessingColor.
     */
    String [] canal = {"R","G","B","H","S","V","L","I"};

    /**
     * Histograms of the sample being processed. getColor overwrites them and calcEquation reads
     * them, so the two must run in that order for each sample.
     */
    int[] r = new int[256];
    int[] g = new int[256];
    int[] b = new int[256];

    /**
     * regr holds |r| per channel for sorting. curva[channel][sample] holds each sample's measured
     * value. plotEq rows 0, 1 and 2 hold slope, intercept and r per channel. conc holds each
     * enabled sample's concentration.
     */
    double regr[];
    double curva[][];
    double plotEq[][];
    double[] conc;

    HashMap<String, String> itemEq;
    ArrayList<HashMap<String, String>> listEq;
    HashMap<String, String> itemCal;
    ArrayList<HashMap<String, String>> listCal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uni_calib_final_page);

        plotData = new SharedPlotData();

        roi = getIntent().getStringExtra("size");
        local = getIntent().getStringExtra("local");
        date = getIntent().getStringExtra("date");
        idRef = getIntent().getStringExtra("idRef");

        control = new DataControl(getApplicationContext());

        // The point count comes from the database for idRef, not from the intent, and it sizes
        // conc and curva; a sample index at or past this count would overflow those arrays.
        pts = String.valueOf(control.getPointsCal(idRef));
        conc = new double[Integer.parseInt(pts)];
        regr = new double[canal.length];
        curva =  new double[canal.length][Integer.parseInt(pts)];
        plotEq =  new double[3][canal.length];

        plotData.setPts(pts);
        plotData.setIdRef(idRef);
        plotData.setFlag(0);

        txtRoi1 = (TextView)findViewById(R.id.txtRoi1);
        txtRoi2 = (TextView)findViewById(R.id.txtRoi2);
        txtDtLoc = (TextView)findViewById(R.id.txtDtLoc);
        txtPts = (TextView)findViewById(R.id.txtPts);
        txtLista = (TextView)findViewById(R.id.txtLista);

        lstViewEq = (ListView)findViewById(R.id.lstViewEq);
        lstViewCal = (ListView)findViewById(R.id.lstViewCal);

        txtRoi1.setText(roi);
        txtRoi2.setText(roi);
        txtDtLoc.setText(date + " @ " + local);
        txtPts.setText(pts);

        // Must run after the arrays above are allocated, since it fills conc and curva and then
        // fits the equations from them.
        populaLista();

        Button btnCal = (Button) findViewById(R.id.btnCal);
        btnCal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                txtLista.setText("Calibration info");
                lstViewEq.setVisibility(View.GONE);
                lstViewCal.setVisibility(View.VISIBLE);
            }
        });

        Button btnEq = (Button) findViewById(R.id.btnEq);
        btnEq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                txtLista.setText("Linear equations - tap to plot");
                lstViewCal.setVisibility(View.GONE);
                lstViewEq.setVisibility(View.VISIBLE);
            }
        });

        Button btnMail = (Button) findViewById(R.id.btnMail);
        btnMail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (Tool.isNetworkOnline(getApplicationContext()) == true) {

                    SharedPreferences userDetails = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    String email = userDetails.getString("email", "");

                    if (Tool.isEmailValid(email) == true) {

                        HttpAsyncTask task;
                        String msg;

                        try {

                            msg = "";
                            // The body lists equations in listEq order, so after sortDesc the
                            // channel with the largest |r| comes first.
                            msg += "# Samples: " + pts + '\n';

                            // Both ROI labels were set from the same size extra, so this reads
                            // like 64x64.
                            msg += "Size: "+ txtRoi1.getText().toString()+'x'+txtRoi2.getText().toString() + '\n';

                            msg += "Local: " + local + '\n';
                            msg += "Date: " + date + '\n' + '\n';


                            msg += "Calibration data \n";
                            for (HashMap<String, String> item : listEq) {
                                msg += item.get("canal") + " " + item.get("equation") + '\n';
                            }

                            // Envio de info de calibracao por email
                            String url = "https://calib-mail.example/enviaInfo.php";

                            // The reply comes back on the main thread once the request ends. Only
                            // a reply containing "Ok" counts as sent. Any other reply text is shown
                            // to the user as it is.
                            task = new HttpAsyncTask() {
                                @Override
                                protected void onPostExecute(String reply) {
                                    if (reply.contains("Ok")) {

                                        // Msg OK retorno do servidor
                                        MessageBox("Email sent to " + email);

                                    } else {

                                        // Msg ERRO retorno do servidor
                                        MessageBox(reply);
                                    }
                                }
                            };
                            task.execute(url, email, "Univariate data info", msg);

                        } catch (Exception e) {

                            // Exceptions from starting the request end up here, and only their
                            // message is shown.
                            MessageBox(e.getMessage());
                        }

                    } else {

                        MessageBox("Please go to Settings and inform email account!");
                    }

                } else {

                    MessageBox("Please check your network connection!");
                }

            }
        });
    }

    private void populaLista () {

        int c = 0;

        // Atualiza lista cal ------------------------------------------------------------
        lstViewCal.setAdapter(null);
        listCal = new ArrayList<>();

        control = new DataControl(getApplicationContext());

        List<DataCal> listCals = control.getAllCals(idRef);
        
        // c counts only enabled rows, so disabled samples leave no gap: with rows enabled,
        // disabled, enabled, the two enabled ones fill columns 0 and 1.
        for (DataCal dc : listCals) {

            if (dc.getEnable().equals("true")) {

                itemCal = new HashMap<>();
                itemCal.put("index", dc.getIndex());
                itemCal.put("conc", getConc(dc.getConc(), c));
                itemCal.put("cor", getColor(dc.getR(), dc.getG(), dc.getB()));

                listCal.add(itemCal);

                // Uses the histograms getColor just loaded for this row; calling it before
                // getColor would reuse the previous sample's data.
                calcEquation(c);
                c++;
            }
        }
        // -------------------------------------------------------------------------------


        // Atualiza lista equations ------------------------------------------------------
        lstViewEq.setAdapter(null);
        listEq = new ArrayList<>();

        // The id keeps the channel index, so each row still maps to its plotEq column after the
        // list is sorted.
        for (int j = 0 ; j < canal.length ; j++) {

            itemEq = new HashMap<>();
            itemEq.put("id", String.valueOf(j));
            itemEq.put("canal", "Channel " + canal[j]);
            itemEq.put("equation", compute(j));
            // Written with String.valueOf, so sortDesc can read it back with Double.parseDouble
            // whatever the device locale.
            itemEq.put("regr", String.valueOf(regr[j]));

            listEq.add(itemEq);
        }

        // Sorts by |r| as a number, with the largest first and NaN (a channel that does not
        // change) last. For example 0.998 comes before 0.95.
        sortDesc(listEq);
        // -------------------------------------------------------------------------------

        plotData.setCurva(curva);
        // By this point compute has filled every column of plotEq, and calcEquation has filled one
        // column of curva per enabled sample.
        plotData.setListEq(plotEq);

        SpecialAdptEq sa = new SpecialAdptEq(
                UniCalibFinalPage.this,
                listEq,
                R.layout.list_item_calib_eq,
                new String[]{"id", "canal", "equation", "regr"},
                new int[]{R.id.id, R.id.canal, R.id.equation, R.id.regr});

        lstViewEq.setAdapter(sa);

        SpecialAdptCal sc = new SpecialAdptCal(
                UniCalibFinalPage.this,
                listCal,
                R.layout.list_item_calib_cal,
                new String[]{"index", "conc", "cor"},
                new int[]{R.id.index, R.id.conc, R.id.cor});

        lstViewCal.setAdapter(sc);

        lstViewEq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This view holds the channel index, not the list position, because the list is
                // sorted by |r|. UniEquationPlot gets it as the id extra along with the plot data.
                TextView textView = (TextView) view.findViewById(R.id.id);

                Intent intent = new Intent(getApplicationContext(), UniEquationPlot.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("data", plotData);
                intent.putExtras(bundle);

                intent.putExtra("id", String.valueOf(textView.getText()));
                startActivity(intent);
            }
        });
    }

    // Sort
    private void sortDesc(ArrayList<HashMap<String, String>> listEq) {

        Collections.sort(listEq, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String,
                    String> rhs) {

                String lhsRegr = lhs.get("regr");
                String rhsRegr = rhs.get("regr");

                // Ascending on -|r|: Double.compare puts NaN above every number, so it sorts last.
                return Double.compare(-Double.parseDouble(lhsRegr), -Double.parseDouble(rhsRegr));
            }
        });
    }

    /**
     * Does not call super, so the back key does not finish this activity; it starts UniCalibPage
     * with a new intent instead.
     */
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), UniCalibPage.class);
        startActivity(intent);

        return;
    }

    // Check for conc -------------------------------------------------------------------
    private String getConc(String value, int c) {

        // Converte value para double
        conc[c] = Double.parseDouble(value);

        // The returned text is re-rendered from the parsed double, so "2" is shown as "2.0". Text
        // that does not parse has already thrown NumberFormatException on the line above.
        return String.valueOf(conc[c]);
    }

    // Gen Color ------------------------------------------------------------------------
    private String getColor(String cR, String cG, String cB) {

        String cr = "";

        // These assignments replace the shared histogram fields that calcEquation reads next.
        r = Tool.ConvertStringToArray(cR);
        g = Tool.ConvertStringToArray(cG);
        b = Tool.ConvertStringToArray(cB);

        int ptMaxR = Tool.GetIndexOfMax(r);
        int ptMaxG = Tool.GetIndexOfMax(g);
        int ptMaxB = Tool.GetIndexOfMax(b);

        // Each component is the value Tool.GetIndexOfMax gave for that histogram, written as two
        // lowercase hex digits: 200, 16 and 5 give "#c81005", with %02x padding 5 to "05".
        cr = String.format("#%02x%02x%02x",ptMaxR,ptMaxG,ptMaxB);

        return cr;
    }

    // Calculate curva ------------------------------------------------------------------
    private void calcEquation(int c) {

        int sum = 0, totalSum = 0;

        // An all-zero histogram makes sum 0 and totalSum 0, so the division below gives NaN.
        sum = Tool.SumIntArray(r);

        for(int xPx=0; xPx<r.length; xPx++) {
            totalSum += (r[xPx] * xPx);
        }

        // Histogram mean: the sum of bin index times count, divided by the total count. With 10
        // pixels at 100 and 10 at 200, totalSum is 3000 and sum is 20, so the mean is 150 and the
        // stored value is 255 - 150 = 105. Darker samples therefore give larger values.
        curva[0][c] = 255 - ((double) totalSum / sum);


        sum = Tool.SumIntArray(g);
        totalSum = 0;

        for(int xPx=0; xPx<g.length; xPx++) {
            totalSum += (g[xPx] * xPx);
        }

        curva[1][c] =  255 - ((double) totalSum / sum);


        sum = Tool.SumIntArray(b);
        totalSum = 0;

        for(int xPx=0; xPx<b.length; xPx++) {
            totalSum += (b[xPx] * xPx);
        }

        curva[2][c] = 255 - ((double) totalSum / sum);
        
        ProcessingColor colors = ProcessingColor.FromRgb(curva[0][c], curva[1][c], curva[2][c]);
        
        curva[3][c] = colors.H;
        curva[4][c] = colors.S;
        curva[5][c] = colors.V;
        curva[6][c] = colors.L;
        curva[7][c] = colors.I;

    }

    // Equation -------------------------------------------------------------------------
    private String compute(int c) {

        double slope;
        double intercept;
        double regression;

        double sumX = 0;
        double sumY = 0;
        double sumXY = 0;
        double sumXX = 0;
        double sumYY = 0;
        // n is the stored point count, so all n columns of conc and curva enter the sums.
        int n = Integer.parseInt(pts);

        for (int p=0; p < n; p++){
            sumX = sumX + conc[p];
            sumY = sumY + curva[c][p];
            sumXY = sumXY + (conc[p] * curva[c][p]);
            sumXX = sumXX + (conc[p] * conc[p]);
            sumYY = sumYY + (curva[c][p] * curva[c][p]);
        }

        // Ordinary least squares. For x = 0, 1, 2 and y = 1, 3, 5, the sums are sumX 3, sumY 9,
        // sumXY 13, sumXX 5 and sumYY 35. That gives slope = (39 - 27) / (15 - 9) = 2, intercept =
        // (45 - 39) / 6 = 1, and r = 12 / sqrt(6 * 24) = 1.
        slope = ( n * sumXY - sumX * sumY) / ( n * sumXX - sumX * sumX);
        intercept = ( sumY * sumXX - sumX * sumXY) / ( n * sumXX - sumX * sumX);
        // If every y is the same, the second factor is 0 and r becomes 0/0, which is NaN and is
        // sorted last. If every concentration is the same, the slope and intercept denominators
        // are 0.
        regression = ( n * sumXY - sumX * sumY) / ( Math.sqrt( Math.abs( n * sumXX - sumX * sumX) * Math.abs( n * sumYY - sumY * sumY)));

        plotEq[0][c] = slope;
        plotEq[1][c] = intercept;
        plotEq[2][c] = regression;

        // Salva equacao no bd
        control = new DataControl(getApplicationContext());

        // The first eight calls for an idRef each add one row, one per channel. Once eight rows
        // exist, later loads update them through editCalRes instead of adding more.
        if (control.getCountCalRes(idRef) < 8) {

            DataCalRes dataCalRes = new DataCalRes();

            dataCalRes.setRefSc(idRef);
            dataCalRes.setChan(canal[c]);
            dataCalRes.setSlope(String.valueOf(slope));
            dataCalRes.setInter(String.valueOf(intercept));
            dataCalRes.setRegr(String.valueOf(regression));

            control.addCalRes(dataCalRes);

        } else {

            DataCalRes dataCalRes = new DataCalRes();

            dataCalRes.setRefSc(idRef);
            dataCalRes.setChan(canal[c]);
            dataCalRes.setSlope(String.valueOf(slope));
            dataCalRes.setInter(String.valueOf(intercept));
            dataCalRes.setRegr(String.valueOf(regression));

            control.editCalRes(dataCalRes);
        }

        // Salva lista
        regr[c] = Math.abs(regression);

        // The sign goes into the text and the intercept is printed unsigned: slope 1.2345,
        // intercept -3.2 and r 0.987 give "y = 1.235*x - 3.200 @ r = 0.987". An intercept of
        // exactly 0 takes the minus branch, and String.format uses the device locale for the
        // decimal mark.
        String s = (intercept > 0) ? " + " : " - ";

        return "y = " + String.format("%.3f",slope) + "*x" + s + String.format("%.3f",Math.abs(intercept)) + " @ r = " + String.format("%.3f",regression);
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
