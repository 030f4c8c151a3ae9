/*
 * Collects settings for a multi-sample calibration capture and launches the capture screen. Sample
 * count and ROI size are loaded from the "UserInfo" preferences, and a date is chosen through a
 * picker. Two lists of radio buttons are kept exclusive in code: histogram versus the other
 * channel mode, and auto versus mean. The mode picks which checkboxes are enabled: the three
 * histogram boxes or the eight per-channel boxes. On capture, the sample count and the flag string
 * from checkData are checked before MultiPlsCalibCapture is started with them as extras.
 */
package com.serenegiant.usbcameratest.pls;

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
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.tools.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MultiPlsCalibPage extends Activity {

	private EditText txtPts, txtRoi2, txtDate, txtLocal;
	private TextView txtRoi1;
	private CheckBox ckbHistoR, ckbHistoG, ckbHistoB, ckbR, ckbG, ckbB, ckbH,
			ckbS, ckbV, ckbL, ckbI;
	private RadioButton rdbHisto, rdbComp, rdbAuto, rdbMean;

	private int day, month, year;

	/**
	 * Cleared at the start of each checkData call, so flags from an earlier press never build up.
	 */
	String reader = "";

	DataControl control;
	/**
	 * Starts at the current time; it is both the text shown in txtDate and the date the picker
	 * opens on.
	 */
	Calendar myCalendar = Calendar.getInstance();

	/**
	 * These groups let code keep one button checked at a time, since the buttons are handled in
	 * code and not by a shared group.
	 */
	List<RadioButton> radioChannel = new ArrayList<RadioButton>();
	List<RadioButton> radioMethod = new ArrayList<RadioButton>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_pls_calib_page);

		rdbAuto = (RadioButton) findViewById(R.id.rdbAuto);
		rdbMean = (RadioButton) findViewById(R.id.rdbMean);

		ckbHistoR = (CheckBox) findViewById(R.id.ckbHistoR);
		ckbHistoG = (CheckBox) findViewById(R.id.ckbHistoG);
		ckbHistoB = (CheckBox) findViewById(R.id.ckbHistoB);

		rdbHisto = (RadioButton) findViewById(R.id.rdbHisto);
		rdbComp = (RadioButton) findViewById(R.id.rdbComp);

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
		txtRoi2 = (EditText) findViewById(R.id.txtRoi2);
		txtDate = (EditText) findViewById(R.id.txtDate);
		txtPts = (EditText) findViewById(R.id.txtPts);

		SharedPreferences sdp = getSharedPreferences("UserInfo", MODE_PRIVATE);

		// If nothing is stored, the defaults are "5" samples and "64" for ROI size; both ROI views
		// read the same "roi" key.
		txtPts.setText(sdp.getString("pts", "5"));
		txtRoi1.setText(sdp.getString("roi", "64"));
		txtRoi2.setText(sdp.getString("roi", "64"));

		// Tapping the sample field empties it for a new entry; if it is left empty, parsing on
		// capture gives 0 and the sample check fails.
		txtPts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((EditText) v).setText("");
			}
		});

		// Fills the date field with today's date before any pick is made.
		updateLabel();

		txtDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the stored date; months are zero-based as in Calendar, which
				// matches what onDateSet writes back.
				new DatePickerDialog(MultiPlsCalibPage.this, date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		// ---------- Selector Histogram ou Comportamento -------------- //
		radioChannel.add(rdbHisto);
		radioChannel.add(rdbComp);

		for (final RadioButton r : radioChannel) {
			r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Only the newly checked button clears the others; the unchecked callbacks
					// caused by those setChecked(false) calls skip this step but still run the
					// mode logic below.
					if (isChecked) {
						processRadioButtonClick1(buttonView);
					}

					// Runs on every change, unchecks included. Histogram mode forces the mean
					// method and disables auto; leaving histogram enables auto again but keeps
					// mean checked.
					if (rdbHisto.isChecked()) {
						setCkbEnable(true);
						rdbAuto.setChecked(false);
						rdbAuto.setEnabled(false);
						// Checking rdbMean fires its own listener, which unchecks rdbAuto through
						// processRadioButtonClick2.
						rdbMean.setChecked(true);
					} else {
						setCkbEnable(false);
						rdbAuto.setEnabled(true);
					}

				}
			});
		}

		// ---------- Selector Media ou Auto -------------- //
		radioMethod.add(rdbAuto);
		radioMethod.add(rdbMean);

		for (final RadioButton r : radioMethod) {
			r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						processRadioButtonClick2(buttonView);
					}
				}
			});
		}

		// ---------- Button Start Capture -------------- //
		Button button = (Button) findViewById(R.id.btnCapture);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is not a number, including empty text, becomes 0 and gets the sample
				// message; "5" passes, while "2" fails because at least three are required.
				int pts;
				try {
					pts = Integer.parseInt(txtPts.getText().toString());
				} catch (NumberFormatException e) {
					pts = 0;
				}
				if(pts > 2){				
					String reader_aux = checkData();
					// With histogram mode and only R and G checked, the flags are "110"; the
					// capture starts only when Tool.SumString of the flags is greater than 1.
					if (Tool.SumString(reader_aux)>1) {
						
						Intent myIntent = new Intent(v.getContext(), MultiPlsCalibCapture.class);
						// pts and size are sent as the typed text, not as the parsed number.
						myIntent.putExtra("pts", txtPts.getText().toString());
						myIntent.putExtra("size", txtRoi2.getText().toString());
						myIntent.putExtra("local", txtLocal.getText().toString());
						myIntent.putExtra("date", txtDate.getText().toString());
						// True only when rdbAuto is checked, which histogram mode rules out.
						myIntent.putExtra("auto", rdbAuto.isChecked());
						myIntent.putExtra("reader", reader_aux);
						startActivity(myIntent);					
					} else {
						MessageBox("Please, at least two channels are required!");
					}
				}else{
					MessageBox("Please, at least three samples are required!");
				}
				 
			}
		});

		// ---------- Roi full size RealTime -------------- //
		txtRoi2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.equals("")) {
					// Copies the typed ROI size into the label on each edit, so both show the same
					// value.
					txtRoi1.setText(txtRoi2.getText());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// Calendar selection listener
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the picked date in the shared calendar, then updates the text field.
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}
	};

	// Convert Calendar selection to String
	private void updateLabel() {
		// Two-digit day and month and a four-digit year, separated by slashes, in the device's
		// default locale.
		String myFormat = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
				Locale.getDefault());

		txtDate.setText(sdf.format(myCalendar.getTime()));
	}

	// Method to allow the capture of a unique RadioButton
	private void processRadioButtonClick1(CompoundButton buttonView) {
		// Compares by reference and unchecks every other button in the group.
		for (RadioButton r : radioChannel) {
			if (r != buttonView) {
				r.setChecked(false);
			}
		}
	}

	// Method to allow the capture of a unique RadioButton
	private void processRadioButtonClick2(CompoundButton buttonView) {
		for (RadioButton r : radioMethod) {
			if (r != buttonView) {
				r.setChecked(false);
			}
		}
	}

	// Method to enable or disable CheckBox
	private void setCkbEnable(boolean enabled) {
		// Each call resets all selections: the active group ends with every box enabled and
		// checked, and the other group ends with every box disabled and unchecked.
		ckbHistoR.setEnabled(enabled);
		ckbHistoG.setEnabled(enabled);
		ckbHistoB.setEnabled(enabled);
		ckbHistoR.setChecked(enabled);
		ckbHistoG.setChecked(enabled);
		ckbHistoB.setChecked(enabled);

		ckbR.setEnabled(!enabled);
		ckbG.setEnabled(!enabled);
		ckbB.setEnabled(!enabled);
		ckbH.setEnabled(!enabled);
		ckbS.setEnabled(!enabled);
		ckbV.setEnabled(!enabled);
		ckbL.setEnabled(!enabled);
		ckbI.setEnabled(!enabled);
		ckbR.setChecked(!enabled);
		ckbG.setChecked(!enabled);
		ckbB.setChecked(!enabled);
		ckbH.setChecked(!enabled);
		ckbS.setChecked(!enabled);
		ckbV.setChecked(!enabled);
		ckbL.setChecked(!enabled);
		ckbI.setChecked(enabled ? false : true);
	}

	// Check and store the channels used in the calibration
	private String checkData() {
		reader = "";

		// If Histogram checked store each one of the three parameters RGB
		// histogram
		if (rdbHisto.isChecked()) {
			if (ckbHistoR.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			if (ckbHistoG.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			if (ckbHistoB.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			// If Comportamento checked store each one of the eight channel
			// flags R, G, B, H, S, V, L, I
		} else {
			if (ckbR.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			if (ckbG.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			if (ckbB.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			if (ckbH.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			if (ckbS.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			if (ckbV.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			if (ckbL.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
			if (ckbI.isChecked()) {
				reader += "1";
			} else {
				reader += "0";
			}
		}

		return reader;
	}

	// Overriding GoBack button methods
	@Override
	public void onBackPressed() {
		// start your new activity
		Intent intent = new Intent(getApplicationContext(), MultiPlsPage.class);
		startActivity(intent);
	}

	private void MessageBox(String msg) {
		// Shows a short toast using the application context.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
