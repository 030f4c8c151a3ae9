/*
 * Runs the univariate channel screens end to end under Robolectric: capture of calibration
 * standards, the equation list and plot, sample prediction, saving, editing, deleting and mailing.
 * UniKit helpers start activities, type, click, capture synthetic colours and follow each started
 * intent into the next page. DataControl reads the database the pages write, so stored rows can be
 * checked directly. calibrate() and sampleSet() are shared fixtures that later tests chain,
 * predicting the samples with the calibration just made. ShadowMail records sends instead of
 * posting them, and the tools package is instrumented so Robolectric can shadow its classes.
 */
package com.serenegiant.usbcameratest.univariate.Channel;

import static com.serenegiant.usbcameratest.univariate.UniKit.capture;
import static com.serenegiant.usbcameratest.univariate.UniKit.click;
import static com.serenegiant.usbcameratest.univariate.UniKit.confirm;
import static com.serenegiant.usbcameratest.univariate.UniKit.context;
import static com.serenegiant.usbcameratest.univariate.UniKit.follow;
import static com.serenegiant.usbcameratest.univariate.UniKit.row;
import static com.serenegiant.usbcameratest.univariate.UniKit.start;
import static com.serenegiant.usbcameratest.univariate.UniKit.tapRow;
import static com.serenegiant.usbcameratest.univariate.UniKit.text;
import static com.serenegiant.usbcameratest.univariate.UniKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.serenegiant.usbcameratest.MainPage;
import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.SettingsPage;
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataSavUniv;
import com.serenegiant.usbcameratest.db.DatabaseHandler;
import com.serenegiant.usbcameratest.db.SharedPlotData;
import com.serenegiant.usbcameratest.univariate.UniEditPage;
import com.serenegiant.usbcameratest.univariate.UniKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UniKit.ShadowMail.class, instrumentedPackages = "com.serenegiant.usbcameratest.tools")
public class UniChannelTest {

    /**
     * DataControl is built on the Robolectric application, so it sees what the pages stored.
     */
    private final DataControl db = new DataControl(RuntimeEnvironment.getApplication());

    /**
     * From MainPage, captures standards 2, 0 and 4 (out of order) whose red falls 20 a unit: the R
     * signal 255 - red is 55 + 20 c.
     */
    private UniCalibFinalPage calibrate() throws Exception {
        // Each click is typed as the page its button opens, walking from MainPage through the
        // univariate and channel pages to calibration.
        UniCalibPage calib = click(click(click(start(MainPage.class, null), R.id.btnUni), R.id.btnChannels), R.id.btnCalib);
        type(calib, R.id.txtPts, "3");
        type(calib, R.id.txtRoi2, "20");
        type(calib, R.id.txtLocal, "Lab");
        UniCalibCapture cap = click(calib, R.id.btnCapture);
        // The R signal is 255 minus red: 255 - 160 = 95 = 55 + 20 * 2, and the other standards
        // give 55 at 0 and 135 at 4.
        capture(cap, "2", 160, 100, 50);
        capture(cap, "0", 200, 100, 50);
        capture(cap, "4", 120, 100, 50);
        return follow(cap);
    }

    /** Captures samples A (red 170) and B (red 150) from UniPage; ends on the calibration picker. */
    private UniSampCalibPage sampleSet() throws Exception {
        UniSampPage samp = click(start(UniPage.class, null), R.id.btnSampl);
        type(samp, R.id.txtPts, "2");
        UniSampCapture cap = click(samp, R.id.btnCapture);
        // A's signal is 255 - 170 = 85 and B's is 105; the expected concentrations are worked at
        // the prediction check.
        capture(cap, "A", 170, 100, 50);
        capture(cap, "B", 150, 100, 50);
        return follow(cap);
    }

