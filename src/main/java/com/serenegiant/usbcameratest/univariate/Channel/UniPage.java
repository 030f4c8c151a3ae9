package com.serenegiant.usbcameratest.univariate.Channel;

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

/**
 * Menu of the channel module; each button opens one page.
 */
public class UniPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_page);
    }

    public void btnCalib_Click(View view){
        Intent myIntent = new Intent(view.getContext(), UniCalibPage.class);
        startActivity(myIntent);
    }

    public void btnSampl_Click(View view){
        Intent myIntent = new Intent(view.getContext(), UniSampPage.class);
        startActivity(myIntent);
    }

    public void btnSaved_Click(View view){
        Intent myIntent = new Intent(view.getContext(), UniSavedPage.class);
        startActivity(myIntent);
    }

    public void btnAbout_Click(View view){
        Intent myIntent = new Intent(view.getContext(), UniHelpPage.class);
        startActivity(myIntent);
    }

    private void MessageBox(String s){
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }


    // Override onBackPressed to return to UniFirstPage activity
    @Override
    public void onBackPressed() {
        // If UniFirstPage is already in the task, CLEAR_TOP finishes every activity above it, this
        // one included. It also receives the EXIT extra.
        Intent i = new Intent(getApplicationContext(), UniFirstPage.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EXIT", true);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_uni_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean result = true;
        // The settings item opens SettingsPage. Every other item falls through to the default
        // handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            openSettings();
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void openSettings(){
        Intent myIntent = new Intent(getApplicationContext(), SettingsPage.class);
        startActivity(myIntent);
    }
}
