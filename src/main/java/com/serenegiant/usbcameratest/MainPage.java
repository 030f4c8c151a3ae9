/*
 * Shows the main layout and does nothing but start other activities: two click handlers start
 * UniFirstPage and MultiPage from the clicked view's context, and the options menu starts
 * SettingsPage. It keeps no state of its own.
 */
package com.serenegiant.usbcameratest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.serenegiant.usbcameratest.multivariate.MultiPage;
import com.serenegiant.usbcameratest.univariate.UniFirstPage;

/**
 * Launcher and main menu: opens the univariate and the multivariate menus, and the settings.
 */
public class MainPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
    }

    /**
     * Public, void and taking one View, which is the form the framework's android:onClick
     * attribute binds to.
     */
    public void btnUni_Click(View view) {
        startActivity(new Intent(view.getContext(), UniFirstPage.class));
    }

    public void btnMulti_Click(View view) {
        startActivity(new Intent(view.getContext(), MultiPage.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; any other item is passed on to the superclass.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsPage.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
