package com.serenegiant.usbcameratest.pls;

import android.content.Intent;
import android.os.Bundle;

import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataPls;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.CapturePage;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.Tool;

/**
 * Captures a PLS sample set, one name per capture and, with known concentrations, the
 * concentration after a semicolon ("name;conc"). Unknown concentrations are stored as "-1". After
 * the last capture it writes one scope row and one DataPls row per sample, then opens the list of
 * saved calibrations for this set.
 */
public class MultiPlsSampCapture extends CapturePage {

    boolean knowconc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        knowconc = getIntent().getBooleanExtra("knowconc", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String fieldLabel() {
        return knowconc ? "Sample name;concentration" : "Sample name";
    }

    @Override
    protected String checkValue(String text) {
        if (!knowconc)
            return super.checkValue(text);
        String[] parts = text.split(";");
        try {
            Double.parseDouble(parts[1].trim());
            return parts[0].trim().isEmpty() ? "Please, type the sample name before the semicolon!" : null;
        } catch (RuntimeException e) {
            return "Please, type the name and the concentration as name;number!";
        }
    }

    @Override
    protected void onCapturesDone() {
        DataControl control = new DataControl(getApplicationContext());
        // PLS sample sets carry the flags false,false,true,false.
        DataScope scope = new DataScope(null, local, date, size, String.valueOf(values.size()),
                "false", "false", "true", "false");
        String idRef = String.valueOf(control.addScopeId(scope));

        for (int i = 0; i < values.size(); i++) {
            int[][] h = histograms.get(i);
            String[] parts = values.get(i).split(";");
            String name = knowconc ? parts[0].trim() : values.get(i);
            control.addPlsSamp(new DataPls(null, idRef, name, knowconc ? parts[1].trim() : "-1",
                    Tool.ConvertArrayToString(h[0]), Tool.ConvertArrayToString(h[1]),
                    Tool.ConvertArrayToString(h[2]), "true"));
        }

        PhotoMetrix app = (PhotoMetrix) getApplicationContext();
        app.setSamp(idRef);

        Intent intent = new Intent(getApplicationContext(), MultiPlsSampCalPage.class);
        intent.putExtra("idRefSamp", idRef);
        intent.putExtra("ctrl", 1);
        startActivity(intent);
        finish();
    }
}
