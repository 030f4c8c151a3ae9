package com.serenegiant.usbcameratest.univariate;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Binds the calibrations offered for a sample set, striped like the calibration list. The
 * bound id is read back by the click handlers.
 */
public class SpecialAdptSampCal extends SpecialAdptCalPage {

    public SpecialAdptSampCal(Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
    }
}
