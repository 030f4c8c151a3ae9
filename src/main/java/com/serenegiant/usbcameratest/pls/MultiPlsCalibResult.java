/*
 * Lists stored calibrations from the local database and lets the user pick colour channels before
 * opening, sending, deleting or editing one. onCreate makes two pairs of radio buttons act as
 * single-choice groups. The histogram/composite choice also swaps which checkboxes are enabled. It
 * then calls populaLista, which loads scopes through DataControl into a SpecialAdptCalPage
 * adapter. A tap, or "Open item" in the context menu, goes through openNextPage, which builds a
 * 0/1 channel mask with checkData before starting MultiPlsCalibFinalPage. The context menu looks
 * up the row's map in listScope by position, and "Send item" posts a tab-separated calibration
 * matrix through HttpAsyncTask.
 */
package com.serenegiant.usbcameratest.pls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.Tool;
import com.serenegiant.usbcameratest.univariate.SpecialAdptCalPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiPlsCalibResult extends Activity{

	/**
	 * Replaced by a new DataControl every time this activity reads from or deletes in the
	 * database.
	 */
	DataControl control;
	HashMap<String,String> itemScope;
	/**
	 * Rows behind the adapter, in the same order as the list, so a context-menu position indexes
	 * straight into it.
	 */
	ArrayList<HashMap<String, String>> listScope;
	/**
	 * Set by onContextItemSelected and read later by the confirm callback in deleteItem, so they
	 * must be set before the dialog is shown.
	 */
	String listItemId,listItemLocal;
	
	private ListView lstview;

	private RadioButton rdbAuto,rdbMean;
	private CheckBox ckbHistoR,ckbHistoG,ckbHistoB;
	private RadioButton rdbHisto,rdbComp;
	private CheckBox ckbR,ckbG,ckbB,ckbH,ckbS,ckbV,ckbL,ckbI;

	/**
	 * Holds the last mask built by checkData.
	 */
	String reader = "";
	List<RadioButton> radioChannel = new ArrayList<RadioButton>();
	List<RadioButton> radioMethod = new ArrayList<RadioButton>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_pls_calib_result);
		
		rdbAuto = (RadioButton)findViewById(R.id.rdbAuto);
		rdbMean = (RadioButton)findViewById(R.id.rdbMean);
		ckbHistoR = (CheckBox)findViewById(R.id.ckbHistoR);
		ckbHistoG = (CheckBox)findViewById(R.id.ckbHistoG);
		ckbHistoB = (CheckBox)findViewById(R.id.ckbHistoB);
		rdbHisto = (RadioButton)findViewById(R.id.rdbHisto);
		rdbComp = (RadioButton)findViewById(R.id.rdbComp);
		ckbR = (CheckBox)findViewById(R.id.ckbR);
		ckbG = (CheckBox)findViewById(R.id.ckbG);
		ckbB = (CheckBox)findViewById(R.id.ckbB);
	    ckbH = (CheckBox)findViewById(R.id.ckbH);
	    ckbS = (CheckBox)findViewById(R.id.ckbS);
	    ckbV = (CheckBox)findViewById(R.id.ckbV);
	    ckbL = (CheckBox)findViewById(R.id.ckbL);
	    ckbI = (CheckBox)findViewById(R.id.ckbI); 

		lstview = (ListView)findViewById(R.id.lstview);
	
		// rdbHisto and rdbComp form one group only because each listener unchecks the other
		// button.
		radioChannel.add(rdbHisto);
		radioChannel.add(rdbComp);
		for (RadioButton b : radioChannel) {
			b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Only the button becoming checked clears the rest; the unchecks it causes
					// re-enter this listener with isChecked false and skip this step.
					if(isChecked)
						processRadioButtonClick1(buttonView);
					// Histogram mode allows only the three histogram checkboxes and forces Auto
					// off and disabled; composite mode re-enables Auto but leaves it unchecked.
					if(rdbHisto.isChecked()){
						setCkbEnable(true);
						rdbAuto.setChecked(false);
					    rdbAuto.setEnabled(false);
					}else{
						setCkbEnable(false);
						rdbAuto.setEnabled(true);
					}
				}
			});
		}
		
		// rdbAuto and rdbMean form a second single-choice group, kept by processRadioButtonClick2.
		radioMethod.add(rdbAuto);
		radioMethod.add(rdbMean);
		for (RadioButton b : radioMethod) {
			b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked)
						processRadioButtonClick2(buttonView);

				}
			});
		}
	
		populaLista();
		
	}
	
	/**
	 * Rebuilds the list from scratch; it is called from onCreate and again after a successful
	 * delete.
	 */
	private void populaLista(){
		
		// Detaches the old adapter before listScope is replaced with a new list.
		lstview.setAdapter(null);
		
		listScope = new ArrayList<HashMap<String, String>>();
		
	    //Popula os itens da lista através do BD SQLite
		
		control = new DataControl(getApplicationContext());

		List<DataScope> scopes = control.getAllScopes(false,true,true,false);

		for(DataScope sc:scopes){ 
			// A local map per scope; its keys must match the from array handed to the adapter
			// below.
			HashMap<String,String> itemScope = new HashMap<String,String>();
			itemScope.put("id", sc.getId()); 
			itemScope.put("date",sc.getDate());
			itemScope.put("size",sc.getSize());
			itemScope.put("ptos",sc.getPtos());
			itemScope.put("local",sc.getLocal()); 
		    listScope.add(itemScope);
		}
		// The from keys and to view ids pair up by position, so "id" fills R.id.id, "ptos" fills
		// R.id.ptos, and so on.
		SpecialAdptCalPage sa = new SpecialAdptCalPage(this,
				listScope,
	            R.layout.list_item_cal,
			    new String[] {"id","date","size","ptos","local" },
		        new int[] {R.id.id, R.id.date,R.id.size,R.id.ptos,R.id.local});
				lstview.setAdapter(sa);
		
	
		// A tap reads the values back from the row's TextViews rather than from listScope.
		lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {

				TextView txtId = (TextView)view.findViewById(R.id.id);
				TextView txtPts = (TextView)view.findViewById(R.id.ptos);
				TextView txtLocal = (TextView)view.findViewById(R.id.local);
				TextView txtDate = (TextView)view.findViewById(R.id.date);
				TextView txtRoi = (TextView)view.findViewById(R.id.size);
				
				String id = String.valueOf(txtId.getText());
				String pts = String.valueOf(txtPts.getText());
				String size = String.valueOf(txtRoi.getText());
				String local = String.valueOf(txtLocal.getText());
				String date = String.valueOf(txtDate.getText());

				openNextPage(id,pts,size,local,date);
				
			}
		});
		
		// Long-press on a row then opens the menu built in onCreateContextMenu.
		registerForContextMenu(lstview);
	
	}
	
	/**
	 * Shared by row taps and the "Open item" menu entry, so both apply the same channel check.
	 */
	private void openNextPage(String id, String pts, String size,String local, String date){
		String reader_aux = checkData();
	
		// The mask is, for example, "110" for histogram mode with R and G checked; the page opens
		// only when Tool.SumString of it exceeds 1.
		if(Tool.SumString(reader_aux) > 1 ){

		    Intent intent = new Intent(getApplicationContext(),MultiPlsCalibFinalPage.class);
    	    intent.putExtra("pts", pts);
    	    intent.putExtra("size", size);
    	    intent.putExtra("local", local);
    	    intent.putExtra("date", date);
    	    intent.putExtra("idRef", id);
    	    // Always false in histogram mode, because that mode unchecks and disables rdbAuto.
    	    intent.putExtra("auto",rdbAuto.isChecked());
    	    intent.putExtra("reader", reader_aux);
    	    // ctrl is 1 here and 0 when editItem opens the edit page.
    	    intent.putExtra("ctrl",1);
            startActivity(intent);
		}else{
			MessageBox("Please, at least two channels are required!");
		}
	
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
	    if (v.getId()==R.id.lstview) {
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        menu.setHeaderTitle("Options");
	        String[] menuItems = {"Open item","Send item","Delete item","Edit item"};
	        // Each item id equals its index in menuItems; onContextItemSelected dispatches on
	        // those ids.
	        for (int i = 0; i<menuItems.length; i++) {
	          menu.add(Menu.NONE, i, i, menuItems[i]);
	        }
	    }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		  int menuItemIndex = item.getItemId();
		  // info.position indexes listScope directly, relying on the list and the adapter keeping
		  // the same order.
		  HashMap<String,String> list = listScope.get(info.position);
		  listItemId = list.get("id");
		  listItemLocal = list.get("local");

		  // Ids 0, 1 and 2 open, send and delete; any other id edits.
		  if(menuItemIndex == 0){
			  openNextPage(listItemId,list.get("ptos"),list.get("size"),listItemLocal,list.get("date"));
		  }else if(menuItemIndex == 1){
    		  sendItem(listItemId,list.get("ptos"),list.get("size"),list.get("local"),list.get("date"));
		  }else if(menuItemIndex == 2){
			  deleteItem();
		  }else{
			  editItem(listItemId,list.get("ptos"),list.get("size"),listItemLocal,list.get("date"));
		  }

	      return true;

	  }
	
	private void sendItem(String idRef, String pts,String roi, String local, String date){

		 // Network and a valid stored email are checked first; each failure only shows a toast.
		 if(Tool.isNetworkOnline(getApplicationContext())){
		    	SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		    	String email = sdp.getString("email", "");
		    	
		    	if(Tool.isEmailValid(email)){
   
		    		   try {
		    			   
		    			    // Each calibration contributes MAX values per column, taken from the
		    			    // array Tool.ConvertStringToStrArray returns. pts is parsed as the
		    			    // number of columns. A bad number or more stored calibrations than
		    			    // columns throws, and the catch below shows the exception message.
		    			    int MAX = 768;                          
		    		   		int MAX_ROI = Integer.parseInt(pts);
		    		   		
		    		   		//capture the calibration matrix
		    		   		control = new DataControl(getApplicationContext());	
		   	                List<DataCal> itens = control.getAllCals(idRef);
		   	                
		   	                String[] conc = new String[MAX_ROI];
		   	                String[][] data = new String[MAX][MAX_ROI];
		   	                
		   	                String[] sp;
		   	                int n=0;
		   	             
		   	                // n is the column for the current calibration, in the order getAllCals
		   	                // returns them.
		   	                for(DataCal cal:itens){ 
		   	                	sp = Tool.ConvertStringToStrArray(cal.getR(),cal.getG(),cal.getB());
		   	                	conc[n] = cal.getConc();
		   	                	
		   	    				for(int x=0; x <MAX;x++) 
		   	    					data[x][n] = sp[x];
		   	    				
		   	                    n++;
		   	                }
		   	        		
		   	                //Prepara matriz de dados para enviar email
		    	    		String t="";
		    	
		    	    		// The newline after the loop is appended once, so pts "2" gives a
		    	    		// single header line "cal_1 - c1\tcal_2 - c2\t\n".
		    	    		for(int i=0;i<MAX_ROI;i++)
		    	    			t = t + "cal_" + String.valueOf(i+1) + " - " +  conc[i] + "\t"; t=t+"\n";
		    	    		// Then MAX lines follow, each holding one tab-terminated value per
		    	    		// calibration column.
		    	    		for(int i=0;i<MAX;i++){
		    	    			for(int j=0;j<MAX_ROI;j++){
		    	    				t = t + data[i][j] + "\t";
		    	    			}
		    	    			 t=t+"\n"; 
		    	    		}
		   	        		
		   	        		// Prepara parametros para enviar email    	    		
		   	    		    String body = "RGB Histogram\n";
			                body = body + "# Calibration: " + pts + "\n";
			                // The ROI is shown as a square, for example "50x50" for roi "50".
			                body = body + "Size: " + roi + "x" + roi + "\n";
			                body = body + "Local: " + local + "\n";
			                body = body + "Date: " + date + "\n"; 
			                String nameTable = "Multivariate PLS calibration";
		
		    		        String url = "http://mailer.example/enviaCal.php";               
		    		        // The reply comes back on the main thread once the request ends. Any
		    		        // reply without "Ok" is shown as it stands.
		    			    HttpAsyncTask dr = new HttpAsyncTask() {
		    			    	@Override
		    			    	protected void onPostExecute(String resposta) {
		    			    		if(resposta.contains("Ok"))
		    			    			MessageBox("Email sent to " + email);
		    			    		else
		    			    			MessageBox(resposta);
		    			    	}
		    			    };
		    			    // Arguments go in the order url, matrix text, email, table name, body.
		    			    dr.execute(url,t,email,nameTable,body);
	
		    		   } catch (Exception ex) {
		    			   MessageBox(ex.getMessage());
		    		   }	
		    	}else{
		    		MessageBox("Please go to Settings and inform email account!");
		    	}
		    }else{
		    	   MessageBox("Please check your network connection!");
		    }
	}
	
	/**
	 * Acts on the row saved in listItemId and listItemLocal by onContextItemSelected.
	 */
	private void deleteItem(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Bye bye");
        builder.setMessage("Are you sure removing calibration " + listItemLocal + " ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	control = new DataControl(getApplicationContext());
            	
            	DataCal calItem = new DataCal();
            	calItem.setRef(listItemId);
            	
            	// A successful delete reloads the list; a failed one tells the user to delete
            	// saved analyses first.
            	if(control.deleteCal(calItem))
            	 populaLista();
            	else
            	 MessageBox("Error, delete saved analysis first!");

            	dialog.dismiss();
           }

        });
        
        builder.setNegativeButton("NO",  new DialogInterface.OnClickListener() {            
        	public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });  
        AlertDialog alert = builder.create();
        alert.show();
	}

	private void editItem(String id, String pts,String size, String local, String date){
		
	    Intent intent = new Intent(getApplicationContext(),MultiPlsEditPage.class); 	
	    intent.putExtra("ctrl",0);
	    intent.putExtra("idRef",id);
	    intent.putExtra("pts", pts);
	    intent.putExtra("size", size);
	    intent.putExtra("local", local);
	    intent.putExtra("date", date);
        startActivity(intent);
	}
	
	/**
	 * Unchecks every other button in the channel group; processRadioButtonClick2 does the same for
	 * the method group.
	 */
	private void processRadioButtonClick1(CompoundButton buttonView) {
		for (RadioButton b : radioChannel) {
			if (b != buttonView)
				b.setChecked(false);
		}
	}
	
	private void processRadioButtonClick2(CompoundButton buttonView) {
		for (RadioButton b : radioMethod) {
			if (b != buttonView)
				b.setChecked(false);
		}
	}
	
	/**
	 * With true, the three histogram checkboxes are enabled and checked and the eight composite
	 * ones are disabled and unchecked; false does the reverse.
	 */
	private void setCkbEnable(boolean b) {
		ckbHistoR.setEnabled(b);
		ckbHistoG.setEnabled(b);
		ckbHistoB.setEnabled(b);
		ckbHistoR.setChecked(b);
	    ckbHistoG.setChecked(b);
	    ckbHistoB.setChecked(b);
		
		ckbR.setEnabled(!b);
		ckbG.setEnabled(!b);
		ckbB.setEnabled(!b);
	    ckbH.setEnabled(!b);
	    ckbS.setEnabled(!b);
	    ckbV.setEnabled(!b);
	    ckbL.setEnabled(!b);
		ckbI.setEnabled(!b);
	    ckbR.setChecked(!b);
	    ckbG.setChecked(!b);
	    ckbB.setChecked(!b);
	    ckbH.setChecked(!b);
	    ckbS.setChecked(!b);
	    ckbV.setChecked(!b);
	    ckbL.setChecked(!b);
	    ckbI.setChecked(!b);
	}
	
	/**
	 * Appends one character per checkbox in a fixed order: R,G,B (3 chars) in histogram mode,
	 * otherwise R,G,B,H,S,V,L,I (8 chars). For example, all composite boxes checked gives
	 * "11111111".
	 */
	private String checkData(){

		this.reader = "";
		
		if(rdbHisto.isChecked()){
		   if(ckbHistoR.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		   if(ckbHistoG.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		   if(ckbHistoB.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0"; 
		}else{
		   if(ckbR.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		   if(ckbG.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		   if(ckbB.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		   if(ckbH.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		   if(ckbS.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		   if(ckbV.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		   if(ckbL.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		   if(ckbI.isChecked() == true) this.reader = this.reader + "1"; else this.reader = this.reader + "0";
		}
		
		return this.reader;
	}	
	
	/**
	 * Every user message in this activity goes through this short toast.
	 */
	private void MessageBox(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Back starts MultiPlsPage, and super is not called, so the default back handling does not
	 * run.
	 */
	@Override 
	public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),MultiPlsPage.class);
        startActivity(intent);
	}
}
