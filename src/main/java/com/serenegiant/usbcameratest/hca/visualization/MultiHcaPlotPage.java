/*
 * Builds a feature-by-sample matrix from the enabled color samples stored under one reference,
 * computes the Euclidean distance between every pair of samples and hands that distance matrix,
 * the sample labels and the linkage choice to DrawView for plotting. onCreate picks the feature
 * layout from the reader string: with three characters each selected R, G or B channel contributes
 * its full 256-bin histogram, otherwise each selected flag contributes one summary value per
 * sample. For every enabled item, getName and getColor run before the calc step, because getColor
 * loads the r, g and b histogram fields that calcChannel and calcHisto read next. geraDados then
 * drops all-zero feature rows, builds the distances and sets the view, and the options menu can
 * mail a screenshot of the result.
 */
package com.serenegiant.usbcameratest.hca.visualization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataMult;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.ProcessingColor;
import com.serenegiant.usbcameratest.tools.Tool;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class MultiHcaPlotPage extends Activity {
	/**
	 * Features as rows and samples as columns after all-zero rows are removed; data has the same
	 * layout before removal.
	 */
	double[][] X;
	double[][] Y;
	double[][] data;
	String[] domain;
	DataControl control;
	/**
	 * Histograms of the item being processed, 256 bins each, replaced by getColor for every item
	 * in turn.
	 */
	int r[] = new int[256];
	int g[] = new int[256];
	int b[] = new int[256];
	String[] nome;
	int pts = 0;
	String ptos;
	int count = 0;
	int channel[];
	String roi;
	Boolean autoscale;
	String reader;
	String local;
	String date;
	String idRef;
	String[] corInfo;
	/**
	 * Linkage selector passed to DrawView and named in the mail text: 0 average, 1 complete, any
	 * other value single.
	 */
	int ctrl;
	String body = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		roi = getIntent().getStringExtra("size");
		local = getIntent().getStringExtra("local");
		date = getIntent().getStringExtra("date");
		reader = getIntent().getStringExtra("reader");
		autoscale = getIntent().getBooleanExtra("auto", true);
		idRef = getIntent().getStringExtra("idRef");
		ctrl = getIntent().getIntExtra("ctrl", 0);
		
		control = new DataControl(getApplicationContext());
		// The sample count fixes the column count of data and the length of nome and corInfo.
		ptos = String.valueOf(control.getPointsMult(idRef));
		pts = Integer.parseInt(ptos);
		nome = new String[pts];
		corInfo = new String[pts];
		
		// count is the number of feature rows in channel mode and the number of 256-row blocks in
		// histogram mode.
		count = Tool.SumString(reader);
		// The lookahead splits between every pair of characters, so a reader of eight characters
		// yields eight one-character flags.
		channel = Tool.ConvertToIntArray(reader.split("(?!^)"));
		
		// Three characters means only R, G and B flags exist, so full histograms are used; any
		// other length uses per-channel summaries.
		if (reader.length() == 3) {
			computeByHisto();
			geraDados();
		} else {
			computeByChannel();
			geraDados();
		}
	}
	
	private void geraDados() {
		X = cleanZeroRows(data);
		// cleanZeroRows leaves 0x0 when every row is zero (or no sample is enabled). Zero rows change
		// no distance, so data itself is used then.
		if (X.length == 0) X = data;
		
		if (ctrl == 0) {
			body = "Average Linkage";
		} else if (ctrl == 1) {
			body = "Complete Linkage";
		} else {
			body = "Single Linkage";
		}
		Log.d("HXA", X[0].length + "==" + nome.length);
		// Distances are built and drawn only when the column count matches the sample count;
		// otherwise no content view is set.
		if (X[0].length == nome.length) {
			double[][] mDistance = new double[X[0].length][X[0].length];
			for (int h = 0; h < X[0].length; h++) {
				for (int j = 0; j < X[0].length; j++) {
					mDistance[h][j] = 0;
				}
			}
			// Each column of X is one sample, so mDistance[h][j] holds the distance between
			// samples h and j.
			for (int h = 0; h < X[0].length; h++) {
				for (int j = 0; j < X[0].length; j++) {
					double[] c = Tool.getColumn(X, h);
					double[] c2 = Tool.getColumn(X, j);
					
					mDistance[h][j] = Tool.Euclidean(c, c2);
				}
			}
	
			try {
				setContentView(new DrawView(this, mDistance, nome, ctrl));
			} catch (Exception ex) {
				MessageBox(ex.getMessage());
				onBackPressed();
			}
		}
	}
	
	/**
	 * Like computeByHisto, only items whose enable text is "true" take a column.
	 */
	private void computeByChannel() {		
		data = new double[count][pts];
		domain = new String[count];
		
		control = new DataControl(getApplicationContext());
		
		List<DataMult> itens = control.getAllMult(idRef);
		// i counts only enabled items, so they fill columns 0, 1, 2 and so on without gaps.
		int i = 0;
		for (DataMult dm : itens) {					
			if (!dm.getEnable().equals("true")) continue;
			getName(dm.getName(), i);
			getColor(dm.getR(), dm.getG(), dm.getB(), i);
			calcChannel(i);
			i++;
		}		
	}
	
	private void calcChannel(int k) {
		int i = 0;
		int n = Tool.SumIntArray(r);
		int x = 0;
		for (int j = 0; j < r.length; j++) {
			x += r[j] * j;
		}
		double cr = (double) x / n;
		n = Tool.SumIntArray(g);
		x = 0;
		for (int j = 0; j < g.length; j++) {
			x += g[j] * j;
		}
		double cg = (double) x / n;
		n = Tool.SumIntArray(b);
		x = 0;
		for (int j = 0; j < b.length; j++) {
			x += b[j] * j;
		}
		double cb = (double) x / n;
		
		if (channel[0] == 1) {
			data[i][k] = cr;
			i++;
		}
		if (channel[1] == 1) {
			data[i][k] = cg;
			i++;
		}
		if (channel[2] == 1) {
			data[i][k] = cb;
			i++;
		}
		
		ProcessingColor c = ProcessingColor.FromRgb(cr, cg, cb);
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
	
	private void computeByHisto() {
		data = new double[count * 256][pts];
		domain = new String[count * 256];
		
		control = new DataControl(getApplicationContext());
		
		List<DataMult> itens = control.getAllMult(idRef);
		int i = 0;
		for (DataMult dm : itens) {		
			if (dm.getEnable().equals("true")) {
				getName(dm.getName(), i);
				getColor(dm.getR(), dm.getG(), dm.getB(), i);
				calcHisto(i);
				i++;
			}
		}		
	}	
	
	/**
	 * Bin i of each selected channel goes to row i of that channel's block; blocks are packed in
	 * R, G, B order with no gap for an unselected channel, so flags 0, 1, 1 put G in rows 0-255
	 * and B in rows 256-511.
	 */
	private void calcHisto(int k) {
		for (int i = 0; i < 256; i++) {	
			int niv = 0;
			if (channel[0] == 1) {
				data[i + niv][k] = r[i];
				niv += 256;
			}
			if (channel[1] == 1) {
				data[i + niv][k] = g[i];
				niv += 256;
			}
			if (channel[2] == 1) {
				data[i + niv][k] = b[i];
				niv += 256;
			}
		}
	}
	
	/**
	 * Replaces the shared r, g and b histograms with the item's parsed strings and stores a
	 * #rrggbb color, built from Tool.GetHistoAverage of each channel, in corInfo[i].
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
	
	/**
	 * The label is the first character plus only the digits and dots of the rest. "Sample 12.5"
	 * becomes "S12.5" and "3a4" becomes "334". An empty name (the edit page allows one) gives "".
	 */
	private String getName(String name, int i) {	
		String init = name.isEmpty() ? "" : name.substring(0, 1);
		nome[i] = init + name.replaceAll("[^\\d.]", "");
	
		return name;
	}
	
	@Override
	public void onBackPressed() {
		Intent MyIntent = new Intent(getApplicationContext(),
				MultiHcaPage.class);

		startActivity(MyIntent);
		finish();
	}
	
	/**
	 * Removes rows whose every entry is 0 and compacts domain the same way so labels stay aligned
	 * with kept rows; rows [0,0], [1,0], [0,0] become the single row [1,0]. Kept rows are the same
	 * arrays as in mat. Any exception, such as mat having no rows, is swallowed and mat comes back
	 * unchanged.
	 */
	private double[][] cleanZeroRows(double[][] mat) {		
		try {
			boolean[] linhasExcluir = new boolean[mat.length];
	
			int numRows = mat.length;
			int numColumns = mat[0].length;
	
			int nExLinhas = 0;
			for (int i = 0; i < numRows; i++) {
				boolean sevazio = true;
	
				for (int j = 0; j < numColumns; j++) {
					if (mat[i][j] != 0) {
						sevazio = false;
						break;
					}
				}
	
				linhasExcluir[i] = sevazio;
				if (sevazio) {
					nExLinhas++;
				}
			}
	
			if (nExLinhas != 0) {
				if (nExLinhas == mat.length) {
					mat = new double[0][0];
				} else {
					int auxIndice = -1;
					String[] aux = domain;
					domain = new String[numRows - nExLinhas];
	
					double[][] matAux = new double[numRows - nExLinhas][numColumns];
					for (int i = 0; i < numRows; i++) {
						if (linhasExcluir[i] == true)
							continue;
	
						auxIndice++;
						matAux[auxIndice] = mat[i];
						domain[auxIndice] = aux[i];
					}
	
					mat = matAux;
				}
			}
		} catch (Exception ex) {

		}

		return mat;
	}
	
	private void MessageBox(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_hca_page, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno = true;
		if (item.getItemId() == R.id.action_mail) {
			sendEmail();
		} else {
			retorno = super.onOptionsItemSelected(item);
		}

		return retorno;
	}
	
	/**
	 * Mailing needs a network connection and a valid address saved under "email" in the UserInfo
	 * preferences; if either is missing, only a toast is shown.
	 */
	private void sendEmail() {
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
	
	/**
	 * Copies the window's root view through its drawing cache, encodes it as a quality-100 JPEG in
	 * Base64 and posts it with the address, subject and linkage text through HttpAsyncTask.
	 */
	private void captureScreen(String email) {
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
			String aux = "HCA - Hierarchical Cluster Analysis\n\n" + body;

			String url = "https://chart-mailer.example/enviaChart.php";
			
			// The reply comes back on the main thread once the request ends. Only a reply
			// containing "Ok" counts as sent; any other reply text is shown as is.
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
	}
}
