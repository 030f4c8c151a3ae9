/*
 * Shows a fixed screen: creation inflates the activity_uni_help_page layout and sets up no data,
 * listeners or state.
 */
package com.serenegiant.usbcameratest.univariate.Channel;

import android.app.Activity;
import android.os.Bundle;

import com.serenegiant.usbcameratest.R;

public class UniHelpPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires this call; an activity whose onCreate skips it fails with
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_help_page);
    }

}
