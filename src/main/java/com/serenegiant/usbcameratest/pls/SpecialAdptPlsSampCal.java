/*
 * Lets SimpleAdapter bind each HashMap's strings into a row, then restyles that row, giving nine
 * of its TextViews white text and the row a dark grey background. The colours are set again on
 * every getView call, so recycled rows lose any styling from their earlier position.
 */
package com.serenegiant.usbcameratest.pls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.serenegiant.usbcameratest.R;

import java.util.ArrayList;
import java.util.HashMap;

class SpecialAdptPlsSampCal extends SimpleAdapter {


    public SpecialAdptPlsSampCal(final Context context, final ArrayList<HashMap<String, String>> items, final int resource, final String[] from, final int[] to) {
        super(context, items, resource, from, to);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // The superclass inflates or reuses the row and binds the mapped values. The lookups below
        // assume the row layout has each of these ids; otherwise findViewById returns null and
        // setTextColor throws.
        final View view = super.getView(position, convertView, parent);

        final TextView id = (TextView) view.findViewById(R.id.id);
        final TextView idRef = (TextView) view.findViewById(R.id.ref);
        final TextView channel = (TextView) view.findViewById(R.id.channel);
        final TextView reader = (TextView) view.findViewById(R.id.reader);
        final TextView sizeText = (TextView) view.findViewById(R.id.sizeText);
        final TextView date = (TextView) view.findViewById(R.id.date);
        final TextView size = (TextView) view.findViewById(R.id.size);
        final TextView ptos = (TextView) view.findViewById(R.id.ptos);
        final TextView local = (TextView) view.findViewById(R.id.local);
        final TextView method = (TextView) view.findViewById(R.id.method);
        final TextView tip = (TextView) view.findViewById(R.id.tip);

        // Both values are ARGB with an FF alpha, so both are opaque. Index 0 is white, used for
        // text, and index 1 is grey, used for the row background.
        final int colors[] = new int[] {
                0xFFFFFFFF,
                0xFF646464
        };

        id.setTextColor(colors[0]);
        idRef.setTextColor(colors[0]);
        channel.setTextColor(colors[0]);
        date.setTextColor(colors[0]);
        sizeText.setTextColor(colors[0]);
        ptos.setTextColor(colors[0]);
        local.setTextColor(colors[0]);
        method.setTextColor(colors[0]);
        tip.setTextColor(colors[0]);
        view.setBackgroundColor(colors[1]);
        return view;
    }
}
