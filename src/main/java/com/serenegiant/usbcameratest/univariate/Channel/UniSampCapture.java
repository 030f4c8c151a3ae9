package com.serenegiant.usbcameratest.univariate.Channel;

import android.content.Intent;

import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataSamp;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.CapturePage;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.Tool;

/**
 * Captures a channel sample set, each sample with its name, stores it and goes on to pick the
 * calibration that predicts it.
 */
public class UniSampCapture extends CapturePage {

    // The scope's vector flag and the calibration picker; UniVectorSampCapture sets the vector ones.
    protected String vector = "false";
    protected Class<?> calibPage = UniSampCalibPage.class;

    @Override
    protected String fieldLabel() {
        return "Sample name";
    }

    @Override
    protected void onCapturesDone() {
        DataControl control = new DataControl(getApplicationContext());
        String idRef = String.valueOf(control.addScopeId(
                new DataScope(null, local, date, size, pts, "true", "false", "false", vector)));
        for (int i = 0; i < values.size(); i++) {
            int[][] h = histograms.get(i);
            control.addSamp(new DataSamp(null, values.get(i), idRef,
                    Tool.ConvertArrayToString(h[0]), Tool.ConvertArrayToString(h[1]), Tool.ConvertArrayToString(h[2]), "true"));
        }

        ((PhotoMetrix) getApplicationContext()).setSamp(idRef);
        startActivity(new Intent(getApplicationContext(), calibPage));
        finish();
    }
}