    @Test
    public void calibrationCapturedFromMainPageShowsEachChannelsLine() throws Exception {
        UniCalibFinalPage page = calibrate();

        // The first column is the R line: slope 20, intercept 55 and r 1, since the three points
        // lie exactly on a line.
        assertEquals(20, page.plotEq[0][0], 1e-9);
        assertEquals(55, page.plotEq[1][0], 1e-9);
        assertEquals(1, page.plotEq[2][0], 1e-9);
        ListView eq = page.findViewById(R.id.lstViewEq);
        assertEquals(8, eq.getCount());
        // G and B do not change, so their r is NaN: those lines go last.
        assertNotEquals("NaN", text(row(eq, 0), R.id.regr));
        assertEquals("NaN", text(row(eq, 6), R.id.regr));
        assertEquals("NaN", text(row(eq, 7), R.id.regr));
        String idRef = page.idRef;
        // One result is stored per listed line, and a single calibration scope is created.
        assertEquals(8, db.getAllCalRes(idRef).size());
        assertEquals(1, db.getAllScopes(true, true, false, false).size());

        ListView cal = page.findViewById(R.id.lstViewCal);
        // The first row is the first captured standard, 2, not the smallest, so the list keeps
        // capture order. 0xFFA06432 is opaque (160, 100, 50), the colour captured for it.
        assertEquals("2.0", text(row(cal, 0), R.id.conc));
        assertEquals(0xFFA06432, ((ColorDrawable) row(cal, 0).findViewById(R.id.cor).getBackground()).getColor());
        List<DataCal> cals = db.getAllCals(idRef);
        // Stored standards are indexed from 1 in capture order, so index 3 is the last one
        // captured, concentration 4.
        assertEquals("1 2 true", cals.get(0).getIndex() + " " + cals.get(0).getConc() + " " + cals.get(0).getEnable());
        assertEquals("3 4", cals.get(2).getIndex() + " " + cals.get(2).getConc());
    }

