package com.serenegiant.usbcameratest.univariate.Channel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.SharedPlotData;
import com.serenegiant.usbcameratest.tools.GraphView;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.Tool;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.plot.PlotOrientation;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.xy.XYItemRenderer;
import org.afree.chart.title.TextTitle;
import org.afree.data.xy.XYDataset;
import org.afree.data.xy.XYSeries;
import org.afree.data.xy.XYSeriesCollection;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.Font;
import org.afree.graphics.geom.RoundRectShape;
import org.afree.graphics.geom.Shape;
import org.afree.ui.RectangleEdge;
import org.afree.ui.VerticalAlignment;

/**
 * Plots one channel's calibration: measured points, the fitted line and, when flag is 2, samples
 * placed on that line. The screen can then be mailed as a JPEG.
 */
public class UniEquationPlot extends Activity {

    // Declare plot variables
    double slope;
    double intercept;
    double regression;
    int id;
    String ptos;
    String idRef;
    double[][] curva;
    double[][] plotEq;
    double[][] resX;
    double sampl;
    double sampleSignal;
    double[] signal;
    double[] fittedSignal;		// Fitted values at the calibration concentrations
    double[] conc;		// store calibration concentrations
    String[] name;		// Vector with scope names
    double[] concf;		// Vector with conc trendline fit
    double[] trend;		// Vector to store trendline
    int flag;
    String title;
    String subtitle = "";
    float size;
    Font titleFont;
    Font axisFont;
    Font tickFont;
    Font labelFont;
    SharedPlotData plotData;
    /**
     * Indexed by id, so id must be 0 to 7 or building the title throws.
     */
    String[] canal = {"R", "G", "B", "H", "S", "V", "L", "I"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
             getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.activity_uni_equation_plot);

        // Receive bundled extras from the calling Intent - data and id
        Bundle bundleData = getIntent().getExtras();
        plotData = bundleData.getParcelable("data");
        // The id extra arrives as a string. It selects a column of plotEq and a row of curva and
        // resX.
        id = Integer.parseInt(getIntent().getStringExtra("id"));

        // Get calib data from plotData bundled object using "get" methods created in SharedPlotData
        // class
        ptos = plotData.getPts();
        idRef = plotData.getIdRef();
        curva = plotData.getCurva();
        plotEq = plotData.getListEq();
        resX = plotData.getResX();		// Initialize sample results array
        flag = plotData.getFlag();		// Get chart flag
        name = plotData.getName();		// Get scope names
        // plotEq rows hold slope, intercept and r, with one column per channel.
        slope = plotEq[0][id];
        intercept = plotEq[1][id];
        regression = plotEq[2][id];

        // The point count sizes signal, fittedSignal and conc. curva[id] needs at least this many
        // entries.
        int pts = Integer.parseInt(ptos);
        signal = new double[pts];
        fittedSignal = new double[pts];
        conc = new double[pts];

        for (int i=0; i< pts; i++)
            signal[i] = curva[id][i];

        // Get Conc values from db
        DataControl control = new DataControl(getApplicationContext());
        List<DataCal> list = control.getAllCals(idRef);
        // n counts only enabled calibration entries. More enabled entries than pts throws on
        // conc[n], and fewer leave the trailing conc values at 0.
        int n = 0;
        for(DataCal data: list){
            if(data.getEnable().equals("true")){
                conc[n] = Double.parseDouble(data.getConc());
                fittedSignal[n] = slope * conc[n] + intercept;
                n++;
            }
        }

        // Splits the span between the smallest and largest concentrations into 499 steps, so the
        // 500 points of the trendline run from the minimum to the maximum.
        double tick = (Tool.getMax(conc)-Tool.getMin(conc))/499;
        concf = new double[500];
        trend = new double[500];

        for(int i=0; i<trend.length;i++){
            concf[i]= Tool.getMin(conc)+(i)*tick ;
            trend[i] = slope*concf[i]+intercept;
        }

        // Puts the sign in the text so a negative intercept prints as "- 2.000" rather than "+
        // -2.000". An intercept of exactly 0 prints " - 0.000".
        final String s;
        if(intercept > 0)
            s = " + ";
        else
            s = " - ";

        // Define chart title
        title = "Calibration Channel "+canal[id]+": y = "+String.format("%.3f", slope)+"*x"+s+String.format("%.3f", Math.abs(intercept))+" @ r = "+String.format("%.3f",regression);

