/*
 * Drives the vector calibration and sample pages end to end under Robolectric, using UniKit to
 * start and follow activities, feed solid-colour captures and tap rows, buttons and dialogs. Every
 * test but the help one first runs calibrate(), which stores a calibration in the app database;
 * the tests then read the page fields, list rows, stored records and intents the pages produce.
 * Mails never leave the test: ShadowMail records each HttpAsyncTask's arguments in a static list
 * and replies "Ok" once UniKit answers it.
 */
package com.serenegiant.usbcameratest.univariate.Vector;

import static com.serenegiant.usbcameratest.univariate.UniKit.capture;
import static com.serenegiant.usbcameratest.univariate.UniKit.click;
import static com.serenegiant.usbcameratest.univariate.UniKit.confirm;
import static com.serenegiant.usbcameratest.univariate.UniKit.follow;
import static com.serenegiant.usbcameratest.univariate.UniKit.row;
import static com.serenegiant.usbcameratest.univariate.UniKit.start;
import static com.serenegiant.usbcameratest.univariate.UniKit.tapRow;
import static com.serenegiant.usbcameratest.univariate.UniKit.text;
import static com.serenegiant.usbcameratest.univariate.UniKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataCalRes;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.SharedPlotData;
import com.serenegiant.usbcameratest.univariate.Channel.UniSavedPage;
import com.serenegiant.usbcameratest.univariate.UniFirstPage;
import com.serenegiant.usbcameratest.univariate.UniKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Listing the tools package makes Robolectric instrument HttpAsyncTask, so ShadowMail can take
 * over its doInBackground; without that entry the shadow would not apply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UniKit.ShadowMail.class, instrumentedPackages = "com.serenegiant.usbcameratest.tools")
public class UniVectorTest {

    /**
     * Opened on the test application so the tests can read back the records the pages saved.
     */
    private final DataControl db = new DataControl(RuntimeEnvironment.getApplication());

    /**
     * Captures the blank (200,100,50) with its prefilled 0, then standards 2 and 1 whose colours lie
     * 10 and 5 from it (red and green fall 3 and 4 a unit): the fitted line is y = 5 x.
     */
    private UniVectorCalibFinalPage calibrate() throws Exception {
        // Each click() follows the activity that the button started, so this walks from the first
        // page through the vector menu to the calibration page.
        UniVectorCalibPage calib = click(click(start(UniFirstPage.class, null), R.id.btnVector), R.id.btnCalib);
        // Three points: the blank and the two standards captured below.
        type(calib, R.id.txtPts, "3");
        UniVectorCalibCapture cap = click(calib, R.id.btnCapture);
        // The blank's value is prefilled as 0, which is why the first capture passes null and
        // types nothing.
        assertEquals("0", text(cap.getWindow().getDecorView(), R.id.txtValue));
        capture(cap, null, 200, 100, 50);
        capture(cap, "2", 194, 92, 50);
        capture(cap, "1", 197, 96, 50);
        // Once the third point is captured the page starts the result page, which follow() then
        // builds.
        return follow(cap);
    }

    @Test
    public void calibrationMeasuresEachStandardFromTheBlank() throws Exception {
        UniVectorCalibFinalPage page = calibrate();

        // plotEq holds slope, intercept and r: the distances 0, 5 and 10 at concentrations 0, 1
        // and 2 fit exactly, giving 5, 0 and 1.
        assertEquals(5, page.plotEq[0], 1e-9);
        assertEquals(0, page.plotEq[1], 1e-9);
        assertEquals(1, page.plotEq[2], 1e-9);
        assertEquals("Channel RGB", text(row((ListView) page.findViewById(R.id.lstViewEq), 0), R.id.canal));
        assertEquals("0.0", text(row((ListView) page.findViewById(R.id.lstViewCal), 0), R.id.conc));
        DataCalRes res = db.getCalRes(page.idRef);
        // The blank colour is kept per channel as floats, hence "200.0" rather than "200".
        assertEquals("200.0 100.0 50.0", res.getBlankR() + " " + res.getBlankG() + " " + res.getBlankB());
        assertEquals("true", db.getScope(page.idRef).getVector());
    }

