package com.serenegiant.usbcameratest.univariate.Channel;

import android.content.Intent;

import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.CapturePage;
import com.serenegiant.usbcameratest.tools.Tool;

/**
 * Captures the N standards of a channel calibration, each with its concentration, stores them
 * and opens the calibration's result page, which fits and stores its lines.
 */
public class UniCalibCapture extends CapturePage {

    // The scope's vector flag and the result page; UniVectorCalibCapture sets the vector ones.
    protected String vector = "false";
    protected Class<?> finalPage = UniCalibFinalPage.class;

    @Override
    protected String fieldLabel() {
        return "Concentration";
    }

    /**
     * The concentration is read back with Double.parseDouble, so it must be a dot decimal.
     */
    @Override
    protected String checkValue(String text) {
        return text.matches("\\d+(\\.\\d+)?") ? null : "Please, inform the concentration (e.g. 0.5)!";
    }

    @Override
    protected void onCapturesDone() {
        DataControl control = new DataControl(getApplicationContext());
        String idRef = String.valueOf(control.addScopeId(
                new DataScope(null, local, date, size, pts, "true", "true", "false", vector)));
        for (int i = 0; i < values.size(); i++) {
            int[][] h = histograms.get(i);
            control.addCal(new DataCal(null, idRef, String.valueOf(i + 1), values.get(i),
                    Tool.ConvertArrayToString(h[0]), Tool.ConvertArrayToString(h[1]), Tool.ConvertArrayToString(h[2]), "true"));
        }

        Intent intent = new Intent(getApplicationContext(), finalPage);
        intent.putExtra("pts", pts);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        intent.putExtra("idRef", idRef);
        startActivity(intent);
        finish();
    }
}
