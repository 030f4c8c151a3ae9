package com.serenegiant.usbcameratest.univariate.Vector;

import com.serenegiant.usbcameratest.univariate.Channel.UniSavedPage;

/**
 * Lists the saved vector analyses: the channel page's list, on the vector analyses and pages.
 */
public class UniVectorSavedPage extends UniSavedPage {

    public UniVectorSavedPage() {
        vector = "true";
        finalPage = UniVectorSampFinalPage.class;
        menuPage = UniVectorPage.class;
    }
}
