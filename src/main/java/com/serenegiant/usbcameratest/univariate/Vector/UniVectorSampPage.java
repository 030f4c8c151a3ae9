package com.serenegiant.usbcameratest.univariate.Vector;

import com.serenegiant.usbcameratest.univariate.Channel.UniSampPage;

/**
 * Start page for vector sample sets: the channel page's form and list, on the vector scopes and
 * pages.
 */
public class UniVectorSampPage extends UniSampPage {

    public UniVectorSampPage() {
        vector = true;
        capturePage = UniVectorSampCapture.class;
        calibPage = UniVectorSampCalibPage.class;
        menuPage = UniVectorPage.class;
    }
}
