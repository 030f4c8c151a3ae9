package com.serenegiant.usbcameratest.univariate;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Binds the predicted samples like the calibration standards: striped rows and each sample's
 * colour as a swatch. The hidden id is read back by the click handler.
 */
public class SpecialAdptSampRes extends SpecialAdptCal {

    public SpecialAdptSampRes(Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
    }
}
