package com.serenegiant.usbcameratest.univariate;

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
 * Binds the calibration standards like a plain SimpleAdapter, stripes the rows and paints each
 * standard's colour as a swatch.
 */
public class SpecialAdptCal extends SimpleAdapter {

    public SpecialAdptCal(Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final int[] cor = new int[] {0xFFCCCCCC, 0xFFEEEEEE};
        view.setBackgroundColor(cor[position % 2]);

        // The "cor" text "#rrggbb" becomes the swatch's colour instead of its text.
        TextView txtCor = (TextView) view.findViewById(R.id.cor);
        txtCor.setBackgroundColor(Color.parseColor(txtCor.getText().toString()));
        txtCor.setText("");
        return view;
    }
}
