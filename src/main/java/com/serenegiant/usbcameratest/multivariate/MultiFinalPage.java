/*
 * Loads the enabled samples stored under one reference id, builds a variables-by-samples matrix
 * from their RGB histograms, runs principal component analysis through an EJML singular value
 * decomposition and lists the variance of each component. A three-character reader uses whole
 * 256-level histograms as variables; any other reader uses one mean value per selected channel.
 * onCreate reads the intent extras and sizes nome and corInfo from the stored point count, then
 * calls populaLista, which fills the sample list, the matrix and its row labels (domain) before
 * geraPCA. Results go to the PhotoMetrix application object, and the image buttons start the plot
 * activities with only an op extra. The fields r, g and b are shared scratch state: getColor
 * overwrites them for each sample just before calcChannel or calcHisto reads them, so that order
 * must hold.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataMult;
import com.serenegiant.usbcameratest.db.DataSavMult;
import com.serenegiant.usbcameratest.db.SharedPlotPca;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.ProcessingColor;
import com.serenegiant.usbcameratest.tools.Tool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ejml.data.DenseMatrix64F;
import org.ejml.factory.DecompositionFactory;
import org.ejml.interfaces.decomposition.SingularValueDecomposition;
import org.ejml.ops.SingularOps;

public class MultiFinalPage extends Activity {
	// declaration
	DataControl control;

	TextView txtRoi1, txtRoi2, txtDtLoc, txtChannel, txtMethod, txtPts, txtLista;
	ListView lstViewPca, lstViewInfo;
	/**
	 * ctrl holds "0", "1" or another value and picks the page onBackPressed returns to; reader is
	 * a string of one-character channel flags.
	 */
	String idRef, roi, ctrl, ptos, local, date, reader;
	String[] nome, domain, corInfo;
	/**
	 * One flag per reader character: indexes 0 to 2 are R, G, B and 3 to 7 are H, S, V, L, I,
	 * where 1 marks a selected channel.
	 */
	int[] channel;
	
	// PCA declaration
	double[][] data, Y, X, u, vt, v, w;
	double[] sv;
	/**
	 * These 256-entry arrays are replaced by getColor for each sample, so they always hold the
	 * histogram of the sample being processed.
	 */
	int[] r = new int[256]; // red channel
    int[] g = new int[256]; // green channel
    int[] b = new int[256]; // blue channel
	/**
	 * Sizes the data columns and the nome and corInfo arrays, so it must be set before populaLista
	 * runs.
	 */
	int pts = 0; // number of samples
	int count = 0; // number of channels
	
	// Adapter declaration
	HashMap<String, String> itemInfo, itemPca; 
	ArrayList<HashMap<String, String>> listInfo, listPca;
	
	// Data Plot declaration
	SharedPlotPca plotData;
	Boolean autoscale;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_final_page);
		   
	    // 0- from sample
		// 1- from result
		// 2- from saved
	    // get parameters from calling activity
		roi = getIntent().getStringExtra("size");
		local = getIntent().getStringExtra("local");
		date = getIntent().getStringExtra("date");
		reader = getIntent().getStringExtra("reader");
		// Autoscale is the default when the caller passes no "auto" extra.
		autoscale = getIntent().getBooleanExtra("auto", true);		
		idRef = getIntent().getStringExtra("idRef");
		ctrl = getIntent().getStringExtra("ctrl");
		
		control = new DataControl(getApplicationContext());
		ptos = String.valueOf(control.getPointsMult(idRef));
		
	    // preparing to receive information
	    txtRoi1 = (TextView)findViewById(R.id.txtRoi1);
	    txtRoi2 = (TextView)findViewById(R.id.txtRoi2);
	    txtDtLoc = (TextView)findViewById(R.id.txtDtLoc);
	    txtChannel = (TextView)findViewById(R.id.txtChannel);
	    txtMethod = (TextView)findViewById(R.id.txtMethod);
	    txtPts = (TextView)findViewById(R.id.txtPts);
	    txtLista = (TextView)findViewById(R.id.txtLista);
	    lstViewPca = (ListView)findViewById(R.id.lstViewPca);
	    lstViewInfo = (ListView)findViewById(R.id.lstViewInfo);
	    
	    // sending data to screen
	    txtRoi1.setText(roi);
	    txtRoi2.setText(roi);
	    txtDtLoc.setText(date + " @ " + local);
	    txtPts.setText(ptos);
	    txtChannel.setText(Tool.parseReader(reader));
	    txtMethod.setText(autoscale ? "Autoscale" : "Mean-center");
	    
	    // initiate arrays
	    pts = Integer.parseInt(ptos);
	    nome = new String[pts];
	    corInfo = new String[pts];
	    
	    // generate info list
	    populaLista();
	    
		/* SHOW SAMPLE INFORMATION */
		// capture Button clicking
		Button btnInfo = (Button) findViewById(R.id.btnInfo);
		// Both lists are already filled in onCreate; these two buttons only swap which one is
		// visible and retitle it.
		btnInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {						
				txtLista.setText("Sampling data info");
				lstViewPca.setVisibility(View.GONE);
				lstViewInfo.setVisibility(View.VISIBLE);
			}
		});
		
		/* SHOW PCA */
		// capture Button clicking
		Button btnPCA = (Button) findViewById(R.id.btnPCA);
		btnPCA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {						
				txtLista.setText("Component variation");
				lstViewInfo.setVisibility(View.GONE);
				lstViewPca.setVisibility(View.VISIBLE);
			}
		});
		
		/* SEND MAIL */
		// capture Button clicking
		Button btnMail = (Button) findViewById(R.id.btnEmail);
		btnMail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// first verify the network
				if (Tool.isNetworkOnline(getApplicationContext())){
					// retrieve email account
					String email = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("email", "");
						
					if (Tool.isEmailValid(email)){
						try{
							String mensagem = "";
							// collect PCA variation
							mensagem = mensagem + "Channels: " + txtChannel.getText().toString() + "\n";
							mensagem = mensagem + "Size: " + roi + "x" + roi + "\n";
							mensagem = mensagem + "Local: " + local + "\n";
							mensagem = mensagem + "Date: " + date + "\n";
							mensagem = mensagem + "Method: " + txtMethod.getText().toString() + "\n\n";
							mensagem = mensagem + "Component variation \n";

							for (HashMap<String, String> list : listPca) {
								mensagem = mensagem + list.get("pc")+ " " + 
										list.get("eigen") + " " + 
										list.get("var") + " " + 
										list.get("varacum") + "\n";							
							}

							String url = "http://mailer.example/enviaInfo.php";
							// onPostExecute runs on the UI thread once the request ends; any reply
							// containing "Ok" counts as success, and anything else is shown as it
							// came back.
							HttpAsyncTask call = new HttpAsyncTask() {
								@Override
								protected void onPostExecute(String reply) {
									// verificando resposta - se veio a palavra OK
									if (reply.contains("Ok")){
										MessageBox("Email sent to " + email);
									}else{
										MessageBox(reply);
									}
								}
							};
								    		
							// enviando
							call.execute(url, email, "Multivariate data info", mensagem);
	
						}catch(Exception e){
							MessageBox(e.getMessage());
						}
					}else{
						// no account configured
						MessageBox("Please go to Settings and inform email account!");
					}
				}else{
					MessageBox("Please check your network connection!");
				}	
			}
		});
	
		/* SCORE PLOT */
		// capture button click
		ImageButton btnScore = (ImageButton) findViewById(R.id.btnScore);
		btnScore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				Intent i = new Intent(getApplicationContext(), MultiEquationPlot.class);
				i.putExtra("op", "1");
				startActivity(i);
			}
		});
		
		/* DOMINIO */
		// capture button click
		ImageButton btnLoad = (ImageButton) findViewById(R.id.btnLoad);
		btnLoad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
		     	Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				// Width in pixels: for example, 480 opens MultiEquationPlot with op "0", while 720
				// opens MultiBarEqPlot with no extra.
				int largura = size.x;	
				if (largura > 500){
					Intent i = new Intent(getApplicationContext(), MultiBarEqPlot.class);
					startActivity(i);
				}else{
					Intent i = new Intent(getApplicationContext(), MultiEquationPlot.class);
					i.putExtra("op", "0");
					startActivity(i);
				}
			}
		});
		
		/* BIPLOT */
		// capture button click
		ImageButton btnBiplot = (ImageButton) findViewById(R.id.btnBiplot);
		btnBiplot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				Intent i = new Intent(getApplicationContext(), MultiEquationPlot.class);
				i.putExtra("op", "2");
				startActivity(i);
			}
		});
		
		/* SAVING */
		// capture button click
		ImageButton btnSave = (ImageButton) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener(){
        
		@Override
		public void onClick(View v) {
			AlertDialog.Builder alert = new AlertDialog.Builder(MultiFinalPage.this);
			alert.setTitle("Please enter a tip name");
			final EditText input = new EditText(MultiFinalPage.this);
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			alert.setView(input);	
			
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// creating control
				    control = new DataControl(MultiFinalPage.this);
				    
				    // creating class
				    DataSavMult mp = new DataSavMult();
				    mp.setRefScope(idRef);
				    mp.setChannel(reader);
				    mp.setDate(date);
				    mp.setLocal(local);
				    mp.setSize(roi);
				    mp.setPtos(txtPts.getText().toString());
				    mp.setAuto(String.valueOf(autoscale));
				    mp.setTip(input.getText().toString());
				
				    // adding
				    control.addSavMult(mp);
				    
				    // notifying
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
	    });
	}
	
	/*******************************************/
	/* POPULATE LIST AND GENERATE PCA APPROACH */
	/*******************************************/
	
	private void populaLista(){
		// generate a virtual channel convetion
    	try{
    		// preparing virtual reader
    		count = Tool.SumString(reader);
    		// The regex splits between every pair of characters, so a reader like "110" becomes
    		// the flags {1, 1, 0}.
    		channel = Tool.ConvertToIntArray(reader.split("(?!^)"));
    		// The length test is made twice on purpose: histogram mode needs geraPCA(0), which
    		// removes all-zero histogram rows and labels them, while channel mode already labelled
    		// its rows in computeByChannel.
    		if (reader.length() == 3)
    			computeByHisto();
    		else
    			computeByChannel();

    		// generate PCA
    		if (reader.length() == 3){
    			geraPCA(0);
    		}else{
    			geraPCA(1);
    		}
            
    	}catch(Exception e){
    		// Any exception while building or decomposing the matrix shows this toast and leaves
    		// through onBackPressed, which opens the calling page and finishes this one.
    		MessageBox("Please use Mean-center method!");
    		onBackPressed(); // back to previous
    	}
    	
	}

	/*******************/
	/* PCA BY CHANNELS */
	/*******************/
	
	private void computeByChannel(){
		// preparando matriz
		data = new double[count][pts];
		// One row per selected channel, so count must match the number of 1 flags in channel for
		// the row index in calcChannel to stay in range.
		domain = new String[count]; // variaveis
		
		// limpando tela
		lstViewInfo.setAdapter(null);

		// capturando a QtdPontos do banco
		control = new DataControl(getApplicationContext());
		List<DataMult> itens = control.getAllMult(idRef);
		listInfo = new ArrayList<HashMap<String, String>>();

        // listando DB
		int i = 0;
        // Only enabled samples count toward i, so the "# n" shown in the list is always data
        // column n-1.
        for (DataMult spx : itens) {	        	
			if (!spx.getEnable().equals("true")) continue; // disabled samples take no column
			// atualizando lista
			itemInfo = new HashMap<String, String>();
			itemInfo.put("index", "# " + String.valueOf(i+1));
			itemInfo.put("nome", "Name: " + getName(spx.getName(), i));
			// getColor must run before calcChannel, since it loads this sample's histograms into
			// r, g and b.
			itemInfo.put("cor", getColor(spx.getR(), spx.getG(), spx.getB(), i));				
			listInfo.add(itemInfo);
			calcChannel(i);
			i++;
        }
        
        // Set Adapter
  		SpecialAdptInfo spAdpt = new SpecialAdptInfo(this, listInfo, R.layout.list_item_mult_info,
  								new String[] {"index", "nome", "cor"}, 
  								new int[] {R.id.index, R.id.nome, R.id.cor});
  		
  		lstViewInfo.setAdapter(spAdpt);
  		geraDominio(1);
	}
	
	// fills one column of data with the mean level of each selected channel (r, g, b set by getColor)
	private void calcChannel(int coluna){
		// j advances only for selected channels, so the rows are packed: with only R and B
		// selected, R goes to row 0 and B to row 1.
		int j = 0;
		
		// red channel
		int sumR = Tool.SumIntArray(r);
		int totalSumR = 0;
		for (int level = 0; level < r.length; level++)
			totalSumR += r[level]*level;
		// Histogram mean level, sum of count times level over total count: r[10]=2 and r[20]=2
		// give (20+40)/4 = 15.0. An empty histogram gives 0/0 in double arithmetic, which is NaN.
		double valR = (double) totalSumR/sumR;
		
		// green channel
		int sumG = Tool.SumIntArray(g);
		int totalSumG = 0;
		for (int level = 0; level < g.length; level++)
			totalSumG += g[level]*level;
		double valG = (double) totalSumG/sumG;
		
		// blue channel
		int sumB = Tool.SumIntArray(b);
		int totalSumB = 0;
		for (int level = 0; level < b.length; level++)
			totalSumB += b[level]*level;
		double valB = (double) totalSumB/sumB;
		
		if (channel[0] == 1){
			data[j][coluna] = valR;
			j++;
		}
		
		if (channel[1] == 1){
			data[j][coluna] = valG;
			j++;
		}
		
		if (channel[2] == 1){
			data[j][coluna] = valB;
			j++;
		}
		
		ProcessingColor c = ProcessingColor.FromRgb(valR, valG, valB);
		
		if (channel[3] == 1){
			data[j][coluna] = c.H;
			j++;
		}
		
		if (channel[4] == 1){
			data[j][coluna] = c.S;
			j++;
		}
		
		if (channel[5] == 1){
			data[j][coluna] = c.V;
			j++;
		}
		
		if (channel[6] == 1){
			data[j][coluna] = c.L;
			j++;
		}
		
		if (channel[7] == 1){
			data[j][coluna] = c.I;
			j++;
		}
	}

	/*****************/
	/* PCA BY HISTOS */
	/*****************/
	
	private void computeByHisto(){
		// preparando matriz
		data = new double[count * 256][pts];
		// One block of 256 rows per selected channel, in R, G, B order.
		domain = new String[count * 256]; // variaveis

		// limpando tela
		lstViewInfo.setAdapter(null);

		// capturando a QtdPontos do banco
		control = new DataControl(getApplicationContext());
		List<DataMult> itens = control.getAllMult(idRef);
		listInfo = new ArrayList<HashMap<String, String>>();

        // listando DB
		int i = 0;
        for (DataMult spx : itens) {	
        	if (spx.getEnable().equals("true")){
	        	// atualizando lista
				itemInfo = new HashMap<String, String>();
				itemInfo.put("index", "# " + String.valueOf(i+1));
				itemInfo.put("nome", "Name: " + getName(spx.getName(), i));
				itemInfo.put("cor", getColor(spx.getR(), spx.getG(), spx.getB(), i));				
				listInfo.add(itemInfo);
				calcHisto(i);
				i++;
        	}
        }

        // Set Adapter
  		SpecialAdptInfo spAdpt = new SpecialAdptInfo(this, listInfo, R.layout.list_item_mult_info,
  								new String[] {"index", "nome", "cor"}, 
  								new int[] {R.id.index, R.id.nome, R.id.cor});
  		
  		// No labels are made here; geraPCA(0) builds them in cleanZeroRows before it drops any
  		// rows.
  		lstViewInfo.setAdapter(spAdpt);
	}
	
	private void calcHisto(int coluna){
		// preparing data
		int niv = 0;
		for (int i = 0; i < 256; i++) {
			niv = 0;
			// niv moves the row by 256 for each earlier selected channel: with G and B selected, G
			// levels fill rows 0 to 255 and B levels fill rows 256 to 511.
			if (channel[0] == 1){
				data[i+niv][coluna] = r[i];
				niv += 256;
			}
			if (channel[1] == 1){
				data[i+niv][coluna] = g[i];
				niv += 256;
			}
			if (channel[2] == 1){
				data[i+niv][coluna] = b[i];
			}
		}
	}
	
	private String getColor(String r, String g, String b, int i){
		// convert
		this.r = Tool.ConvertStringToArray(r);
		this.g = Tool.ConvertStringToArray(g);
		this.b = Tool.ConvertStringToArray(b);

		// compute
		int ptMaxR = Tool.GetHistoAverage(this.r); 
		int ptMaxG = Tool.GetHistoAverage(this.g);
		int ptMaxB = Tool.GetHistoAverage(this.b);

		// get hexa
		String cr = String.format("#%02x%02x%02x", ptMaxR, ptMaxG , ptMaxB);
        corInfo[i] = cr;
		return cr;
	}

	private String getName(String spn, int i){
        // nome has pts slots, so an index at or past pts throws here, and populaLista catches
        // that.
        nome[i] = spn;
        return spn;
	}
	
	/*****************************/
	/* PRINCIPAL COMPONENT SCORE */
	/*****************************/
	private void geraPCA(int ctrl){
		// Only histogram mode drops the all-zero rows, which are levels that no sample reached.
		Y = (ctrl==0) ? cleanZeroRows(data) : data; // limpando matriz
		X = (autoscale) ? Tool.Autoscale(Y) : Tool.MeanCenter(Y); // centrando matriz
		
		// Requests both U and V in full form (compact false), so U is rows by rows and V is
		// columns by columns.
		SingularValueDecomposition<DenseMatrix64F> svd = DecompositionFactory.svd(X.length, X[0].length, true, true, false);
        
		DenseMatrix64F mx = new DenseMatrix64F(X);
        svd.decompose(mx);
        
        sv = svd.getSingularValues();
		// The decomposition leaves the singular values unordered: sort them, with U and V, so PC1 is the largest.
		DenseMatrix64F mu = svd.getU(null, false), mv = svd.getV(null, false);
		SingularOps.descendingOrder(mu, false, sv, svd.numberOfSingularValues(), mv, false);
		u = toArray(mu); // not transposed
		v = toArray(mv); // not transposed
		
		// generating scores
		vt = Tool.getScores(v, sv);
		
		// compute variation
		double[] var = new double[sv.length];
		double[] varacum = new double[sv.length];
		double acum = 0;
		
		// calculando variacao e variacao acumulada
		for (int i = 0; i < sv.length; i++) {
			// Each component's variance is its squared singular value; varacum starts at zero, so
			// it ends up as the running sum. For sv {3, 1}, var is {9, 1} and varacum is {9, 10},
			// soma is 10, and the list shows 90% then 10%, with 90% and 100% accumulated.
			var[i] = sv[i]*sv[i];
			acum = acum + var[i];
			varacum[i] = varacum[i] + acum;
		}
		
		double soma = Tool.SumDoubleArray(var);
		
		// sending
		PhotoMetrix app = (PhotoMetrix) getApplicationContext();
		app.setNome(nome);
		app.setU(u);
		app.setVt(vt);
		app.setVar(var);
		app.setCorInfo(corInfo);
		app.setDomain(domain);
		
        // limpando tela
		lstViewPca.setAdapter(null);

        // listando DB
        listPca = new ArrayList<HashMap<String, String>>();
        
        for (int i = 0; i < sv.length; i++) {	
        	// atualizando lista
			itemPca = new HashMap<String, String>();
			itemPca.put("pc", "PC" + String.valueOf(i+1));
			// %.5g keeps five significant digits for the unscaled eigenvalue.
			itemPca.put("eigen", "EigenValue: " + String.format("%.5g", var[i]));
			itemPca.put("var", "Var: " + String.format("%.2f", (var[i]*100)/soma) + "%");
			itemPca.put("varacum", "Var-acum: " + String.format("%.2f", (varacum[i]*100)/soma) + "%");				
			listPca.add(itemPca);
        }

        // Set Adapter
  		SpecialAdptPca spAdptPca = new SpecialAdptPca(this, listPca, R.layout.list_item_mult_pca,
  								new String[] {"pc", "eigen", "var", "varacum"}, 
  								new int[] {R.id.pc, R.id.eigen, R.id.var, R.id.varacum});
  		
  		lstViewPca.setAdapter(spAdptPca);
	}
	
	private double[][] toArray(DenseMatrix64F fonte){
		// Copies each element into a new jagged array of the same shape, so later changes to the
		// EJML matrix do not reach it.
		double[][] destino = new double[fonte.getNumRows()][fonte.getNumCols()];
		for (int i = 0; i < fonte.getNumRows(); i++) {
			for (int j = 0; j < fonte.getNumCols(); j++) {	
				destino[i][j] = fonte.get(i,j);
			}
		}
		return destino;
	}
	
	private double[][] cleanZeroRows(double[][] matrix) {
		boolean ResultAllZeros;
		int totalRemove = 0;
		try{
			// generate domain
			geraDominio(0);
			
			boolean[] deleteThese = new boolean[matrix.length];

        	int rows = matrix.length;
        	int columns = matrix[0].length;
			
			for (int i = 0; i < rows; i++) {
	            ResultAllZeros = true;
	            
	            // while loop through semua kolom
	            int j = 0;
                // Stops at the first nonzero column; a row is marked for deletion only when every
                // sample is zero at that level.
                while ((j < columns)) {
                    if (matrix[i][j] != 0) { 
                    	ResultAllZeros = false;
                    	break;
                    }
                    j++;
                }
                
                deleteThese[i] = ResultAllZeros;
                
                // contando quantos são zeros p/alocar na matriz
                if (ResultAllZeros) totalRemove++;
	        }
						
			// remocao de linhas zeradas
			if (totalRemove != 0){
		        // caso toda a coluna for zerada
				if (totalRemove == matrix.length){
					// When every row is zero, an empty matrix is returned and domain keeps its
					// full length.
					matrix = new double[0][0];
				}else{
					String[] aux = domain;

					domain = new String[matrix.length - totalRemove];

					// teste de remoção de linhas
			        double[][] matrixLessZero = new double[rows - totalRemove][columns];
			        // Kept rows are copied by reference into consecutive slots and their labels
			        // move with them: flags {keep, drop, keep} move rows 0 and 2 to 0 and 1.
			        int newIndex = -1;
			        for (int i = 0; i < rows; i++) {
			            if (deleteThese[i] != true) {
			                newIndex++;
			                matrixLessZero[newIndex] = matrix[i];
							domain[newIndex] = aux[i]; // atualizando dominio
			            }
			        }
			        
			        return matrixLessZero;
				}
			}
			
		}catch (Exception ex){
			// send error
			geraDominio(0);
		}
		
        return matrix;
	}
	
	/*******************/
	/* AXIS LABEL TEXT */
	/*******************/
	private void geraDominio(int ctrl){
		// Mode 0 gives histogram labels such as "R0" to "R255", using the same 256-row offsets as
		// calcHisto; other modes give one letter per selected channel, in calcChannel's order.
		if (ctrl == 0){
			int niv = 0;
			for (int i=0; i < 256; i++){					
				niv = 0;
				if (channel[0] == 1) {
					domain[i+niv] = "R" + String.valueOf(i);
					niv += 256;
				}
				
				if (channel[1] == 1) {
					domain[i+niv] = "G" + String.valueOf(i);
					niv += 256;
				}
				
				if (channel[2] == 1)
					domain[i+niv] = "B" + String.valueOf(i);
			}
		}else{
			int i = 0;
			if (channel[0] == 1) {
				domain[i] = "R";
				i++;
			}
			
			if (channel[1] == 1) {
				domain[i] = "G";
				i++;
			}
			
			if (channel[2] == 1) {
				domain[i] = "B";
				i++;
			}
			
			if (channel[3] == 1) {
				domain[i] = "H";
				i++;
			}
			
			if (channel[4] == 1) {
				domain[i] = "S";
				i++;
			}
			
			if (channel[5] == 1) {
				domain[i] = "V";
				i++;
			}
			
			if (channel[6] == 1) {
				domain[i] = "L";
				i++;
			}
			
			if (channel[7] == 1) {
				domain[i] = "I";
				i++;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
	   // reinicializando
	   PhotoMetrix app = (PhotoMetrix) getApplicationContext();
	   // The shared PCA state is cleared before leaving, so the next screen does not see this
	   // analysis.
	   app.invalidate();
	   
	   Intent it;
	   // parseInt throws if the caller sent no numeric ctrl; values other than 0 and 1 all lead to
	   // the saved page.
	   if (Integer.parseInt(ctrl) == 0){
		   it = new Intent(getApplicationContext(), MultiSampPage.class);
	   }else if (Integer.parseInt(ctrl) == 1){
		   it = new Intent(getApplicationContext(), MultiResultPage.class);
	   }else{
		   it = new Intent(getApplicationContext(), MultiSavedPage.class);
	   }
	   
	   startActivity(it);
	   // Finishing after startActivity keeps this page out of the back stack.
	   finish();
	}
	
	/************************/
	/* SHOW MESSAGE TO USER */
	/************************/
	private void MessageBox(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	/***********************************/
	/* METHODS TO DISPLAY INFORMATIONS */
	/***********************************/	
    public static void printMatrix(DenseMatrix64F inp) {
    	// Prints the dimensions, then each row as tab-separated values with at most four decimals.
    	System.out.println(String.valueOf(inp.getNumRows()) + " X " + String.valueOf(inp.getNumCols()));
        DecimalFormat twoDForm = new DecimalFormat("#.####");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < inp.getNumRows(); i++) {
            for (int j = 0; j < inp.getNumCols(); j++) {
            	sb.append(twoDForm.format(inp.get(i, j))).append("\t");
            }
            sb.append("\n");
        }
        System.out.println(sb.toString());
    }
    
    public static void print(double[][] inp) {
    	// inp[0] assumes at least one row; an empty array throws here.
    	System.out.println(inp.length + " X " + inp[0].length);
        DecimalFormat twoDForm = new DecimalFormat("#.####");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < inp.length; i++) {
            for (int j = 0; j < inp[0].length; j++) {
            	sb.append(twoDForm.format(inp[i][j])).append("\t");
            }
            sb.append("\n");
        }
        System.out.println(sb.toString());
    }
    
    public static void printD(double[] inp) {
       	// Prints the length first, then one element per line.
       	System.out.println("Size " + inp.length);
       	for (int i = 0; i < inp.length; i++) {
       		System.out.println(inp[i]);
       	}
    }
    
    public static void printS(String[] inp) {
       	System.out.println("Size " + inp.length);
       	for (int i = 0; i < inp.length; i++) {
       		System.out.println(inp[i]);
       	}
    }
}
