/*
 * Wraps SimpleAdapter so the rows built from the string maps get striped backgrounds by position.
 * The superclass does all the binding of map keys to views, and getView only sets the row colour
 * on top of that.
 */
package com.serenegiant.usbcameratest.univariate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.serenegiant.usbcameratest.R;

import java.util.HashMap;
import java.util.List;

public class SpecialAdptSamp extends SimpleAdapter {

    public SpecialAdptSamp(Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass may hand back a recycled convertView that still has the colour of its old
        // position, so the colour is set here on every call, after binding. For example, position
        // 0 gets 0xFFCCCCCC and position 1 gets 0xFFEEEEEE.
        View view = super.getView(position, convertView, parent);

        //Get TextView
        TextView txtid = (TextView) view.findViewById(R.id.id);
        TextView txtdate = (TextView) view.findViewById(R.id.date);
        TextView txtsize = (TextView) view.findViewById(R.id.size);
        TextView txtpts = (TextView) view.findViewById(R.id.pts);
        TextView txtlocal = (TextView) view.findViewById(R.id.local);

        // Alternate the row background between two shades of grey
        final int[] cor = new int[] {0xFFCCCCCC, 0xFFEEEEEE};
        if (position % 2 == 0) {
            view.setBackgroundColor(cor[0]);
        } else {
            view.setBackgroundColor(cor[1]);
        }
        return view;
    }

}
