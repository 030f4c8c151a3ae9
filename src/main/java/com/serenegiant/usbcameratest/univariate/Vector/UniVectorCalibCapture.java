package com.serenegiant.usbcameratest.univariate.Vector;

import android.os.Bundle;

import com.serenegiant.usbcameratest.univariate.Channel.UniCalibCapture;

/**
 * Captures the N standards of a vector calibration, each with its concentration, stores them and
 * opens the calibration's result page. The first capture is the blank, so its field starts at 0.
 */
public class UniVectorCalibCapture extends UniCalibCapture {

    public UniVectorCalibCapture() {
        vector = "true";
        finalPage = UniVectorCalibFinalPage.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing())
            prefill("0");
    }
}
