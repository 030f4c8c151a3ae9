/*
 * Shows the multivariate help screen by inflating its layout, with no other state or behaviour.
 */
package com.serenegiant.usbcameratest.multivariate;

import android.app.Activity;
import android.os.Bundle;

import com.serenegiant.usbcameratest.R;

public class MultiHelpPage extends Activity {
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_help_page);		
	}
}
