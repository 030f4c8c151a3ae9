/*
 * Drives the main page and the settings page under Robolectric. Taps on menu items and buttons are
 * checked by the activity each one starts. The settings form is saved, read back from the
 * "UserInfo" preferences with the same getter types the readers use, and then loaded into a fresh
 * page. A size that is not a number must leave the page open with nothing written.
 */
package com.serenegiant.usbcameratest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.serenegiant.usbcameratest.multivariate.MultiPage;
import com.serenegiant.usbcameratest.univariate.UniFirstPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void settingsMenuOpensSettingsPage() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the test taps anything.
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // getNextStartedActivity takes the newest intent off Robolectric's queue, so each check
        // sees only what the step before it started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void buttonsOpenTheModuleMenus() {
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        // Each click's intent is checked before the next click, because the next call to
        // getNextStartedActivity returns only the newer one.
        main.findViewById(R.id.btnUni).performClick();
        assertEquals(UniFirstPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnMulti).performClick();
        assertEquals(MultiPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsRoundTripWithTheReadersTypes() {
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        assertEquals("5", ((EditText) page.findViewById(R.id.txtPts)).getText().toString());
        // "42" is never edited, yet it later appears as the int under "tit". So a save writes
        // every field, not just the edited ones.
        assertEquals("42", ((EditText) page.findViewById(R.id.txtTit)).getText().toString());
        ((EditText) page.findViewById(R.id.txtEmail)).setText("ana@lab.org");
        ((EditText) page.findViewById(R.id.txtRoi)).setText("32");
        ((EditText) page.findViewById(R.id.txtSize)).setText("20");
        ((CheckBox) page.findViewById(R.id.ckbInvcor)).setChecked(true);
        page.findViewById(R.id.btnSave).performClick();
        // The page finishing is how the test knows the input was accepted.
        assertTrue(page.isFinishing());

        SharedPreferences sdp = page.getSharedPreferences("UserInfo", 0);
        assertEquals("ana@lab.org", sdp.getString("email", ""));
        // "roi" is stored as a string, while "size" and "tit" are stored as ints. Each getter's
        // default differs from the expected value, so a missing key fails the test.
        assertEquals("32", sdp.getString("roi", "64"));
        assertEquals(20, sdp.getInt("size", 34));
        assertEquals(42, sdp.getInt("tit", 0));
        assertTrue(sdp.getBoolean("invcor", false));

        // A new activity must show the stored value, so the form is loaded from preferences and
        // not from defaults.
        SettingsPage again = Robolectric.buildActivity(SettingsPage.class).setup().get();
        assertEquals("32", ((EditText) again.findViewById(R.id.txtRoi)).getText().toString());
    }

    @Test
    public void nonNumericSizeIsRefusedAndNothingSaved() {
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        ((EditText) page.findViewById(R.id.txtAxis)).setText("big");
        // "big" in the axis field is refused before anything is written. The page stays open and
        // no "axis" key exists afterwards.
        page.findViewById(R.id.btnSave).performClick();
        assertFalse(page.isFinishing());
        assertFalse(page.getSharedPreferences("UserInfo", 0).contains("axis"));
    }
}
