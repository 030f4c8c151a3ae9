package com.serenegiant.usbcameratest.univariate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Binds the fitted lines like a plain SimpleAdapter, then stripes each row's background by its
 * list position. The hidden id (the channel index) is read back by the click handlers.
 */
public class SpecialAdptEq extends SimpleAdapter {

    public SpecialAdptEq(Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to) {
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
