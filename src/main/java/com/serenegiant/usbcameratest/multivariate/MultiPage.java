/*
 * Menu screen for multivariate analysis. Each button handler opens one analysis screen: PCA or PLS
 * with request code 0, and HCA with a plain start. The back key returns to MainPage instead of
 * simply finishing this screen.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.serenegiant.usbcameratest.MainPage;
import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.hca.visualization.MultiHcaPage;
import com.serenegiant.usbcameratest.pls.MultiPlsPage;

public class MultiPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_page);
	}
	
	public void btnPCA_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiPcaPage.class);
        startActivityForResult(myIntent, 0);
	}
	
	public void btnPLS_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiPlsPage.class);
        startActivityForResult(myIntent, 0);
	}
	
	public void btnHCA_Click(View v) {
		Intent myIntent = new Intent(v.getContext(), MultiHcaPage.class);
        startActivity(myIntent);
	}
		
	private void MessageBox(String msg){
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public void onBackPressed() {
	    // Back starts MainPage with FLAG_ACTIVITY_CLEAR_TOP, so if MainPage is already in the
	    // task, the activities above it are cleared, this one included; the EXIT extra is set to
	    // true for MainPage.
	    Intent intent = new Intent(getApplicationContext(), MainPage.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.putExtra("EXIT", true);
	    startActivity(intent);
	}
}
