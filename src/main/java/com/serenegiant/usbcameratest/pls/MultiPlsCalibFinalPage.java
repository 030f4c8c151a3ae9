/*
 * Builds a partial least squares calibration from the stored calibration samples of one reference,
 * shows how well it fits, and lets the user choose the number of factors. onCreate reads the
 * intent extras, fills the feature matrix data (one row per variable, one column per sample) and
 * the reference matrix conc through computeByHisto or computeByChannel, and fits one PLS model
 * with maxFactors factors. Each factor change from the seek bar or the add and delete buttons
 * reruns populaLista, which predicts the calibration samples with that many factors and publishes
 * the results to the PhotoMetrix application object and to plotData. The RMSECV button refits the
 * model leaving out one sample at a time on a worker thread, while save, plot and email act on
 * what is already computed.
 */
package com.serenegiant.usbcameratest.pls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bravavik.MultivariateLinearRegression;
import com.bravavik.PartialLeastSquaresAnalysis;
import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataSavPlsCal;
import com.serenegiant.usbcameratest.db.SharedPlotData;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.ProcessingColor;
import com.serenegiant.usbcameratest.tools.Tool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiPlsCalibFinalPage extends Activity {
    String roi, local, date, idRef, reader;
    boolean autoscale = true, loaded = false;
    EditText txtRoi1, txtRoi2, txtDtLoc, txtPts, txtMethod, txtChannel, txtR2, txtRMSEC;
    Button btnRMSECV;
    TextView txtFactors;
    SeekBar seekbar;
    /**
     * channel holds one 0/1 flag per character of reader; r, g and b hold the current sample's
     * histograms and are replaced by getColor for each sample before calcHisto or calcChannel
     * reads them.
     */
    int[] channel, r = new int[256], g = new int[256], b = new int[256];
    PartialLeastSquaresAnalysis pls;
    double cpY[], pY[], cpX[], pX[], cv = 0;
    /**
     * data has one row per variable and one column per sample, so it is transposed before every
     * PLS call; conc has pts rows and one column of reference values.
     */
    double[][] data, T, P, U, W, C, Wstar, conc, plotEq;
    double[] B;
    DataControl control;
    /**
     * factor is the number of PLS factors used for prediction, kept between minimumVal and
     * maxFactors; ctrl chooses the screen onBackPressed returns to.
     */
    int factor = 1, maxFactors = 1, ctrl = 0;
    int pts = 0, count = 0, minimumVal = 1;
    TabHost host;
    ListView lstViewProp, lstViewOut;
    String[] domain, corInfo;
    SharedPlotData plotData;
    /**
     * sb keeps the factor proportion table and sbs the calibration output table as tab-separated
     * text, both for emailClick.
     */
    StringBuffer sb, sbs;
    String LOG = "LOG", ptos;
    double rmsec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_pls_calib_final_page);
        roi = getIntent().getStringExtra("size");
        local = getIntent().getStringExtra("local");
        date = getIntent().getStringExtra("date");
        idRef = getIntent().getStringExtra("idRef");
        autoscale = getIntent().getBooleanExtra("auto", true);
        reader = getIntent().getStringExtra("reader");
        ctrl = getIntent().getIntExtra("ctrl", 0);
        control = new DataControl(getApplicationContext());
        // pts sizes conc, corInfo and the sample columns of data, so it must not be smaller than
        // the number of enabled calibration entries that the compute methods walk.
        pts = control.getPointsCal(idRef);
        control.close();
        ptos = String.valueOf(pts);
        txtRoi1 = (EditText) findViewById(R.id.txtRoi1);
        txtRoi2 = (EditText) findViewById(R.id.txtRoi2);
        txtDtLoc = (EditText) findViewById(R.id.txtDtLoc);
        txtPts = (EditText) findViewById(R.id.txtPts);
        txtMethod = (EditText) findViewById(R.id.txtMethod);
        txtChannel = (EditText) findViewById(R.id.txtChannel);
        txtR2 = (EditText) findViewById(R.id.txtR2);
        txtRMSEC = (EditText) findViewById(R.id.txtRMSEC);
        btnRMSECV = (Button) findViewById(R.id.btnRMSECV);
        txtFactors = (TextView) findViewById(R.id.txtFactors);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        host = (TabHost) findViewById(R.id.host);
        lstViewProp = (ListView) findViewById(R.id.lstViewProp);
        lstViewOut = (ListView) findViewById(R.id.lstViewOut);
        txtRoi1.setText(roi);
        txtRoi2.setText(roi);
        txtDtLoc.setText(date + " @ " + local);
        txtPts.setText(ptos);
        txtChannel.setText(Tool.parseReader(reader));
        txtMethod.setText(autoscale ? "Autoscale" : "Mean-center");
        count = Tool.SumString(reader);
        // The regex splits between every pair of characters, so a reader of "101" gives the flags
        // {1, 0, 1}.
        channel = Tool.ConvertToIntArray(reader.split("(?!^)"));
        corInfo = new String[pts];
        conc = new double[pts][1];
        host.setup();
        //Tab 1
        TabHost.TabSpec spec = host.newTabSpec("DATA");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Data");
        host.addTab(spec);
        //Tab 2
        spec = host.newTabSpec("FACTORS");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Factors");
        host.addTab(spec);
        //Tab 3
        spec = host.newTabSpec("OUTPUT");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Output");
        host.addTab(spec);
        host.getTabWidget().setRightStripDrawable(R.drawable.tab_unselected);
        host.getTabWidget().setLeftStripDrawable(R.drawable.tab_unselected);
        sb = new StringBuffer();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Progress below minimumVal is pushed back to 1, so zero factors can never reach
                // CreateRegression.
                if (progresValue >= minimumVal) {
                    txtFactors.setText(String.valueOf(progresValue));
                    factor = progresValue;
                } else {
                    seekBar.setProgress(minimumVal);
                    txtFactors.setText(String.valueOf(minimumVal));
                    factor = minimumVal;
                }
                // loaded is set only at the end of onCreate, so progress events raised while the
                // seek bar is set up do not call populaLista before pls exists.
                if (loaded) populaLista();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A three-flag reader selects only R, G and B and uses whole histograms as variables; any
        // other reader uses one summary value per selected channel.
        if (reader.length() == 3) { //histogram computation
            computeByHisto();
        } else {
            computeByChannel();
        }
        plotEq = new double[3][1];
        plotData = new SharedPlotData();
        // The factor cap is the smaller of samples minus one and the number of variables; for 6
        // samples and 3 selected channels it is min(5, 3) = 3.
        maxFactors = Math.min((data[0].length - 1), data.length);
        seekbar.setMax(maxFactors);
        // A single model is fitted with the full cap, and populaLista later asks it for a
        // regression with fewer factors, so moving the seek bar needs no refit.
        pls = new PartialLeastSquaresAnalysis(Tool.Transpose(data), conc, maxFactors, autoscale);
        pY = pls.getComponentProportionY();
        cpY = pls.getCumulativeProportionY();
        pX = pls.getComponentProportionX();
        cpX = pls.getCumulativeProportionX();
        //lista Prop
        List<Map<String, String>> listProp = new ArrayList<Map<String, String>>();
        // Row 0 is the header, so there is one more row than components; rows show the cumulative
        // proportions cpY and cpX as percentages, while pY and pX are only fetched.
        for (int i = 0; i <= pX.length; i++) {
            Map<String, String> itemProp = new HashMap<String, String>();
            if (i == 0) {
                itemProp.put("index", "#Factor");
                itemProp.put("dependent", "Dependent Proportion");
                itemProp.put("predictor", "Predictor Proportion");
                sb.append("#Factor").append("\t");
                sb.append("Dependent Proportion").append("\t");
                sb.append("Predictor Proportion").append("\n");
            } else {
                itemProp.put("index", "#" + String.valueOf(i));
                itemProp.put("dependent", String.format("%.2f", cpY[i - 1] * 100));
                itemProp.put("predictor", String.format("%.2f", cpX[i - 1] * 100));
                sb.append("#" + String.valueOf(i)).append("\t");
                sb.append(String.format("%.2f", cpY[i - 1] * 100)).append("\t");
                sb.append(String.format("%.2f", cpX[i - 1] * 100)).append("\n");
            }
            listProp.add(itemProp);
        }
        SimpleAdapter si = new SimpleAdapter(this, listProp, R.layout.list_item_pls_prop, new String[]{"index", "dependent", "predictor"}, new int[]{R.id.txtIndex, R.id.txtDependent, R.id.txtPredictor});
        lstViewProp.setAdapter(si);
        // The first display uses factor 1, since the seek bar has not been moved yet.
        populaLista();
        loaded = true;
    }

    private void populaLista() {
        // Resetting the button here marks any earlier RMSECV as stale, and cvClick's worker uses
        // this to drop a result for an older factor count.
        btnRMSECV.setText("CALC");
        MultivariateLinearRegression mlr = pls.CreateRegression(factor, autoscale);
        double[][] result = mlr.Compute(Tool.Transpose(data));
        // Only the first output's coefficient of determination is shown, since conc has a single
        // column.
        double[] rSquared = mlr.CoefficientOfDetermination(Tool.Transpose(data), conc, false);
        sbs = new StringBuffer();
        txtR2.setText(String.format("%.5f", rSquared[0]));
        double sum = 0.0;
        for (int i = 0; i < conc.length; i++) {
            sum += Math.pow(conc[i][0] - result[i][0], 2);
        }
        // RMSEC is the root mean squared residual over the calibration samples; references {1, 2,
        // 3} predicted as {1.1, 1.9, 3.0} give sqrt(0.02 / 3) = 0.0816.
        rmsec = Math.sqrt(sum / conc.length);
        txtRMSEC.setText(String.format("%.5f", rmsec));
        //lista List Output
        List<Map<String, String>> listOut = new ArrayList<Map<String, String>>();
        // As with the proportions table, row 0 holds the headers and row i shows sample i - 1.
        for (int i = 0; i <= conc.length; i++) {
            Map<String, String> itemOut = new HashMap<String, String>();
            if (i == 0) {
                itemOut.put("name", "Name");
                itemOut.put("cal", "Calibration");
                itemOut.put("predict", "Prediction");
                sbs.append("Name").append("\t");
                sbs.append("Calibration").append("\t");
                sbs.append("Prediction").append("\n");
            } else {
                itemOut.put("name", "#" + String.valueOf(i));
                itemOut.put("cal", String.format("%.2f", conc[i - 1][0]));
                itemOut.put("predict", String.format("%.2f", result[i - 1][0]));
                sbs.append("#" + String.valueOf(i)).append("\t");
                sbs.append(String.format("%.2f", conc[i - 1][0])).append("\t");
                sbs.append(String.format("%.2f", result[i - 1][0])).append("\n");
            }
            listOut.add(itemOut);
        }
        SimpleAdapter sa = new SimpleAdapter(this, listOut, R.layout.list_item_pls_out, new String[]{"name", "cal", "predict"}, new int[]{R.id.txtName, R.id.txtCal, R.id.txtPredict});
        lstViewOut.setAdapter(sa);
        // Fits the line predicted = m * reference + b by least squares and its correlation r for
        // the plot; references and predictions both {1, 2, 3} give sxy = 14, sx = sy = 6, sx2 =
        // 14, so m = 6 / 6 = 1, b = 0 and r = 6 / sqrt(6 * 6) = 1.
        double x, y, sxy = 0, sx = 0, sy = 0, sx2 = 0, sy2 = 0;
        for (int i = 0; i < pts; i++) {
            x = conc[i][0];
            y = result[i][0];
            sxy += x * y;
            sx += x;
            sy += y;
            sx2 += x * x;
            sy2 += y * y;
        }
        // If all reference values are equal, the shared denominator is zero, so m and b follow
        // double arithmetic to an infinity or NaN.
        double m = ((pts * sxy) - (sx * sy)) / ((pts * sx2) - (sx * sx));
        double b = ((sy * sx2) - (sx * sxy)) / ((pts * sx2) - (sx * sx));
        double r = ((pts * sxy) - (sx * sy)) / Math.sqrt((Math.abs(pts * sx2 - sx * sx)) * Math.abs(pts * sy2 - sy * sy));
        plotEq[0][0] = m;
        plotEq[1][0] = b;
        plotEq[2][0] = r;
        plotData.setCurva(plotEq);
        // The application object carries the references, predictions, sample colours, variable
        // names and R squared to other screens, and onBackPressed clears them with invalidate.
        PhotoMetrix app = ((PhotoMetrix) getApplicationContext());
        app.setConc(conc);
        app.setPls(result);
        app.setCorInfo(corInfo);
        app.setDomain(domain);
        app.setRSquared(rSquared);
    }

    private void computeByHisto() {
        // Each selected colour channel contributes 256 rows, one per intensity level.
        data = new double[count * 256][pts];
        domain = new String[count * 256];
        geraDominio(0);
        control = new DataControl(getApplicationContext());
        List<DataCal> itens = control.getAllCals(idRef);
        int i = 0;
        // The column index i advances only for enabled entries, so the columns stay packed in the
        // order the entries are returned; any columns past the last enabled entry keep their zero
        // values.
        for (DataCal c : itens) {
            if (c.getEnable().equals("true")) {
                getYValues(c.getConc(), i);
                // getColor must run before calcHisto, since it loads the r, g and b histograms
                // that calcHisto copies.
                getColor(c.getR(), c.getG(), c.getB(), i);
                calcHisto(i);
                i++;
            }
        }
        control.close();
    }

    private void calcHisto(int k) {
        // niv moves each selected channel to its own block of 256 rows in R, G, B order; with R
        // and B selected, R level i goes to row i and B level i to row 256 + i.
        for (int i = 0, niv = 0; i < 256; i++) {
            niv = 0;
            if (channel[0] == 1) { //R
                data[i + niv][k] = r[i];
                niv += 256;
            }
            if (channel[1] == 1) { //G
                data[i + niv][k] = g[i];
                niv += 256;
            }
            if (channel[2] == 1) { //B
                data[i + niv][k] = b[i];
                niv += 256;
            }
        }
    }

    /**
     * Parses the three stored histograms into the r, g and b fields and records a #rrggbb colour
     * for sample i from the Tool.GetHistoAverage value of each; two hex digits per channel hold
     * for values from 0 to 255.
     */
    private String getColor(String _r, String _g, String _b, int i) {
        r = Tool.ConvertStringToArray(_r);
        g = Tool.ConvertStringToArray(_g);
        b = Tool.ConvertStringToArray(_b);
        int ptMaxR = Tool.GetHistoAverage(r);
        int ptMaxG = Tool.GetHistoAverage(g);
        int ptMaxB = Tool.GetHistoAverage(b);
        String cr = String.format("#%02x%02x%02x", ptMaxR, ptMaxG, ptMaxB);
        corInfo[i] = cr;
        return cr;
    }

    private String getYValues(String string, int i) {
        // A reference value that is not a number makes Double.parseDouble throw, which aborts
        // onCreate.
        conc[i][0] = Double.parseDouble(string);
        return string;
    }

    private void computeByChannel() {
        // Here every selected channel yields a single variable, so data has count rows.
        data = new double[count][pts];
        domain = new String[count];
        geraDominio(1);
        control = new DataControl(getApplicationContext());
        List<DataCal> itens = control.getAllCals(idRef);
        int i = 0;
        for (DataCal c : itens) {
            if (c.getEnable().equals("true")) {
                getYValues(c.getConc(), i);
                getColor(c.getR(), c.getG(), c.getB(), i);
                calcChannel(i);
                i++;
            }
        }
        control.close();
    }

    /**
     * Each channel value is the intensity-weighted mean level, the sum of i * h[i] divided by the
     * sum of h; h[10] = 2 and h[20] = 2 give (20 + 40) / 4 = 15, and an empty histogram gives 0 /
     * 0, which is NaN.
     */
    private void calcChannel(int k) {
        int sumR = Tool.SumIntArray(r), temp = 0, ii = 0, sumG, sumB; //R
        double valR, valG, valB;
        for (int i = 0; i < r.length; i++) {
            temp += (i * r[i]);
        }
        valR = ((double) temp / sumR);
        sumG = Tool.SumIntArray(g); //G
        temp = 0;
        for (int i = 0; i < g.length; i++) {
            temp += (i * g[i]);
        }
        valG = ((double) temp / sumG);
        sumB = Tool.SumIntArray(b); //B
        temp = 0;
        for (int i = 0; i < b.length; i++) {
            temp += (i * b[i]);
        }
        valB = ((double) temp / sumB);
        // Selected values fill consecutive rows in the order R, G, B, H, S, V, L, I, the same
        // order geraDominio(1) uses for the labels, so row ii and domain[ii] name the same
        // variable.
        if (channel[0] == 1) {
            data[ii][k] = valR;
            ii++;
        }
        if (channel[1] == 1) {
            data[ii][k] = valG;
            ii++;
        }
        if (channel[2] == 1) {
            data[ii][k] = valB;
            ii++;
        }
        ProcessingColor c = ProcessingColor.FromRgb(valR, valG, valB);
        //H
        if (channel[3] == 1) {
            data[ii][k] = c.H;
            ii++;
        }
        //S
        if (channel[4] == 1) {
            data[ii][k] = c.S;
            ii++;
        }
        //V
        if (channel[5] == 1) {
            data[ii][k] = c.V;
            ii++;
        }
        //L
        if (channel[6] == 1) {
            data[ii][k] = c.L;
            ii++;
        }
        //I
        if (channel[7] == 1) {
            data[ii][k] = c.I;
            ii++;
        }
    }

    public void cvClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MultiPlsCalibFinalPage.this);
        // The dialog cannot be dismissed by tapping outside, so the user must choose Yes or
        // Cancel.
        dialog.setCancelable(false);
        dialog.setTitle("It can take a long time...");
        dialog.setMessage("Are you sure to calc RMSECV?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                btnRMSECV.setText("Processing...");
                // The factor is captured at the time of the click so the worker fits that count
                // even if the seek bar moves during the run.
                final int cvFactor = factor;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The leave-one-out fits run on this worker thread; only the result is
                        // posted back to the UI thread. A factor change meanwhile has reset the
                        // button to CALC, so a result for the old factor is dropped.
                        final double rmsecv = computeRMSECV(cvFactor);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cvFactor == factor)
                                    btnRMSECV.setText(Double.isNaN(rmsecv) ? "N/A" : String.format("%.5f", rmsecv));
                            }
                        });
                    }
                }).start();
                dialog.dismiss();
            }
        })
                .setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Leave-one-out cross-validation. Each sample in turn is held out, a PLS model is fitted on
     * the rest, and the held-out sample is predicted. With 6 samples this fits 6 models of 5
     * samples each. It runs on a worker thread, for the given factor count.
     */
    private double computeRMSECV(int factor) {
        //CV
        double[][] cvVal = Tool.Transpose(data);
        // cvVar is the same array object as conc, so the rows that the loop reads are the live
        // reference values.
        double[][] cvVar = conc;
        double[][] newVal, newVar;
        double[] resVal = new double[cvVal.length];
        double[] resVar = new double[cvVar.length];
        // Val is the held-out sample's variables and Var its reference value; the model is fitted
        // on the remaining rows and then predicts Val.
        for (int i = 0; i < cvVal.length; i++) {
            double[] Var = Tool.getRow(cvVar, i);
            double[] Val = Tool.getRow(cvVal, i);
            newVal = Tool.removeRow(cvVal, i);
            newVar = Tool.removeRow(cvVar, i);
            // The held-out model's cap is the maxFactors rule for one sample less:
            // min(samples - 2, variables).
            int mfactor = Math.min(cvVal.length - 2, data.length);
            // When the chosen factor exceeds the reduced cap, no held-out model has that many
            // factors, so resVal[i] is NaN and RMSECV comes out NaN (shown as N/A).
            if (factor <= mfactor) {
                PartialLeastSquaresAnalysis plscv = new PartialLeastSquaresAnalysis(newVal, newVar, mfactor, autoscale);
                MultivariateLinearRegression mlrcv = plscv.CreateRegression(factor, autoscale);
                resVal[i] = mlrcv.Compute(Val)[0];
                resVar[i] = Var[0];
            } else {
                resVal[i] = Double.NaN;
            }
        }
        return computeRMSE(resVal, resVar);
    }

    /**
     * Returns the root mean squared difference of two equal-length arrays; differences 0.1 and
     * -0.2 give sqrt((0.01 + 0.04) / 2) = 0.158, any NaN element makes the result NaN, and empty
     * arrays give 0 / 0, which is NaN.
     */
    private double computeRMSE(double[] resVal, double[] resVar) {
        double sum = 0.0;
        for (int i = 0; i < resVal.length; i++) {
            sum += Math.pow(resVal[i] - resVar[i], 2);
        }
        return Math.sqrt(sum / resVal.length);
    }

    /**
     * Computes one root mean squared error per column over all rows; output and result must have
     * the same shape, and result's first row fixes the number of columns.
     */
    private double[] computeRMSE(double[][] output, double[][] result) {
        double[] rmsep = new double[result[0].length];
        for (int i = 0; i < result[0].length; i++) {
            double sum = 0.0;
            for (int j = 0; j < result.length; j++) {
                sum += Math.pow(output[j][i] - result[j][i], 2);
            }
            rmsep[i] = Math.sqrt(sum / result.length);
        }
        return rmsep;
    }

    /**
     * OK stores a record of the settings that define this calibration (reference id, channel
     * flags, place, date, size, scaling mode and point count) under the name typed by the user;
     * the chosen factor count is not set on it.
     */
    public void saveClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please enter a tip name");
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                control = new DataControl(getApplicationContext());
                DataSavPlsCal savCal = new DataSavPlsCal();
                savCal.setRefScope(idRef);
                savCal.setChannel(reader);
                savCal.setLocal(local);
                savCal.setDate(date);
                savCal.setSize(roi);
                savCal.setAuto(String.valueOf(autoscale));
                savCal.setPtos(String.valueOf(pts));
                savCal.setTip(input.getText().toString());
                control.addSavPlsCal(savCal);
                control.close();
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

    public void addClick(View v) {
        // Clamped to maxFactors, then passed to the seek bar, whose listener updates the label and
        // reruns populaLista.
        factor++;
        if (factor > maxFactors) {
            factor = maxFactors;
        }
        seekbar.setProgress(factor);
    }

    public void delClick(View v) {
        // Clamped to minimumVal before the seek bar's listener reruns populaLista.
        factor--;
        if (factor < minimumVal) {
            factor = minimumVal;
        }
        seekbar.setProgress(factor);
    }

    public void plotClick(View v) {
        Intent i = new Intent(getApplicationContext(), MultiPlsPlot.class);
        Bundle b = new Bundle();
        // plotData carries the slope, intercept and correlation written by the last populaLista,
        // so the plot shows the current factor count.
        b.putParcelable("data", plotData);
        i.putExtras(b);
        i.putExtra("flag", 1);
        startActivity(i);
    }

    public void emailClick(View v) {
        if (Tool.isNetworkOnline(getApplicationContext())) {
            // The address comes from the UserInfo preferences; an address that Tool.isEmailValid
            // rejects sends the user to Settings instead.
            SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
            String email = settings.getString("email", "");
            if (Tool.isEmailValid(email)) {
                try {
                    String msg = "";
                    msg += "Channels: " + txtChannel.getText().toString() + "\n";
                    msg += "Size: " + roi + "x" + roi + "\n";
                    msg += "Local: " + local + "\n";
                    msg += "Date: " + date + "\n";
                    msg += "Method: " + txtMethod.getText().toString() + "\n\n";
                    msg += "Data Analysis\n";
                    msg += "Factors: " + txtFactors.getText().toString() + "\n";
                    msg += "R2 Calibration: " + txtR2.getText().toString() + "\n";
                    msg += "RMSEC: " + txtRMSEC.getText().toString() + "\n";
                    // sb holds the factor proportions from onCreate and sbs the calibration table
                    // from the last populaLista, so the mail matches the factor count on screen.
                    msg += sb.toString();
                    msg += sbs.toString();
                    String urlString = "http://mail-relay.example/enviaInfo.php"; // URL to call
                    // The reply comes back on the main thread once the request ends.
                    HttpAsyncTask task = new HttpAsyncTask() {
                        @Override
                        protected void onPostExecute(String reply) {
                            // Any reply that contains Ok counts as success; any other reply text
                            // is shown to the user as is.
                            if (reply.contains("Ok")) {
                                MessageBox("Email sent to " + email);
                            } else {
                                MessageBox(reply);
                            }
                        }
                    };
                    //passes values for the urls string array
                    task.execute(new String[]{urlString, email, "Multivariate PLS Calibration Info", msg});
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

    /**
     * Histogram labels such as R0 to R255 follow the same row layout as calcHisto, while channel
     * labels follow the order of calcChannel, so domain[k] names row k of data in both modes.
     */
    private void geraDominio(int ctrl) { //ctrl 0: histogram domain per channel level; otherwise one entry per channel
        if (ctrl == 0) {
            for (int i = 0, niv = 0; i < 256; i++) {
                niv = 0;
                if (channel[0] == 1) { //R
                    domain[i + niv] = "R" + String.valueOf(i);
                    niv += 256;
                }
                if (channel[1] == 1) { //G
                    domain[i + niv] = "G" + String.valueOf(i);
                    niv += 256;
                }
                if (channel[2] == 1) { //B
                    domain[i + niv] = "B" + String.valueOf(i);
                    niv += 256;
                }
            }
        } else {
            int ii = 0;
            if (channel[0] == 1) { //R
                domain[ii] = "R";
                ii++;
            }
            if (channel[1] == 1) { //G
                domain[ii] = "G";
                ii++;
            }
            if (channel[2] == 1) { //B
                domain[ii] = "B";
                ii++;
            }
            if (channel[3] == 1) { //H
                domain[ii] = "H";
                ii++;
            }
            if (channel[4] == 1) { //S
                domain[ii] = "S";
                ii++;
            }
            if (channel[5] == 1) { //V
                domain[ii] = "V";
                ii++;
            }
            if (channel[6] == 1) { //L
                domain[ii] = "L";
                ii++;
            }
            if (channel[7] == 1) { //I
                domain[ii] = "I";
                ii++;
            }
        }
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs the matrix size, then one line per row with up to four decimal places; inp must have at
     * least one row, since its width is read from inp[0].
     */
    public void print2D(String info, double[][] inp) {
        Log.d(info, " Size: " + inp.length + " X " + inp[0].length);
        DecimalFormat twoDForm = new DecimalFormat("#.####");
        StringBuffer s = new StringBuffer();
        s.append(info + ": " + inp.length + " X " + inp[0].length).append("\t\n");
        for (int r = 0; r < inp.length; ++r) {
            for (int c = 0; c < inp[0].length; ++c) {
                s.append(twoDForm.format(inp[r][c])).append("\t");
            }
            s.append("\n");
        }
        Log.d(info, s.toString());
    }

    public void printl(String info, double inp) {
        Log.d(info, "" + inp);
    }

    /**
     * Logs the length, then each value on its own line with up to four decimal places.
     */
    public void print(String info, double[] inp) {
        Log.d(info, " Size: " + inp.length);
        DecimalFormat twoDForm = new DecimalFormat("#.####");
        StringBuffer s = new StringBuffer();
        for (int r = 0; r < inp.length; ++r) {
            s.append(twoDForm.format(inp[r])).append("\t");
            s.append("\n");
        }
        Log.d(info, s.toString());
    }

    @Override
    public void onBackPressed() {
        // The application-level results are cleared before the previous screen is opened, so that
        // screen cannot see values from this calibration.
        super.onBackPressed();
        PhotoMetrix app = ((PhotoMetrix) getApplicationContext());
        app.invalidate();
        // ctrl 0 returns to MultiPlsCalibPage; any other value opens MultiPlsCalibResult.
        if (ctrl == 0) {
            Intent i = new Intent(getApplicationContext(), MultiPlsCalibPage.class);
            startActivity(i);
        } else {
            Intent i = new Intent(getApplicationContext(), MultiPlsCalibResult.class);
            startActivity(i);
        }
    }
}
