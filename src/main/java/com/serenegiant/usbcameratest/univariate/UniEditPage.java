/*
 * Builds an edit screen from intent extras: a header showing location@date, size and pts, then two
 * row layouts for each record that DataControl loads for the idRef extra. The ctrl extra picks the
 * record kind in onCreate and again in onClick, so the rows built and the save path always match.
 * An Update click scans the row layouts for views whose ids belong to the clicked record. It
 * copies their values into a new DataCal or DataSamp and passes that to DataControl. The result is
 * shown in a toast. No record values are kept in fields, because the generated views themselves
 * hold the edited data.
 */
package com.serenegiant.usbcameratest.univariate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataSamp;

import java.util.List;

/**
 * Lists the calibration records (ctrl 0) or the sample records (any other ctrl) for one reference.
 * Each record can be edited and saved on its own. Each record's view ids are its numeric id times
 * 10000 plus a fixed offset: +1000 concentration field, +2000 checkbox, +3000 name field, +4000
 * hidden ref label, +5000 Update button.
 */
public class UniEditPage extends Activity implements OnClickListener {
    //region 默认变量
    DataControl control;
    /**
     * Holds every generated row as a direct child. onClick scans only these children and their
     * children, so rows must stay exactly two levels deep.
     */
    LinearLayout ll;
    TextView txtDtLoc;
    TextView txtRoi1, txtRoi2;
    TextView txtPts;
    /**
     * Set once from the intent. 0 means calibration records and any other value means sample
     * records, both when building rows and when saving.
     */
    int ctrl = 0;
    //-------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_edit_page);
        ll = (LinearLayout) findViewById(R.id.ll);
        txtDtLoc = (TextView) findViewById(R.id.txtDtLoc);
        txtRoi1 = (TextView) findViewById(R.id.txtRoi1);
        txtRoi2 = (TextView) findViewById(R.id.txtRoi2);
        txtPts = (TextView) findViewById(R.id.txtPts);


        //Atribuindo os valores para os nomes
        txtDtLoc.setText(getIntent().getStringExtra("local") + "@" + getIntent().getStringExtra("date"));
        // Both ROI labels show the same size extra.
        txtRoi1.setText(getIntent().getStringExtra("size"));
        txtRoi2.setText(getIntent().getStringExtra("size"));
        txtPts.setText(getIntent().getStringExtra("pts"));

