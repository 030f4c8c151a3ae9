package com.serenegiant.usbcameratest.univariate.Vector;

import com.serenegiant.usbcameratest.univariate.Channel.UniSampCapture;

/**
 * Captures a vector sample set, each sample with its name, stores it and goes on to pick the
 * vector calibration that predicts it.
 */
public class UniVectorSampCapture extends UniSampCapture {

    public UniVectorSampCapture() {
        vector = "true";
        calibPage = UniVectorSampCalibPage.class;
    }
}
