/*
 * Builds a partial least squares calibration from stored color records and applies it to a stored
 * sample set. onCreate reads the enabled calibration records into a feature-by-record matrix. When
 * reader has three characters the features are full 256-bin histograms; otherwise each chosen
 * color channel contributes one averaged value. onCreate then fits the analysis and fills the
 * factor-proportion tab. populaLista rebuilds the calibration output whenever the factor count
 * changes through the seek bar or the plus/minus buttons. sepClick predicts the samples with the
 * same model, and results go to the shared PhotoMetrix object and to the plot screen.
 */
package com.serenegiant.usbcameratest.pls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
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
import com.serenegiant.usbcameratest.db.DataPls;
import com.serenegiant.usbcameratest.db.DataSavPlsSamp;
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

/**
 * Keeps every matrix and table in fields, so the order in which onCreate fills them matters to
 * every later handler.
 */
public class MultiPlsSampFinalPage extends Activity {

	PhotoMetrix app;
	DataControl control;
	SharedPlotData plotData;
	PartialLeastSquaresAnalysis pls;
	
	/**
	 * Chooses autoscaling or mean-centering; the same value goes to the analysis, to every
	 * regression built from it, and to txtMethod.
	 */
	boolean autoscale = true;
	/**
	 * Stays false until onCreate has built pls, so progress changes during setup do not reach
	 * populaLista.
	 */
	boolean loaded = false;
	/**
	 * factor is the number of latent factors, held between minimumVal and maxFactors; flag is 1
	 * after populaLista and 2 after sepClick; ctrl picks the screen onBackPressed opens.
	 */
	int factor = 1, maxFactors = 1, ctrl = 0, flag = 1;
    /**
     * Hold the histogram of the calibration record (r, g, b) or sample record (rY, gY, bY) being
     * read, one entry per intensity level 0..255; getColorCal and getColorSamp replace them for
     * each record.
     */
    int[] r = new int[256], rY = new int[256];
    int[] g = new int[256], gY = new int[256];
    int[] b = new int[256], bY = new int[256];
    double rmsec;
    /**
     * Component and cumulative proportions of explained variance for Y and X; only the cumulative
     * ones are shown.
     */
    double[] pY, cpY, pX, cpX;
    /**
     * pts is the sample point count and sizes every sample array; count scales the feature rows of
     * data and sample.
     */
    int pts = 0, count = 0;
    int minimumVal = 1;
    /**
     * Set true only when computeRMSEP found reference values for the samples; sent to the plot
     * screen.
     */
    boolean known = false;
	
	String roi, date, local, reader, canais, LOG = "LOG";
	String[] domain, index, corInfo, corInfoY, nome;
	String idSampRef, idCalRef;
	/**
	 * data and sample are laid out as [feature][record]; conc and concY hold one reference value
	 * per enabled record; plotEq holds slope, intercept and correlation in rows 0, 1 and 2.
	 */
	double[][] data, sample, conc, concY, plotEq;
	/**
	 * One flag per color channel in the order R, G, B, H, S, V, L, I; an entry equal to 1 selects
	 * that channel.
	 */
	int[] channel;
	/**
	 * Calibration point count; it sizes conc, corInfo, index and the columns of data.
	 */
	int ptos;
	
	EditText txtRoi1, txtRoi2, txtDtLoc, txtPts, txtMethod, txtChannel;
	EditText txtR2c, txtR2p, txtRMSEC;
	
	/**
	 * sb collects the factor table and sbs the output tables; both are pasted into the email body.
	 */
	StringBuffer sb, sbs;

	TextView txtFactors;
	SeekBar seekbar;
	
	Button btnRMSEP;
	
	TabHost host;