    @Test
    public void calibrationAndItsPlotAreMailed() throws Exception {
        // The list is static and outlives each test, so it is cleared to make index 0 this test's
        // first mail.
        UniKit.ShadowMail.sent.clear();
        // UniKit.mail expects the toast to name this address, so it is stored before the page is
        // used.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("email", "ana@lab.org").commit();
        UniVectorCalibFinalPage page = calibrate();
        UniKit.mail(page);
        String[] mail = UniKit.ShadowMail.sent.get(0);
        assertEquals("https://mail-relay.example/enviaInfo.php", mail[0]);
        assertTrue(mail[3].endsWith("Channel RGB y = 5.000*x - 0.000 @ r = 1.000\n"));

        tapRow((ListView) page.findViewById(R.id.lstViewEq), 0);
        UniVectorEquationPlot plot = follow(page);
        // Cleared so that the check in mail() must see a toast from the plot page, not the
        // calibration page's earlier one.
        ShadowToast.reset();
        UniKit.mail(plot);
        // The plot mail is the second recorded, so index 1.
        assertEquals("https://charts.example/enviaChart.php", UniKit.ShadowMail.sent.get(1)[0]);
        assertEquals("Univariate chart", UniKit.ShadowMail.sent.get(1)[3]);
    }

    @Test
    public void plotDrawsTheLineFromTheSmallestToTheLargestStandard() throws Exception {
        UniVectorCalibFinalPage page = calibrate();
        tapRow((ListView) page.findViewById(R.id.lstViewEq), 0);
        UniVectorEquationPlot plot = follow(page);

        // The line runs from standard 0 to standard 2, and its last point is 5 × 2 = 10.
        assertEquals(0, plot.concf[0], 1e-9);
        assertEquals(2, plot.concf[plot.concf.length - 1], 1e-9);
        assertEquals(10, plot.trend[plot.trend.length - 1], 1e-9);
    }

    @Test
    public void samplesArePredictedPlottedSavedApartFromChannelOnesAndMailed() throws Exception {
        // Leaves a stored calibration for the picker below to list.
        calibrate();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("email", "ana@lab.org").commit();
        UniVectorSampPage samp = click(start(UniVectorPage.class, null), R.id.btnSampl);
        type(samp, R.id.txtPts, "1");
        UniVectorSampCapture cap = click(samp, R.id.btnCapture);
        // (191,88,50) lies (9,12,0) from the blank, a distance of 15, so 15 / 5 gives
        // concentration 3.
        capture(cap, "X", 191, 88, 50);
        UniVectorSampCalibPage pick = follow(cap);
        tapRow((ListView) pick.findViewById(R.id.lstView), 0);
        UniVectorSampFinalPage result = follow(pick);
        // Back is pressed on the picker after the result page has started, and must close the
        // picker.
        pick.onBackPressed();
        assertTrue("back leaves the calibration picker for the sample page", pick.isFinishing());

        ListView list = result.findViewById(R.id.lstView);
        assertEquals("Concentration = 3.000", text(row(list, 0), R.id.conc));
        // 0xFFBF5832 is the opaque form of the sample colour (191,88,50).
        assertEquals(0xFFBF5832, ((ColorDrawable) row(list, 0).findViewById(R.id.cor).getBackground()).getColor());
        tapRow(list, 0);
        // A single row opens its plot with flag 1 and the row position as id, while the plot
        // button below uses flag 2.
        Intent one = shadowOf(result).getNextStartedActivity();
        assertEquals(1, ((SharedPlotData) one.getParcelableExtra("data")).getFlag());
        assertEquals("0", one.getStringExtra("id"));
        UniVectorEquationPlot all = click(result, R.id.btnPlot);
        assertEquals(2, all.flag);

        UniKit.ShadowMail.sent.clear();
        UniKit.mail(result);
        // Sample mails go to a different host from the calibration mail.
        assertEquals("https://mailer.example/enviaInfo.php", UniKit.ShadowMail.sent.get(0)[0]);
        assertTrue(UniKit.ShadowMail.sent.get(0)[3].endsWith("Prediction data \nX Concentration = 3.000\n"));

        // The dialog's field takes the name "pond"; afterwards the channel saved list stays empty,
        // so vector results are stored apart.
        result.findViewById(R.id.btnSave).performClick();
        confirm("pond");
        assertEquals(0, ((ListView) start(UniSavedPage.class, null).findViewById(R.id.lstView)).getCount());
        UniVectorSavedPage saved = click(start(UniVectorPage.class, null), R.id.btnSaved);
        tapRow((ListView) saved.findViewById(R.id.lstView), 0);
        // Reopening from the vector saved list rebuilds the same prediction.
        UniVectorSampFinalPage reopened = follow(saved);
        assertEquals("Concentration = 3.000", text(row((ListView) reopened.findViewById(R.id.lstView), 0), R.id.conc));
        assertEquals("1", reopened.ctrl);
    }

    @Test
    public void aboutShowsTheHelpText() throws Exception {
        UniVectorHelpPage help = click(start(UniVectorPage.class, null), R.id.btnAbout);
        // Passes if the help page inflated any view into its content.
        assertTrue(((ViewGroup) help.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
