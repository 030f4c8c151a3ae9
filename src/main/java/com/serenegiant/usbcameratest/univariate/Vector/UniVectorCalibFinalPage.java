/*
 * Shows one stored calibration, picked by the idRef extra, and fits a straight line to it. For
 * each enabled sample, the stored R, G and B histograms give a peak colour for the sample list and
 * a mean intensity per channel. The first enabled sample is the blank, and each later one is
 * scored by its RGB distance from it. compute() fits score against concentration, saves the fit to
 * the database and to plotData, and a tap on the equation list opens UniVectorEquationPlot with
 * that data. Two buttons switch which list is visible, and a third mails a text summary.
 */
package com.serenegiant.usbcameratest.univariate.Vector;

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
import com.serenegiant.usbcameratest.tools.Tool;
import com.serenegiant.usbcameratest.univariate.SpecialAdptCal;
import com.serenegiant.usbcameratest.univariate.SpecialAdptEq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UniVectorCalibFinalPage extends Activity {

    TextView txtRoi1, txtRoi2, txtDtLoc, txtPts, txtLista;
    ListView lstViewEq, lstViewCal;

    String roi, local, date, pts, idRef, name;
    DataControl control;
    ArrayList<HashMap<String, String>> listEq, listCal;
    HashMap<String, String> itemEq, itemCal;

    SharedPlotData plotData;
    /**
     * conc and curva run in parallel, indexed by position among the enabled samples, and are sized
     * from the database point count; plotEq holds slope, intercept and regression in that order.
     */
    double[] conc, curva, plotEq;
    double regr, blankR, blankB, blankG;
    /**
     * Only one channel is fitted; its length also decides in compute() whether a result row is
     * inserted or edited.
     */
    String[] canal = {"RGB"};

    /**
     * Histograms of the sample being processed, overwritten by getColor for each sample and then
     * read by calcEquation.
     */
    int[] r = new int[256];
    int[] g = new int[256];
    int[] b = new int[256];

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
        // The point count comes from the database for idRef, not from the pts extra, and it sizes
        // the arrays that populaLista fills.
        pts = String.valueOf(control.getPointsCal(idRef));
        conc = new double[Integer.parseInt(pts)];
        curva = new double[Integer.parseInt(pts)];
        plotEq = new double[3];
        plotData.setPts(pts);
        plotData.setIdRef(idRef);
        plotData.setFlag(0);

        txtRoi1 = (TextView) findViewById(R.id.txtRoi1);
        txtRoi2 = (TextView) findViewById(R.id.txtRoi2);
        txtDtLoc = (TextView) findViewById(R.id.txtDtLoc);
        txtPts = (TextView) findViewById(R.id.txtPts);
        txtLista = (TextView) findViewById(R.id.txtLista);

        lstViewEq = (ListView) findViewById(R.id.lstViewEq);
        lstViewCal = (ListView) findViewById(R.id.lstViewCal);
        txtRoi1.setText(roi);
        txtRoi2.setText(roi);
        txtDtLoc.setText(date + " @ " + local);
        txtPts.setText(pts);

        // Must run after the arrays and plotData are set up, since it fills conc and curva and
        // hands both to plotData.
        populaLista();

        Button btnCal = (Button) findViewById(R.id.btnCal);
        btnCal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                txtLista.setText("Calibration info");
                lstViewEq.setVisibility(view.GONE);
                lstViewCal.setVisibility(view.VISIBLE);
            }
        });

        Button btnEq = (Button) findViewById(R.id.btnEq);
        btnEq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                txtLista.setText("Linear equations - tap to plot");
                lstViewCal.setVisibility(view.GONE);
                lstViewEq.setVisibility(view.VISIBLE);
            }
        });

        Button btnMail = (Button) findViewById(R.id.btnMail);
        btnMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The request needs both a network connection and a valid address saved under
                // "email" in the UserInfo preferences; either failure only shows a toast.
                if (Tool.isNetworkOnline(getApplicationContext())) {
                    SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    String email = sdp.getString("email", "");
                    if (Tool.isEmailValid(email)) {
                        try {
                            String data = "";
                            data += "# Samples: " + pts + "\n";
                            data += "Size: " + txtRoi1.getText().toString() + "x" + txtRoi2.getText().toString() + "\n";
                            data += "Local: " + local + "\n";
                            data += "Date: " + date + "\n\n";

                            data += "Calibration data \n";
                            // One line per fitted channel, so with a single channel the body
                            // carries one equation.
                            for (HashMap<String, String> item : listEq) {
                                data += item.get("canal") + " " + item.get("equation") + "\n";
                            }

                            String url = "https://mail-relay.example/enviaInfo.php";
                            // The reply comes back on the main thread once the request ends. Any
                            // reply containing "Ok" counts as sent; any other reply text is shown
                            // as is.
                            HttpAsyncTask task = new HttpAsyncTask() {
                                @Override
                                protected void onPostExecute(String result) {
                                    if (result.contains("Ok")) {
                                        MessageBox("Email sent to " + email);
                                    } else {
                                        MessageBox(result);
                                    }
                                }
                            };
                            // The URL, recipient, subject and body are passed to HttpAsyncTask in
                            // this order.
                            task.execute(url, email, "Univariate data info", data);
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

    }

    private void populaLista() {
        lstViewCal.setAdapter(null);
        listCal = new ArrayList<HashMap<String, String>>();
        control = new DataControl(getApplicationContext());
        List<DataCal> cals = control.getAllCals(idRef);

        int i = 0;
        // i counts only enabled samples, so disabled rows leave no gap in conc and curva, and the
        // first enabled sample becomes the blank.
        for (DataCal cal : cals) {
            if (cal.getEnable().equals("true")) {
                itemCal = new HashMap<String, String>();
                itemCal.put("index", cal.getIndex());
                itemCal.put("conc", getConc(cal.getConc(), i));
                // getColor must run before calcEquation for the same sample, because it loads the
                // r, g and b histograms that calcEquation reads.
                itemCal.put("cor", getColor(cal.getR(), cal.getG(), cal.getB()));
                listCal.add(itemCal);

                calcEquation(i);
                i++;
            }
        }
        lstViewEq.setAdapter(null);
        listEq = new ArrayList<HashMap<String, String>>();

        itemEq = new HashMap<String, String>();
        itemEq.put("id", "0");
        itemEq.put("canal", "Channel " + canal[0]);
        // compute() also fills plotEq and regr, so it must run before regr and plotEq are read on
        // the next lines.
        itemEq.put("equation", compute());
        itemEq.put("regr", String.valueOf(regr));
        listEq.add(itemEq);
        plotData.setCurvaVect(curva);
        plotData.setListEqVect(plotEq);

        final SpecialAdptEq se = new SpecialAdptEq(UniVectorCalibFinalPage.this, listEq, R.layout.list_item_calib_eq,
                new String[]{"id", "canal", "equation", "regr"},
                new int[]{R.id.id, R.id.canal, R.id.equation, R.id.regr});

        lstViewEq.setAdapter(se);

        final SpecialAdptCal sc = new SpecialAdptCal(UniVectorCalibFinalPage.this, listCal, R.layout.list_item_calib_cal,
                new String[]{"index", "conc", "cor"},
                new int[]{R.id.index, R.id.conc, R.id.cor});
        lstViewCal.setAdapter(sc);
        lstViewEq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txtId = (TextView) view.findViewById(R.id.id);
                Intent intent = new Intent(getApplicationContext(), UniVectorEquationPlot.class);
                Bundle bundle = new Bundle();
                // The plot page gets the whole plotData parcel with flag 0, plus the tapped row's
                // id text, which is "0" for the single channel.
                bundle.putParcelable("data", plotData);
                intent.putExtras(bundle);
                intent.putExtra("id", String.valueOf(txtId.getText()));
                startActivity(intent);
            }
        });
    }

    /**
     * Orders rows by their "regr" text, highest first. The comparison is on strings, not numbers,
     * so "9" sorts above "10", and a row without "regr" throws.
     */
    private void sortDesc(ArrayList<HashMap<String, String>> listEq) {
        Collections.sort(listEq, new Comparator<HashMap<String, String>>() {
            // NOTE: comparator sort desc
            @Override
            public int compare(HashMap<String, String> one, HashMap<String, String> other) {
                String r1 = one.get("regr");
                String r2 = other.get("regr");
                return r2.compareTo(r1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), UniVectorCalibPage.class);
        startActivity(intent);
    }

    private String getConc(String c, int i) {
        // Stores the parsed value at the sample's position. Non-numeric text throws
        // NumberFormatException.
        conc[i] = Double.parseDouble(c);
        return String.valueOf(conc[i]);
    }

    private String getColor(String _r, String _g, String _b) {
        r = Tool.ConvertStringToArray(_r);
        g = Tool.ConvertStringToArray(_g);
        b = Tool.ConvertStringToArray(_b);

        // The colour is built from the histogram bin with the most pixels in each channel. For
        // example, peaks at 255, 128 and 0 give "#ff8000".
        int ptMaxR = Tool.GetIndexOfMax(r);
        int ptMaxG = Tool.GetIndexOfMax(g);
        int ptMaxB = Tool.GetIndexOfMax(b);

        String cr = String.format("#%02x%02x%02x", ptMaxR, ptMaxG, ptMaxB);

        return cr;
    }

    /**
     * Each channel's value is the histogram-weighted mean bin. For example, r[10]=2 and r[20]=2
     * give a sum of 4 and a total of 60, so valueR is 15. An all-zero histogram gives 0/0, which
     * is NaN.
     */
    private void calcEquation(int i) {
        int sumR = Tool.SumIntArray(r);
        int totalSumR = 0;
        double valueR = 0;
        for (int x = 0; x < r.length; x++) {
            totalSumR += r[x] * x;
        }
        valueR = (double) totalSumR / (double) sumR;

        int sumG = Tool.SumIntArray(g);
        int totalSumG = 0;
        double valueG = 0;
        for (int x = 0; x < g.length; x++) {
            totalSumG += g[x] * x;
        }
        valueG = (double) totalSumG / (double) sumG;

        int sumB = Tool.SumIntArray(b);
        int totalSumB = 0;
        double valueB = 0;
        for (int x = 0; x < b.length; x++) {
            totalSumB += b[x] * x;
        }
        valueB = (double) totalSumB / (double) sumB;

        // Sample 0 becomes the blank and scores 0. Each later sample scores its Euclidean distance
        // from the blank. For example, a difference of (3, 4, 0) scores 5.
        if (i == 0) {
            blankR = valueR;
            blankG = valueG;
            blankB = valueB;
            curva[i] = 0;
        } else {
            double r = valueR - blankR;
            double g = valueG - blankG;
            double b = valueB - blankB;
            curva[i] = Math.sqrt(r * r + g * g + b * b);
        }
    }

    private String compute() {
        double slope = 0;
        double intercept = 0;
        double regression = 0;

        double sumX = 0.0;
        double sumY = 0.0;
        double sumXY = 0.0;
        double sumXX = 0.0;
        double sumYY = 0.0;
        int n = Integer.parseInt(pts);
        // The sums start at index 1, so they leave out the blank, while n stays the full point
        // count from pts.
        for (int i = 1; i < n; i++) {

            sumX += conc[i];
            sumY += curva[i];
            sumXY += conc[i] * curva[i];
            sumXX += conc[i] * conc[i];
            sumYY += curva[i] * curva[i];
        }

        // A least-squares fit of curva against conc. For example, with n=3, conc[1..2]=1,2 and
        // curva[1..2]=2,4, the sums are 3, 6, 10, 5 and 20, so the slope is 12/6=2, the intercept
        // is 0 and r is 12/sqrt(6*24)=1.
        slope = (n * sumXY - sumX * sumY) / (n * sumXX - sumX * sumX);
        intercept = (sumY * sumXX - sumX * sumXY) / (n * sumXX - sumX * sumX);
        regression = (n * sumXY - sumX * sumY) / Math.sqrt(Math.abs(n * sumXX - sumX * sumX) * Math.abs(n * sumYY - sumY * sumY));

        plotEq[0] = slope;
        plotEq[1] = intercept;
        plotEq[2] = regression;

        control = new DataControl(getApplicationContext());

        // With no stored result for idRef, a new row is inserted that includes the blank means.
        // Afterwards, only slope, intercept and regression are updated, so the stored blanks keep
        // their first values.
        if (control.getCountCalRes(idRef) < canal.length) {
            DataCalRes cal = new DataCalRes();
            cal.setRefSc(idRef);
            cal.setChan(canal[0]);
            cal.setSlope(String.valueOf(slope));
            cal.setInter(String.valueOf(intercept));
            cal.setRegr(String.valueOf(regression));
            cal.setBlankR(String.valueOf(blankR));
            cal.setBlankG(String.valueOf(blankG));
            cal.setBlankB(String.valueOf(blankB));
            control.addCalRes(cal);
        } else {
            DataCalRes cal = new DataCalRes();
            cal.setRefSc(idRef);
            cal.setChan(canal[0]);
            cal.setSlope(String.valueOf(slope));
            cal.setInter(String.valueOf(intercept));
            cal.setRegr(String.valueOf(regression));
            control.editCalRes(cal);
        }

        regr = Math.abs(regression);
        // The sign goes in the text and the magnitude is printed, so an intercept of -0.5 gives "y
        // = 2.000*x - 0.500 @ r = 0.998". An intercept of exactly zero prints as " - 0.000". The
        // digits follow the default locale.
        String s = intercept > 0 ? " + " : " - ";
        return "y = " + String.format("%.3f", slope) + "*x" + s + String.format("%.3f", Math.abs(intercept)) +
                " @ r = " + String.format("%.3f", regression);
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
