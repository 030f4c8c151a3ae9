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
 * SimpleAdapter for the sample-info rows (index, nome, cor). It applies black text and
 * alternating row backgrounds, and shows the "#rrggbb" text of cor as a colour swatch.
 */
public class SpecialAdptInfo extends SimpleAdapter {

    public SpecialAdptInfo(Context context,
                           List<HashMap<String, String>> items,
                           int resource,
                           String[] from,
                           int[] to) {
        super(context, items, resource, from, to);
    }


    public View getView(int position, View convertView, ViewGroup parent) {


        View view = super.getView(position, convertView, parent);


        TextView index = (TextView) view.findViewById(R.id.index);
        TextView nome = (TextView) view.findViewById(R.id.nome);
        TextView cor = (TextView) view.findViewById(R.id.cor);


        // cores[0] and cores[1] alternate as backgrounds, and cores[2] is the text color.
        int[] cores = {
                Color.LTGRAY,
                0xFFEEEEEE,
                Color.BLACK
        };

        index.setTextColor(cores[2]);
        nome.setTextColor(cores[2]);

        // The swatch: background and text both take the sample colour, so only the colour shows.
        int swatch = Color.parseColor(cor.getText().toString());
        cor.setBackgroundColor(swatch);
        cor.setTextColor(swatch);

        if (position % 2 == 0){
            view.setBackgroundColor(cores[0]);
        }else{
            view.setBackgroundColor(cores[1]);
        }
        return view;
    }
}
