/*
 * End-to-end Robolectric tests of the multivariate PCA module. Helpers store solid-colour sample
 * sets as histogram strings through DataControl. They open the sample-set list with chosen radios
 * and unticked boxes, tap rows, answer dialogs and follow each started intent into the next page.
 * The "jobs" tests walk through capture, plots, editing, saving, mailing and the help page. The
 * "rules" tests check the form's limits, and how disabled samples, collinear points and the
 * scaling choice shape the matrix and variances held by the application object. picture() writes a
 * solid PNG named by the "uvc.picture" property for capture to read; @After clears the property.
 */
package com.serenegiant.usbcameratest.multivariate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.SettingsPage;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataMult;
import com.serenegiant.usbcameratest.db.DataSavMult;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.hca.visualization.MultiHcaPage;
import com.serenegiant.usbcameratest.hca.visualization.MultiHcaPlotPage;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.Tool;

import com.serenegiant.usbcameratest.tools.MailCatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MultiPcaTest {

    static Intent next(Activity a) {
        // Takes the newest started intent off Robolectric's queue; it returns null when nothing
        // was started, as the form test checks.
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> page, Intent intent) {
        // Checks that the intent targets the expected page before building that page from it, so a
        // wrong navigation fails here.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    static String hist(int level) {
        int[] h = new int[256];
        h[level] = 100;
        return Tool.ConvertArrayToString(h);
    }

    /** A sample set of solid colours {r, g, b}, named "Sample 1", ...; enable flags in order. */
    static String addSet(int[][] rgb, String... enable) {
        DataControl c = new DataControl(RuntimeEnvironment.getApplication());
        // All four flags "false" make this a multivariate sample set, which the PCA list shows.
        String id = String.valueOf(c.addScopeId(new DataScope(null, "Lake", "01/02/2026", "64",
                String.valueOf(rgb.length), "false", "false", "false", "false")));
        for (int i = 0; i < rgb.length; i++) {
            c.addMult(new DataMult(null, id, "Sample " + (i + 1), hist(rgb[i][0]), hist(rgb[i][1]),
                    hist(rgb[i][2]), i < enable.length ? enable[i] : "true"));
        }
        return id;
    }

    /** The sample-set list with the given radios clicked and boxes unticked. */
    static MultiResultPage list(int... clicks) {
        MultiResultPage page = Robolectric.buildActivity(MultiResultPage.class).setup().get();
        for (int id : clicks) {
            // Each click toggles its radio or box, so passing a box id unticks a box that starts
            // ticked.
            page.findViewById(id).performClick();
        }
        return page;
    }

    /** Opens the first set of the list as a row tap does. */
    static MultiFinalPage open(int... clicks) {
        MultiResultPage page = list(clicks);
        shadowOf((ListView) page.findViewById(R.id.lstview)).performItemClick(0);
        return start(MultiFinalPage.class, next(page));
    }

    static RoboMenuItem contextItem(int item, int row) {
        // The list pages read the row from AdapterContextMenuInfo. This item carries the given
        // position so onContextItemSelected can be called directly.
        return new RoboMenuItem(item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, row, row);
            }
        };
    }

    static void clickYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog's button posts, such as toasts and list
        // refreshes, before the asserts.
        ShadowLooper.idleMainLooper();
    }

    static PhotoMetrix app() {
        // The application object holds the last computed analysis: names, domain, variances and
        // matrices the rule tests inspect.
        return (PhotoMetrix) RuntimeEnvironment.getApplication();
    }

    static void picture(int rgb) throws Exception {
        // An 80 x 80 picture of one colour, so every pixel capture reads has the same value in
        // each channel.
        BufferedImage img = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 80; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        File f = File.createTempFile("multi", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        System.setProperty("uvc.picture", f.getPath());
    }

    @After
    public void noPicture() {
        // Cleared after each test so a later capture cannot read an earlier test's picture.
        System.clearProperty("uvc.picture");
    }

    /**
     * Equal R, G and B in every sample, so the samples lie on one line in colour space.
     */
    static final int[][] GREYS = {{50, 50, 50}, {100, 100, 100}, {150, 150, 150}, {200, 200, 200}};
    /** R and G vary in two orthogonal patterns: R = 20 +- 10, G = 30 +- 20, B fixed. */
    static final int[][] CROSS = {{10, 10, 10}, {30, 10, 10}, {10, 50, 10}, {30, 50, 10}};

    // ---- jobs ----

    @Test
    public void captureSamplesEndsOnPcaResult() throws Exception {
        MultiPage menu = Robolectric.buildActivity(MultiPage.class).setup().get();
        // Walks the menu to the PCA hub, then the sampling form, then capture, checking each
        // intent's target on the way.
        menu.findViewById(R.id.btnPCA).performClick();
        MultiPcaPage hub = start(MultiPcaPage.class, next(menu));
        hub.findViewById(R.id.btnSampl).performClick();
        MultiSampPage form = start(MultiSampPage.class, next(hub));
        ((EditText) form.findViewById(R.id.txtPts)).setText("3");
        ((EditText) form.findViewById(R.id.txtLocal)).setText("Pond");
        form.findViewById(R.id.btnCapture).performClick();
        MultiSampCapture cap = start(MultiSampCapture.class, next(form));

        int[] colours = {0xC81E1E, 0x1EC81E, 0x1E1EC8};
        for (int i = 0; i < 3; i++) {
            // A new picture is set before each capture, so the three samples get different
            // colours.
            picture(colours[i]);
            ((EditText) cap.findViewById(R.id.txtValue)).setText("Sample " + (i + 1));
            cap.findViewById(R.id.btnCapture).performClick();
        }
        // After the third of three captures the page finishes and starts the result page itself.
        Intent done = next(cap);
        assertTrue(cap.isFinishing());
        assertEquals("0", done.getStringExtra("ctrl"));
        assertEquals("111", done.getStringExtra("reader"));
        assertTrue(done.getBooleanExtra("auto", false));

        DataControl c = new DataControl(cap);
        DataScope scope = c.getAllScopes(false, false, false, false).get(0);
        // idRef is the new scope's id, and the form's count and place were stored with it.
        assertEquals(done.getStringExtra("idRef"), scope.getId());
        assertEquals("3", scope.getPtos());
        assertEquals("Pond", scope.getLocal());
        List<DataMult> rows = c.getAllMult(scope.getId());
        assertEquals(3, rows.size());
        assertEquals("Sample 2", rows.get(1).getName());
        assertEquals("true", rows.get(1).getEnable());
        // Sample 2 is 0x1EC81E, so its G histogram has every counted pixel at 0xC8. 64 x 64 shows
        // capture counts a 64-pixel square of the 80-pixel picture, not the whole image.
        assertEquals(64 * 64, Tool.ConvertStringToArray(rows.get(1).getG())[0xC8]);

        MultiFinalPage result = start(MultiFinalPage.class, done);
        assertEquals(3, ((ListView) result.findViewById(R.id.lstViewPca)).getAdapter().getCount());
        // Colours are kept per sample as lower-case hex in capture order.
        assertArrayEquals(new String[] {"#c81e1e", "#1ec81e", "#1e1ec8"}, app().getCorInfo());
    }

    @Test
    public void plotsMoveBetweenComponents() {
        addSet(CROSS);
        MultiFinalPage result = open(R.id.rdbComp, R.id.ckbH, R.id.ckbS, R.id.ckbV, R.id.ckbL, R.id.ckbI, R.id.rdbMean);

        result.findViewById(R.id.btnScore).performClick();
        MultiEquationPlot scores = start(MultiEquationPlot.class, next(result));
        assertTrue(scores.title, scores.title.matches("Scores PC1 \\(\\d+\\.00%\\) x PC2 \\(\\d+\\.00%\\)"));
        // Moving the y axis up goes from PC2 to PC3.
        scores.findViewById(R.id.btnAddY).performClick();
        assertTrue(scores.title, scores.title.contains("x PC3"));

        result.findViewById(R.id.btnBiplot).performClick();
        MultiEquationPlot biplot = start(MultiEquationPlot.class, next(result));
        // Stepping the x axis down lands on PC3, the last of the three components.
        biplot.findViewById(R.id.btnDelX).performClick();
        assertTrue(biplot.title, biplot.title.startsWith("Biplot PC3"));

        // A narrow screen gets the loadings as an AFreeChart bar plot, a wide one the bar chart.
        result.findViewById(R.id.btnLoad).performClick();
        MultiEquationPlot narrow = start(MultiEquationPlot.class, next(result));
        assertTrue(narrow.title, narrow.title.startsWith("Loadings PC1"));
        // The loadings plot has one component axis, so adding a y axis is disabled.
        assertFalse(narrow.findViewById(R.id.btnAddY).isEnabled());

        // The w800dp qualifier makes the next loadings tap open the bar-chart page.
        RuntimeEnvironment.setQualifiers("w800dp");
        result.findViewById(R.id.btnLoad).performClick();
        MultiBarEqPlot bars = start(MultiBarEqPlot.class, next(result));
        TextView title = (TextView) bars.findViewById(R.id.txtTitle);
        assertTrue(title.getText().toString().startsWith("Loadings PC1 ("));
        XAxis axis = ((BarChart) bars.findViewById(R.id.plotView1)).getXAxis();
        // Bar 1 on the x axis is labelled with the first domain name.
        assertEquals(app().getDomain()[0], axis.getValueFormatter().getFormattedValue(1f, axis));
        // Stepping x moves the bars to PC2, and the y buttons stay disabled.
        bars.findViewById(R.id.btnAddX).performClick();
        assertTrue(title.getText().toString().startsWith("Loadings PC2 ("));
        assertFalse(bars.findViewById(R.id.btnDelY).isEnabled());
    }

    @Test
    public void sampleSetsOpenEditAndDelete() {
        String id = addSet(GREYS);
        MultiPcaPage hub = Robolectric.buildActivity(MultiPcaPage.class).setup().get();
        hub.findViewById(R.id.btnResult).performClick();
        // Component and mean radios are set before the row tap, and the intent below carries that
        // choice.
        MultiResultPage page = start(MultiResultPage.class, next(hub));
        page.findViewById(R.id.rdbComp).performClick();
        page.findViewById(R.id.rdbMean).performClick();
        shadowOf((ListView) page.findViewById(R.id.lstview)).performItemClick(0);
        Intent open = next(page);
        assertEquals(id, open.getStringExtra("idRef"));
        assertEquals("11111111", open.getStringExtra("reader"));
        assertFalse(open.getBooleanExtra("auto", true));
        assertEquals("1", open.getStringExtra("ctrl"));

        // Context item 3 opens the edit page for the row's set.
        page.onContextItemSelected(contextItem(3, 0));
        MultiEditPage edit = start(MultiEditPage.class, next(page));
        DataControl c = new DataControl(edit);
        // Edit views take their ids from each sample's row id: +1000 is the name field, +2000 the
        // enable box and +5000 the update button.
        int first = Integer.parseInt(c.getAllMult(id).get(0).getId());
        ((EditText) edit.findViewById(first + 1000)).setText("Blank");
        ((CheckBox) edit.findViewById(first + 2000)).setChecked(false);
        edit.findViewById(first + 5000).performClick();
        assertEquals("Success on updating", ShadowToast.getTextOfLatestToast());
        assertEquals("Blank", c.getAllMult(id).get(0).getName());
        // Disabling one of four samples leaves 3 points.
        assertEquals(3, c.getPointsMult(id));

        DataSavMult saved = new DataSavMult();
        saved.setRefScope(id);
        // A saved analysis that refers to the set blocks its deletion.
        c.addSavMult(saved);
        // Context item 2 asks to delete the set; the positive button confirms, and the toast
        // reports the refusal.
        page.onContextItemSelected(contextItem(2, 0));
        clickYes();
        assertEquals("Error, delete saved analysis first!", ShadowToast.getTextOfLatestToast());

        c.deleteSavMult(c.getAllSavMult().get(0));
        // Once the saved analysis is removed, the same delete empties both the list and the stored
        // scopes.
        page.onContextItemSelected(contextItem(2, 0));
        clickYes();
        assertEquals(0, ((ListView) page.findViewById(R.id.lstview)).getAdapter().getCount());
        assertTrue(c.getAllScopes(false, false, false, false).isEmpty());
    }

    @Test
    public void saveListReopenAndDeleteAnalysis() {
        String id = addSet(GREYS);
        // Histogram mode with mean-centring and the B histogram unticked, so only R and G feed the
        // analysis.
        MultiFinalPage result = open(R.id.rdbMean, R.id.ckbHistoB);
        result.findViewById(R.id.btnSave).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Greys");
        clickYes();
        assertEquals("Success on saving data!", ShadowToast.getTextOfLatestToast());

        MultiPcaPage hub = Robolectric.buildActivity(MultiPcaPage.class).setup().get();
        hub.findViewById(R.id.btnSaved).performClick();
        MultiSavedPage saved = start(MultiSavedPage.class, next(hub));
        ListView lst = (ListView) saved.findViewById(R.id.lstView);
        assertEquals(1, lst.getAdapter().getCount());
        // Tapping the saved analysis reopens its set with the stored choices, not the list's
        // current ones.
        shadowOf(lst).performItemClick(0);
        Intent reopen = next(saved);
        assertEquals(id, reopen.getStringExtra("idRef"));
        assertEquals("110", reopen.getStringExtra("reader"));
        assertFalse(reopen.getBooleanExtra("auto", true));
        assertEquals("2", reopen.getStringExtra("ctrl"));
        start(MultiFinalPage.class, reopen);
        // The reopened analysis's domain holds 8 columns.
        assertEquals(8, app().getDomain().length);

        // On the saved page, context item 1 deletes the analysis after confirmation.
        saved.onContextItemSelected(contextItem(1, 0));
        clickYes();
        assertEquals(0, lst.getAdapter().getCount());
    }

    @Test
    public void mailSendsSummaryHistogramsPlotAndDendrogram() throws Exception {
        // The MailCatcher is closed by try-with-resources; the test reads what it recorded through
        // mail.mails and mail.tunnels.
        try (MailCatcher mail = new MailCatcher()) {
            // The stored email is the recipient, and the toast names it.
            RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit()
                    .putString("email", "ana@lab.org").commit();
            String id = addSet(GREYS);
            MultiFinalPage result = open(R.id.rdbComp, R.id.ckbH, R.id.ckbS, R.id.ckbV, R.id.ckbL, R.id.ckbI);
            result.findViewById(R.id.btnEmail).performClick();
            mail.answer();
            assertEquals("Email sent to ana@lab.org", ShadowToast.getTextOfLatestToast());
            Map<String, String> info = mail.mails.get(0);
            assertEquals("http://mailer.example/enviaInfo.php", info.get("path"));
            assertEquals("Multivariate data info", info.get("subject"));
            // GREYS autoscaled give 3 channels x (4 - 1) = 9 on PC1, which is 100% of the
            // variance.
            assertTrue(info.get("message"), info.get("message").contains("PC1 EigenValue: 9.0000 Var: 100.00%"));

            // Context item 1 on the sample-set list mails the raw samples.
            list().onContextItemSelected(contextItem(1, 0));
            mail.answer();
            Map<String, String> raw = mail.mails.get(1);
            assertEquals("Multivariate samples", raw.get("subject"));
            String[] lines = raw.get("attachment").split("\n");
            // One header line plus 3 channels x 256 levels = 769 lines.
            assertEquals(769, lines.length);
            assertEquals("Sample 1\tSample 2\tSample 3\tSample 4\t", lines[0]);
            assertEquals("100\t0\t0\t0\t", lines[1 + 50]);

            result.findViewById(R.id.btnScore).performClick();
            MultiEquationPlot plot = start(MultiEquationPlot.class, next(result));
            // Plot pages are checked only by the tunnels they open; each one is refused.
            mail.refuse(plot.findViewById(R.id.btnMail)::performClick);
            RuntimeEnvironment.setQualifiers("w800dp");
            result.findViewById(R.id.btnLoad).performClick();
            MultiBarEqPlot bars = start(MultiBarEqPlot.class, next(result));
            mail.refuse(bars.findViewById(R.id.btnMail)::performClick);
            // The HCA plot page is started directly with a set id, reader and linkage, and mailed
            // from its menu.
            Intent hca = new Intent(RuntimeEnvironment.getApplication(), MultiHcaPlotPage.class)
                    .putExtra("idRef", id).putExtra("reader", "11100000").putExtra("ctrl", 0);
            MultiHcaPlotPage tree = Robolectric.buildActivity(MultiHcaPlotPage.class, hca).setup().get();
            mail.refuse(() -> tree.onOptionsItemSelected(new RoboMenuItem(R.id.action_mail)));
            // One tunnel from each of the three plot pages shows each page tried to send exactly
            // once.
            assertEquals(Collections.nCopies(3, "CONNECT chart-mailer.example:443 HTTP/1.1"), mail.tunnels);

            // Context item 1 on the HCA list uploads the same samples to another path with an
            // identical attachment.
            Robolectric.buildActivity(MultiHcaPage.class).setup().get().onContextItemSelected(contextItem(1, 0));
            mail.answer();
            assertEquals("http://upload.example/enviaMulti.php", mail.mails.get(2).get("path"));
            assertEquals(raw.get("attachment"), mail.mails.get(2).get("attachment"));
        }
    }

    @Test
    public void helpAndSettingsFromTheHub() {
        MultiPcaPage hub = Robolectric.buildActivity(MultiPcaPage.class).setup().get();
        // The settings menu item and the about button each start their own page.
        hub.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        start(SettingsPage.class, next(hub));
        hub.findViewById(R.id.btnAbout).performClick();
        start(MultiHelpPage.class, next(hub));
    }

    // ---- rules ----

    @Test
    public void samplingFormNeedsThreeSamplesAndTwoChannels() {
        MultiSampPage form = Robolectric.buildActivity(MultiSampPage.class).setup().get();
        // Tapping the count clears it; an empty count is no samples.
        form.findViewById(R.id.txtPts).performClick();
        form.findViewById(R.id.btnCapture).performClick();
        assertEquals("Please, at least three samples are required!", ShadowToast.getTextOfLatestToast());
        // The form starts in histogram mode: histogram boxes are enabled and ticked, while
        // component boxes are disabled and unticked.
        CheckBox histoR = (CheckBox) form.findViewById(R.id.ckbHistoR);
        CheckBox compH = (CheckBox) form.findViewById(R.id.ckbH);
        assertTrue(histoR.isEnabled() && histoR.isChecked());
        assertFalse(compH.isEnabled() || compH.isChecked());

        ((EditText) form.findViewById(R.id.txtPts)).setText("2");
        // Two samples are still too few; the minimum is three.
        form.findViewById(R.id.btnCapture).performClick();
        assertEquals("Please, at least three samples are required!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.txtPts)).setText("3");
        // Unticking G and B leaves only R, so capture is refused for having fewer than two
        // channels.
        form.findViewById(R.id.ckbHistoG).performClick();
        form.findViewById(R.id.ckbHistoB).performClick();
        form.findViewById(R.id.btnCapture).performClick();
        assertEquals("Please, at least two channels are required!", ShadowToast.getTextOfLatestToast());
        // Neither refusal started an activity.
        assertNull(next(form));

        // Component mode swaps the boxes: histogram boxes become disabled and unticked, component
        // boxes enabled and ticked.
        form.findViewById(R.id.rdbComp).performClick();
        assertFalse(histoR.isEnabled() || histoR.isChecked());
        assertTrue(compH.isEnabled() && compH.isChecked());
        form.findViewById(R.id.rdbMean).performClick();
        form.findViewById(R.id.btnCapture).performClick();
        Intent capture = next(form);
        // Component mode with every box ticked and mean-centring is passed on to capture in the
        // reader and auto extras.
        assertEquals("11111111", capture.getStringExtra("reader"));
        assertFalse(capture.getBooleanExtra("auto", true));
    }

    @Test
    public void disabledSamplesAreLeftOutOfTheMatrixInBothModes() {
        // The third sample is disabled, so both modes must build their matrix from samples 1, 2
        // and 4.
        addSet(new int[][] {{10, 40, 90}, {20, 60, 30}, {30, 80, 70}, {40, 20, 50}}, "true", "true", "false", "true");
        MultiFinalPage comp = open(R.id.rdbComp, R.id.ckbH, R.id.ckbS, R.id.ckbV, R.id.ckbL, R.id.ckbI);
        assertFalse(comp.isFinishing());
        // Names skip Sample 3, and each of the three channels R, G and B gives one entry of getVt.
        assertArrayEquals(new String[] {"Sample 1", "Sample 2", "Sample 4"}, app().getNome());
        assertArrayEquals(new String[] {"R", "G", "B"}, app().getDomain());
        assertEquals(3, app().getVt().length);
        assertEquals(3, ((ListView) comp.findViewById(R.id.lstViewInfo)).getAdapter().getCount());

        MultiFinalPage histo = open(R.id.rdbMean, R.id.ckbHistoB);
        assertFalse(histo.isFinishing());
        // Only levels used by enabled samples become columns, sorted by level. R30 and G80 belong
        // to sample 3 and are left out.
        assertArrayEquals(new String[] {"R10", "R20", "R40", "G20", "G40", "G60"}, app().getDomain());
        assertEquals(6, app().getU().length);
        // The points field shows the 3 enabled samples, not the 4 stored.
        assertEquals("3", ((TextView) histo.findViewById(R.id.txtPts)).getText().toString());
    }

    @Test
    public void pointsOnALineGiveOneComponentWithAllTheVariance() {
        addSet(GREYS);
        MultiFinalPage result = open(R.id.rdbComp, R.id.ckbH, R.id.ckbS, R.id.ckbV, R.id.ckbL, R.id.ckbI);
        // Autoscaled rows have unit variance: 3 rows x (4 - 1) samples in all, all of it on PC1.
        assertEquals(9, app().getVar()[0], 1e-9);
        // Collinear samples leave nothing for PC2.
        assertEquals(0, app().getVar()[1], 1e-9);
        @SuppressWarnings("unchecked")
        Map<String, String> pc1 = (Map<String, String>) ((ListView) result.findViewById(R.id.lstViewPca)).getAdapter().getItem(0);
        // The first row of the component list reports PC1's share as 100.00%.
        assertEquals("Var: 100.00%", pc1.get("var"));
    }

    @Test
    public void scalingDecidesTheComponentsVariances() {
        addSet(CROSS);
        open(R.id.rdbComp, R.id.ckbB, R.id.ckbH, R.id.ckbS, R.id.ckbV, R.id.ckbL, R.id.ckbI, R.id.rdbMean);
        // Mean-centre keeps the spread: G (+-20) gives 4 x 400, R (+-10) gives 4 x 100; PC1 is the larger.
        assertArrayEquals(new double[] {1600, 400}, app().getVar(), 1e-6);

        // The same set reopened without the mean radio, so the default autoscaling applies to R
        // and G alone.
        open(R.id.rdbComp, R.id.ckbB, R.id.ckbH, R.id.ckbS, R.id.ckbV, R.id.ckbL, R.id.ckbI);
        // Autoscale gives each channel unit variance, so both components weigh the same.
        assertArrayEquals(new double[] {3, 3}, app().getVar(), 1e-9);
    }
}
