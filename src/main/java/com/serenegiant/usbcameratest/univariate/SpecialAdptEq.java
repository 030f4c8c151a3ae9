package com.serenegiant.usbcameratest.univariate;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Binds the fitted lines, striped like the calibration list. The hidden id (the channel index)
 * is read back by the click handlers.
 */
public class SpecialAdptEq extends SpecialAdptCalPage {

    public SpecialAdptEq(Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
    }
}
