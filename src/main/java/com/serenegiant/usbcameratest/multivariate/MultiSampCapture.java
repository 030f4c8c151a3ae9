package com.serenegiant.usbcameratest.multivariate;

import android.content.Intent;
import android.os.Bundle;

import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataMult;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.tools.CapturePage;
import com.serenegiant.usbcameratest.tools.Tool;

/**
 * Captures the samples of a multivariate set, one name per capture. After the last capture it
 * writes one scope row and one DataMult row per sample, then opens the PCA result page.
 */
public class MultiSampCapture extends CapturePage {

    String reader;
    boolean auto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reader = getIntent().getStringExtra("reader");
        auto = getIntent().getBooleanExtra("auto", true);
    }

    @Override
    protected String fieldLabel() {
        return "Sample name";
    }

    @Override
    protected void onCapturesDone() {
        DataControl control = new DataControl(getApplicationContext());
        // Multivariate sample sets carry the flags false,false,false,false.
        DataScope scope = new DataScope(null, local, date, size, String.valueOf(values.size()),
                "false", "false", "false", "false");
        String idRef = String.valueOf(control.addScopeId(scope));

        for (int i = 0; i < values.size(); i++) {
            int[][] h = histograms.get(i);
            control.addMult(new DataMult(null, idRef, values.get(i), Tool.ConvertArrayToString(h[0]),
                    Tool.ConvertArrayToString(h[1]), Tool.ConvertArrayToString(h[2]), "true"));
        }

        // ctrl "0" sends Back from the result page to the sampling page.
        Intent intent = new Intent(getApplicationContext(), MultiFinalPage.class);
        intent.putExtra("idRef", idRef);
        intent.putExtra("size", size);
        intent.putExtra("local", local);
        intent.putExtra("date", date);
        intent.putExtra("reader", reader);
        intent.putExtra("auto", auto);
        intent.putExtra("ctrl", "0");
        startActivity(intent);
        finish();
    }
}
