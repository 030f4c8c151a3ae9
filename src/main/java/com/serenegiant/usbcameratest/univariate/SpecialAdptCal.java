package com.serenegiant.usbcameratest.univariate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.serenegiant.usbcameratest.R;

import java.util.HashMap;
import java.util.List;

/**
 * Binds the calibration standards like the calibration list (striped rows) and paints each
 * standard's colour as a swatch.
 */
public class SpecialAdptCal extends SpecialAdptCalPage {

    public SpecialAdptCal(Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // The "cor" text "#rrggbb" becomes the swatch's colour instead of its text.
        TextView txtCor = (TextView) view.findViewById(R.id.cor);
        txtCor.setBackgroundColor(Color.parseColor(txtCor.getText().toString()));
        txtCor.setText("");
        return view;
    }
}
