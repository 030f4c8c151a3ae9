package com.serenegiant.usbcameratest.univariate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Binds the calibrations offered for a sample set like a plain SimpleAdapter, then stripes each
 * row's background by its list position. The bound id is read back by the click handlers.
 */
public class SpecialAdptSampCal extends SimpleAdapter {

    public SpecialAdptSampCal(Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final int[] cor = new int[] {0xFFCCCCCC, 0xFFEEEEEE};
        view.setBackgroundColor(cor[position % 2]);
        return view;
    }
}
