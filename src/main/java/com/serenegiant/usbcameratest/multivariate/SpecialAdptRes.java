/*
 * Lets the standard SimpleAdapter bind each row's six texts, then restyles the row with the same
 * fixed text colour for each field and a background chosen by whether the row's list position is
 * even or odd.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.serenegiant.usbcameratest.R;

import java.util.HashMap;
import java.util.List;

/**
 * SimpleAdapter for the sample-set list (id, date, size, size2, ptos, local). It only sets black
 * text and alternating row backgrounds; the bound texts stay as they are, because the click
 * handlers read them back.
 */
public class SpecialAdptRes extends SimpleAdapter {

    public SpecialAdptRes(Context context,
                           List<HashMap<String, String>> items,
                           int resource,
                           String[] from,
                           int[] to) {
        super(context, items, resource, from, to);
    }


    /**
     * Both branches below set a background, so a recycled convertView never keeps the stripe of
     * the row it showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {


        View view = super.getView(position, convertView, parent);


        // The row layout must contain all six ids; a missing one gives null here and the
        // setTextColor calls throw.
        TextView id = (TextView) view.findViewById(R.id.id);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView size = (TextView) view.findViewById(R.id.size);
        TextView size2 = (TextView) view.findViewById(R.id.size2);
        TextView ptos = (TextView) view.findViewById(R.id.ptos);
        TextView local = (TextView) view.findViewById(R.id.local);


        // cor[0] is the even-row background, cor[1] the odd-row one, and cor[2] the text colour.
        int[] cor = {
                0xFFCCCCCC,
                0xFFEEEEEE,
                Color.BLACK
        };

        id.setTextColor(cor[2]);
        date.setTextColor(cor[2]);
        size.setTextColor(cor[2]);
        size2.setTextColor(cor[2]);
        ptos.setTextColor(cor[2]);
        local.setTextColor(cor[2]);

        // Positions 0, 2, 4 take cor[0]; positions 1, 3, 5 take cor[1].
        if (position % 2 == 0){
            view.setBackgroundColor(cor[0]);
        }else{
            view.setBackgroundColor(cor[1]);
        }
        return view;
    }
}
