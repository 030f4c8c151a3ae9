/*
 * Stand-in for Robolectric's own TabHost shadow, which keeps tabs in a list and never switches
 * their contents: with this empty shadow the phone runs the framework's real TabHost code.
 */
package com.serenegiant.usbcameratest.phone;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Stand-in for Robolectric's TabSpec shadow, so the real TabSpec builds the tab indicators. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
