/*
 * Shows the capture entries stored under one reference id as editable rows, and saves one entry at
 * a time back through DataControl. onCreate fills the header texts from intent extras, loads the
 * entries with getEditMult and builds two horizontal rows inside ll for each one: a name field,
 * then a checkbox, a hidden reference text and an Update button. Each widget's view id is the
 * entry id plus a fixed offset (1000 name, 2000 checkbox, 4000 reference, 5000 button). onClick
 * subtracts 5000 from the pressed button's id and uses the same offsets to find that entry's
 * widgets before calling editMult.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataMult;

import java.util.List;

public class MultiEditPage extends Activity implements View.OnClickListener{
    TextView txtDtLoc, txtRoi1, txtRoi2, txtPts;
    /**
     * Assigned in onCreate and replaced by a fresh instance on every click in onClick.
     */
    DataControl control;
    LinearLayout ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_edit_page);
        ll = (LinearLayout) findViewById(R.id.ll);
        txtDtLoc = (TextView) findViewById(R.id.txtDtLoc);
        txtRoi1 = (TextView) findViewById(R.id.txtRoi1);
        txtRoi2 = (TextView) findViewById(R.id.txtRoi2);
        txtPts = (TextView) findViewById(R.id.txtPts);
        // If either extra is absent, string concatenation shows it as "null".
        txtDtLoc.setText(getIntent().getStringExtra("local") + "@" + getIntent().getStringExtra("date"));
        txtRoi1.setText(getIntent().getStringExtra("size"));
        // Both region views show the same "size" extra.
        txtRoi2.setText(getIntent().getStringExtra("size"));
        txtPts.setText(getIntent().getStringExtra("pts"));

        String idref = getIntent().getStringExtra("idref");

        control = new DataControl(getApplicationContext());

        // The list order sets the capture numbering, which starts at 1 through i.
        List<DataMult> itens = control.getEditMult(idref);
        int i = 1;
        for(DataMult mult : itens ){

            // A non-numeric id throws NumberFormatException here. Lookups in onClick assume no two
            // widgets share a view id, which holds only while entry ids differ by less than 1000.
            int id = Integer.parseInt(mult.getId());
            LinearLayout lh1 = new LinearLayout(this);
            lh1.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lh1.setLayoutParams(lp);

            TextView tv = new TextView(this);
            LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lpt);
            tv.setText("Capture#"+String.valueOf(i)+" name:");
            tv.setTextColor(Color.parseColor("#484848"));
            lh1.addView(tv);

            EditText et = new EditText(this);
            LinearLayout.LayoutParams lpe = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            et.setLayoutParams(lpe);
            et.setId(id + 1000);
            et.setHint("Tap sample name");
            et.setText(mult.getName());
            et.setTextColor(Color.BLACK);
            lh1.addView(et);

            // Alternates row shading per entry: the second capture (i = 2) is grey and the first
            // and third are white, and lh2 repeats the same choice.
            if(i % 2 == 0)
                lh1.setBackgroundColor(Color.parseColor("#EEEEEE"));
            else
                lh1.setBackgroundColor(Color.WHITE);
            ll.addView(lh1);

            LinearLayout lh2 = new LinearLayout(this);
            lh2.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lh2.setLayoutParams(lf);

            TextView tve = new TextView(this);
            LinearLayout.LayoutParams tle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tve.setLayoutParams(tle);
            tve.setText("Enable");
            tve.setTextColor(Color.parseColor("#484848"));
            lh2.addView(tve);

            CheckBox cb = new CheckBox(this);
            cb.setId(id +2000);
            cb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            cb.setTextColor(Color.parseColor("#484848"));
            // parseBoolean is true only for "true" in any letter case, so any other value,
            // including null, leaves the box unchecked.
            cb.setChecked(Boolean.parseBoolean(mult.getEnable()));
            lh2.addView(cb);

            TextView tvr = new TextView(this);
            tvr.setId(id +4000);
            LinearLayout.LayoutParams lfr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvr.setLayoutParams(lfr);
            tvr.setText(mult.getRef());
            // Hidden, but it keeps the entry's reference so that onClick can read it back.
            tvr.setVisibility(TextView.GONE);
            lh2.addView(tvr);

            Button bt = new Button(this);
            bt.setText("Update");
            LinearLayout.LayoutParams lpb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpb.gravity = Gravity.RIGHT;
            bt.setLayoutParams(lpb);
            bt.setId(id + 5000);
            bt.setOnClickListener(this);
            lh2.addView(bt);

            if(i % 2 == 0)
                lh2.setBackgroundColor(Color.parseColor("#EEEEEE"));
            else
                lh2.setBackgroundColor(Color.WHITE);
            ll.addView(lh2);

            i++;
        }
    }

    @Override
    public void onClick(View v){

        // For example, the button of entry 7 has id 5007, giving id 7.
        int id = v.getId() - 5000;

        // These stay empty strings if no widget with the matching offset id is found.
        String check = "";
        String ref = "";
        String name = "";

        // Every row is scanned, and each of the three blocks checks all children of the same row
        // for one offset.
        for(int i=0;i<ll.getChildCount();i++){
            if(ll.getChildAt(i) instanceof LinearLayout){
                LinearLayout l = (LinearLayout)ll.getChildAt(i);
                for(int y=0;y<l.getChildCount();y++){
                    if(l.getChildAt(y) instanceof EditText){
                        EditText e1 = (EditText)l.getChildAt(y);
                        if(e1.getId()==id+1000){
                            name = e1.getText().toString();
                            Log.d("name",name);
                        }
                    }
                }
            }
            if(ll.getChildAt(i) instanceof LinearLayout){
                LinearLayout l = (LinearLayout)ll.getChildAt(i);
                for(int y=0;y<l.getChildCount();y++){
                    if(l.getChildAt(y) instanceof CheckBox){
                        CheckBox c1 = (CheckBox)l.getChildAt(y);
                        if(c1.getId()==id+2000){
                            check = String.valueOf(c1.isChecked());
                            Log.d("check",check);
                        }
                    }
                }
            }
            if(ll.getChildAt(i) instanceof LinearLayout){
                LinearLayout l = (LinearLayout)ll.getChildAt(i);
                for(int y=0;y<l.getChildCount();y++){
                    // EditText, CheckBox and Button are also TextView subclasses, so this check
                    // sees them too, but only the id + 4000 widget matches.
                    if(l.getChildAt(y) instanceof TextView){
                        TextView t1 = (TextView)l.getChildAt(y);
                        if(t1.getId()==id+4000){
                            ref = t1.getText().toString();
                            Log.d("ref",ref);
                        }
                    }
                }
            }
        }

        control = new DataControl(this);
        DataMult mult = new DataMult();

        mult.setId(String.valueOf(id));
        mult.setRef(ref);
        mult.setName(name);
        // Stores "true" or "false", which is the form parseBoolean reads back in onCreate.
        mult.setEnable(check);
        // A result from editMult above zero is reported as success, and zero or less as an error.
        if(control.editMult(mult)>0)
            MessageBox("Success on updating");
        else
            MessageBox("Error while updating!");
    }

    private void MessageBox(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
