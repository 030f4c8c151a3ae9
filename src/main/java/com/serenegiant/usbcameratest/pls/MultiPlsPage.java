/*
 * Menu screen of the PLS section, whose public View handlers match the form used by layout onClick
 * attributes. They open the sample, calibration, saved-records and result screens. Back returns to
 * MultiPage, and the options menu opens settings.
 */
package com.serenegiant.usbcameratest.pls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.SettingsPage;
import com.serenegiant.usbcameratest.multivariate.MultiPage;

public class MultiPlsPage extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_pls_page);
    }

    /**
     * Sample and calibration screens are started for a result with request code 0; the other two
     * are started plainly.
     */
    public void btnSampl_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiPlsSampPage.class);
        startActivityForResult(myIntent, 0);
    }

    public void btnCalib_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiPlsCalibPage.class);
        startActivityForResult(myIntent, 0);
    }

    public void btnSaved_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiPlsSavedPage.class);
        startActivity(myIntent);
    }

    public void btnRepro_Click(View v) {
        Intent myIntent = new Intent(v.getContext(), MultiPlsCalibResult.class);
        startActivity(myIntent);
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * super is not called, so this method does not finish the activity itself.
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MultiPage, including this one,
     * and the EXIT extra is passed along as true.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MultiPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_multi_page, menu);
        return true;
    }

    /**
     * Returns true once settings is opened; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean check;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            openSettings();
            check = true;
        } else {
            check = super.onOptionsItemSelected(item);
        }
        return check;
    }

    private void openSettings() {
        Intent myIntent = new Intent(getApplicationContext(), SettingsPage.class);
        startActivity(myIntent);
    }
}
