/*
 * Binds principal-component rows through SimpleAdapter and restyles each row view, giving the four
 * columns black text and the rows alternating background shades.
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

public class SpecialAdptPca extends SimpleAdapter {

    public SpecialAdptPca(Context context,
                           List<HashMap<String, String>> items,
                           int resource,
                           String[] from,
                           int[] to) {
        super(context, items, resource, from, to);
    }


    public View getView(int position, View convertView, ViewGroup parent) {


        View view = super.getView(position, convertView, parent);


        TextView pc = (TextView) view.findViewById(R.id.pc);
        TextView eigen = (TextView) view.findViewById(R.id.eigen);
        TextView var = (TextView) view.findViewById(R.id.var);
        TextView varacum = (TextView) view.findViewById(R.id.varacum);


        // Indexes 0 and 1 are the two row backgrounds; index 2 is the text colour.
        int[] cor = {
                Color.LTGRAY,
                0xFFEEEEEE,
                Color.BLACK
        };

        pc.setTextColor(cor[2]);
        eigen.setTextColor(cor[2]);
        var.setTextColor(cor[2]);
        varacum.setTextColor(cor[2]);

        // Even positions get light grey and odd ones 0xFFEEEEEE, so rows 0, 2 and 4 are light grey
        // and rows 1 and 3 the paler shade. The background is set on every call because a recycled
        // view keeps its previous colour.
        if (position % 2 == 0){
            view.setBackgroundColor(cor[0]);
        }else{
            view.setBackgroundColor(cor[1]);
        }
        return view;
    }
}