        // Call method to set user predefined fonts
        setFont();

        // Call method to generate the plot
        AFreeChart chart = createChart();

        // Get GraphView object from the layout to insert AFreeChart plot
        GraphView chartView = (GraphView) findViewById(R.id.graphView1);

        // Set plot on GraphView object
        chartView.setChart(chart);

        // Get ImageButton object from the layout
        ImageButton btnMail = (ImageButton) findViewById(R.id.btnMail);

        // Set OnClickListener to btnMail - call captureScreen method
        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mailing needs both a network connection and a valid address stored under "email"
                // in UserInfo. Otherwise only a toast is shown.
                if(Tool.isNetworkOnline(getApplicationContext())){
                    SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    String email = sdp.getString("email", "");
                    if(Tool.isEmailValid(email))
                        captureScreen(email);
                    else
                        MessageBox("Please go to Settings and inform email account!");
                }else{
                    MessageBox("Please check your network connection!");
                }
            }
        });

    }

    /**
     * Reads the font sizes from UserInfo, defaulting to 42, 40, 38 and 36 for title, axis, tick
     * and label. The marker size defaults to 34.
     */
    private void setFont(){
        // Define chart font based on stored preferences
        SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        int tit = sdp.getInt("tit", 42);
        int axis = sdp.getInt("axis", 40);
        int tick = sdp.getInt("tick", 38);
        int label = sdp.getInt("label", 36);
        size = sdp.getInt("size", 34);

        titleFont = new Font("Dialog", Typeface.BOLD, tit);
        axisFont = new Font("Dialog", Typeface.BOLD, axis);
        tickFont = new Font("Dialog", Typeface.NORMAL, tick);
        labelFont = new Font("Dialog", Typeface.NORMAL, label);;
    }

    /**
     * The order of series fixes the renderer indexes used in createChart. Calibration is 0,
     * samples are 1 only when flag is 2, and the trendline is always last.
     */
    private XYDataset getDataset() {
        XYSeriesCollection dataset = new XYSeriesCollection( );
        XYSeries s1 = new XYSeries( "Calibration", false, false);
        // Each point's x gets a growing offset of 1e-9, so repeated concentrations stay separate
        // points. The series does not allow duplicate x values.
        double xdp = 0.000000001d, temp = xdp;	// Create small increment value to plot same values

        for(int i=0; i< signal.length; i++){
            s1.add((conc[i])+temp,signal[i]);
            temp = temp + xdp;
        }

        dataset.addSeries(s1);

        if(flag == 2){
            XYSeries s3 = new XYSeries("Samples", false, true);

            // The loop count comes from row 1 of resX, so every row must be at least that long.
            // The y value is computed from the line, not measured.
            for (int n=0; n<resX[1].length; n++){
                sampleSignal = slope*resX[id][n]+intercept;
                s3.add(resX[id][n],sampleSignal);
            }
            dataset.addSeries(s3);
        }

        // The empty key keeps the trendline's legend entry without text.
        XYSeries s2 = new XYSeries("", false, false);
        for(int j=0; j<trend.length;j++){
            s2.add(concf[j],trend[j]);
        }
        dataset.addSeries(s2);
        return dataset;
    }

    /**
     * Debug helper that writes to standard output.
     */
    private void print(String msg, double[] vector){
        System.out.println(msg);
        for(int i=0;i<vector.length;i++){
            System.out.println(vector[i]);
        }

    }

    private AFreeChart createChart() {
        XYDataset xydataset = getDataset();
        AFreeChart chart = ChartFactory.createScatterPlot(title,"Concentration", "Signal Intensity", xydataset,
                PlotOrientation.VERTICAL,true, true, false);

        // Define tools on the chart
        XYPlot plot = (XYPlot) chart.getPlot();
        // The crosshairs snap to the nearest data item instead of following the cursor freely.
        plot.setDomainCrosshairVisible(true);
        plot.setDomainCrosshairLockedOnData(true);
        plot.setRangeCrosshairVisible(true);
        plot.setRangeCrosshairLockedOnData(true);
        plot.setDomainZeroBaselineVisible(true);
        plot.setRangeZeroBaselineVisible(true);

        plot.getDomainAxis().setLabelFont(axisFont);
        plot.getRangeAxis().setLabelFont(axisFont);
        plot.getDomainAxis().setTickLabelFont(tickFont);
        plot.getRangeAxis().setTickLabelFont(tickFont);
        chart.getTitle().setFont(titleFont);
        chart.getLegend().setItemFont(tickFont);

        // Only flag 1 shows the subtitle. captureScreen appends the same text to the mailed title.
        if(flag == 1){
            // Defines a subtitle to the plot in case of scope vs scope comparison
            TextTitle subt = new TextTitle(subtitle);
            subt.setFont(axisFont);
            subt.setPosition(RectangleEdge.TOP);
            subt.setPaintType(new SolidColor(Color.BLUE));
            subt.setVerticalAlignment(VerticalAlignment.BOTTOM);
            chart.addSubtitle(subt);
        }

        // Change the series shape and color on chart
        XYItemRenderer renderer = plot.getRenderer();
        // With the default size of 34, these are 17, 8.5 and 4.25: each marker is centred on its
        // point.
        float delta = size/2;
        float size2 = size/4;
        float delta2 = size2/2;

        Shape chartshape0 = new RoundRectShape(-delta, -delta, size, size,delta,delta);
        Shape chartshape1 = new RoundRectShape(-delta2, -delta2, size2, size2,delta2/2,delta2/2);

        renderer.setSeriesShape(0, chartshape0);		// Define shape to series 0
        renderer.setSeriesPaintType(0, new SolidColor(Color.RED));

        // Case scope vs scope analysis
        if(flag == 1){
            renderer.setSeriesShape(1, chartshape1);		// Define shape to series 1
            renderer.setSeriesPaintType(1, new SolidColor(Color.BLUE));

            // Case scope vs sample analysis
        } else if (flag == 2){
            renderer.setSeriesShape(1, chartshape0);		// Define shape to series 1
            renderer.setSeriesPaintType(1, new SolidColor(Color.GREEN));
            renderer.setSeriesShape(2, chartshape1);		// Define shape to series 2
            renderer.setSeriesPaintType(2, new SolidColor(Color.BLUE));
            // Case scope vs concentration fit
        }else{
            renderer.setSeriesShape(1, chartshape1);		// Define shape to series 1
            renderer.setSeriesPaintType(1, new SolidColor(Color.GREEN));
        }

        // Define chart background color
        chart.setBackgroundPaintType(new SolidColor(Color.WHITE));
        return chart;
    }

    // Auxiliar method to implement screen capture
    private void captureScreen(String email){

        // Get LinearLayout object from the layout to hide the bar during screen capture
        LinearLayout linebar = (LinearLayout) findViewById(R.id.linebar);
        Bitmap bm;
        // The bar is hidden so it does not appear in the capture. The catch handles every failure,
        // so it is made visible again afterwards.
        linebar.setVisibility(LinearLayout.INVISIBLE);
        try{
            View v = getWindow().getDecorView().getRootView();	// capture whole screen
            v.setDrawingCacheEnabled(true);
            bm = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            // Converting bitmap to bytestream
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG quality is 100. Base64.DEFAULT inserts line breaks.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bt = bos.toByteArray();
            // Encoding bytestream
            String encodedFile = Base64.encodeToString(bt, Base64.DEFAULT);

            String recipient = email;						// user email address retrieved on onClick event
            String subject = "Univariate chart";	// define subject for the email
            String url = "https://mailer.example/enviaChart.php";	// set address of php responsible to send email

            // Use AsyncTask to execute HTTP Post (Refer to HttpAsyncTask class at Tools package).
            // The server response comes back on the main thread once the request ends.
            HttpAsyncTask httpTask = new HttpAsyncTask() {
                @Override
                protected void onPostExecute(String result) {
                    // Any reply containing "Ok" counts as success. Any other reply is shown as it
                    // is.
                    if(result.contains("Ok"))
                        MessageBox("Email sent to "+email);
                    else
                        MessageBox(result);
                }
            };
            String aux = title;
            if(flag == 1)
                aux += " "+subtitle;
            // Arguments passed in this order: endpoint, image, recipient, subject, title.
            httpTask.execute(url,encodedFile,recipient,subject, aux);

        } catch (Exception e) {
            MessageBox(e.getMessage());
        }
        linebar.setVisibility(LinearLayout.VISIBLE);
    }

    private void MessageBox(String s){
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }


}
