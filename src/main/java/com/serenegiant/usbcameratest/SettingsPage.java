/*
 * Reads the "UserInfo" preferences into the form in onCreate, filling missing keys with defaults,
 * and writes them back in btnSave_Click, which then closes the page. The three text settings are
 * kept as strings, while the five size settings go through three parallel arrays and are stored as
 * ints.
 */
package com.serenegiant.usbcameratest;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Edits the "UserInfo" preferences that the other pages read: e-mail, points, ROI size,
 * chart font and marker sizes, and the inverted sample colours.
 */
public class SettingsPage extends Activity {

    /**
     * INT_KEYS, INT_DEFAULTS and INT_FIELDS pair up by index, so they must keep the same length
     * and order; for example, index 0 reads key "tit" into txtTit, defaulting to 42.
     */
    private static final String[] INT_KEYS = {"tit", "axis", "tick", "label", "size"};
    private static final int[] INT_DEFAULTS = {42, 40, 38, 36, 34};
    private static final int[] INT_FIELDS = {R.id.txtTit, R.id.txtAxis, R.id.txtTick, R.id.txtLabel, R.id.txtSize};

    private EditText txtEmail, txtPts, txtRoi;
    private CheckBox ckbInvcor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_page);

        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPts = (EditText) findViewById(R.id.txtPts);
        txtRoi = (EditText) findViewById(R.id.txtRoi);
        ckbInvcor = (CheckBox) findViewById(R.id.ckbInvcor);

        SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        txtEmail.setText(sdp.getString("email", ""));
        txtPts.setText(sdp.getString("pts", "5"));
        txtRoi.setText(sdp.getString("roi", "64"));
        for (int i = 0; i < INT_KEYS.length; i++) {
            ((EditText) findViewById(INT_FIELDS[i])).setText(String.valueOf(sdp.getInt(INT_KEYS[i], INT_DEFAULTS[i])));
        }
        ckbInvcor.setChecked(sdp.getBoolean("invcor", false));
    }

    public void btnSave_Click(View v) {
        SharedPreferences.Editor editor = getSharedPreferences("UserInfo", MODE_PRIVATE).edit();
        editor.putString("email", txtEmail.getText().toString().trim());
        editor.putString("pts", txtPts.getText().toString().trim());
        editor.putString("roi", txtRoi.getText().toString().trim());
        // A parse failure returns before apply, so none of this save's edits are written,
        // including the strings put above, and the page stays open for correction.
        try {
            for (int i = 0; i < INT_KEYS.length; i++) {
                editor.putInt(INT_KEYS[i], Integer.parseInt(((EditText) findViewById(INT_FIELDS[i])).getText().toString().trim()));
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please type whole numbers for the sizes", Toast.LENGTH_SHORT).show();
            return;
        }
        editor.putBoolean("invcor", ckbInvcor.isChecked());
        // apply writes in the background, and finish then returns to the calling page.
        editor.apply();
        Toast.makeText(this, "Settings saved", Toast.LENGTH_SHORT).show();
        finish();
    }
}
