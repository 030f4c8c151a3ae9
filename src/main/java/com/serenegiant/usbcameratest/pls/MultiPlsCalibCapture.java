/*
 * Plugs into CapturePage's capture loop: it labels the field, accepts only text that parses as a
 * number, and in onCapturesDone stores the captures and opens the next page. The reader and auto
 * extras are read here only to be forwarded to that page unchanged.
 */
package com.serenegiant.usbcameratest.pls;

import android.content.Intent;
import android.os.Bundle;

import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.CapturePage;
import com.serenegiant.usbcameratest.tools.Tool;

/**
 * Captures the PLS calibration standards, one concentration per capture. After the last capture
 * it writes one scope row and one DataCal row per standard, then opens the PLS calibration page.
 */
public class MultiPlsCalibCapture extends CapturePage {

    String reader;
    boolean auto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reader = getIntent().getStringExtra("reader");
        // auto is true when the extra is missing.
        auto = getIntent().getBooleanExtra("auto", true);
    }

    @Override
    protected String fieldLabel() {
        return "Concentration";
    }

    @Override
    protected String checkValue(String text) {
        // Blank text also lands in the catch, since parseDouble of an empty string throws, so the
        // base class's fill-in message is not used here.
        try {
            Double.parseDouble(text);
            return null;
        } catch (NumberFormatException e) {
            return "Please, type the concentration as a number!";
        }
    }

    @Override
    protected void onCapturesDone() {
        DataControl control = new DataControl(getApplicationContext());
        // PLS calibrations carry the flags false,true,true,false.
        DataScope scope = new DataScope(null, local, date, size, String.valueOf(values.size()),
                "false", "true", "true", "false");
        // The new scope's id links every DataCal row below to this scope and is passed on as
        // idRef.
        String idRef = String.valueOf(control.addScopeId(scope));

        for (int i = 0; i < values.size(); i++) {
            int[][] h = histograms.get(i);
            // Standards are numbered from 1 in capture order, and each concentration is stored as
            // the typed text.
            control.addCal(new DataCal(null, idRef, String.valueOf(i + 1), values.get(i),
                    Tool.ConvertArrayToString(h[0]), Tool.ConvertArrayToString(h[1]),
                    Tool.ConvertArrayToString(h[2]), "true"));
        }

        Intent intent = new Intent(getApplicationContext(), MultiPlsCalibFinalPage.class);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        intent.putExtra("idRef", idRef);
        intent.putExtra("auto", auto);
        intent.putExtra("reader", reader);
        startActivity(intent);
        // finish removes this capture page, so Back from the next page does not return to it.
        finish();
    }
}
