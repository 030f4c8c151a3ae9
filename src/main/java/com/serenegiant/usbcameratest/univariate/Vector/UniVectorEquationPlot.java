/*
 * Displays a calibration chart for one vector channel, a sample's place on it, and a way to email
 * a screenshot of it. onCreate reads the parcelable plot data and the "id" extra. It rebuilds the
 * calibration points from the database, derives a 200-point fitted line and, when flag is 1, the
 * one sample's predicted point, and stores all of these in fields. setFont and then createChart,
 * which calls getDataset, read those fields, so they must run after the arrays are filled. The
 * mail button captures the window and posts it as Base64 JPEG through HttpAsyncTask.
 */
package com.serenegiant.usbcameratest.univariate.Vector;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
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

public class UniVectorEquationPlot extends Activity {
	
	SharedPlotData plotData;
	String idRef, name[];
	/**
	 * signal, fittedSignal and conc have one slot per stored calibration point; concf and trend
	 * always hold 200 line points; plotEq holds slope, intercept and r at indexes 0, 1 and 2.
	 */
	double signal[], concf[], fittedSignal[], conc[], trend[], sampleSignal, sampl, slope, intercept, regression, plotEq[], resX[], curva[];
	String canal[] = { "RGB" }, title, subtitle = "", ptos;
	int flag, id;
	Font titleFont, axisFont, tickFont, labelFont;
	float size;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		else {
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		    View decorView = getWindow().getDecorView();
		    decorView.setSystemUiVisibility(uiOptions);
		 }
		
		setContentView(R.layout.activity_uni_equation_plot);
	 	
	 	Bundle bundle = getIntent().getExtras();
	 	plotData = bundle.getParcelable("data");
	 	
	 	// The extra arrives as a string, so a non-numeric value throws here; when flag is 1 it
	 	// indexes both resX and name.
	 	id = Integer.parseInt(getIntent().getStringExtra("id"));
	 	
	 	ptos = plotData.getPts();
	 	idRef = plotData.getIdRef();
	 	curva = plotData.getCurvaVect();
	 	plotEq = plotData.getListEqVect();
	 	resX = plotData.getRes();
	 	flag = plotData.getFlag();
	 	name = plotData.getName();
	 	
	 	slope = plotEq[0];
		intercept = plotEq[1];
		regression = plotEq[2];
		
		DataControl control = new DataControl(getApplicationContext());
		// curva must hold at least pts values, or the copy loop below goes out of bounds.
		int pts = control.getPointsCal(idRef);

		signal = new double[pts];
		fittedSignal = new double[pts];
		conc = new double[pts];
		
		for (int i = 0; i < pts; i++) {
			signal[i] = curva[i];
		}
		
		List<DataCal> calList = control.getAllCals(idRef);
		// n counts only enabled calibrations, so their number must not exceed pts; slots left
		// unfilled stay 0.0 and take part in the min and max below.
		int n = 0;
		for (DataCal cal : calList) {
			if (cal.getEnable().equals("true")) {
				conc[n] = Double.parseDouble(cal.getConc());
				Log.d("conc", n + " : " + conc[n]);
				fittedSignal[n] = slope * conc[n] + intercept;
				n++;
			}
		}
		
		// The fitted line gets 200 x values, 199 steps from the smallest to the largest
		// concentration.
		double tick = (Tool.getMax(conc) - Tool.getMin(conc)) / 199d;
		// Example: concentrations from 0 to 10 give tick = 10/199 ≈ 0.0503, concf[0] = 0 and
		// concf[199] = 10. Equal concentrations give tick 0, and all 200 points coincide.
		concf = new double[200];
		trend = new double[200];
		for (int i = 0; i < trend.length; i++) {
			concf[i] = Tool.getMin(conc) + (i * tick);
			trend[i] = (slope * concf[i]) + intercept;
		}
		
		// Flag 1 places the single sample resX[id] on the line. Flag 2 leaves the samples to
		// getDataset, which plots every resX value. Any other flag shows only the calibration and
		// the line.
		if(flag == 1) {
			sampl = resX[id]; 
			sampleSignal = slope * sampl + intercept;
			subtitle = "Sample Concentration = " + String.format("%.3f", sampl);
		}
		else if(flag == 2)
			subtitle = "";
		