        // A missing ctrl extra defaults to 0, which gives the calibration view.
        ctrl = getIntent().getIntExtra("ctrl",0);
        // Passed as is to getEditCals or getEditSamp to choose which records are listed.
        String idref = getIntent().getStringExtra("idRef");
        if (ctrl==0) {
            control = new DataControl(getApplicationContext());
            // Rows appear in the order the list is returned.
            List<DataCal> calItems = control.getEditCals(idref);

            // cont numbers records from 1 and only drives the striping. Odd records are white,
            // even records are #EEEEEE, and both rows of a record share one colour.
            int cont = 1;
            for (DataCal cal: calItems) {
                // The record id must parse as an int, or onCreate throws NumberFormatException.
                // For record 7 the views get ids 71000, 72000, 74000 and 75000. Scaling by 10000
                // keeps the offsets of different records apart.
                int id = Integer.parseInt(cal.getId()) * 10000;
                // First row: a label with the stored capture index, then the concentration field.
                LinearLayout l = new LinearLayout(this);
                l.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l.setLayoutParams(params2);
                TextView lblConc = new TextView(this);
                lblConc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                lblConc.setText("Capture#" + cal.getIndex() + " Concentration:");
                lblConc.setTextColor(Color.parseColor("#484848"));
                l.addView(lblConc);
                EditText tdConc = new EditText(this);
                tdConc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tdConc.setId(id + 1000);
                // Gives a numeric keyboard that allows a decimal point. The value is still read
                // and saved as a string.
                tdConc.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tdConc.setHint("Tap concentration");
                tdConc.setText(cal.getConc());
                tdConc.setTextColor(Color.BLACK);
                l.addView(tdConc);
                if (cont % 2 == 0) {
                    l.setBackgroundColor(Color.parseColor("#EEEEEE"));
                } else {
                    l.setBackgroundColor(Color.WHITE);
                }
                ll.addView(l);
                // Second row: the Enable label, the checkbox, the hidden ref label and the Update
                // button.
                LinearLayout l2 = new LinearLayout(this);
                l2.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l2.setLayoutParams(lp);
                TextView lblCheck = new TextView(this);
                lblCheck.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                lblCheck.setText("Enable");
                lblCheck.setTextColor(Color.parseColor("#484848"));
                l2.addView(lblCheck);
                CheckBox chkStatus = new CheckBox(this);
                chkStatus.setId(id + 2000);
                chkStatus.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                chkStatus.setTextColor(Color.parseColor("#484848"));
                // Boolean.parseBoolean returns true only for "true" in any letter case. Any other
                // stored value, including null, leaves the box unchecked.
                chkStatus.setChecked(Boolean.parseBoolean(cal.getEnable()));
                l2.addView(chkStatus);
                TextView lblId = new TextView(this);
                lblId.setId(id + 4000);
                lblId.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The ref is kept in a GONE label so onClick can read it back from the view tree
                // together with the other values of the same record.
                lblId.setText(cal.getRef());
                lblId.setVisibility(View.GONE);
                l2.addView(lblId);
                Button btSubmit = new Button(this);
                btSubmit.setText("Update");
                LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpButton.gravity = Gravity.RIGHT;
                btSubmit.setLayoutParams(lpButton);
                btSubmit.setId(id + 5000);
                // Every Update button shares the activity as its listener, and onClick tells them
                // apart only by view id.
                btSubmit.setOnClickListener(this);
                l2.addView(btSubmit);
                if (cont % 2 == 0) {
                    l2.setBackgroundColor(Color.parseColor("#EEEEEE"));
                } else {
                    l2.setBackgroundColor(Color.WHITE);
                }
                ll.addView(l2);

                cont++;
            }
        }
        else {
            control = new DataControl(getApplicationContext());
            // Sample rows follow the same two-row layout, but with a name field in place of the
            // concentration field.
            List<DataSamp> smpItems = control.getEditSamp(idref);

            int cont = 1;
            for (DataSamp samp: smpItems) {
                // As with calibration records, a non-numeric id makes onCreate throw.
                int id = Integer.parseInt(samp.getId()) * 10000;
                LinearLayout l = new LinearLayout(this);
                l.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l.setLayoutParams(params2);
                TextView lblConc = new TextView(this);
                lblConc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Sample captures are numbered by their position in the list, not by a stored
                // index.
                lblConc.setText("Capture#" + String.valueOf(cont) + " name:");
                lblConc.setTextColor(Color.parseColor("#484848"));
                l.addView(lblConc);
                EditText tdName = new EditText(this);
                tdName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Sample rows have no +1000 field, so an Update click on a sample leaves conc
                // empty. Calibration rows likewise have no +3000 field, which leaves name empty.
                tdName.setId(id + 3000);
                tdName.setHint("Tap sample name");
                tdName.setText(samp.getName());
                tdName.setTextColor(Color.BLACK);
                l.addView(tdName);
                if (cont % 2 == 0) {
                    l.setBackgroundColor(Color.parseColor("#EEEEEE"));
                } else {
                    l.setBackgroundColor(Color.WHITE);
                }
                ll.addView(l);
                LinearLayout l2 = new LinearLayout(this);
                l2.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l2.setLayoutParams(lp);
                TextView lblCheck = new TextView(this);
                lblCheck.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                lblCheck.setText("Enable");
                lblCheck.setTextColor(Color.parseColor("#484848"));
                l2.addView(lblCheck);
                CheckBox chkStatus = new CheckBox(this);
                // The checkbox and the hidden ref label use the same offsets as the calibration
                // rows, so onClick reads them the same way for both kinds.
                chkStatus.setId(id + 2000);
                chkStatus.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                chkStatus.setTextColor(Color.parseColor("#484848"));
                chkStatus.setChecked(Boolean.parseBoolean(samp.getEnable()));
                l2.addView(chkStatus);
                TextView lblId = new TextView(this);
                lblId.setId(id + 4000);
                lblId.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                lblId.setText(samp.getRef());
                lblId.setVisibility(View.GONE);
                l2.addView(lblId);
                Button btSubmit = new Button(this);
                btSubmit.setText("Update");
                LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpButton.gravity = Gravity.RIGHT;
                btSubmit.setLayoutParams(lpButton);
                btSubmit.setId(id + 5000);
                btSubmit.setOnClickListener(this);
                l2.addView(btSubmit);
                if (cont % 2 == 0) {
                    l2.setBackgroundColor(Color.parseColor("#EEEEEE"));
                } else {
                    l2.setBackgroundColor(Color.WHITE);
                }
                ll.addView(l2);
                cont++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the Update buttons use this listener, so subtracting 5000 gives the record id
        // times 10000. Button 75000 maps to record 7.
        int id = v.getId() - 5000;

        // Each value stays an empty string if no view with the matching id is found.
        String conc = "";
        String check = "";
        String ref = "";
        String name = "";
        //Pegando os valores dos itens
        for (int i = 0; i < ll.getChildCount(); i++) {
            // Four passes over each row's children, one for each offset. Any view whose id matches
            // sets its value. If ids repeat, the last match in layout order wins.
            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) ll.getChildAt(i);
                for (int y = 0; y < l.getChildCount(); y++) {
                    if (l.getChildAt(y) instanceof EditText) {
                        EditText concField = (EditText) l.getChildAt(y);
                        if (concField.getId() == id + 1000) {
                            conc = concField.getText().toString();
                            Log.d("name", conc);
                        }
                    }
                }
            }

            // Read as the string "true" or "false", the same form that Boolean.parseBoolean
            // accepted when the box was set.
            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) ll.getChildAt(i);
                for (int y = 0; y < l.getChildCount(); y++) {
                    if (l.getChildAt(y) instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) l.getChildAt(y);
                        if (checkBox.getId() == id + 2000) {
                            check = String.valueOf(checkBox.isChecked());
                            Log.d("check", check);
                        }
                    }
                }
            }

            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) ll.getChildAt(i);
                for (int y = 0; y < l.getChildCount(); y++) {
                    // EditText, CheckBox and Button all extend TextView, so this check sees them
                    // too. Only the hidden label has the id +4000, so only its text is taken.
                    if (l.getChildAt(y) instanceof TextView) {
                        TextView refLabel = (TextView) l.getChildAt(y);
                        if (refLabel.getId() == id + 4000) {
                            ref = refLabel.getText().toString();
                            Log.d("ref", ref);
                        }
                    }
                }
            }

            // For record 7, this pass looks for the id 73000, which exists only in sample rows.
            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) ll.getChildAt(i);
                for (int y = 0; y < l.getChildCount(); y++) {
                    if (l.getChildAt(y) instanceof EditText) {
                        EditText nameField = (EditText) l.getChildAt(y);
                        if (nameField.getId() == id + 3000) {
                            name = nameField.getText().toString();
                            Log.d("name", name);
                        }
                    }
                }
            }
        }

        if (ctrl==0) {
            //Instancio do controlador de bancos de dados para poder editar
            control = new DataControl(this);
            DataCal calItem = new DataCal();
            // id / 10000 gives back the record id: for record 7, 70000 / 10000 = 7.
            calItem.setId(String.valueOf(id / 10000));
            calItem.setRef(ref);
            calItem.setConc(conc);
            calItem.setEnable(check);
            // A result above zero shows the success toast, and zero or less shows the error toast.
            // The views keep the edited text either way.
            if (control.editCal(calItem) > 0) {
                MessageBox("Success on updating");
            } else {
                MessageBox("Error while updating!");
            }
        }
        else {
            //Instancio do controlador de bancos de dados para poder editar
            control = new DataControl(this);
            DataSamp smpItem = new DataSamp();
            smpItem.setId(String.valueOf(id / 10000));
            smpItem.setRef(ref);
            smpItem.setName(name);
            smpItem.setEnable(check);
            // Same rule for samples: only a positive result from editSamp counts as success.
            if (control.editSamp(smpItem) > 0) {
                MessageBox("Success on updating");
            } else {
                MessageBox("Error while updating!");
            }
        }
    }

    //identificador da mensagem para o usuário.
    private void MessageBox(String text) {
        // A short toast shown with this activity as the context.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
