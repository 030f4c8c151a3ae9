/*
 * Builds and shows an AFreeChart scatter plot of PLS results, full screen, and can mail a snapshot
 * of it. onCreate reads a parcelable SharedPlotData plus the "flag" and "known" extras, and takes
 * score and concentration arrays from the application object. It then loads fonts and marker size
 * with setFont before createChart runs. createChart calls getDataset first, and getDataset also
 * sets the chart title. With flag 1 the chart shows calibration points and the fitted line; with
 * flag 2 it adds a series of sample points. The mail button uploads a base64 JPEG of the screen,
 * and the info button labels the sample points with their names.
 */
package com.serenegiant.usbcameratest.pls;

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
import com.serenegiant.usbcameratest.db.SharedPlotData;
import com.serenegiant.usbcameratest.tools.GraphView;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.Tool;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.LegendItem;
import org.afree.chart.LegendItemCollection;
import org.afree.chart.annotations.XYTextAnnotation;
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
import org.afree.ui.TextAnchor;
import org.afree.ui.VerticalAlignment;

public class MultiPlsPlot extends Activity {

	GraphView			graphView;
	XYPlot 				plot;

	/**
	 * Assigned inside getDataset; both createChart and captureScreen read it afterwards.
	 */
	String title;
	/**
	 * Added as a blue subtitle and appended to the mailed caption only when flag is 1.
	 */
	String subtitle = "";

	Font titleFont, axisFont, tickFont, labelFont;

	/**
	 * Taken from column 0 of the three rows of plotEq; regression is squared wherever an R² is
	 * printed.
	 */
	double slope, intercept, regression;
	/**
	 * Only column 0 of result, conc, resultY and concY is ever read; row i of result pairs with
	 * row i of conc, and likewise for resultY and concY.
	 */
	double[][] result;
	double[][] plotEq;
	double[][] conc;

	/**
	 * Loaded only when flag is 2. A null concY selects the branch that plots samples against their
	 * own fitted values.
	 */
	double[][] resultY;
	double[][] concY;

	String[] nome;

	SharedPlotData plotData;
	int flag = 1;
	boolean known = false;
	/**
	 * Marker edge length in pixels, set by setFont and used by createChart to derive every marker
	 * shape.
	 */
	float size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Older platforms take the window fullscreen flag; newer ones hide the status bar through
		// the decor view.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
		setContentView(R.layout.activity_multi_pls_plot);

		// Requires a "data" parcelable extra; flag defaults to 1 and known defaults to false.
		plotData = (SharedPlotData) getIntent().getExtras().getParcelable("data");
		flag = getIntent().getIntExtra("flag",1);
		known = getIntent().getBooleanExtra("known",false);

		plotEq = plotData.getCurva();
		slope = plotEq[0][0];
		intercept = plotEq[1][0];
		regression = plotEq[2][0];

		PhotoMetrix app = ((PhotoMetrix) getApplicationContext());
		result = app.getPls();
		conc = app.getConc();

		// The sample arrays are loaded only here, which is why every later use of resultY or nome
		// sits behind a flag 2 check.
		if (flag == 2) {
			resultY = app.getPlsY();
			concY = app.getConcY();
			nome = app.getNome();
		}

		// Must run before createChart, which reads the fonts and size set here.
		setFont();

		AFreeChart chart = createChart();

		graphView = (GraphView) findViewById(R.id.graphView1);
		graphView.setChart(chart);

