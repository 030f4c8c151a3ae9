/*
 * Shows the help screen for the vector workflow by inflating its layout, with no other logic.
 */
package com.serenegiant.usbcameratest.univariate.Vector;

import android.app.Activity;
import android.os.Bundle;

import com.serenegiant.usbcameratest.R;

public class UniVectorHelpPage extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_vector_help_page);
    }
}