    @Test
    public void fewerThanTwoStandardsAndCommaDecimalsAreRefused() throws Exception {
        UniCalibPage calib = start(UniCalibPage.class, null);
        type(calib, R.id.txtPts, "1");
        calib.findViewById(R.id.btnCapture).performClick();
        // A single standard is refused with a toast, and no capture page starts.
        assertEquals("Please, at least two samples are required!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calib).getNextStartedActivity());

        type(calib, R.id.txtPts, "2");
        UniCalibCapture cap = click(calib, R.id.btnCapture);
        capture(cap, "0,5", 160, 100, 50);
        assertEquals("Please, inform the concentration (e.g. 0.5)!", ShadowToast.getTextOfLatestToast());
        // The counter still reads 1 of 2, so the comma value was not counted as a standard.
        assertEquals("Capture 1 of 2", text(cap.getWindow().getDecorView(), R.id.txtCounter));
    }

    @Test
    public void plotDrawsTheLineFromTheSmallestToTheLargestStandard() throws Exception {
        UniCalibFinalPage page = calibrate();
        ListView eq = page.findViewById(R.id.lstViewEq);
        int r = 0;
        while (!text(row(eq, r), R.id.id).equals("0")) r++;
        tapRow(eq, r);
        UniEquationPlot plot = follow(page);

        assertEquals(0, plot.concf[0], 1e-9);
        assertEquals(4, plot.concf[plot.concf.length - 1], 1e-9);
        // The plot runs from 0 to 4 even though 4 was captured last, and its trend ends at 55 + 20
        // * 4 = 135.
        assertEquals(135, plot.trend[plot.trend.length - 1], 1e-9);
        assertEquals(0, plot.flag);
    }

    @Test
    public void calibrationIsEditedAndDeletedOnlyWithoutSavedAnalyses() throws Exception {
        String idRef = calibrate().idRef;
        UniCalibPage calib = start(UniCalibPage.class, null);
        context(calib, 2, 0);
        Intent edit = shadowOf(calib).peekNextStartedActivity();
        // Action 2 opens the shared editor with ctrl 0 for calibrations; the sample page passes 1.
        assertEquals(0, edit.getIntExtra("ctrl", -1));
        UniEditPage editPage = follow(calib);
        int id = Integer.parseInt(db.getEditCals(idRef).get(0).getId());
        // The editor derives view ids from the row id: +1000 is the concentration field and +5000
        // the update button, so id 5 gives 51000 and 55000.
        type(editPage, id * 10000 + 1000, "2.5");
        editPage.findViewById(id * 10000 + 5000).performClick();
        assertEquals("Success on updating", ShadowToast.getTextOfLatestToast());
        assertEquals("2.5", db.getAllCals(idRef).get(0).getConc());

        // Once ids reach 3000, a standard added to the same calibration gets id 3001: editing
        // the first standard still sends its own ref.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE sqlite_sequence SET seq = 3000 WHERE name = 'tbDataCal'");
        DataCal first = db.getAllCals(idRef).get(0);
        db.addCal(new DataCal(null, idRef, "4", "6", first.getR(), first.getG(), first.getB(), "true"));
        context(calib, 2, 0);
        // Here the field and button are reached by their position in the layout instead of by the
        // derived ids.
        LinearLayout rows = ((UniEditPage) follow(calib)).findViewById(R.id.ll);
        ((EditText) ((LinearLayout) rows.getChildAt(0)).getChildAt(1)).setText("1.5");
        ((LinearLayout) rows.getChildAt(1)).getChildAt(3).performClick();
        assertEquals("Success on updating", ShadowToast.getTextOfLatestToast());
        assertEquals("1.5", db.getAllCals(idRef).get(0).getConc());

        // Action 1 asks to delete, but a saved analysis that refers to this calibration blocks it,
        // and the list keeps its row.
        db.addSavUniv(new DataSavUniv(null, idRef, "99", "Lab", "d", "20", "3", "kept"));
        context(calib, 1, 0);
        confirm(null);
        assertEquals("Error, delete saved analysis first!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) calib.findViewById(R.id.lstview)).getCount());

        DataSavUniv saved = new DataSavUniv();
        // Deleting needs only the id set on a fresh DataSavUniv.
        saved.setId(db.getAllSavUniv().get(0).getId());
        db.deleteSavUniv(saved);
        context(calib, 1, 0);
        confirm(null);
        assertEquals(0, ((ListView) calib.findViewById(R.id.lstview)).getCount());
    }

    @Test
    public void samplesArePredictedPlottedSavedReopenedAndDeleted() throws Exception {
        String idRef = calibrate().idRef;
        UniSampCalibPage pick = sampleSet();
        tapRow((ListView) pick.findViewById(R.id.lstView), 0);
        UniSampFinalPage result = follow(pick);

        ExpandableListView exp = result.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = exp.getExpandableListAdapter();
        int g = 0;
        // r values that are NaN put the G and B lines at the end of the groups, as in the equation
        // list.
        assertFalse(((String) adapter.getGroup(0)).endsWith("r = NaN"));
        assertTrue(((String) adapter.getGroup(7)).endsWith("r = NaN"));
        while (!((String) adapter.getGroup(g)).startsWith("Channel R")) g++;
        // R is predicted as (signal - 55) / 20: A gives (85 - 55) / 20 = 1.5 and B gives (105 -
        // 55) / 20 = 2.5.
        assertEquals("A Conc.: 1.500", adapter.getChild(g, 0));
        assertEquals("B Conc.: 2.500", adapter.getChild(g, 1));
        // The group is expanded first, so the child has a flat list position to click.
        exp.expandGroup(g);
        int flat = exp.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 1));
        exp.performItemClick(adapter.getChildView(g, 1, true, null, exp), flat, 1);
        Intent plot = shadowOf(result).getNextStartedActivity();
        assertEquals(UniEquationPlot.class.getName(), plot.getComponent().getClassName());
        // A plot opened from a sample carries flag 2, while the calibration plot above carries 0,
        // and id "0" names the R line.
        assertEquals(2, ((SharedPlotData) plot.getParcelableExtra("data")).getFlag());
        assertEquals("0", plot.getStringExtra("id"));

        result.findViewById(R.id.btnSave).performClick();
        confirm("river");
        DataSavUniv su = db.getAllSavUniv().get(0);
        // The text typed into the confirm dialog is stored as the tip, beside the calibration and
        // sample refs.
        assertEquals(idRef + " " + result.idSamp + " river", su.getRefScope() + " " + su.getRefSamp() + " " + su.getTip());

        UniSavedPage saved = click(start(UniPage.class, null), R.id.btnSaved);
        ListView list = saved.findViewById(R.id.lstView);
        assertEquals("river", text(row(list, 0), R.id.tip));
        tapRow(list, 0);
        UniSampFinalPage reopened = follow(saved);
        // A page reopened from the saved list gets ctrl "1", and back returns to that list.
        assertEquals("1", reopened.ctrl);
        reopened.onBackPressed();
        assertEquals(UniSavedPage.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());

        context(saved, 1, 0);
        confirm(null);
        assertEquals(0, list.getCount());
        assertTrue(db.getAllSavUniv().isEmpty());
    }