		// botao de envio do grafico
		ImageButton mail = (ImageButton) findViewById(R.id.btnMail);
		// Mailing requires a network connection and a valid email address stored under "email" in
		// the UserInfo preferences.
		mail.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Tool.isNetworkOnline(getApplicationContext())) {
					SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
					String email = settings.getString("email", "");
					if (Tool.isEmailValid(email))
						captureScreen(email);
					else
						MessageBox("Please go to Settings and inform email account!");
				} else
					MessageBox("Please check your network connection!");
			}
		});

		// botao de informacao do grafico
		ImageButton info = (ImageButton) findViewById(R.id.btnInfo);
		info.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each sample name sits at x = its raw score and y = slope * score + intercept.
				// Each click adds another full set of annotations.
				if (flag == 2 && nome != null) {
					for (int i = 0; i < resultY.length; i++) {
						double Y = slope * resultY[i][0] + intercept;

						XYTextAnnotation annotation = new XYTextAnnotation(nome[i],
								resultY[i][0], Y);
						annotation.setFont(labelFont);
						annotation.setTextAnchor(TextAnchor.HALF_ASCENT_CENTER);
						plot.addAnnotation(annotation);
						graphView.invalidate();
					}
				}
			}
		});
	}

	/**
	 * The axes are labelled Measured and Predicted, and the title is whatever getDataset left in
	 * the title field.
	 */
	private AFreeChart createChart() {

		XYDataset dataset = getDataset();

		// create the chart...
		AFreeChart chart = ChartFactory.createScatterPlot(title,
				"Measured", "Predicted", dataset,
				PlotOrientation.VERTICAL, true, true, false);

		plot = (XYPlot) chart.getPlot();

		// define o crosshair dos eixos x
		plot.setDomainCrosshairVisible(true);

		// Locking the crosshairs on data snaps them to the nearest plotted point rather than the
		// touch position.
		plot.setDomainCrosshairLockedOnData(true);

		// define o crosshair dos eixos y
		plot.setRangeCrosshairVisible(true);

		plot.setRangeCrosshairLockedOnData(true);

		// define crosshair da origem x,y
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
		// With the default size of 34: size1 = 17, size2 = 8.5 and size3 = 1.0625. square1 is a 34
		// by 34 rounded square centred on the point; square2 is 8.5 wide with corner arcs of about
		// 0.53; square3 matches square1 and is used only for legend icons.
		float size1 = size / 2;
		float size2 = size / 4;
		float size3 = size2 / 8;
		
		Shape square1 = new RoundRectShape(-size1,-size1, size, size, size1, size1);
		Shape square2 = new RoundRectShape(-size2/2,-size2/2, size2, size2, size3/2, size3/2);

		Shape square3 = new RoundRectShape(-size1,-size1, size1*2, size1*2, size1,size1);
		
		
		// Series indices follow the order in which getDataset adds series. With flag 1, index 0 is
		// Calibration and index 1 is the fitted line, drawn as small blue markers. With flag 2 and
		// null concY, the order is samples, calibration, fitted line.
		renderer.setSeriesShape(0, square1);
		renderer.setSeriesPaintType(0, new SolidColor(Color.RED));

		if (flag == 1) {
			renderer.setSeriesShape(1, square2);
			renderer.setSeriesPaintType(1, new SolidColor(Color.BLUE));
		} else {
			if (known) {
				renderer.setSeriesShape(1, square1);
				renderer.setSeriesPaintType(1, new SolidColor(Color.GREEN));
				renderer.setSeriesShape(2, square2);
				renderer.setSeriesPaintType(2, new SolidColor(Color.BLUE));

			} else {
				renderer.setSeriesShape(1, square1);
				renderer.setSeriesPaintType(1, new SolidColor(Color.GREEN));
				
				renderer.setSeriesShape(2, square1);
				renderer.setSeriesPaintType(2, new SolidColor(Color.BLUE));

			}

		}
		
		chart.setBackgroundPaintType(new SolidColor(Color.WHITE));

		
		// A fixed legend replaces the automatic one, so only the entries added here appear.
		LegendItemCollection legend = new LegendItemCollection();
		
		if(flag == 2){
			legend.add(new LegendItem("Sample(s)",null,null,null,square3, new SolidColor(Color.RED)));
		} else{
			if(concY == null){
				legend.add(new LegendItem("Calibration",null,null,null,square3, new SolidColor(Color.RED)));
			} else{
				legend.add(new LegendItem("Sample(s)",null,null,null,square3, new SolidColor(Color.GREEN)));
				legend.add(new LegendItem("Calibration",null,null,null,square3, new SolidColor(Color.RED)));
			}
		}

		plot.setFixedLegendItems(legend);
		return chart;
	}

	private XYDataset getDataset() {

		final XYSeriesCollection collection = new XYSeriesCollection();

		if (flag == 2) {
			if(concY == null){
				// cria linha para os scores de amostras desconhecidas.
				final double YKY[] = new double[resultY.length];
				// Neither sorted nor checked for duplicate x values, so samples keep their input
				// order and may share a score.
				final XYSeries XKY = new XYSeries("Samples", false, true);
				for (int i = 0; i < resultY.length; i++) {
					YKY[i] = slope * resultY[i][0] + intercept;
					// x is the raw score and y the fitted value, where the sample labels sit.
					XKY.add(resultY[i][0], YKY[i]);
				}
				collection.addSeries(XKY);
							
				// cria linha para pontos da calibracao.
				final XYSeries XCY = new XYSeries("Calibration", false, false);
				// This series rejects duplicate x values, so each calibration x gets a growing
				// offset (1e-9, 2e-9, …). This keeps replicate concentrations distinct without
				// visibly moving them.
				double y = 0.000000001;
				for (int i = 0; i < result.length; i++) {
					XCY.add(conc[i][0] + y, result[i][0]);
					y = y + 0.000000001;
				}
				collection.addSeries(XCY);
		
				// cria linha da equação.
				String signal = intercept > 0.0 ? " + " : " - ";
		
				title = "Fitted Regression Line: y = "
						+ String.format("%.3f", slope) + "*x" + signal
						+ String.format("%.3f", Math.abs(intercept))
						+ " @ R\u00b2 = "
						+ String.format("%.4f", regression * regression);
		
				double[] a = getArray(conc);
				Arrays.sort(a);
		
				// lim is one 500th of the span between Tool.Last and Tool.First of the sorted
				// values. If those give 10 and 0 and getMin gives 0, lim is 0.02 and the line runs
				// from 0 to 9.98 in 500 steps.
				double lim = Math.abs(Tool.Last(a) - Tool.First(a)) / 500;
		
				double conc[] = new double[500];
				double yhat[] = new double[500];
		
				for (int i = 0; i < yhat.length; i++) {
					conc[i] = Tool.getMin(a) + i * lim;
					yhat[i] = slope * conc[i] + intercept;
				}
		
				final XYSeries XY = new XYSeries("Fitted Regression Line", false,false);
		
				for (int i = 0; i < yhat.length; i++) {
					XY.add(conc[i], yhat[i]);
				}
				collection.addSeries(XY);
				
			} else{
				// cria linha para os scores de amostras desconhecidas com conc
				// conhecidos.
				final double YKY[] = new double[resultY.length];
				final XYSeries XKY = new XYSeries("Samples", false, true);
				for (int i = 0; i < resultY.length; i++) {
					YKY[i] = slope * resultY[i][0] + intercept;
					// Here x is the known concentration and y is the calibration model's
					// prediction from the sample score.
					XKY.add(concY[i][0], YKY[i]);
					Log.d("CHART", concY[i][0] + " - " + YKY[i]);
				}
				collection.addSeries(XKY);

				// calculando regressão linear, termos e R2.
				double soma_x = 0;
				double soma_y = 0;
				double soma_xy = 0;
				double soma_xx = 0;
				double soma_yy = 0;

				int n = YKY.length;

				for (int i = 0; i < n; i++) {
	
					soma_x += concY[i][0];
					soma_y += YKY[i];
					soma_xy += (concY[i][0] * YKY[i]);
					soma_xx += (concY[i][0] * concY[i][0]);
					soma_yy += (YKY[i] * YKY[i]);
				}

				double b = ((n * soma_xy) - (soma_x * soma_y))
						/ ((n * soma_xx) - (soma_x * soma_x));
				double a = ((soma_y * soma_xx) - (soma_x * soma_xy))
						/ ((n * soma_xx) - (soma_x * soma_x));

				double r = ((n * soma_xy) - (soma_x * soma_y))
						/ Math.sqrt(Math.abs((n * soma_xx) - (soma_x * soma_x))
								* Math.abs((n * soma_yy) - (soma_y * soma_y)));

				title = "Known Sample Concentration x Prediction @ R\u00b2 = "
						+ String.format("%.5f", r * r);

				final double[] a2 = getArray(concY);

				Arrays.sort(a2);

				double lim = Math.abs(Tool.Last(a2) - Tool.First(a2)) / 500;
		
				double conc[] = new double[500];
				double yhat[] = new double[500];
		
				for (int i = 0; i < yhat.length; i++) {
					conc[i] = Tool.getMin(a2) + i * lim;
					// This line uses the b and a fitted to the samples, not the calibration slope
					// and intercept.
					yhat[i] = (conc[i] * b) + a;
				}

				final XYSeries XY = new XYSeries("Fitted Regression Line", false,false);
		
				for (int i = 0; i < yhat.length; i++) {
					XY.add(conc[i], yhat[i]);
				}
				collection.addSeries(XY);
				
			}

		} else {
			// cria linha para pontos da calibracao.
			final XYSeries XCY = new XYSeries("Calibration", false, false);
			double y = 0.000000001;
			for (int i = 0; i < result.length; i++) {
				XCY.add(conc[i][0] + y, result[i][0]);
				y = y + 0.000000001;
			}
			collection.addSeries(XCY);
	
			// cria linha da equação.
			String signal = intercept > 0.0 ? " + " : " - ";
	
			title = "Fitted Regression Line: y = " + String.format("%.3f", slope)
					+ "*x" + signal + String.format("%.3f", Math.abs(intercept))
					+ " @ R\u00b2 = "
					+ String.format("%.4f", regression * regression);
	
			double[] a = getArray(conc);
			Arrays.sort(a);
			double lim = Math.abs(Tool.Last(a) - Tool.First(a)) / 500;
	
			double conc[] = new double[500];
			double yhat[] = new double[500];
	
			for (int i = 0; i < yhat.length; i++) {
				conc[i] = Tool.getMin(a) + i * lim;
				yhat[i] = slope * conc[i] + intercept;
			}

			// Unlike the line in the flag 2 branches, this series accepts duplicate x values.
			final XYSeries XY = new XYSeries("Fitted Regression Line", false,
					true);
	
			for (int i = 0; i < yhat.length; i++) {
				XY.add(conc[i], yhat[i]);
			}
			collection.addSeries(XY);

		}

		return collection;
	}

	/**
	 * The button bar is hidden so it stays out of the snapshot, and it is shown again after the
	 * try block, including when an exception is caught.
	 */
	private void captureScreen(String email) {

		LinearLayout lineBar = (LinearLayout) findViewById(R.id.linebar);
		lineBar.setVisibility(View.INVISIBLE);
		try {
			// create bitmap screen capture
			View v1 = getWindow().getDecorView().getRootView();
			v1.setDrawingCacheEnabled(true);
			// The bitmap copy is taken before the drawing cache is disabled, because disabling it
			// releases the cached bitmap.
			Bitmap bm = Bitmap.createBitmap(v1.getDrawingCache());
			v1.setDrawingCacheEnabled(false);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			String strBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

			String subject = "Multivariate chart";
			String url = "https://chart-mailer.example/enviaChart.php";
			// The reply comes back on the main thread once the upload ends. Any response
			// containing "Ok" counts as sent; otherwise the response text is shown.
			HttpAsyncTask cnx = new HttpAsyncTask() {
				@Override
				protected void onPostExecute(String reply) {
					if (reply.contains("Ok")) {
						MessageBox("Email sent to " + email);
					} else {
						MessageBox(reply);
					}
				}
			};

			// With flag 1 the caption includes the subtitle.
			String aux = title;

			if (flag == 1) {
				aux += " " + subtitle;
			}

			// The task receives its arguments by position: URL, image, recipient, subject,
			// caption.
			cnx.execute(url, strBase64, email, subject, aux);
		} catch (Exception ex) {
			MessageBox(ex.getMessage());
		}
		lineBar.setVisibility(View.VISIBLE);
	}

	private void MessageBox(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Flattens column 0 into a new array; each row needs at least one element.
	 */
	private double[] getArray(double[][] arr) {
		double[] aux = new double[arr.length];
		for (int i = 0; i < arr.length; i++) {
			aux[i] = arr[i][0];
		}
		return aux;
	}

	/**
	 * Sizes come from the UserInfo preferences, with defaults of 42, 40, 38 and 36 for the fonts
	 * and 34 for the marker size.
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
}
