/*
 * Collects the settings for a multi-sample capture (sample count, region size, location, date,
 * auto or mean option, and a set of colour channels) and passes them to MultiSampCapture as Intent
 * extras. When the screen opens, saved preferences fill in the sample count and region size. A
 * date picker writes the chosen day back through updateLabel. Two pairs of radio buttons are kept
 * mutually exclusive by hand: one pair picks histogram or component channels and, through
 * setCkbEnable, decides which checkboxes can be used. On capture, checkData turns the usable
 * checkboxes into a flag string that is checked and then passed on.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.tools.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MultiSampPage extends Activity {

    private EditText txtDate;
    private EditText txtPts;
    private EditText txtRoi2;
    private TextView txtRoi1;
    private EditText txtLocal;
    /**
     * Holds the latest flag string built by checkData; it is reassigned on every capture tap.
     */
    String reader="";

    private CheckBox ckbHistoR;
    private CheckBox ckbHistoG;
    private CheckBox ckbHistoB;

    private CheckBox ckbR;
    private CheckBox ckbG;
    private CheckBox ckbB;
    private CheckBox ckbH;
    private CheckBox ckbS;
    private CheckBox ckbV;
    private CheckBox ckbL;
    private CheckBox ckbI;

    private RadioButton rdbAuto;
    private RadioButton rdbMean;
    private RadioButton rdbComp;
    private RadioButton rdbHisto;
    /**
     * Starts at the current time and holds the date shown in txtDate; the picker opens on it and
     * writes the chosen day back into it.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Used by processRadioButtonClick1 and processRadioButtonClick2 to keep a single selection
     * within each pair.
     */
    List<RadioButton> radioChannel = new ArrayList<RadioButton>();
    List<RadioButton> radioMethod = new ArrayList<RadioButton>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_samp_page);

        rdbAuto = (RadioButton) findViewById(R.id.rdbAuto);
        rdbMean   = (RadioButton) findViewById(R.id.rdbMean);
        ckbHistoR = (CheckBox) findViewById(R.id.ckbHistoR);
        ckbHistoG = (CheckBox) findViewById(R.id.ckbHistoG);
        ckbHistoB = (CheckBox) findViewById(R.id.ckbHistoB);
        rdbHisto  = (RadioButton) findViewById(R.id.rdbHisto);
        rdbComp  = (RadioButton) findViewById(R.id.rdbComp);
        ckbR = (CheckBox) findViewById(R.id.ckbR);
        ckbG = (CheckBox) findViewById(R.id.ckbG);
        ckbB = (CheckBox) findViewById(R.id.ckbB);
        ckbH = (CheckBox) findViewById(R.id.ckbH);
        ckbS = (CheckBox) findViewById(R.id.ckbS);
        ckbV = (CheckBox) findViewById(R.id.ckbV);
        ckbL = (CheckBox) findViewById(R.id.ckbL);
        ckbI = (CheckBox) findViewById(R.id.ckbI);
        txtRoi1 = (TextView) findViewById(R.id.txtRoi1);
        txtLocal = (EditText) findViewById(R.id.txtLocal);
        txtRoi2= (EditText) findViewById(R.id.txtRoi2);
        txtDate= (EditText) findViewById(R.id.txtDate);
        txtPts= (EditText) findViewById(R.id.txtPts);

        // Both region fields read the same "roi" key, so they start equal; missing keys fall back
        // to 5 samples and a size of 64.
        SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        txtPts.setText(sdp.getString("pts", "5"));
        txtRoi1.setText(sdp.getString("roi", "64"));
        txtRoi2.setText(sdp.getString("roi", "64"));

        // Tapping the sample field clears it so a new count can be typed; an empty field then
        // fails the capture check.
        txtPts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((EditText)v).setText("");
            }
        });


        // DatePicker months are zero-based like Calendar.MONTH, so the values go straight into
        // myCalendar before the label is refreshed.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // Fills the date field with the current date before any date is picked.
        updateLabel();
        txtDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog opens on the date held in myCalendar, so reopening it shows the last
                // choice.
                new DatePickerDialog(MultiSampPage.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        radioChannel.add(rdbHisto);
        radioChannel.add(rdbComp);
        // Checking one button of the pair unchecks the other through processRadioButtonClick1.
        // That uncheck fires this listener again with isChecked false, and every call re-applies
        // setCkbEnable from rdbHisto's current state, so the checkboxes end up matching the
        // selected mode.
        for (final RadioButton rdb: radioChannel) {
            rdb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        processRadioButtonClick1(buttonView);
                    }
                    if (rdbHisto.isChecked()){
                        setCkbEnable(true);
                    }else{
                        setCkbEnable(false);
                    }
                }
            });
        }

        radioMethod.add(rdbAuto);
        radioMethod.add(rdbMean);
        // Applies the same single-selection rule to the auto/mean pair; this choice reaches the
        // next screen only as the boolean "auto" extra.
        for (final RadioButton rdb: radioMethod) {
            rdb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        processRadioButtonClick2(buttonView);
                    }

                }
            });
        }


        Button button = (Button) findViewById(R.id.btnCapture);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // At least three samples are required, so the value must be above 2. An empty
                // field (tapping it clears it) counts as no samples.
                if (txtPts.getText().length()>0 && Integer.parseInt(txtPts.getText().toString())>2){
                    // Rebuilds the flag string from the checkboxes at tap time so it matches the
                    // current mode.
                    reader=checkData();
                    // The value Tool.SumString gives for the flags must be above 1; otherwise a
                    // toast asks for at least two channels.
                    if (Tool.SumString(reader)>1){
                        // The next screen gets the region size as typed in txtRoi2 and the "auto"
                        // setting as a boolean rather than as text.
                        Intent myIntent = new Intent(v.getContext(), MultiSampCapture.class);
                        myIntent.putExtra("pts", txtPts.getText().toString());
                        myIntent.putExtra("size", txtRoi2.getText().toString());
                        myIntent.putExtra("local", txtLocal.getText().toString());
                        myIntent.putExtra("date", txtDate.getText().toString());
                        myIntent.putExtra("auto", rdbAuto.isChecked());
                        myIntent.putExtra("reader", reader);
                        startActivity(myIntent);
                    }else{
                        MessageBox("Please, at least two channels are required!");
                    }
                }else{
                    MessageBox("Please, at least three samples are required!");
                }
            }
        });


        // Copies every edit of the editable region field into txtRoi1, so both show the same size.
        txtRoi2.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if(!s.equals("")) {
                    txtRoi1.setText(txtRoi2.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {{}}
        });
    }

    private void updateLabel(){
        // Uses a two-digit day and month followed by the year, formatted for the device's default
        // locale.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void MessageBox(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unchecks every button in radioChannel except the one just checked; calling setChecked(false)
     * on a button that is already unchecked changes nothing.
     */
    private void processRadioButtonClick1(CompoundButton buttonView) {
        for (RadioButton rdb: radioChannel) {
            if (rdb != buttonView) {
                rdb.setChecked(false);
            }
        }
    }

    /**
     * Works the same way as processRadioButtonClick1, but over the auto/mean pair.
     */
    private void processRadioButtonClick2(CompoundButton buttonView) {
        for (RadioButton rdb: radioMethod) {
            if (rdb != buttonView) {
                rdb.setChecked(false);
            }
        }
    }


    /**
     * True (histogram mode) enables and checks the three histogram boxes and disables and unchecks
     * the eight component boxes; false does the reverse. Each mode switch therefore resets the
     * channel picks so that the whole active group is on.
     */
    private void setCkbEnable(boolean x){
        ckbHistoR.setEnabled(x);
        ckbHistoG.setEnabled(x);
        ckbHistoB.setEnabled(x);

        ckbHistoR.setChecked(x);
        ckbHistoG.setChecked(x);
        ckbHistoB.setChecked(x);

        ckbR.setEnabled(!x);
        ckbG.setEnabled(!x);
        ckbB.setEnabled(!x);
        ckbH.setEnabled(!x);
        ckbS.setEnabled(!x);
        ckbV.setEnabled(!x);
        ckbL.setEnabled(!x);
        ckbI.setEnabled(!x);

        ckbR.setChecked(!x);
        ckbG.setChecked(!x);
        ckbB.setChecked(!x);
        ckbH.setChecked(!x);
        ckbS.setChecked(!x);
        ckbV.setChecked(!x);
        ckbL.setChecked(!x);
        ckbI.setChecked(!x);

    }


    private String checkData(){
        reader="";
        if (rdbHisto.isChecked()){
            if(ckbHistoR.isChecked()) reader+="1";
            else reader+="0";

            if(ckbHistoG.isChecked()) reader+="1";
            else reader+="0";

            if(ckbHistoB.isChecked()) reader+="1";
            else reader+="0";
        }else{
            if(ckbR.isChecked()) reader+="1";
            else reader+="0";

            if(ckbG.isChecked()) reader+="1";
            else reader+="0";

            if(ckbB.isChecked()) reader+="1";
            else reader+="0";

            if(ckbH.isChecked()) reader+="1";
            else reader+="0";

            if(ckbS.isChecked()) reader+="1";
            else reader+="0";

            if(ckbV.isChecked()) reader+="1";
            else reader+="0";

            if(ckbL.isChecked()) reader+="1";
            else reader+="0";

            if(ckbI.isChecked()) reader+="1";
            else reader+="0";
        }
        return reader;

    }


    /**
     * Back starts MultiPcaPage as a new activity instead of using the default back behaviour.
     */
    public void onBackPressed(){
        Intent intent = new Intent(getApplicationContext(), MultiPcaPage.class);
        startActivity(intent);
    }


}