    @Test
    public void sampleSetIsEditedAndDeletedOnlyWithoutSavedAnalyses() throws Exception {
        UniSampCalibPage pick = sampleSet();
        pick.onBackPressed();
        // Back on the picker finishes it.
        assertTrue("back leaves the calibration picker for the sample page", pick.isFinishing());
        UniSampPage samp = start(UniSampPage.class, null);
        String idSamp = db.getAllScopes(true, false, false, false).get(0).getId();
        context(samp, 2, 0);
        assertEquals(1, shadowOf(samp).peekNextStartedActivity().getIntExtra("ctrl", 0));
        UniEditPage edit = follow(samp);
        int id = Integer.parseInt(db.getEditSamp(idSamp).get(0).getId());
        type(edit, id * 10000 + 3000, "Alpha");
        edit.findViewById(id * 10000 + 5000).performClick();
        assertEquals("Alpha", db.getAllSamp(idSamp).get(0).getName());

        // Here the saved analysis refers to the sample set, which blocks that set's deletion in
        // the same way.
        db.addSavUniv(new DataSavUniv(null, "99", idSamp, "Lab", "d", "20", "3", "kept"));
        context(samp, 1, 0);
        confirm(null);
        assertEquals("Error, delete saved analysis first!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllScopes(true, false, false, false).size());

        DataSavUniv saved = new DataSavUniv();
        saved.setId(db.getAllSavUniv().get(0).getId());
        db.deleteSavUniv(saved);
        context(samp, 1, 0);
        confirm(null);
        assertEquals(0, ((ListView) samp.findViewById(R.id.lstview)).getCount());
        assertTrue(db.getAllScopes(true, false, false, false).isEmpty());
    }

    @Test
    public void calibrationPredictionsAndPlotAreMailed() throws Exception {
        // ShadowMail.sent is static and outlives each test, so it is cleared before indexing from
        // 0.
        UniKit.ShadowMail.sent.clear();
        // The email stored under "UserInfo" becomes the recipient, entry 1 of each record.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("email", "ana@lab.org").commit();
        UniCalibFinalPage page = calibrate();
        UniKit.mail(page);
        String[] mail = UniKit.ShadowMail.sent.get(0);
        assertEquals("https://calib-mail.example/enviaInfo.php", mail[0]);
        assertEquals("ana@lab.org", mail[1]);
        // The R line is written with three decimals, followed by a newline.
        assertTrue(mail[3].contains("Channel R y = 20.000*x + 55.000 @ r = 1.000\n"));

        UniSampCalibPage pick = sampleSet();
        tapRow((ListView) pick.findViewById(R.id.lstView), 0);
        UniSampFinalPage result = follow(pick);
        // Earlier toasts are cleared so that only those from this send remain.
        ShadowToast.reset();
        UniKit.mail(result);
        assertEquals("https://mail-relay.example/enviaInfo.php", UniKit.ShadowMail.sent.get(1)[0]);
        // The sample mail lists each predicted concentration under the line it came from.
        assertTrue(UniKit.ShadowMail.sent.get(1)[3].contains("Channel R y = 20.000*x + 55.000 @ r = 1.000\nA Conc.: 1.500\nB Conc.: 2.500\n"));

        ListView eq = page.findViewById(R.id.lstViewEq);
        tapRow(eq, 0);
        UniEquationPlot plot = follow(page);
        ShadowToast.reset();
        UniKit.mail(plot);
        // A chart is posted to a different script from the text mails.
        assertEquals("https://mailer.example/enviaChart.php", UniKit.ShadowMail.sent.get(2)[0]);
        assertEquals("Univariate chart", UniKit.ShadowMail.sent.get(2)[3]);
    }

    @Test
    public void helpAndSettingsOpenFromTheMenuPage() throws Exception {
        UniPage menu = start(UniPage.class, null);
        UniHelpPage help = click(menu, R.id.btnAbout);
        // The help page has inflated content into its root view.
        assertTrue(((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildCount() > 0);
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // The settings menu item starts SettingsPage.
        assertEquals(SettingsPage.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