	ListView lstViewProp, lstViewOutCal, lstViewOutSamp;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_pls_samp_final_page);
		
		// The "size" extra is the region edge, shown in the email as roi x roi.
		roi = getIntent().getStringExtra("size");
		local = getIntent().getStringExtra("local");
		date = getIntent().getStringExtra("date");
		idCalRef = getIntent().getStringExtra("idCalRef");
		idSampRef = getIntent().getStringExtra("idSampRef");
		autoscale = getIntent().getBooleanExtra("auto", true);
		reader = getIntent().getStringExtra("reader");
		canais = getIntent().getStringExtra("channel");
		ctrl = getIntent().getIntExtra("ctrl", 0);
		
		control = new DataControl(getApplicationContext());

		// Both counts must be known before anything is allocated, since every calibration array
		// uses ptos and every sample array uses pts.
		ptos = control.getPointsCal(idCalRef);
		pts = control.getPointsPls(idSampRef);
		control.close();

		txtRoi1 = (EditText)findViewById(R.id.txtRoi1);
		txtRoi2 = (EditText)findViewById(R.id.txtRoi2);
		txtDtLoc = (EditText)findViewById(R.id.txtDtLoc);
		txtPts = (EditText)findViewById(R.id.txtPts);
		txtMethod = (EditText)findViewById(R.id.txtMethod);		
		txtChannel = (EditText)findViewById(R.id.txtChannel);		
		txtR2c = (EditText)findViewById(R.id.txtR2c);
		txtR2p = (EditText)findViewById(R.id.txtR2p);
		txtRMSEC = (EditText)findViewById(R.id.txtRMSEC);
		
		btnRMSEP = (Button)findViewById(R.id.btnRMSEP);
		
		txtFactors = (TextView)findViewById(R.id.txtFactors);
		seekbar = (SeekBar)findViewById(R.id.seekbar);
		host = (TabHost)findViewById(R.id.host);
		
		lstViewProp = (ListView)findViewById(R.id.lstViewProp);
		lstViewOutCal = (ListView)findViewById(R.id.lstViewOutCal);
		lstViewOutSamp = (ListView)findViewById(R.id.lstViewOutSamp);
		
		txtRoi1.setText(roi);
		txtRoi2.setText(roi);
		txtDtLoc.setText(date + " @ " + local);
		txtPts.setText(String.valueOf(ptos));
		txtChannel.setText(canais);
		txtMethod.setText(autoscale ? "Autoscale" : "Mean-center");
		
		// Verifica tamanho do Array de cores
		count = Tool.SumString(reader);

		// Descobre em quais tipos terá curva
		channel = Tool.ConvertToIntArray(reader.split("(?!^)"));
		
		// Allocated before the compute methods run because getConcCal and getColorCal write into
		// them by record index.
		corInfo = new String[ptos];
		conc = new double[ptos][1];
		
		// Abas
    	host.setup();
    	
    	// Tab for Data
    	TabHost.TabSpec spec = host.newTabSpec("DATA");
    	spec.setContent(R.id.tab1);
    	spec.setIndicator("Data");
    	host.addTab(spec);

    	// Tab for Factors
    	spec = host.newTabSpec("FACTORS");
    	spec.setContent(R.id.tab2);
    	spec.setIndicator("Factors");
    	host.addTab(spec);
    	
    	// Tab for Cal. Output	
    	spec = host.newTabSpec("OUTPUT CALIB");
    	spec.setContent(R.id.tab3);
    	spec.setIndicator("Output Calib");
    	host.addTab(spec);

    	// Tab for Samp. Output	
    	spec = host.newTabSpec("OUTPUT SAMP");
    	spec.setContent(R.id.tab4);
    	spec.setIndicator("Output Samp");
    	host.addTab(spec);

    	host.getTabWidget().setRightStripDrawable(R.drawable.tab_unselected);
    	host.getTabWidget().setLeftStripDrawable(R.drawable.tab_unselected);
    	
    	sb = new StringBuffer();

		// A progress below minimumVal is pushed back to it, so factor never drops to 0; for
		// example, dragging to 0 sets the bar, the text and factor to 1.
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {

				if (progress >= minimumVal) {
					txtFactors.setText(String.valueOf(progress));
					factor = progress;
				} else {
					sb.setProgress(minimumVal);
					txtFactors.setText(String.valueOf(minimumVal));
					factor = minimumVal;
				}
				
				// Guarded by loaded so only changes after setup rerun the regression.
				if (loaded) populaLista();
			}

			public void onStartTrackingTouch(SeekBar sb) {}

			public void onStopTrackingTouch(SeekBar sb) {}
		});

		// Three characters select histogram mode, which reads channel[0..2]; any other length
		// selects channel mode, which reads channel[0..7].
		if (reader.length() == 3) {
    		
			// Compute Data By Histogram
			computeByHistoCal(); 
			
	    	// The Runnable is queued to the UI thread, which is still running onCreate, so sample,
	    	// concY and nome are filled only after onCreate returns.
	    	new Thread(new Runnable() { 
	            public void run() {
	            	
	                runOnUiThread(new Runnable() { // UI thread
	                   @Override
	                   public void run() {
	   					computeByHistoSamp();
	                   }
	                });
	            }
	          }).start();
			
		} else {

			// Compute Data By Channel Values
			computeByChannelCal();
			
	    	new Thread(new Runnable() { 
	            public void run() {
	            	
	                runOnUiThread(new Runnable() { // UI thread
	                   @Override
	                   public void run() {
	   					computeByChannelSamp();
	                   }
	                });
	            }
	          }).start();
		}

		// Filled by populaLista and handed to plotData for the plot screen.
		plotEq = new double[3][1];

		plotData = new SharedPlotData();

		// data has one row per feature and one column per record, so with 6 records and 3 features
		// maxFactors = min(5, 3) = 3.
		maxFactors = Math.min(data[0].length - 1, data.length);
		seekbar.setMax(maxFactors);

		// The analysis is fitted once with maxFactors; later regressions for a smaller factor
		// count are drawn from this same object.
		pls = new PartialLeastSquaresAnalysis(Tool.Transpose(data), conc, maxFactors, autoscale);

		pY = pls.getComponentProportionY();
		cpY = pls.getCumulativeProportionY();

		pX = pls.getComponentProportionX();
		cpX = pls.getCumulativeProportionX();

		sb.append("Factor Analysis").append("\n");
		
		List<Map<String, String>> listProp = new ArrayList<Map<String, String>>();

		// Row 0 is the header, so the loop runs pX.length + 1 times and row i shows factor i from
		// index i-1.
		for (int i=0; i<=pX.length; i++) {
			
			Map<String, String> itemProp = new HashMap<String, String>();
			
			if (i == 0)  {
				
				itemProp.put("index", "#Factor");
				itemProp.put("dependent", "Dependent Proportion");
				itemProp.put("predictor", "Predictor Proportion");

				sb.append("#Factor").append("\t");
				sb.append("Dependent Proportion").append("\t");
				sb.append("Predictor Proportion").append("\n");
				
			} else {
				
				itemProp.put("index", "#"+String.valueOf(i));
				// Cumulative proportions are shown as percentages, so 0.8734 becomes "87.34".
				itemProp.put("dependent", String.format("%.2f", cpY[i-1]*100));
				itemProp.put("predictor", String.format("%.2f", cpX[i-1]*100));
				
				sb.append("#"+String.valueOf(i)).append("\t");
				sb.append(String.format("%.2f", cpY[i-1]*100)).append("\t");
				sb.append(String.format("%.2f", cpX[i-1]*100)).append("\n");
			}
			
			listProp.add(itemProp);
		}
		
		SimpleAdapter si = new SimpleAdapter(this, listProp, R.layout.list_item_pls_prop, 
				new String[] {"index", "dependent", "predictor"}, 
				new int[] {R.id.txtIndex, R.id.txtDependent, R.id.txtPredictor});

		lstViewProp.setAdapter(si);
		
		// Runs once directly because loaded is still false, then loaded lets the seek bar trigger
		// later refreshes.
		populaLista();
		
		loaded = true;
	}

	private void populaLista() {

    	// Any earlier sample prediction used another factor count, so the button, the sample list,
    	// sbs and the plot flag are reset until sepClick runs again.
    	btnRMSEP.setText("CALC");
    	flag = 1; // Controls Which Plot we wanna Use
    	sbs = new StringBuffer();
    	lstViewOutSamp.setAdapter(null);
		
		// Builds the regression for the current factor count and predicts every calibration
		// record, one row per record.
		MultivariateLinearRegression mlr = pls.CreateRegression(factor, autoscale);
		
		double[][] result = mlr.Compute(Tool.Transpose(data));
		
		double[] rSquared = mlr.CoefficientOfDetermination(Tool.Transpose(data), conc, false);
		
		txtR2c.setText(String.format("%.5f", rSquared[0]));
		txtR2p.setText("---");
		 
		// Calcula RMSE //
		double sum = 0;
		// RMSEC is the root of the mean squared residual: references {1, 2, 3} and predictions
		// {1.1, 1.9, 3.2} give sqrt(0.06 / 3) ≈ 0.1414.
		for (int i=0; i<conc.length; i++)
			sum = sum + Math.pow(conc[i][0]-result[i][0], 2);
		
		rmsec = Math.sqrt(sum/conc.length);
		
		txtRMSEC.setText(String.format("%.5f", rmsec));
		
		sbs.append("Output Calibration").append("\n");

		List<Map<String, Object>> listOut = new ArrayList<Map<String, Object>>();

		// Row 0 is the header and row i shows record i-1, named by its stored index.
		for (int i=0; i<=conc.length; i++) {
			
			Map<String, Object> itemOut = new HashMap<String, Object>();
			
			if (i == 0)  {
				
				itemOut.put("name", "Name");
				itemOut.put("cal", "Calibration");
				itemOut.put("predict", "Prediction");

				sbs.append("Name").append("\t");
				sbs.append("Calibration").append("\t");
				sbs.append("Prediction").append("\n");
				
			} else {
				
				itemOut.put("name", "#"+index[i-1]);
				itemOut.put("cal", String.format("%.2f", conc[i-1][0]));
				itemOut.put("predict", String.format("%.2f", result[i-1][0]));

				sbs.append("#"+index[i-1]).append("\t");
				sbs.append(String.format("%.2f", conc[i-1][0])).append("\t");
				sbs.append(String.format("%.2f", result[i-1][0])).append("\n");
			}
			
			listOut.add(itemOut);
		}
		
		SimpleAdapter sa = new SimpleAdapter(this, listOut, R.layout.list_item_pls_out, 
				new String[] {"name", "cal", "predict"}, 
				new int[] {R.id.txtName, R.id.txtCal, R.id.txtPredict});

		lstViewOutCal.setAdapter(sa);

		// Fits predicted against reference values by least squares; x = {1, 2, 3} and y = {2, 4,
		// 6} give slope 12 / 6 = 2, intercept 0 and r = 12 / sqrt(6 × 24) = 1.
		double sumX=0, sumY=0, sumXY=0, sumXX=0, sumYY=0;

		for (int i=0; i<ptos; i++) {
			
			sumX += conc[i][0];
			sumY += result[i][0];
			sumXY += conc[i][0] * result[i][0];
			sumXX += conc[i][0] * conc[i][0];
			sumYY += result[i][0] * result[i][0];
		}
		
		// When every reference value is equal the shared denominator is zero, and the double
		// results are not finite.
		double slope =        (ptos*sumXY - sumX*sumY)       / (ptos*sumXX -  sumX*sumX);
		double intercept =    (sumY*sumXX - sumX*sumXY)      / (ptos*sumXX -  sumX*sumX);
		double regression =   (ptos*sumXY - sumX*sumY)       / 
				Math.sqrt(Math.abs(ptos*sumXX - sumX*sumX) * Math.abs(ptos*sumYY - sumY*sumY));
		
		plotEq[0][0] = slope;
		plotEq[1][0] = intercept;
		plotEq[2][0] = regression;
		
		plotData.setCurva(plotEq);

		// Publishes the calibration results on the application object so other screens can read
		// them.
		app = (PhotoMetrix) getApplicationContext();
		app.setConc(conc);
		app.setPls(result);
		app.setCorInfo(corInfo);
		app.setDomain(domain);
		app.setRSquared(rSquared);
	}
	
	///////////////////////////////////////////////////////////////////////
	////////////////////////// Compute By Histogram ///////////////////////
	///////////////////////////////////////////////////////////////////////
	
	private void computeByHistoCal() {

		// Each selected channel takes a block of 256 rows, so the domain labels and data rows
		// share one layout.
		data = new double[count*256][ptos];
		domain = new String[count*256];
		// Uses channel, which onCreate sets before this runs.
		geraDominio(0);
		index = new String[ptos];

		int i = 0;
		control = new DataControl(getApplicationContext());
	    List<DataCal> itens = control.getAllCals(idCalRef);  
        // Only records whose enable text equals "true" are used, and i advances only for those, so
        // rows stay packed without gaps.
        for (DataCal cal : itens) {
        	
        	if (cal.getEnable().equals("true")) {
        		
	        	getConcCal(cal.getConc(), i);
	        	getIndex(cal.getIndex(), i);
	        	// getColorCal must run first because it loads r, g and b, which calcHistoCal then
	        	// copies.
	        	getColorCal(cal.getR(), cal.getG(), cal.getB(), i);
	        	calcHistoCal(i);
	        	i++;
        	}
        }
        
        control.close();
	}

	private void getIndex(String idx, int i) {
		index[i] = idx;
	}

	/**
	 * Mirrors computeByHistoCal for the sample set, storing names instead of indexes.
	 */
	private void computeByHistoSamp() {

		control = new DataControl(getApplicationContext());
	    List<DataPls> itens = control.getAllPlsSamp(idSampRef);  

		// Allocated here rather than in onCreate because this runs later, from the queued
		// Runnable.
		sample = new double[count*256][pts];

		concY = new double[pts][1];
		nome = new String[pts];
		corInfoY = new String[pts];

		int i = 0;
        for (DataPls samp : itens) {
        	
        	if (samp.getEnable().equals("true")) {
        		
	        	getConcSamp(samp.getConc(), i);
	        	getName(samp.getName(), i);
	        	getColorSamp(samp.getR(), samp.getG(), samp.getB(), i);
	        	calcHistoSamp(i);
	        	
	        	i++;
        	}
        }
        
        control.close();
	}
	
	/**
	 * niv moves each selected channel to its own block; with channel "101", red bin i goes to row
	 * i and blue bin i to row 256 + i of column k.
	 */
	private void calcHistoCal(int k) {

		for (int i = 0; i<256; i++ ) {
			
			int niv = 0;

    		if (channel[0] == 1) {
    			data[i + niv][k] = r[i];
    			niv = niv + 256;
    		}
    		
    		if (channel[1] == 1) {
    			data[i + niv][k] = g[i];
    			niv = niv + 256;
    		}

    		if (channel[2] == 1) {
    			data[i + niv][k] = b[i];
    			niv = niv + 256;
    		}
    	}
	}

	private void calcHistoSamp(int k) {

		for (int i = 0; i<256; i++ ) {
			
			int niv = 0;

    		if (channel[0] == 1) {
    			sample[i + niv][k] = rY[i];
    			niv = niv + 256;
    		}

    		if (channel[1] == 1) {
    			sample[i + niv][k] = gY[i];
    			niv = niv + 256;
    		}

    		if (channel[2] == 1) {
    			sample[i + niv][k] = bY[i];
    			niv = niv + 256;
    		}
    	}
	}

	/**
	 * Loads the three histograms into r, g and b and records a display color for record i built
	 * from each channel's histogram average.
	 */
	private String getColorCal(String _r, String _g, String _b, int i) {

		r = Tool.ConvertStringToArray(_r);
		g = Tool.ConvertStringToArray(_g);
		b = Tool.ConvertStringToArray(_b);
		
		int ptMaxR = Tool.GetHistoAverage(r);
		int ptMaxG = Tool.GetHistoAverage(g);
		int ptMaxB = Tool.GetHistoAverage(b);
		
		// Each value is written as two or more hex digits, so 255, 128 and 0 give "#ff8000".
		String cr = String.format("#%02x%02x%02x", ptMaxR, ptMaxG, ptMaxB);

		corInfo[i] = cr;

		return cr;
	}

	private String getColorSamp(String _r, String _g, String _b, int i) {

		rY = Tool.ConvertStringToArray(_r);
		gY = Tool.ConvertStringToArray(_g);
		bY = Tool.ConvertStringToArray(_b);

		int ptMaxR = Tool.GetHistoAverage(rY);
		int ptMaxG = Tool.GetHistoAverage(gY);
		int ptMaxB = Tool.GetHistoAverage(bY);
		
		String cr = String.format("#%02x%02x%02x", ptMaxR, ptMaxG, ptMaxB);

		corInfoY[i] = cr;

		return cr;
	}
	
	/**
	 * Double.parseDouble throws NumberFormatException on text that is not a number, and nothing in
	 * this path catches it.
	 */
	private String getConcCal(String text, int i) {

		conc[i][0] = Double.parseDouble(text);
		
        return text;
	}

	private void getName(String name, int i) {

		nome[i] = name;
	}

	private String getConcSamp(String text, int i) {

		concY[i][0] = Double.parseDouble(text);
		
        return text;
	}

	///////////////////////////////////////////////////////////////////////
	/////////////////////////// Compute By Channel ///////////////////////
	/////////////////////////////////////////////////////////////////////

	private void computeByChannelCal() {

		// Channel mode needs one row per selected channel rather than 256.
		data = new double[count][ptos];
		domain = new String[count];
		geraDominio(1);
		index = new String[ptos];

		int i = 0;
		
		control = new DataControl(getApplicationContext());
	    List<DataCal> itens = control.getAllCals(idCalRef);

        for (DataCal cal : itens) {
        	
        	if (cal.getEnable().equals("true")) {
        		
	        	getConcCal(cal.getConc(), i);
	        	getIndex(cal.getIndex(), i);
	        	getColorCal(cal.getR(), cal.getG(), cal.getB(), i);
	        	calcChannelCal(i);
	        	
	        	i++;
        	}
        }
        
        control.close();
	}

	private void computeByChannelSamp() {

		control = new DataControl(getApplicationContext());
		List<DataPls> itens = control.getAllPlsSamp(idSampRef);
		
		// Sized by pts, the enabled count, as i advances only on enabled records.
		sample = new double[count][pts];

		concY = new double[pts][1];
		nome = new String[pts];
		corInfoY = new String[pts];
		
		int i = 0;
        for (DataPls samp : itens) {
        	
        	if (samp.getEnable().equals("true")) {
        		
	        	getName(samp.getName(), i);
	        	getConcSamp(samp.getConc(), i);
	        	getColorSamp(samp.getR(), samp.getG(), samp.getB(), i);
	        	calcChannelSamp(i);
	        	
	        	i++;
        	}
        }
        
        control.close();
	}

	/**
	 * Each channel value is the mean intensity weighted by pixel count: 2 pixels at 10 and 2 at 20
	 * give (20 + 40) / 4 = 15.
	 */
	private void calcChannelCal(int k) {

		int i = 0;

    	int sumR = Tool.SumIntArray(r);
    	int totalSumR = 0;

    	for (int x=0; x<r.length; x++)
    		totalSumR += r[x]*x;

		// An empty histogram makes this 0.0 / 0, which is NaN.
		double valR = (double) totalSumR / sumR;

    	int sumG = Tool.SumIntArray(g);
 		int totalSumG = 0;
		
		for (int x=0; x<g.length; x++)
    		totalSumG += g[x]*x;
		
		double valG = (double) totalSumG / sumG;
		
		int sumB = Tool.SumIntArray(b);
		int totalSumB = 0;
		
		for (int x=0; x<b.length; x++)
    		totalSumB += b[x]*x;
		
		double valB = (double) totalSumB / sumB;

		if (channel[0] == 1) {
			data[i][k] = valR;
			i++;
		}
		
		if (channel[1] == 1) {
			data[i][k] = valG;
			i++;
		}
		
		if (channel[2] == 1) {
			data[i][k] = valB;
			i++;
		}

        // The derived color values are computed from the averaged R, G and B, not from the
        // histograms.
        ProcessingColor c = ProcessingColor.FromRgb(valR, valG, valB);
		
		if (channel[3] == 1) {
			data[i][k] = c.H;
			i++;
		}
		
		if (channel[4] == 1) {
			data[i][k] = c.S;
			i++;
		}

		if (channel[5] == 1) {
			data[i][k] = c.V;
			i++;
		}

		if (channel[6] == 1) {
			data[i][k] = c.L;
			i++;
		}

		if (channel[7] == 1) {
			data[i][k] = c.I;
			i++;
		}
	}

	/**
	 * Same as calcChannelCal but reads rY, gY and bY and writes into sample.
	 */
	private void calcChannelSamp(int k) {

		int i = 0;
    	int sumR = Tool.SumIntArray(rY);
    	int totalSumR = 0;

    	for (int x=0; x<rY.length; x++)
    		totalSumR += rY[x]*x;
    	
		double valR = (double) totalSumR / sumR;

    	int sumG = Tool.SumIntArray(gY);
    	int totalSumG = 0;

    	for (int x=0; x<gY.length; x++)
    		totalSumG += gY[x]*x;
    	
		double valG = (double) totalSumG / sumG;

		int sumB = Tool.SumIntArray(bY);
		int totalSumB = 0;

		for (int x=0; x<bY.length; x++)
    		totalSumB += bY[x]*x;

		double valB = (double) totalSumB / sumB;

		if (channel[0] == 1) {
			sample[i][k] = valR;
			i++;
		}

		if (channel[1] == 1) {
			sample[i][k] = valG;
			i++;
		}

		if (channel[2] == 1) {
			sample[i][k] = valB;
			i++;
		}

        ProcessingColor c = ProcessingColor.FromRgb(valR, valG, valB);

		if (channel[3] == 1) {
			sample[i][k] = c.H;
			i++;
		}
		
		if (channel[4] == 1) {
			sample[i][k] = c.S;
			i++;
		}

		if (channel[5] == 1) {
			sample[i][k] = c.V;
			i++;
		}

		if (channel[6] == 1) {
			sample[i][k] = c.L;
			i++;
		}

		if (channel[7] == 1) {
			sample[i][k] = c.I;
			i++;
		}
	}

	/**
	 * The computation is queued to the UI thread because it updates views.
	 */
	public void sepClick(View vi) {

        new Thread(new Runnable() { 
            public void run() {
            	
                runOnUiThread(new Runnable() { // UI thread
                   @Override
                   public void run() {
                   	
   					btnRMSEP.setText(computeRMSEP());  
                   
                   }
                });
            }
          }).start();
        
    	// Set as soon as the click is handled, before the queued computation runs.
    	flag = 2;
	}
	
	/**
	 * Predicts the samples with a regression for the current factor count and returns the text
	 * shown on btnRMSEP.
	 */
	private String computeRMSEP() {

		MultivariateLinearRegression mlr = pls.CreateRegression(factor, autoscale);

		double[][] result = mlr.Compute(Tool.Transpose(sample));
		app.setNome(nome);

		// The first enabled sample's value decides the branch: -1 means no reference values, so
		// only predictions are listed and RMSEP reads "N/A".
		if (concY[0][0] == -1) {

			sbs.append("Output Sample").append("\n");

			List<Map<String, Object>> listOut = new ArrayList<Map<String, Object>>();

			for (int i=0; i<=concY.length; i++) {
				
				Map<String, Object> itemOut = new HashMap<String, Object>();
				
				if (i == 0)  {
					
					itemOut.put("name", "Name");
					itemOut.put("conc", "---");
					itemOut.put("predict", "Prediction");

					sbs.append("Name").append("\t");
					sbs.append("---").append("\t");
					sbs.append("Prediction").append("\n");
					
				} else {
					
					itemOut.put("name", "#"+nome[i-1]);
					itemOut.put("conc", "---");
					itemOut.put("predict", String.format("%.2f", result[i-1][0]));

					sbs.append("#"+nome[i-1]).append("\t");
					sbs.append("---").append("\t");
					sbs.append(String.format("%.2f", result[i-1][0])).append("\n");
				}
				
				listOut.add(itemOut);
			}
			
			SimpleAdapter sa = new SimpleAdapter(this, listOut, R.layout.list_item_pls_out, 
					new String[] {"name", "conc", "predict"}, 
					new int[] {R.id.txtName, R.id.txtCal, R.id.txtPredict});

			lstViewOutSamp.setAdapter(sa);

			txtR2p.setText("---");
			
			app.setConcY(null);
			app.setPlsY(result);
			
			known = false;
			
			return "N/A";
			
		} else {
			
			// R² for prediction is the squared correlation between reference and predicted sample
			// values.
			txtR2p.setText(String.format("%.5f", getRegr2(result)));
			
			sbs.append("Output Sample").append("\n");

			List<Map<String, Object>> listOut = new ArrayList<Map<String, Object>>();

			for (int i=0; i<=concY.length; i++) {
				
				Map<String, Object> itemOut = new HashMap<String, Object>();
				
				if (i == 0)  {
					
					itemOut.put("name", "Name");
					itemOut.put("conc", "Conc. Value");
					itemOut.put("predict", "Prediction");

					sbs.append("Name").append("\t");
					sbs.append("Conc. Value").append("\t");
					sbs.append("Prediction").append("\n");
					
				} else {
					
					itemOut.put("name", "#"+nome[i-1]);
					itemOut.put("conc", String.format("%.2f", concY[i-1][0]));
					itemOut.put("predict", String.format("%.2f", result[i-1][0]));

					sbs.append("#"+nome[i-1]).append("\t");
					sbs.append(String.format("%.2f", concY[i-1][0])).append("\t");
					sbs.append(String.format("%.2f", result[i-1][0])).append("\n");
				}
				
				listOut.add(itemOut);
			}
			
			SimpleAdapter sa = new SimpleAdapter(this, listOut, R.layout.list_item_pls_out, 
					new String[] {"name", "conc", "predict"}, 
					new int[] {R.id.txtName, R.id.txtCal, R.id.txtPredict});

			lstViewOutSamp.setAdapter(sa);

			app.setConcY(concY);
			app.setPlsY(result);

			known = true;

			// RMSEP compares the reference and predicted columns with computeRMSE.
			return String.format("%.5f", computeRMSE(Tool.getColumn(concY, 0), Tool.getColumn(result, 0)));
		}
	}

	/**
	 * Both arrays must have the same length; references {2, 4} and predictions {3, 4} give sqrt(1
	 * / 2) ≈ 0.7071.
	 */
	private double computeRMSE(double[] resVal, double[] resVar) {
		// Calcula RMSE //
		double sum = 0;
		
		for (int i=0; i<resVal.length; i++)
			sum = sum + Math.pow(resVal[i] - resVar[i], 2);
		
		return Math.sqrt(sum/resVal.length);
	}

	/**
	 * Saves the settings that rebuild this screen (record references, channels, place, date, size,
	 * method and sample count) under a name the user types, not the computed results.
	 */
	public void saveClick(View v) {

		AlertDialog.Builder alert = new AlertDialog.Builder(MultiPlsSampFinalPage.this);

		alert.setTitle("Please enter a tip name");
		final EditText input = new EditText(MultiPlsSampFinalPage.this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				control = new DataControl(getApplicationContext());

				DataSavPlsSamp sav = new DataSavPlsSamp();
				
				sav.setRefCal(idCalRef);
				sav.setRefSamp(idSampRef);
				sav.setChannel(reader);
				sav.setLocal(local);
				sav.setDate(date);
				sav.setSize(roi);
				sav.setAuto(String.valueOf(autoscale));
				sav.setPtos(String.valueOf(pts));
				sav.setTip(input.getText().toString());

				control.addSavPlsSamp(sav);
				control.close();
				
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

	/**
	 * Clamps to maxFactors; setProgress then fires the seek-bar listener, which reruns
	 * populaLista.
	 */
	public void addClick(View v) {
		
		factor++;

		if (factor > maxFactors) factor = maxFactors;
		
		seekbar.setProgress(factor);
	}

	/**
	 * Clamps to minimumVal before moving the bar, which reruns populaLista through the listener.
	 */
	public void delClick(View v) {

		factor--;

		if (factor < minimumVal) factor = minimumVal;
		
		seekbar.setProgress(factor);
	}

	/**
	 * The plot screen gets the fitted line, which output to draw (flag) and whether reference
	 * sample values exist.
	 */
	public void plotClick(View v) {
		
		Intent intent = new Intent(getApplicationContext(), MultiPlsPlot.class);

		Bundle bundle = new Bundle();
		bundle.putParcelable("data", plotData);
		intent.putExtras(bundle);
		intent.putExtra("flag", flag);
		intent.putExtra("known", known);
		
		startActivity(intent);
	}

	/**
	 * Sends the current screen values and both text tables to the email stored in the "UserInfo"
	 * preferences.
	 */
	public void emailClick(View v) {

		if (Tool.isNetworkOnline(getApplicationContext())) {

			SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
			String email = settings.getString("email", "");

			if (Tool.isEmailValid(email)) {

				try {

					String body = "";

					body += "Channels: " + txtChannel.getText().toString() + "\n";
					body += "Size: " + roi + "x" + roi + "\n";
					body += "Local: " + local + "\n";
					body += "Date: " + date + "\n";
					body += "Method: " + txtMethod.getText().toString() + "\n\n";
					
					body += "Data Analysis\n";
					body += "Factors: " + txtFactors.getText().toString() + "\n";
					body += "R2 Calibration: " + txtR2c.getText().toString() + "\n";
					body += "R2 Prediction: " + txtR2p.getText().toString() + "\n";
					body += "RMSEC: " + txtRMSEC.getText().toString() + "\n";
					body += "RMSEP: " + btnRMSEP.getText().toString() + "\n\n";
					
					// sb holds the factor table and sbs the calibration and sample output tables.
					body += sb.toString();
					body += sbs.toString();
					
					String url = "http://mail-relay.example/enviaInfo.php";
					// The reply comes back on the UI thread once the request ends. Any reply
					// containing "Ok" counts as sent, and any other reply is shown as is.
					HttpAsyncTask task = new HttpAsyncTask() {
						@Override
						protected void onPostExecute(String reply) {
							if(reply.contains("Ok"))
								MessageBox("Email sent to "+email);
							else
								MessageBox(reply);
						}
					};
					task.execute(url, email, "Multivariate PLS Sampling Info", body);
					
				} catch (Exception ex) {
					MessageBox(ex.getMessage());
				}

			} else
				MessageBox("Please go to Settings and inform email account!");
			
		} else
			MessageBox("Please check your network connection!");
	}
	
	/**
	 * ctrl here is the parameter, not the field of the same name: 0 labels histogram rows, any
	 * other value labels channel rows.
	 */
	private void geraDominio(int ctrl) {

		if (ctrl == 0) {
        	
        	for (int i = 0; i<256; i++ ) {

        		int niv = 0;

        		if (channel[0] == 1) {
        			// Labels follow the row layout of calcHistoCal, so channel "011" gives
        			// G0..G255 then B0..B255.
        			domain[i + niv] = "R" + String.valueOf(i);
        			niv = niv + 256;
        		}
        		
        		if (channel[1] == 1) {
        			domain[i + niv] = "G" + String.valueOf(i);
        			niv = niv + 256;
        		}

        		if (channel[2] == 1) {
        			domain[i + niv] = "B" + String.valueOf(i);
        			niv = niv + 256;
        		}
        	}
        	
        } else {
        	
        	// j advances only for selected channels, matching the row order of calcChannelCal.
        	int j = 0;
				
    		if (channel[0] == 1) {
    			domain[j] = "R"; j++;
    		}
    		
    		if (channel[1] == 1) {
    			domain[j] = "G"; j++;
    		}

    		if (channel[2] == 1) {
    			domain[j] = "B"; j++;
    		}

    		if (channel[3] == 1) {
    			domain[j] = "H"; j++;
    		}
    		
    		if (channel[4] == 1) {
    			domain[j] = "S"; j++;
    		}

    		if (channel[5] == 1) {
    			domain[j] = "V"; j++;
    		}

    		if (channel[6] == 1) {
    			domain[j] = "L"; j++;
    		}

    		if (channel[7] == 1) {
    			domain[j] = "I"; j++;
    		}
        }
	}
	
	private void MessageBox(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Appends a matrix dump to sb with up to four decimals; "#.####" drops trailing zeros, so 1.5
	 * prints as "1.5".
	 */
	public void print2D(String label, double[][] inp) {

		DecimalFormat twoDForm = new DecimalFormat("#.####");
		
		sb.append(label + ": " + inp.length + " X " + inp[0].length).append("\t\n");
		
		for (int r = 0; r < inp.length; r++) {
			for (int c = 0; c < inp[0].length; c++) {
				sb.append(twoDForm.format(inp[r][c])).append("\t");
			}
			sb.append("\n");
		}
	}

	/**
	 * Clears the shared application state and opens a screen chosen by the ctrl extra: 1 for the
	 * sample page, 0 for calibration results, anything else for the saved list.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();

		PhotoMetrix app = (PhotoMetrix) getApplicationContext();
		app.invalidate();
		
		if (ctrl == 1) {
			
			Intent intent = new Intent(getApplicationContext(), MultiPlsSampPage.class);
			startActivity(intent);
			
		} else if (ctrl == 0) {
			
			Intent intent = new Intent(getApplicationContext(), MultiPlsCalibResult.class);
			startActivity(intent);
			
		} else {
			
	    	Intent intent = new Intent(getApplicationContext(), MultiPlsSavedPage.class);
			startActivity(intent);    
		}
		
	}

	/**
	 * Uses the same least-squares sums as populaLista over concY and the predictions, and only the
	 * correlation is returned.
	 */
	private double getRegr2(double[][] result) {
		
		double sumX=0, sumY=0, sumXY=0, sumXX=0, sumYY=0;

		for (int i=0; i<concY.length; i++) {
			
			sumX += concY[i][0];
			sumY += result[i][0];
			sumXY += concY[i][0] * result[i][0];
			sumXX += concY[i][0] * concY[i][0];
			sumYY += result[i][0] * result[i][0];
		}
		
		double slope =        (concY.length*sumXY - sumX*sumY)       / (concY.length*sumXX -  sumX*sumX);
		double intercept =    (sumY*sumXX - sumX*sumXY)              / (concY.length*sumXX -  sumX*sumX);
		double regression =   (concY.length*sumXY - sumX*sumY)       / 
				Math.sqrt(Math.abs(concY.length*sumXX - sumX*sumX) * Math.abs(concY.length*sumYY - sumY*sumY));
		
		// Returns r²: a perfect linear match such as {1, 2, 3} against {2, 4, 6} gives 1.
		return regression*regression;
	}
}
