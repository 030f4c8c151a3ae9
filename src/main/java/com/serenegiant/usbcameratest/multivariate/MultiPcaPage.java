/*
 * Hub for the PCA workflow: the button handlers open the sampling, result, saved-analysis and help
 * screens. The options menu offers a Settings entry, and the back key returns to MultiPage rather
 * than finishing. The sampling and result screens are started with request code 0, the saved and
 * help screens with a plain start.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.SettingsPage;

public class MultiPcaPage extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_pca_page);
	}
	
	public void btnSampl_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiSampPage.class);
        startActivityForResult(myIntent, 0);
	}
	
	public void btnResult_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiResultPage.class);
        startActivityForResult(myIntent, 0);
	}
	
	public void btnSaved_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiSavedPage.class);
        startActivity(myIntent);
	}
	
	public void btnAbout_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiHelpPage.class);
        startActivity(myIntent);
	}
		
	private void MessageBox(String msg){
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public void onBackPressed() {
	    // Back starts MultiPage with FLAG_ACTIVITY_CLEAR_TOP and EXIT set to true, so when
	    // MultiPage is already below in the task, the activities above it are cleared, this page
	    // included.
	    Intent intent = new Intent(getApplicationContext(), MultiPage.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.putExtra("EXIT", true);
	    startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_multi_page, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Only the settings item is handled here; any other item goes to the superclass, and its
		// return value is passed on.
		if (item.getItemId() == R.id.action_settings) {
			openSettings();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	private void openSettings() {
		Intent myIntent = new Intent(getApplicationContext(), SettingsPage.class);
        startActivity(myIntent);
	}
}
