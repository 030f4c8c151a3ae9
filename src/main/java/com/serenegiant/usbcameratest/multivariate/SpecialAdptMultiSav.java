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
 * SimpleAdapter for the saved-analysis list. It restyles every row after the default binding.
 */
public class SpecialAdptMultiSav extends SimpleAdapter {

    public SpecialAdptMultiSav(Context context,
                           List<HashMap<String, String>> items,
                           int resource,
                           String[] from,
                           int[] to) {
        super(context, items, resource, from, to);
    }

    /**
     * As the name suggests, this method returns the modified view that will be bound
     * to the ListView at the position specified by the "position" parameter
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get a reference to the View that was originally returned from the
        // regular SimpleAdapter
        View view = super.getView(position, convertView, parent);

        // Get a reference to the TextViews defined in the resource layout for your
        // custom view
        TextView id = (TextView) view.findViewById(R.id.id);
        TextView ref = (TextView) view.findViewById(R.id.ref);
        TextView channel = (TextView) view.findViewById(R.id.channel);
        TextView reader = (TextView) view.findViewById(R.id.reader);
        TextView sizeText = (TextView) view.findViewById(R.id.sizeText);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView size = (TextView) view.findViewById(R.id.size);
        TextView ptos = (TextView) view.findViewById(R.id.ptos);
        TextView local = (TextView) view.findViewById(R.id.local);
        TextView method = (TextView) view.findViewById(R.id.method);
        TextView tip = (TextView) view.findViewById(R.id.tip);

        // cor[0] is the text color and cor[1] the row background. Every row gets the same
        // background, with no alternation.
        int[] cor = {
                Color.WHITE,
                0xFF646464,
        };

        // Colors are set on every call, so a reused convertView never keeps other styling. The
        // reader and size views keep their layout color.
        id.setTextColor(cor[0]);
        ref.setTextColor(cor[0]);
        channel.setTextColor(cor[0]);
        date.setTextColor(cor[0]);
        sizeText.setTextColor(cor[0]);
        ptos.setTextColor(cor[0]);
        local.setTextColor(cor[0]);
        method.setTextColor(cor[0]);
        tip.setTextColor(cor[0]);


            view.setBackgroundColor(cor[1]);

        // Return the modified view
        return view;
    }
}
