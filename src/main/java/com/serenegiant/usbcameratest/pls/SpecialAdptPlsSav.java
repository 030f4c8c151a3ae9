/*
 * Lets SimpleAdapter bind each HashMap's strings into a row, then gives eight of the row's
 * TextViews white text and the row a grey background. The styling is applied on every getView
 * call, so a recycled row never keeps earlier colours.
 */
package com.serenegiant.usbcameratest.pls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.serenegiant.usbcameratest.R;

import java.util.HashMap;
import java.util.List;

public class SpecialAdptPlsSav extends SimpleAdapter {


    public SpecialAdptPlsSav(final Context context, final List<HashMap<String, String>> items, final int resource, final String[] from, final int[] to) {
        super(context, items, resource, from, to);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // Binding and view reuse are done by the superclass; each id looked up below must exist in
        // the row layout, or setTextColor throws on the null view.
        final View view = super.getView(position, convertView, parent);

        final TextView id = (TextView) view.findViewById(R.id.id);
        final TextView channel = (TextView) view.findViewById(R.id.channel);
        final TextView sizeText = (TextView) view.findViewById(R.id.sizeText);
        final TextView date = (TextView) view.findViewById(R.id.date);
        final TextView ptos = (TextView) view.findViewById(R.id.ptos);
        final TextView local = (TextView) view.findViewById(R.id.local);
        final TextView method = (TextView) view.findViewById(R.id.method);
        final TextView tip = (TextView) view.findViewById(R.id.tip);

        // Both colours are opaque ARGB values: index 0 is white for text, and index 1 is a lighter
        // grey than the one SpecialAdptPlsSampCal uses.
        final int colors[] = new int[] {
                0xFFFFFFFF,
                0xFF969696
        };

        id.setTextColor(colors[0]);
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
