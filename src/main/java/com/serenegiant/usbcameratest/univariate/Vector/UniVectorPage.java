/*
 * Acts as the menu screen of the vector workflow. Each public click handler that takes a View
 * starts one activity: calibration, sample, saved results or help. Back returns to UniFirstPage
 * instead of closing this screen, and the options menu opens the settings page.
 */
package com.serenegiant.usbcameratest.univariate.Vector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.SettingsPage;
import com.serenegiant.usbcameratest.univariate.UniFirstPage;

public class UniVectorPage extends Activity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uni_vector_page);
        
    }
    
    public void btnCalib_Click(View view) {
        Intent myIntent = new Intent(view.getContext(), UniVectorCalibPage.class);
        startActivity(myIntent);
    }
    
    public void btnSampl_Click(View view) {
        Intent myIntent = new Intent(view.getContext(), UniVectorSampPage.class);
        startActivity(myIntent);
    }
    
    public void btnSaved_Click(View view) {
        Intent myIntent = new Intent(view.getContext(), UniVectorSavedPage.class);
        startActivity(myIntent);
    }
    
    public void btnAbout_Click(View view) {
        Intent myIntent = new Intent(view.getContext(), UniVectorHelpPage.class);
        startActivity(myIntent);
    }
    
    private void MessageBox(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * super is not called, so back does not finish this activity by itself. CLEAR_TOP removes any
     * activities above an existing UniFirstPage, and the EXIT extra goes with it set to true.
     */
    @Override
    public void onBackPressed() {
    	Intent i = new Intent(getApplicationContext(), UniFirstPage.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	i.putExtra("EXIT", true);
    	startActivity(i);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_uni_page, menu);
        return true;
    }
    
    /**
     * Returns true after handling the settings item; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean ret = true;
        int id = item.getItemId();

        if (id == R.id.action_settings) {
        	openSettings();
        } else
			ret = super.onOptionsItemSelected(item);
        
        return ret;
    }
    
    private void openSettings() {
    	Intent myIntent = new Intent(getApplicationContext(), SettingsPage.class);
    	startActivity(myIntent);
    }
}
