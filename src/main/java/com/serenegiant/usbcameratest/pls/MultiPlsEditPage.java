/*
 * Builds a form for editing stored records tied to the "idRef" extra. When the "ctrl" extra is 0
 * it lists DataCal rows from getEditCals; any other value lists DataPls rows from getEditPls. Each
 * record becomes rows of widgets in ll whose view ids are the record id plus a fixed offset: 1000
 * for concentration, 2000 for the enable box, 3000 for the name, 4000 for the hidden ref and 5000
 * for the Update button. onClick reverses that offset from the pressed button and scans ll for the
 * matching widgets. It then writes their values back through editCal or editPls and reports the
 * outcome in a toast.
 */
package com.serenegiant.usbcameratest.pls;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataPls;

import java.util.List;

public class MultiPlsEditPage extends Activity implements View.OnClickListener {
    /**
     * Root container for all record rows; onClick searches only its direct child rows and their
     * direct children, so every input widget must sit exactly one level below it.
     */
    LinearLayout ll;
    TextView txtDtLoc, txtRoi1, txtRoi2, txtPts;

    DataControl control;

    /**
     * Mode chosen once in onCreate and read again in onClick, so the records listed and the write
     * method called always agree.
     */
    int ctrl = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_pls_edit_page);

        txtDtLoc = (TextView) findViewById(R.id.txtDtLoc);
        txtRoi1 = (TextView) findViewById(R.id.txtRoi1);
        txtRoi2 = (TextView) findViewById(R.id.txtRoi2);
        txtPts = (TextView) findViewById(R.id.txtPts);

        ll = (LinearLayout) this.findViewById(R.id.ll);

        // A missing extra comes back as null and is printed as the text "null" by the
        // concatenation.
        txtDtLoc.setText(this.getIntent().getStringExtra("local") + "@" + this.getIntent().getStringExtra("date"));
        txtRoi1.setText(this.getIntent().getStringExtra("size"));
        txtRoi2.setText(this.getIntent().getStringExtra("size"));
        txtPts.setText(this.getIntent().getStringExtra("pts"));

        // Defaults to 0, the calibration mode, when the extra is absent.
        ctrl = this.getIntent().getIntExtra("ctrl",0);
        String idref = this.getIntent().getStringExtra("idRef");

        // 1-based position of the current record, used for the alternating row colours and, in the
        // other branch, as the shown capture number.
        int i = 1;


        if (ctrl == 0) {

            control = new DataControl(getApplicationContext());

            List<DataCal> itens = control.getEditCals(idref);

            for (DataCal cal : itens) {
                // A non-numeric id throws NumberFormatException here. The id seeds every widget id
                // of this record, e.g. id 7 gives field 1007, checkbox 2007, ref 4007 and button
                // 5007. The offset ranges stay apart only while ids lie between 0 and 999.
                int id = Integer.parseInt(cal.getId());

                LinearLayout.LayoutParams params;
                final LinearLayout lh1 = new LinearLayout(MultiPlsEditPage.this);
                lh1.setOrientation(LinearLayout.HORIZONTAL);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lh1.setLayoutParams(params);

                TextView tv1 = new TextView(MultiPlsEditPage.this);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv1.setLayoutParams(params);
                // This label shows the stored index, while the other branch shows the list
                // position.
                tv1.setText("Capture#" + cal.getIndex() + " Concentration:");
                tv1.setTextColor(Color.parseColor("#484848"));
                lh1.addView(tv1);

                EditText et1 = new EditText(MultiPlsEditPage.this);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                et1.setLayoutParams(params);
                et1.setId(1000 + id);
                // Unsigned decimal keyboard; only the other branch also allows a minus sign.
                et1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et1.setHint("Tap concentration");
                et1.setText(cal.getConc());
                et1.setTextColor(Color.BLACK);
                lh1.addView(et1);

                // Odd positions are white and even ones light gray, e.g. i = 2 gives gray, and
                // both rows of a record share the colour so they read as one band.
                if (i % 2 == 0)
                    lh1.setBackgroundColor(Color.parseColor("#EEEEEE"));
                else
                    lh1.setBackgroundColor(Color.WHITE);

                ll.addView(lh1);


                final LinearLayout lh2 = new LinearLayout(MultiPlsEditPage.this);
                lh2.setOrientation(LinearLayout.HORIZONTAL);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lh2.setLayoutParams(params);

                TextView tv2 = new TextView(MultiPlsEditPage.this);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv2.setLayoutParams(params);
                tv2.setText("Enable");
                tv2.setTextColor(Color.parseColor("#484848"));
                lh2.addView(tv2);

                CheckBox cb2 = new CheckBox(MultiPlsEditPage.this);
                cb2.setId(2000 + id);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cb2.setLayoutParams(params);
                cb2.setTextColor(Color.parseColor("#484848"));
                // parseBoolean yields true only for "true" in any letter case, so null or other
                // stored text shows unchecked. onClick saves "true" or "false", which reads back
                // the same way.
                cb2.setChecked(Boolean.parseBoolean(cal.getEnable()));
                lh2.addView(cb2);

                TextView tv3 = new TextView(MultiPlsEditPage.this);
                // Hidden holder for the record's ref so onClick can read it back from the view
                // tree; GONE keeps it from taking any space.
                tv3.setId(4000 + id);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv3.setLayoutParams(params);
                tv3.setText(cal.getRef());
                tv3.setVisibility(View.GONE);
                lh2.addView(tv3);

                Button btn = new Button(MultiPlsEditPage.this);
                btn.setText("Update");
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT;
                btn.setLayoutParams(params);
                // onClick subtracts 5000 from this id to recover the record id.
                btn.setId(5000 + id);
                btn.setOnClickListener(this);
                lh2.addView(btn);

                if (i % 2 == 0)
                    lh2.setBackgroundColor(Color.parseColor("#EEEEEE"));
                else
                    lh2.setBackgroundColor(Color.WHITE);

                ll.addView(lh2);

                i++;

            }

        } else {


            control = new DataControl(getApplicationContext());

            List<DataPls> itens = control.getEditPls(idref);

            for (DataPls pls : itens) {
                int id = Integer.parseInt(pls.getId());

                LinearLayout.LayoutParams params;
                final LinearLayout lh1 = new LinearLayout(MultiPlsEditPage.this);
                lh1.setOrientation(LinearLayout.HORIZONTAL);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lh1.setLayoutParams(params);

                TextView tv1 = new TextView(MultiPlsEditPage.this);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv1.setLayoutParams(params);
                // Numbered by list position (1, 2, 3...) rather than by a stored index.
                tv1.setText("Capture#" + String.valueOf(i) + " Concentration:");
                tv1.setTextColor(Color.parseColor("#484848"));
                lh1.addView(tv1);

                EditText et1 = new EditText(MultiPlsEditPage.this);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                et1.setLayoutParams(params);
                et1.setId(1000 + id);
                et1.setHint("Tap concentration");
                // Signed, so that -1 (unknown sample) can be typed.
                et1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                et1.setText(pls.getConc());
                et1.setTextColor(Color.BLACK);
                lh1.addView(et1);

                if (i % 2 == 0)
                    lh1.setBackgroundColor(Color.parseColor("#EEEEEE"));
                else
                    lh1.setBackgroundColor(Color.WHITE);

                ll.addView(lh1);

                final LinearLayout lh2 = new LinearLayout(MultiPlsEditPage.this);
                lh2.setOrientation(LinearLayout.HORIZONTAL);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lh2.setLayoutParams(params);

                TextView tv2 = new TextView(MultiPlsEditPage.this);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv2.setLayoutParams(params);
                tv2.setText("Enable");
                tv2.setTextColor(Color.parseColor("#484848"));
                lh2.addView(tv2);

                CheckBox cb2 = new CheckBox(MultiPlsEditPage.this);
                cb2.setId(2000 + id);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cb2.setLayoutParams(params);
                cb2.setTextColor(Color.parseColor("#484848"));
                cb2.setChecked(Boolean.parseBoolean(pls.getEnable()));
                lh2.addView(cb2);

                TextView tv5 = new TextView(MultiPlsEditPage.this);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv5.setLayoutParams(params);
                tv5.setText("Name:");
                tv5.setTextColor(Color.parseColor("#484848"));
                lh2.addView(tv5);

                EditText ed = new EditText(MultiPlsEditPage.this);
                // The name field exists only in this branch, so in calibration mode onClick's name
                // search finds nothing and name stays empty.
                ed.setId(3000 + id);
                ed.setText(pls.getName());
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ed.setLayoutParams(params);
                ed.setTextColor(Color.BLACK);
                lh2.addView(ed);

                if (i % 2 == 0)
                    lh2.setBackgroundColor(Color.parseColor("#EEEEEE"));
                else
                    lh2.setBackgroundColor(Color.WHITE);

                ll.addView(lh2);

                final LinearLayout lh3 = new LinearLayout(MultiPlsEditPage.this);
                lh3.setOrientation(LinearLayout.HORIZONTAL);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A third row per record, with a 10-pixel bottom margin that separates one record
                // from the next.
                params.setMargins(0, 0, 0, 10);
                lh3.setLayoutParams(params);

                TextView tv3 = new TextView(MultiPlsEditPage.this);
                tv3.setId(4000 + id);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv3.setLayoutParams(params);
                tv3.setText(pls.getRef());
                tv3.setVisibility(View.GONE);
                lh3.addView(tv3);

                Button btn = new Button(MultiPlsEditPage.this);
                btn.setText("Update");
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btn.setLayoutParams(params);
                btn.setId(5000 + id);
                btn.setOnClickListener(this);
                lh3.addView(btn);

                TextView tv4 = new TextView(MultiPlsEditPage.this);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 0, 0);
                tv4.setLayoutParams(params);
                tv4.setText("Concentration equals to -1 means Unknown Samples Prediction");
                tv4.setTextColor(Color.RED);
                tv4.setBackgroundColor(Color.YELLOW);
                lh3.addView(tv4);

                if (i % 2 == 0)
                    lh3.setBackgroundColor(Color.parseColor("#EEEEEE"));
                else
                    lh3.setBackgroundColor(Color.WHITE);

                ll.addView(lh3);

                i++;

            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only the Update buttons have this listener, so subtracting 5000 recovers the record id,
        // e.g. 5007 - 5000 = 7.
        int id = v.getId();
        int valor = 5000;
        id = id - valor;


        // Each value stays empty if no widget with its id is found.
        String conc = "",check = "",ref = "",name = "";

        // One pass over the rows; for each row, four scans check every direct child against one of
        // the four ids, and a later match would overwrite an earlier one.
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) ll.getChildAt(i);
                for (int y = 0; y < l.getChildCount(); y++) {
                    if (l.getChildAt(y) instanceof EditText) {
                        EditText editText = (EditText) l.getChildAt(y);
                        if (editText.getId() == (1000 + id)) {
                            conc = editText.getText().toString();
                            Log.d("conc", conc);
                        }
                    }
                }
            }
            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) ll.getChildAt(i);
                for (int y = 0; y < l.getChildCount(); y++) {
                    if (l.getChildAt(y) instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) l.getChildAt(y);
                        if (checkBox.getId() == (2000 + id)) {
                            check = String.valueOf(checkBox.isChecked());
                            Log.d("check", check);
                        }
                    }
                }
            }
            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) ll.getChildAt(i);
                for (int y = 0; y < l.getChildCount(); y++) {
                    // EditText and Button also extend TextView and pass this test, but only the
                    // hidden ref holder carries the id 4000 + id.
                    if (l.getChildAt(y) instanceof TextView) {
                        TextView textView = (TextView) l.getChildAt(y);
                        if (textView.getId() == (4000 + id)) {
                            ref = textView.getText().toString();
                            Log.d("ref", ref);

                        }
                    }
                }
            }
            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) ll.getChildAt(i);
                for (int y = 0; y < l.getChildCount(); y++) {
                    if (l.getChildAt(y) instanceof EditText) {
                        EditText name_ed = (EditText) l.getChildAt(y);
                        if (name_ed.getId() == (3000 + id)) {
                            name = name_ed.getText().toString();
                            Log.d("name",name);
                        }
                    }
                }
            }
        }

        // Same mode test as onCreate: a DataCal record is written without a name and a DataPls
        // record with one.
        if (ctrl == 0) {
            control = new DataControl(this);

            DataCal cal = new DataCal();
            cal.setId(String.valueOf(id));
            cal.setRef(ref);
            cal.setConc(conc);
            cal.setEnable(check);

            // A positive result is shown as success; zero or less is shown as failure.
            if (control.editCal(cal)>0){
                MessageBox("Success on updating");
            } else {
                MessageBox("Error while updating!");
            }
        } else {
            control = new DataControl(this);

            DataPls pls = new DataPls();
            pls.setId(String.valueOf(id));
            pls.setRef(ref);
            pls.setConc(conc);
            pls.setName(name);
            pls.setEnable(check);

            if (control.editPls(pls)>0){
                MessageBox("Success on updating");
            } else {
                MessageBox("Error while updating!");
            }
        }
    }

    /**
     * Short toast bound to this activity.
     */
    private void MessageBox(String msg) {
        Toast.makeText(MultiPlsEditPage.this, msg, Toast.LENGTH_SHORT).show();
    }
}
