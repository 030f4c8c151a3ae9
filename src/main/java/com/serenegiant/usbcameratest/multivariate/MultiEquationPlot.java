/*
 * Shows principal component analysis (PCA) results held by the application object as one of three
 * AFreeChart charts, chosen by the "op" intent extra: 0 is a bar chart of one component's
 * loadings, 1 is a scatter of scores on two components, and any other value is a biplot of scores
 * overlaid with scaled loading vectors. The fields x and y pick the components, the four arrow
 * buttons step them cyclically and rebuild the chart, and paint() hands the result to the
 * GraphView. Each chart builder sets title, and the scores and loadings datasets rebuild body as a
 * tab-separated table. The mail button sends a JPEG of the screen, together with title and body,
 * through HttpAsyncTask. Fonts, marker size and color inversion come from the "UserInfo"
 * preferences, read once in onCreate.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.app.Activity;
import android.content.Context;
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
import com.serenegiant.usbcameratest.db.SharedPlotPca;
import com.serenegiant.usbcameratest.tools.GraphView;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.Tool;

import java.io.ByteArrayOutputStream;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.annotations.XYTextAnnotation;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.CategoryPlot;
import org.afree.chart.plot.PlotOrientation;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.category.AndroidStyleBarRenderer;
import org.afree.chart.renderer.category.BarRenderer;
import org.afree.chart.renderer.xy.XYItemRenderer;
import org.afree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.afree.data.category.CategoryDataset;
import org.afree.data.category.DefaultCategoryDataset;
import org.afree.data.xy.XYDataset;
import org.afree.data.xy.XYSeries;
import org.afree.data.xy.XYSeriesCollection;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.Font;
import org.afree.graphics.geom.RectShape;
import org.afree.graphics.geom.Shape;
import org.afree.ui.RectangleInsets;
import org.afree.ui.TextAnchor;

public class MultiEquationPlot extends Activity{
	/**
	 * The last chart built; each button press replaces it and paint() draws it.
	 */
	AFreeChart chart;
	
	GraphView plotView;
	SharedPlotPca plotData;
	/**
	 * nome holds one label per score row of vt, domain holds one label per loading row of u, and
	 * corInfo holds one color string per score row, read by getPaintType.
	 */
	String[] nome, domain, corInfo;
	double var[];/* explained variance per component */
	double u[][]; /* loading matrix */
	double vt[][]; /* score matrix */
	/**
	 * Total of var, used to turn each component into a percentage: var {3, 1} gives sum 4, so PC1
	 * shows 75.00%. A zero total gives NaN or Infinity in the titles.
	 */
	double sum = 0;
	
	/**
	 * When true, getPaintType inverts the RGB of every corInfo color; it is set in setFont.
	 */
	boolean invcor = false;
	

	/**
	 * x and y are zero-based component indices for the horizontal and vertical axes, starting at
	 * PC1 and PC2. The scores and biplot modes therefore need at least two components, because
	 * var[y] is read at once.
	 */
	int x = 0, y = 1, op = 1;
	/**
	 * The last chart's title and text table; the mail button sends both.
	 */
	String title, body = "";	
	Font titleFont, axisFont, tickFont, labelFont;
	/**
	 * Side length of the square point markers, taken from preferences.
	 */
	float size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below Jelly Bean the fullscreen window flag hides the status bar; from Jelly Bean on,
		// the same is requested through the decor view's system UI visibility.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();

			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

			decorView.setSystemUiVisibility(uiOptions);
		}
		
		setContentView(R.layout.activity_multi_equation_plot);
		
		plotView = (GraphView) findViewById(R.id.graphView1);
		// A missing or non-numeric extra makes parseInt throw NumberFormatException, so the caller
		// must always pass op as a digit string.
		op = Integer.parseInt(this.getIntent().getStringExtra("op"));
		
		// The application object must already hold the PCA arrays before this activity starts,
		// since every chart reads them.
		PhotoMetrix app = (PhotoMetrix) getApplicationContext();
		
		nome = app.getNome();
		var = app.getVar();
		u = app.getU();
		vt = app.getVt();
		corInfo = app.getCorInfo();
    	domain = app.getDomain();

    	// Must run before any chart builder, because those read the fonts, size and invcor that it
    	// sets.
    	setFont();
    	
    	sum = Tool.SumDoubleArray(var);
      	
    	ImageButton addX = (ImageButton) findViewById(R.id.btnAddX);
    	addX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Wraps forward: with 3 components, x goes from 2 back to 0. The chart is then
				// rebuilt in the current mode.
				x++;
				if( x == var.length)
					x = 0;
				if( op == 0 ){
					chart = geraGraficoLoadings(x, var[x] * 100 / sum);
				}
				else
					if( op == 1 ){

						chart = geraGraficoScores(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
						
					}
					else{
						
						chart = geraGraficoBiplot(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
					}
				paint();
			}
		});
    	
    	ImageButton delX = (ImageButton) findViewById(R.id.btnDelX);
    	delX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Wraps backward: from 0, x goes to var.length - 1.
				x--;
				if( x < 0 )
					x = var.length-1;
				if( op == 0 ){
					chart = geraGraficoLoadings(x, var[x] * 100 / sum);
				}
				else
					if( op == 1 ){
						
						chart = geraGraficoScores(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
						
					}
					else{
						
						chart = geraGraficoBiplot(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
					}
				paint();
			}
		});
    	
    	ImageButton addY = (ImageButton) findViewById(R.id.btnAddY);
    	addY.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				y++;
				if( y == var.length)
					y = 0;
				
				// No loadings branch is needed here, because the Y buttons are disabled when op is
				// 0.
				if( op == 1 ){
					
					chart = geraGraficoScores(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
					
				}
				else{
					
					chart = geraGraficoBiplot(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
				}
				paint();
				
			}
		});
    	
    	ImageButton delY = (ImageButton) findViewById(R.id.btnDelY);
    	delY.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				y--;
				if( y < 0 )
					y = var.length-1;
				
				if( op == 1 ){
					
					chart = geraGraficoScores(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
					
				}
				else{
					
					chart = geraGraficoBiplot(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
				}
				paint();

			}
		});
    	
		// The loadings chart uses a single component, so the Y buttons get greyed-out icons and
		// are disabled.
		if( op == 0 ){
			chart = geraGraficoLoadings(x, var[x] * 100 / sum);
			delY.setImageDrawable(getResources().getDrawable(R.drawable.minus_out));
			addY.setImageDrawable(getResources().getDrawable(R.drawable.add_out));
			delY.setEnabled(false);
			addY.setEnabled(false);
		}
		else
		if( op == 1 ){
			chart = geraGraficoScores(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
			
		}
		else{
			
			chart = geraGraficoBiplot(x, y, var[x] * 100 / sum, var[y] * 100 / sum);
		}
			
		
		paint();
		
		ImageButton mail = (ImageButton) findViewById(R.id.btnMail);
		mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Capture happens only with a network connection and a stored email that passes
				// Tool.isEmailValid; otherwise a toast explains what is missing.
				if( Tool.isNetworkOnline(getApplicationContext()) ) {
					SharedPreferences sdp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
					String email = sdp.getString("email", "");
					
					if( Tool.isEmailValid(email) )
						captureScreen(email);
					else
						MessageBox("Please go to Settings and inform email account!");
				} else 
					MessageBox("Please check your network connection!");
				

			}
		});


	}
	
	/**
	 * Reads chart text sizes, falling back to 42, 40, 38 and 36 for title, axis label, tick and
	 * point label, and 34 for the marker size when a key is absent.
	 */
	private void setFont(){
    	SharedPreferences sdp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    	int tit = sdp.getInt("tit", 42);
    	int axis = sdp.getInt("axis", 40);
    	int tick = sdp.getInt("tick", 38);
    	int label = sdp.getInt("label", 36);
    	size = sdp.getInt("size", 34);
    	
    	titleFont = new Font("Dialog", Typeface.BOLD, tit);
    	axisFont = new Font("Dialog", Typeface.BOLD, axis);
    	tickFont = new Font("Dialog", Typeface.NORMAL, tick);
    	labelFont = new Font("Dialog", Typeface.NORMAL, label);
    	
    	invcor = sdp.getBoolean("invcor", false);
    	
    }
	
	private void captureScreen(String email){

		// The button bar is hidden so that it is left out of the screenshot. It is shown again at
		// the end, even after an exception caught below.
		LinearLayout lineBar = (LinearLayout) findViewById(R.id.linebar);
		lineBar.setVisibility(View.INVISIBLE);
		
		try {
			View v = this.getWindow().getDecorView().getRootView();
			// The drawing cache must be enabled before getDrawingCache is read. createBitmap
			// copies it so that the image outlives the cache being disabled right after.
			v.setDrawingCacheEnabled(true);
			
			Bitmap bm = Bitmap.createBitmap((v.getDrawingCache()));
			
			v.setDrawingCacheEnabled(false);
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			// Quality 100 keeps the most JPEG detail; the bytes are then Base64-encoded so they
			// can travel as a text parameter.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			String strBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
			
			String subject = "Multivariate chart", aux = title + "\n\n" + body;
			String url = "https://chart-mailer.example/enviaChart.php";
			
			// The reply comes back on the main thread once the request ends. Any reply
			// containing "Ok" counts as sent; otherwise the reply text itself is shown.
			HttpAsyncTask task = new HttpAsyncTask() {
				@Override
				protected void onPostExecute(String reply) {
					if( reply.contains("Ok") ){
						MessageBox("Email sent to " + email);
					}
					else
						MessageBox(reply);
				}
			};
			
			// Five strings are passed by position: endpoint, image, recipient, subject, and the
			// title followed by the data table.
			task.execute(url, strBase64, email, subject, aux);
			
		}
		catch (Exception ex) {
			MessageBox(ex.getMessage());
		}
		
		lineBar.setVisibility(View.VISIBLE);

		 
	}
	
	/**
	 * The legend is removed because every sample is its own series and would otherwise be listed
	 * by name; the chart is then attached to the view and redrawn.
	 */
	private void paint(){
		
		chart.removeLegend();
		plotView.setChart(chart);
		plotView.repaint();
		
	}
	
	/**
	 * Percentages are printed with two decimals, so 62.345 appears as "62.35%". The dataset has
	 * one single-point series per sample, followed by one series that only stretches the axes.
	 * Each point gets a text annotation with its name at the same coordinates.
	 */
	public AFreeChart geraGraficoScores(int pc1, int pc2, double percent1, double percent2){
		
		title =  "Scores PC" + String.valueOf(pc1+1) + " (" + String.format("%.2f", percent1) + "%) x PC" + 
				String.valueOf(pc2+1) + " (" + String.format("%.2f", percent2) + "%)";
		
		XYDataset dataset = getScoresDataset(pc1, pc2);
		
		AFreeChart chart = ChartFactory.createScatterPlot(
				title,
				"PC" + String.valueOf(pc1+1),
				"PC" + String.valueOf(pc2+1),
		        dataset,
		        PlotOrientation.VERTICAL,
		        true,
		        true, 
		        false
		    );

		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setDomainCrosshairVisible(true);
		plot.setDomainCrosshairLockedOnData(true);
		plot.setRangeCrosshairVisible(true);
		plot.setRangeCrosshairLockedOnData(true);
		plot.setDomainZeroBaselineVisible(true);
		plot.setRangeZeroBaselineVisible(true);
		
		for(int i = 0; i<vt.length; i++){
			
			// nome must have an entry for every row of vt, or this index fails.
			XYTextAnnotation annotation = new XYTextAnnotation(nome[i], vt[i][pc1], vt[i][pc2]);
			annotation.setFont(labelFont);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_CENTER);
			plot.addAnnotation(annotation);

		}
		
		plot.getDomainAxis().setLabelFont(axisFont);
		plot.getRangeAxis().setLabelFont(axisFont);
		
		plot.getDomainAxis().setTickLabelFont(tickFont);
		plot.getRangeAxis().setTickLabelFont(tickFont);
				
	    chart.getTitle().setFont(titleFont);
		
		
	    // Series i is sample i and takes color corInfo[i] with a black outline. Series vt.length
	    // is the axis-range series, made transparent so that it widens the axes without being
	    // visible.
	    XYItemRenderer renderer = plot.getRenderer();
		
		renderer.setBaseOutlineStroke(5f);
		renderer.setBaseOutlinePaintType(getPaintType(-1));

		// Centers the square on the point: size 34 gives corners from -17 to 17.
		float delta = size/2;
		Shape shape1 = new RectShape(-delta, -delta, size, size);
		
       
		for(int i = 0; i<vt.length; i++){
			
			renderer.setSeriesShape(i, shape1);
			renderer.setSeriesPaintType(i, getPaintType(i));
			renderer.setSeriesOutlinePaintType(i, getPaintType(-1));
			renderer.setSeriesOutlineStroke(i, 5f);
			renderer.setSeriesItemLabelsVisible(i, true);
			

		}
		renderer.setSeriesPaintType(vt.length, new SolidColor(Color.TRANSPARENT));
		renderer.setSeriesOutlinePaintType(vt.length, new SolidColor(Color.TRANSPARENT));
		
        chart.setBackgroundPaintType(new SolidColor(Color.WHITE));
        chart.setBorderVisible(false);
        chart.setPadding(new RectangleInsets(0.0, 0.0, 0.0, 10.0));
		
		return chart;

	}
	
	/**
	 * Loadings and scores have different scales, so each loading is multiplied by
	 * maxScore/maxLoadings. With 4 and 0.5 the factor is 8, and loading (0.25, -0.5) is drawn at
	 * (2, -4). A zero maxLoadings would make the factor infinite or NaN.
	 */
	public AFreeChart geraGraficoBiplot(int pc1, int pc2, double per1, double per2){
		
		
		// Interleaves |u[i][pc1]| and |u[i][pc2]|, so the array holds 2 * u.length values.
		double vet1[] = new double[u.length * 2];
		int n = 0;
		for(int i = 0; i < u.length; i++){
			
			vet1[n] = Math.abs(u[i][pc1]);
			n++;
			vet1[n] = Math.abs(u[i][pc2]);
			n++;
			
		}
		double maxLoadings = Tool.Max(vet1);
		
		
		// Same interleaving over the score rows, giving 2 * vt.length values.
		double vet[] = new double[vt.length * 2];
		n = 0;
		for(int i = 0; i < vt.length; i++){
			
			vet[n] = Math.abs(vt[i][pc1]);
			n++;
			vet[n] = Math.abs(vt[i][pc2]);
			n++;
			
		}
		double maxScore = Tool.Max(vet);
		
		title = "Biplot PC" + String.valueOf(pc1+1) + " (" + String.format("%.2f", per1) + "%) x PC" + 
				String.valueOf(pc2+1) + " (" + String.format("%.2f", per2) + "%)";
		
		XYDataset dataset = getBiplotDataset(pc1, pc2, maxScore, maxLoadings);
		
		AFreeChart chart = ChartFactory.createXYLineChart(
				title,
				"PC" + String.valueOf(pc1+1),
				"PC" + String.valueOf(pc2+1),
		        dataset,
		        PlotOrientation.VERTICAL,
		        true,
		        true, 
		        false
		    );

		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setDomainCrosshairVisible(true);
		plot.setDomainCrosshairLockedOnData(true);
		plot.setRangeCrosshairVisible(true);
		plot.setRangeCrosshairLockedOnData(true);
		plot.setDomainZeroBaselineVisible(true);
		plot.setRangeZeroBaselineVisible(true);
		
		for(int i = 0; i<vt.length; i++){
			
			XYTextAnnotation annotation = new XYTextAnnotation(nome[i], vt[i][pc1], vt[i][pc2]);
			annotation.setFont(labelFont);
			annotation.setTextAnchor(TextAnchor.HALF_ASCENT_CENTER);
			plot.addAnnotation(annotation);

		}
		
		for(int i=0; i<u.length; i++){
        	
        	// Labels sit at the scaled tip of each loading vector, the same point where
        	// getBiplotDataset ends that vector's line.
        	XYTextAnnotation annotation = new XYTextAnnotation(domain[i], u[i][pc1] * (maxScore/maxLoadings), u[i][pc2] * (maxScore/maxLoadings));
        	annotation.setFont(labelFont);
        	annotation.setTextAnchor(TextAnchor.HALF_ASCENT_CENTER);
			plot.addAnnotation(annotation);
        	
        	
        }
		
		plot.getDomainAxis().setLabelFont(axisFont);
		plot.getRangeAxis().setLabelFont(axisFont);
		
		plot.getDomainAxis().setTickLabelFont(tickFont);
		plot.getRangeAxis().setTickLabelFont(tickFont);
		
	    chart.getTitle().setFont(titleFont);
		
		// A fresh renderer replaces the line chart's own. Series indices must follow
		// getBiplotDataset's order: first the scores as shapes without lines, then the loadings as
		// black lines without shapes, and last the transparent range series.
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		
		double delta = size/2;
		Shape shape1 = new RectShape(-delta, -delta, size, size);
		
		for(int i = 0; i<vt.length; i++){
			
			renderer.setSeriesShape(i, shape1);
			renderer.setSeriesShapesFilled(i, true);
			renderer.setSeriesPaintType(i, getPaintType(i));
			renderer.setSeriesOutlinePaintType(i, getPaintType(-1));
			renderer.setSeriesOutlineStroke(i, 50f);
			renderer.setSeriesItemLabelsVisible(i, true);
			
			renderer.setSeriesLinesVisible(i, false);
			renderer.setSeriesShapesVisible(i, true);

		}
		
		for(int i = 0; i<u.length; i++){
			
			renderer.setSeriesPaintType(vt.length + i, getPaintType(-1));
		    renderer.setSeriesItemLabelsVisible(vt.length + i, true);
			
			renderer.setSeriesLinesVisible(vt.length + i, true);
			renderer.setSeriesShapesVisible(vt.length + i, false);

		}
		renderer.setSeriesPaintType(vt.length + u.length, new SolidColor(Color.TRANSPARENT));
		renderer.setSeriesOutlinePaintType(vt.length + u.length, new SolidColor(Color.TRANSPARENT));
		
		plot.setRenderer(renderer);

        chart.setBackgroundPaintType(new SolidColor(Color.WHITE));
        chart.setBorderVisible(false);
        chart.setPadding(new RectangleInsets(0.0, 0.0, 0.0, 10.0));
		
		return chart;
	
	}
	
	/**
	 * Index -1 means black, which is used for outlines and loading vectors. Any other index must
	 * be a valid position in corInfo holding a string Color.parseColor accepts, or the parse
	 * throws.
	 */
	private PaintType getPaintType(int i){
		PaintType paint;
		if(i == -1){
			paint = new SolidColor(Color.BLACK);
			return paint;
		}
	
		if( invcor ){
			// invert RGB, keep alpha
			int color = Color.parseColor(corInfo[i]);
			// & binds tighter than |, so the RGB bits are inverted and the alpha bits kept:
			// 0xFF336699 becomes 0xFFCC9966.
			paint = new SolidColor(~color & 0xFFFFFF | color & 0xFF000000);
			return paint;
		}
		
    	paint = new SolidColor(Color.parseColor(corInfo[i]));
    	return paint;
    	
	}
	
	/**
	 * Each score row becomes its own series, keyed by nome[i], holding one point, which lets each
	 * row take its own color. body is rebuilt as a header line plus one line per sample with the
	 * two coordinates.
	 */
	private XYDataset getScoresDataset(int pc1, int pc2){
		
		XYSeriesCollection xySC = new XYSeriesCollection();
		XYSeries xyS1, xyS2;
		double maxX, minX, maxY, minY;
		
		body = "PC" + String.valueOf(pc1+1) + "\t" + "PC" + String.valueOf(pc2+1) + "\n";

		for(int i = 0; i<vt.length; i++){
			
        	xyS1 = new XYSeries(nome[i], false, false);
        	xyS1.add(vt[i][pc1], vt[i][pc2]);
        	body += String.valueOf(vt[i][pc1]) + "\t" + String.valueOf(vt[i][pc2]) + "\n";

			xySC.addSeries(xyS1);

		}
		
		// Extremes come from Tool.getMax and Tool.getMin for pc1 and pc2 of vt.
		maxX = Tool.getMax(vt, pc1);
        minX = Tool.getMin(vt, pc1);
        maxY = Tool.getMax(vt, pc2);
        minY = Tool.getMin(vt, pc2);

		// Four points on the axes at 1.05 times the extremes push the plot range 5% past the data:
		// a maximum x of 2 puts a point at 2.1.
		xyS2 = new XYSeries(false);
        xyS2.add(maxX*1.05,0);
        xyS2.add(minX*1.05,0);
        xyS2.add(0, maxY*1.05);
        xyS2.add(0, minY*1.05);
        xySC.addSeries(xyS2);
		
		return xySC;
	}
	
	/**
	 * Series are added in a fixed order that the biplot renderer depends on: one point per sample,
	 * then one segment per loading from the origin to its scaled tip, then the range series.
	 */
	private XYDataset getBiplotDataset(int pc1, int pc2, double maxScore, double maxLoadings){
		
		XYSeriesCollection xySC = new XYSeriesCollection();
		XYSeries xyS1, xyS3;
		double maxX1, minX1, maxY1, minY1, maxX2, minX2, maxY2, minY2, maxX, minX, maxY, minY;
		
		for(int i = 0; i<vt.length; i++){
			
        	xyS1 = new XYSeries(nome[i], false, false);
        	xyS1.add(vt[i][pc1], vt[i][pc2]);
        	
        	xySC.addSeries(xyS1);
        	
		}

		for(int i=0; i<u.length; i++){
        	
			xyS1 = new XYSeries(domain[i], false, false);
        	xyS1.add(0, 0);
        	xyS1.add(u[i][pc1] * (maxScore/maxLoadings), u[i][pc2] * (maxScore/maxLoadings));
        	
        	xySC.addSeries(xyS1);
        
        }
		
		// The range bounds combine the score extremes with the extremes of the unscaled u values
		// for the same components.
		maxX1 = Tool.getMax(vt, pc1);
        minX1 = Tool.getMin(vt, pc1);
        maxY1 = Tool.getMax(vt, pc2);
        minY1 = Tool.getMin(vt, pc2);
        maxX2 = Tool.getMax(u, pc1);
        minX2 = Tool.getMin(u, pc1);
        maxY2 = Tool.getMax(u, pc2);
        minY2 = Tool.getMin(u, pc2);
        
        // Keeps the larger maximum and the smaller minimum of the two sets for each axis.
        maxX = maxX1 > maxX2 ? maxX1 : maxX2;
        minX = minX1 < minX2 ? minX1 : minX2;
        maxY = maxY1 > maxY2 ? maxY1 : maxY2;
        minY = minY1 < minY2 ? minY1 : minY2;
		
		xyS3 = new XYSeries(false);
        xyS3.add(maxX*1.05,0);
        xyS3.add(minX*1.05,0);
        xyS3.add(0, maxY*1.05);
        xyS3.add(0, minY*1.05);
        xySC.addSeries(xyS3);
		
		return xySC;
	}
	
	/**
	 * Draws one bar per variable for component pc1, with range ticks limited to whole-number
	 * units. The single "Loadings" series, index 0, is painted dark gray.
	 */
	public AFreeChart geraGraficoLoadings(int pc1, double per1){
		
		title = "Loadings PC" + String.valueOf(pc1+1) + " (" + String.format("%.2f", per1) + "%)";
		
		CategoryDataset dataset = getLoadingsDataset(pc1);

		AFreeChart chart = ChartFactory.createBarChart(
				title,
		        "Variables", 
		        "PC" + String.valueOf(pc1 + 1),
		        dataset, 
		        PlotOrientation.VERTICAL, 
		        true, 
		        true, 
		        false
		    );
		

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        BarRenderer renderer = (BarRenderer) plot.getRenderer();

        renderer.setDrawBarOutline(false);
        renderer.setBarPainter(new AndroidStyleBarRenderer());
    	renderer.setSeriesPaintType(0, new SolidColor(Color.parseColor("#FF404040")));

        chart.setBackgroundPaintType(new SolidColor(Color.WHITE));
        chart.setBorderVisible(false);
        chart.setPadding(new RectangleInsets(0.0, 0.0, 0.0, 10.0));
		
		plot.getDomainAxis().setLabelFont(axisFont);
		plot.getRangeAxis().setLabelFont(axisFont);
		
		plot.getDomainAxis().setTickLabelFont(tickFont);
		plot.getRangeAxis().setTickLabelFont(tickFont);
		
	    chart.getTitle().setFont(titleFont);
		
		return chart;
	
	}
	
	/**
	 * Each u row becomes a bar in category domain[i]; body is rebuilt as a header line plus one
	 * name and value line per variable.
	 */
	private CategoryDataset getLoadingsDataset(int pc1){
		
		String series1 = "Loadings";
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		body = "Domain" + "\t" + "PC" + String.valueOf(pc1+1) + "\n";
		
		for(int i=0; i<u.length; i++){

	        dataset.addValue(u[i][pc1], series1, domain[i]);
	        body += domain[i] + "\t" + String.valueOf(u[i][pc1]) + "\n";

		}
		
		return dataset;
	}
	
	/**
	 * Shows a short toast using the application context.
	 */
	private void MessageBox(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * Logs, at error level, each score row's 1-based number under tag "PC", then its entries under
	 * tag "SCORE".
	 */
	@SuppressWarnings("unused")
	private void printScore(){
		for(int i = 0; i<vt.length; i++){
			Log.e("PC", "" + (i+1));
			for(int j=0; j<vt.length; j++){
				Log.e("SCORE", "" + vt[i][j]);
			}
		}
	}
	
}
