package com.serenegiant.usbcameratest.univariate.Vector;

import android.app.Activity;
import android.os.Bundle;

public class UniVectorHelpPage extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content view is set, so the page shows only the window background.
        super.onCreate(savedInstanceState);
        
    }
}