		// The sign is kept separate so a negative intercept reads "- 0.250" rather than "+
		// -0.250". Example: slope 1.5, intercept -0.25 and r 0.998 give "y = 1.500*x - 0.250 @ r =
		// 0.998". An intercept of exactly 0 prints " - 0.000".
		String sign = " - ";
		if (intercept > 0)
			sign = " + ";

		title = "Calibration Vector " + canal[0] + ": y = " + String.format("%.3f", slope) + "*x" + sign + String.format("%.3f", Math.abs(intercept)) + " @ r = " + String.format("%.3f", regression);
		
		// The fonts and the size field must be set before createChart reads them.
		setFont();
		
		AFreeChart chart = createChart();
		GraphView graphView = (GraphView)findViewById(R.id.graphView1);
		graphView.setChart(chart);
		
		ImageButton mail = (ImageButton)findViewById(R.id.btnMail);
        mail.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
            	// Capture only starts when the network is up and the stored "UserInfo" email
            	// passes validation; otherwise a toast tells the user which one is missing.
            	if(Tool.isNetworkOnline(getApplicationContext()))
            	{
            		SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
            		String email = sdp.getString("email", "");
            		if(Tool.isEmailValid(email))
            			captureScreen(email);
            		else
            			MessageBox("Please go to Settings and inform email account!");
            		
            	}
            	else
            		MessageBox("Please check your network connection!");
            }
        });
	}
    
    /**
     * Reads four font sizes and the marker size from "UserInfo", with defaults 42, 40, 38, 36 and
     * 34; the title and axis fonts are bold.
     */
    private void setFont() {
    	SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		int tit = sdp.getInt("tit", 42);
		int axis = sdp.getInt("axis", 40);
		int tick = sdp.getInt("tick", 38);
		int label = sdp.getInt("label", 36);
		size = sdp.getInt("size", 34);
    	
		titleFont = new Font("Dialog", Typeface.BOLD, tit);
		axisFont = new Font("Dialog", Typeface.BOLD, axis);
		tickFont = new Font("Dialog", Typeface.NORMAL, tick);
		labelFont = new Font("Dialog", Typeface.NORMAL, label);

	}
	
	/**
	 * Capture is synchronous on the UI thread, and only the upload is asynchronous. The bar is
	 * made visible again after the try block, so that also happens when capture throws.
	 */
	private void captureScreen(String email) {
		
		// Hide the button bar so it does not appear in the screenshot
		LinearLayout lineBar = (LinearLayout)findViewById(R.id.linebar);
		lineBar.setVisibility(View.INVISIBLE);
		
		try {
	    	View v = getWindow().getDecorView().getRootView();
	    	v.setDrawingCacheEnabled(true);
	        // The bitmap is made from the drawing cache before the cache is disabled on the next
	        // line.
	        Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
	        v.setDrawingCacheEnabled(false);
	        
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
    		String strBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    		
    		String subject = "Univariate chart", url = "https://charts.example/enviaChart.php";
    		// The reply comes back on the main thread once the request ends. A reply containing
    		// "Ok" counts as sent; any other reply is shown as it is.
    		HttpAsyncTask httpTask = new HttpAsyncTask() {
    			@Override
    			protected void onPostExecute(String reply) {
    				if (reply.contains("Ok"))
    					MessageBox("Email sent to " + email);
    				else
    					MessageBox(reply);
    			}
    		};
    		
    		// The email text is the chart title, with the sample-concentration subtitle appended
    		// only for flag 1.
    		String aux = title;
    		if (flag == 1)
    			aux += " " + subtitle;
    			
    		// HttpAsyncTask receives its arguments in this order: endpoint, image, recipient,
    		// subject, text.
    		httpTask.execute(url, strBase64, email, subject, aux);
			
		}catch (Exception ex){
			MessageBox(ex.getMessage());
		}
		lineBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Series order sets the renderer indexes used in createChart: 0 is the calibration, 1 is the
	 * sample(s) when flag is 1 or 2, and the fitted line comes last. The third constructor
	 * argument decides whether duplicate x values are allowed.
	 */
	private XYDataset getDataset() {
		XYSeriesCollection collection = new XYSeriesCollection();
		XYSeries series1 = new XYSeries("Calibration", false, false);
		
		// Tiny increasing offset keeps repeated concentrations as distinct points
		double step = 1e-9, cont = step;
		// Example: conc {1, 1, 2} becomes x values 1.000000001, 1.000000002 and 2.000000003.
		for (int i = 0; i < signal.length; i++) {
			series1.add(conc[i] + cont, signal[i]);
			cont += step;
		}
		collection.addSeries(series1);
		
		if (flag == 1) {
			XYSeries series3 = new XYSeries(name[id], false, false);
			series3.add(sampl, sampleSignal);
			collection.addSeries(series3);
		} else if (flag == 2) {
			// This series allows duplicate x values, so samples with equal results can all be
			// plotted.
			XYSeries series3 = new XYSeries("Samples", false, true);
			for (int n = 0; n < resX.length; n++) {
				// Each sample is placed on the fitted line at its own concentration; the loop
				// overwrites the sampleSignal field as it goes.
				sampleSignal = slope * resX[n] + intercept;
				series3.add(resX[n], sampleSignal);
			}
			collection.addSeries(series3);
		}
		
		XYSeries series2 = new XYSeries("Fitted Regression Line", false, false);
		for (int i = 0; i < trend.length; i++) {
			series2.add(concf[i], trend[i]);
		}

		collection.addSeries(series2);
		
		return collection;
	}
	
	/**
	 * Writes the title and then each value on its own line to standard output.
	 */
	private void print(String title, double[] x) {
		
		System.out.println(title);
		for (int i = 0; i < x.length; i++)
			System.out.println(x[i]);
		
	}
	
	private AFreeChart createChart() {
		
		XYDataset dataset = getDataset();
		
		// The chart is a vertical scatter plot with a legend and tooltips and without URLs; its
		// title is the equation string built in onCreate.
		AFreeChart chart = ChartFactory.createScatterPlot(  
				title,   
	            "Concentration",
	            "Signal Intensity",
	            dataset,
	            PlotOrientation.VERTICAL,  
	            true,   
	            true,
	            false
	        );
		
		XYPlot plot = (XYPlot)chart.getPlot();        
        // The crosshairs snap to data points, and both zero baselines are drawn.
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
        
        if (flag == 1) {
        	TextTitle subt = new TextTitle(subtitle);
	        subt.setFont(axisFont);
	        subt.setPosition(RectangleEdge.TOP);
	        subt.setPaintType(new SolidColor(Color.BLUE));
	        subt.setVerticalAlignment(VerticalAlignment.BOTTOM);
	        chart.addSubtitle(subt);
        }
        
        XYItemRenderer renderer = plot.getRenderer();
        // Example with the default size 34: the calibration and sample marker is a 34-pixel square
        // centred on the point with corner arcs of 17. The line marker is 8.5 pixels wide, also
        // centred.
        float delta = size / 2, size2 = size / 4, delta2 = size2 / 2;
        Shape shape1 = new RoundRectShape(-delta, -delta, size, size, delta, delta);
        Shape shape2 = new RoundRectShape(-delta2, -delta2, size2, size2, delta2/2, delta2/2);
                
        renderer.setSeriesShape(0, shape1);
		renderer.setSeriesPaintType(0, new SolidColor(Color.RED));
        
		// Flag 1: the calibration is red, the sample blue and the line green. Flag 2: the samples
		// are green and the line blue. Otherwise series 1 is the line, drawn in green.
		if(flag == 1){
			renderer.setSeriesShape(1, shape1);
			renderer.setSeriesPaintType(1, new SolidColor(Color.BLUE));
			renderer.setSeriesShape(2, shape2);
			renderer.setSeriesPaintType(2, new SolidColor(Color.GREEN));
        }
        else if(flag == 2){
        	renderer.setSeriesShape(1, shape1);
			renderer.setSeriesPaintType(1, new SolidColor(Color.GREEN));
			renderer.setSeriesShape(2, shape2);
			renderer.setSeriesPaintType(2, new SolidColor(Color.BLUE));
        }
        else{
        	renderer.setSeriesShape(1, shape2);
			renderer.setSeriesPaintType(1, new SolidColor(Color.GREEN));
        }
        
		chart.setBackgroundPaintType(new SolidColor(Color.WHITE));

		return chart;
	}

	/**
	 * Shows a short toast through the application context.
	 */
	private void MessageBox(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
