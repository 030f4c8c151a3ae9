/*
 * Shows the loadings of one principal component as a bar chart, one bar per variable, using PCA
 * results read from the PhotoMetrix application object. The left and right X buttons step the
 * shown component with wrap-around and redraw through geraGraficoLoadings, which rebuilds the
 * title, the tab-separated text body and dataList before paint turns dataList into chart entries.
 * In this mode the Y buttons only cycle y and start disabled. The mail button posts a screenshot
 * with the title and body as text.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.SharedPlotPca;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.Tool;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.afree.graphics.geom.Font;

public class MultiBarEqPlot extends Activity {
	/**
	 * Loadings with one row per variable and one column per component; row i is labeled domain[i].
	 */
	double[][] u;
	/**
	 * Variance of each component; its length is the number of components x can step through.
	 */
	double[] var;
	double[][] vt;
	Font f0, f1, f2, f3;
	String[] nome, corInfo, domain;
	/**
	 * Total of var, so var[x] * 100 / sum is the percentage shown in the title.
	 */
	double sum = 0;
	BarChart mChart;
	List<Data> dataList;
	TextView txtTitle;
	String title;
	/**
	 * Index of the shown component, kept within 0 to var.length - 1 by the X buttons.
	 */
	int x = 0;
	int y = 1;
	/**
	 * Mode selector; only 0 (loadings) is handled, and nothing in this class assigns it another
	 * value.
	 */
	int op = 0;
	/**
	 * Tab-separated table of the current loadings, sent as the mail text under the title.
	 */
	String body = "";
	float size;
	SharedPlotPca plotData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Older platforms hide the status bar through a window flag, newer ones through the decor
		// view's system UI flags.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
		setContentView(R.layout.activity_multi_bar_eq_plot);
		
		mChart = (BarChart) findViewById(R.id.plotView1);
		
		txtTitle = (TextView) findViewById(R.id.txtTitle);	
		SharedPreferences prefs = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		int label = prefs.getInt("label", 36);
		// The saved label size is halved for the title, so the default of 36 gives 18.
		txtTitle.setTextSize((float) label / 2);
		PhotoMetrix app = (PhotoMetrix) getApplicationContext();
		nome = app.getNome();
		var = app.getVar();
		u = app.getU();
		vt = app.getVt();
		corInfo = app.getCorInfo();
		domain = app.getDomain();
		
		// With var {3, 1}, sum is 4 and PC1 is shown as 75.00%.
		sum = Tool.SumDoubleArray(var);
		
		ImageButton addX = (ImageButton) findViewById(R.id.btnAddX);
		addX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping past the last component wraps back to 0, so with three components x
				// goes 0, 1, 2, 0.
				x++;
				if (x == var.length) {
					x = 0;
				}
				if (op == 0) {
					geraGraficoLoadings(x, var[x] * 100 / sum);
				} 
			}
		});

		ImageButton delX = (ImageButton) findViewById(R.id.btnDelX);
		delX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				x--;
				// Stepping below 0 wraps to the last component.
				if (x < 0) {
					x = var.length - 1;
				}
				if (op == 0) {
					geraGraficoLoadings(x, var[x] * 100 / sum);
				}	
			}
		});

		ImageButton addY = (ImageButton) findViewById(R.id.btnAddY);
		addY.setOnClickListener(new View.OnClickListener() {
			@Override	
			public void onClick(View v) {
				y++;
				if (y == var.length) {
					y = 0;
				}	
			}
		});

		ImageButton delY = (ImageButton) findViewById(R.id.btnDelY);
		delY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				y--;
				if (y < 0) {
					y = var.length - 1;
				}
			}
		});
		
		// The first chart is drawn here; the Y buttons get the out icons and are disabled because
		// a loadings chart shows one component only.
		if (op == 0) {
			geraGraficoLoadings(x, var[x] * 100 / sum);
			delY.setImageDrawable(getResources().getDrawable(R.drawable.minus_out));
			addY.setImageDrawable(getResources().getDrawable(R.drawable.add_out));
			delY.setEnabled(false);
			addY.setEnabled(false);
		}

		ImageButton mail = (ImageButton) findViewById(R.id.btnMail);
		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Tool.isNetworkOnline(getApplicationContext())) {
					SharedPreferences prefs = getSharedPreferences("UserInfo",
							Context.MODE_PRIVATE);
					String email = prefs.getString("email", "");

					if (Tool.isEmailValid(email)) {
						captureScreen(email);
					} else {
						MessageBox("Please go to Settings and inform email account!");
					}
				} else {
					MessageBox("Please check your network connection!");
				}
			}
		});
		
		// Offsets are added to the chart's own margins; the negative top value shrinks the space
		// above the bars.
		mChart.setBackgroundColor(Color.WHITE);
		mChart.setExtraTopOffset(-30f);
		mChart.setExtraBottomOffset(10f);
		mChart.setExtraLeftOffset(70f);
		mChart.setExtraRightOffset(70f);

		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);

		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false);
	}
	
	/**
	 * Builds the title, for example "Loadings PC2 (25.00%)" for pc 1 and var 25, and one body line
	 * per variable, then one Data entry per row of u with x starting at 1 and height u[i][pc]. The
	 * axis setup repeats on every call, and paint must come last because it reads dataList.
	 */
	private void geraGraficoLoadings(int pc, double var) {
		title = "Loadings PC" + String.valueOf(pc+1) + " ("+ String.format("%.2f", var) +"%)";
		txtTitle.setText(title);
		body = "Domain\tPC" + String.valueOf(pc+1) + "\n";
		
		dataList = new ArrayList<Data>();
		for (int i=0;i<u.length;i++) {
			dataList.add(new Data((float) i+1, (float) u[i][pc], domain[i]));
			body += domain[i] + "\t" + String.valueOf(u[i][pc]) + "\n";
		}
		
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setTextColor(Color.LTGRAY);
		xAxis.setTextSize(13f);
		xAxis.setLabelCount(8);
		xAxis.setCenterAxisLabels(true);
		// Granularity 1 keeps labels on whole x values, each of which the formatter maps to a
		// single variable.
		xAxis.setGranularity(1f);
		
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawLabels(false);
		// Padding of 25 percent above and below the data range leaves room for the value text on
		// positive and negative bars.
		leftAxis.setSpaceTop(25f);
		leftAxis.setSpaceBottom(25f);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawGridLines(false);
		leftAxis.setDrawZeroLine(true); // draw a zero line
		leftAxis.setZeroLineColor(Color.GRAY);
		leftAxis.setZeroLineWidth(1f);
		
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Bar x runs from 1, so label x belongs to dataList[x - 1]; the value is clamped
				// into the list, so values below 1 use the first label and values past the end use the last.
				return dataList.get(Math.min(
						Math.max((int) value - 1, 0),
						dataList.size() - 1)).xAxisValue;
			}
		});
			
		paint();		
	}
	
	/**
	 * Recreates the chart data from dataList on each call, replacing any earlier set; invalidate
	 * makes the chart redraw with it.
	 */
	private void paint() {
		mChart.getDescription().setEnabled(false);

		mChart.getAxisRight().setEnabled(false);

		mChart.getLegend().setEnabled(false);
		
		ArrayList<BarEntry> values = new ArrayList<>();

		for (int i = 0; i < dataList.size(); i++) {		
			Data d = dataList.get(i);	
			BarEntry entry = new BarEntry(d.xValue, d.yValue);
			values.add(entry);	
		}

		BarDataSet set1;
		set1 = new BarDataSet(values, "Values");
		set1.setColor(Color.parseColor("#FF404040"));
		set1.setValueTextColor(Color.parseColor("#FF000000"));

		BarData data = new BarData(set1);
		data.setValueTextSize(15f);
		data.setValueFormatter(new ValueFormatter());
		// With bars at x 1, 2, 3, a width of 0.8 leaves a gap of 0.2 between neighbours.
		data.setBarWidth(0.8f);

		mChart.setData(data);
		mChart.invalidate();
	}

	/**
	 * The button bar is hidden while the drawing cache is copied and shown again afterwards, also
	 * after a failure, since the catch does not return.
	 */
	private void captureScreen(String email) {
		LinearLayout lineBar = (LinearLayout) findViewById(R.id.linebar);
		lineBar.setVisibility(View.INVISIBLE);
		try {
			View v = (this.getWindow().getDecorView().getRootView());
			v.setDrawingCacheEnabled(true);
			Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
			v.setDrawingCacheEnabled(false);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			String strBase64 = Base64
					.encodeToString(bos.toByteArray(), Base64.DEFAULT);
			String subject = "Multivariate chart";
			String aux = title + "\n\n" + body;

			String url = "https://chart-mailer.example/enviaChart.php";

			// The reply comes back on the main thread once the request ends.
			HttpAsyncTask task = new HttpAsyncTask() {
				@Override
				protected void onPostExecute(String reply) {
					if (reply.contains("Ok")) {
						MessageBox("Email sent to " + email);
					} else {
						MessageBox(reply);
					}
				}
			};
			task.execute(url, strBase64, email, subject, aux);
		} catch (Exception ex) {
			MessageBox(ex.getMessage());
		}
		
		lineBar.setVisibility(View.VISIBLE);
	}
	
	private void MessageBox(String msg) {	
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
	    toast.show();
	}
	
	/**
	 * One bar: its x position, its height and the axis label for that position.
	 */
	private class Data {
		public float xValue;
		public float yValue;
		public String xAxisValue;
		
		public Data(float x, float y, String xAxisValue1){
			xAxisValue = xAxisValue1; yValue = y; xValue = x;
		}
	}
	
	/**
	 * The pattern always prints two decimals but no forced integer digit, so 1.5 shows as "1.50"
	 * and 0.5 as ".50".
	 */
	private class ValueFormatter implements IValueFormatter {
		private DecimalFormat mFormat;
		public ValueFormatter() {
			mFormat = new DecimalFormat("######.00");
		}
		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex,ViewPortHandler viewPortHandler) {
			return mFormat.format(value) ;
		}	
	}
}
