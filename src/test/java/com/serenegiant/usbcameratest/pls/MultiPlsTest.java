/*
 * Exercises the multivariate PLS pages end to end under Robolectric. Each test seeds the app
 * database with standards and samples whose histograms hold a single level, opens pages through
 * intents, clicks their controls and checks the shown figures against an ordinary least-squares
 * fit computed here with Jama. The helpers chain together: addCalSet and addSampSet store data,
 * calib, predict and open start the pages, and settle pumps the main looper while page workers
 * post results. yes and saveAs answer the latest dialog. Results computed in the background must
 * be waited for with settle before they are read.
 */
package com.serenegiant.usbcameratest.pls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.SettingsPage;
import com.serenegiant.usbcameratest.db.DataCal;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataPls;
import com.serenegiant.usbcameratest.db.DataSavPlsCal;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.multivariate.MultiPage;
import com.serenegiant.usbcameratest.tools.PhotoMetrix;
import com.serenegiant.usbcameratest.tools.Tool;

import Jama.Matrix;

import org.afree.data.xy.XYSeries;
import org.afree.data.xy.XYSeriesCollection;
import com.serenegiant.usbcameratest.tools.MailCatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Robolectric simulates activities, the main looper, dialogs and toasts on the JVM, so the pages
 * run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPlsTest {

    /** Standards {R, G, B} with their concentrations: not a straight line in R and G. */
    static final int[][] STD = {{10, 30, 0}, {20, 10, 0}, {30, 50, 0}, {40, 20, 0}, {50, 40, 0}};
    /**
     * Concentrations of STD in the same order, so CONC[i] belongs to STD[i].
     */
    static final double[] CONC = {1.0, 2.5, 2.9, 4.2, 5.1};
    /**
     * Sample colours, read with the same {R, G, B} layout as STD.
     */
    static final int[][] SMP = {{15, 25, 0}, {35, 45, 0}, {45, 15, 0}};
    /**
     * Known concentrations of SMP, used to check RMSEP and R² of prediction.
     */
    static final double[] SMP_CONC = {1.8, 3.6, 3.9};
    /** Colours whose eight channel values all differ from one another. */
    static final int[][] VIVID = {{200, 60, 30}, {90, 180, 60}, {40, 70, 220}, {150, 120, 90}};

    /**
     * The application is cast to PhotoMetrix so tests can read the state that pages leave there
     * (domain, names, predictions).
     */
    static PhotoMetrix app() {
        return (PhotoMetrix) RuntimeEnvironment.getApplication();
    }

    static DataControl db() {
        // A new DataControl is built on every call over the application context; the helpers never
        // keep one.
        return new DataControl(app());
    }

    /**
     * Checks the intent's target before building, so a wrong navigation fails here and not later.
     * setup() runs the full create/start/resume lifecycle.
     */
    static <T extends Activity> T start(Class<T> page, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so each call takes the next navigation once.
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Puts all 100 counts in one bin, so a stored channel reads as exactly that level. For
     * example, hist(30) holds 100 at index 30 and zero elsewhere.
     */
    static String hist(int level) {
        int[] h = new int[256];
        h[level] = 100;
        return Tool.ConvertArrayToString(h);
    }

    /**
     * Adds a scope, then one DataCal per row numbered from 1. Rows past the given flags are
     * enabled, so addCalSet(CONC, STD, "true", "false") disables only the second standard.
     */
    static String addCalSet(double[] conc, int[][] rgb, String... enable) {
        // The scope's flags false, true, true, false are the filter the capture test later passes
        // to getAllScopes to find the calibration scope.
        String id = String.valueOf(db().addScopeId(new DataScope(null, "Lab", "01/02/2026", "64",
                String.valueOf(rgb.length), "false", "true", "true", "false")));
        for (int i = 0; i < rgb.length; i++) {
            db().addCal(new DataCal(null, id, String.valueOf(i + 1), String.valueOf(conc[i]), hist(rgb[i][0]),
                    hist(rgb[i][1]), hist(rgb[i][2]), i < enable.length ? enable[i] : "true"));
        }
        return id;
    }

    /** Samples named S1, S2, ...; conc null for an unknown set. */
    static String addSampSet(double[] conc, int[][] rgb, String... enable) {
        // The sample scope differs from a calibration scope in its third flag ("false" here),
        // which keeps the two kinds of set apart.
        String id = String.valueOf(db().addScopeId(new DataScope(null, "River", "02/02/2026", "64",
                String.valueOf(rgb.length), "false", "false", "true", "false")));
        for (int i = 0; i < rgb.length; i++) {
            // A null conc stores "-1" for every sample, the marker of an unknown concentration.
            db().addPlsSamp(new DataPls(null, id, "S" + (i + 1), conc == null ? "-1" : String.valueOf(conc[i]),
                    hist(rgb[i][0]), hist(rgb[i][1]), hist(rgb[i][2]), i < enable.length ? enable[i] : "true"));
        }
        return id;
    }

    /** The calibration page as the capture opens it. */
    static MultiPlsCalibFinalPage calib(String id, String reader) {
        // Passes the same extras the capture page sends on finishing, with auto false so no
        // autoscaling is applied.
        return start(MultiPlsCalibFinalPage.class, new Intent(app(), MultiPlsCalibFinalPage.class)
                .putExtra("idRef", id).putExtra("reader", reader).putExtra("auto", false)
                .putExtra("size", "64").putExtra("local", "Lab").putExtra("date", "01/02/2026"));
    }

    /** Saves the calibration's settings, then picks them for the sample set as the app does. */
    static MultiPlsSampFinalPage predict(String calId, String sampId, String reader) {
        // The stored record names the calibration set and reader that the sample page later fits
        // with. predict therefore needs calId to hold standards already.
        db().addSavPlsCal(new DataSavPlsCal(null, calId, reader, "Lab", "01/02/2026", "64", "5", "tip", "false"));
        // ctrl 1 opens the calibration chooser in the mode the sample capture uses.
        return open(start(MultiPlsSampCalPage.class, new Intent(app(), MultiPlsSampCalPage.class)
                .putExtra("idRefSamp", sampId).putExtra("ctrl", 1)));
    }

    /** Taps the first saved calibration and waits for the samples to load. */
    static MultiPlsSampFinalPage open(MultiPlsSampCalPage cals) {
        // Row 0 is the newest saved calibration, because the list is ordered by id descending.
        shadowOf((ListView) cals.findViewById(R.id.lstView)).performItemClick(0);
        MultiPlsSampFinalPage page = start(MultiPlsSampFinalPage.class, next(cals));
        // nome is only filled once the page's worker has loaded the samples, so it signals that
        // loading has finished.
        settle(() -> page.nome != null);
        return page;
    }

    /** Runs what the pages post from their worker threads until done holds. */
    static void settle(BooleanSupplier done) {
        // Up to 500 rounds of 10 ms, about five seconds. Each round runs whatever the workers
        // posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // If the condition never held within the rounds, the test fails here instead of reading a
        // half-built page.
        assertTrue(done.getAsBoolean());
    }

    static AlertDialog dialog() {
        // Only the most recently shown dialog is reachable, so each yes() must follow the action
        // that opened its dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void yes() {
        // Idling after the click runs what the positive handler posted, such as list refreshes and
        // toasts.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void saveAs(String tip) {
        ((EditText) shadowOf(dialog()).getView()).setText(tip);
        // The save dialog's custom view is the EditText holding the tip, which is filled before
        // confirming.
        yes();
    }

    static RoboMenuItem contextItem(int item, int row) {
        // The pages read the chosen row from AdapterContextMenuInfo, so the menu item has to carry
        // one.
        return new RoboMenuItem(item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // No target view is needed; position and id both equal row.
                return new AdapterView.AdapterContextMenuInfo(null, row, row);
            }
        };
    }

    static int rows(Activity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    static Object cell(Activity a, int list, int row, String key) {
        // Each adapter item is a map from column key (such as "predict" or "conc") to the shown
        // value.
        return ((Map<?, ?>) ((ListView) a.findViewById(list)).getAdapter().getItem(row)).get(key);
    }

    static void picture(int[] rgb) throws Exception {
        // A solid 80 by 80 image, so any region of it gives the same colour at every pixel.
        BufferedImage img = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 80; y++) {
                // Packs the colour as 0xRRGGBB, the layout of TYPE_INT_RGB.
                img.setRGB(x, y, rgb[0] << 16 | rgb[1] << 8 | rgb[2]);
            }
        }
        File f = File.createTempFile("pls", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        // capture() relies on this property to supply the frame the capture page reads.
        System.setProperty("uvc.picture", f.getPath());
    }

    static void capture(Activity page, int[] rgb, String value) throws Exception {
        picture(rgb);
        type(page, R.id.txtValue, value);
        // The value is typed before the click, because the capture handler validates the field
        // when pressed.
        page.findViewById(R.id.btnCapture).performClick();
    }

    /** Least squares of y on 1, R and G, leaving out row skip (-1: none). */
    static double[] ols(int[][] x, double[] y, int skip) {
        List<double[]> a = new ArrayList<>();
        List<double[]> b = new ArrayList<>();
        for (int i = 0; i < x.length; i++) {
            if (i != skip) {
                a.add(new double[] {1, x[i][0], x[i][1]});
                b.add(new double[] {y[i]});
            }
        }
        return new Matrix(a.toArray(new double[0][])).solve(new Matrix(b.toArray(new double[0][])))
                .getColumnPackedCopy();
    }

    static double fit(double[] b, int[] x) {
        // Evaluates the fit from ols on one colour; B is ignored, matching the two-channel reader.
        return b[0] + b[1] * x[0] + b[2] * x[1];
    }

    static String f5(double v) {
        // Five decimals, as the pages print R², RMSEC, RMSECV and RMSEP.
        return String.format("%.5f", v);
    }

    /** Notes whether Tool.removeRow, a step of each leave-one-out fit, ran on the main thread. */
    @Implements(Tool.class)
    public static class ShadowFitStep {
        /**
         * Accumulates across calls; only the RMSECV test installs this shadow.
         */
        static volatile int calls;
        /**
         * Ored over calls, so a single call on the main thread makes it true.
         */
        static volatile boolean onMain;

        @Implementation
        protected static double[][] removeRow(double[][] m, int index) {
            calls++;
            onMain |= Looper.getMainLooper().isCurrentThread();
            // Direct calls the real Tool.removeRow, so the shadow does not recurse into itself.
            return reflector(ToolReflector.class).removeRow(m, index);
        }
    }

    /**
     * Reflector used by ShadowFitStep to reach the original static method.
     */
    @ForType(Tool.class)
    interface ToolReflector {
        @Static
        @Direct
        double[][] removeRow(double[][] m, int index);
    }

    @Test
    public void captureStandardsEndsOnTheCalibrationPage() throws Exception {
        // Walks the capture flow from the menu, with the form's validation checked first.
        MultiPlsPage menu = Robolectric.buildActivity(MultiPlsPage.class).setup().get();
        menu.findViewById(R.id.btnCalib).performClick();
        MultiPlsCalibPage form = start(MultiPlsCalibPage.class, next(menu));
        type(form, R.id.txtPts, "2");
        form.findViewById(R.id.btnCapture).performClick();
        // Two points are rejected before any capture starts.
        assertEquals("Please, at least three samples are required!", toast());
        type(form, R.id.txtPts, "4");
        form.findViewById(R.id.ckbHistoG).performClick();
        form.findViewById(R.id.ckbHistoB).performClick();
        form.findViewById(R.id.btnCapture).performClick();
        // With G and B unchecked only one histogram channel remains, which the form refuses.
        assertEquals("Please, at least two channels are required!", toast());
        // Switching to channel components and autoscale passes validation.
        form.findViewById(R.id.rdbComp).performClick();
        form.findViewById(R.id.rdbAuto).performClick();
        form.findViewById(R.id.btnCapture).performClick();

        MultiPlsCalibCapture cap = start(MultiPlsCalibCapture.class, next(form));
        // A non-numeric concentration is refused, and the loop below still captures all four
        // standards.
        capture(cap, VIVID[0], "one");
        assertEquals("Please, type the concentration as a number!", toast());
        for (int i = 0; i < 4; i++) {
            capture(cap, VIVID[i], String.valueOf(i + 1) + ".5");
        }
        Intent done = next(cap);
        // The component mode reports an eight-character reader with every channel on.
        assertEquals("11111111", done.getStringExtra("reader"));
        assertTrue(done.getBooleanExtra("auto", false));
        MultiPlsCalibFinalPage page = start(MultiPlsCalibFinalPage.class, done);
        assertEquals("4", text(page, R.id.txtPts));
        assertEquals("Autoscale", text(page, R.id.txtMethod));
        // Autoscaling the four VIVID colours, whose channel values all differ, must not produce
        // NaN.
        assertFalse(text(page, R.id.txtR2).contains("NaN"));

        List<DataScope> scopes = db().getAllScopes(false, true, true, false);
        assertEquals(1, scopes.size());
        List<DataCal> cals = db().getAllCals(scopes.get(0).getId());
        assertEquals("3.5", cals.get(2).getConc());
        assertEquals("true", cals.get(2).getEnable());
        // Size "64" means 64 × 64 = 4096 pixels, all at VIVID[2][0] = 40, so bin 40 of the stored
        // R histogram holds 4096.
        assertEquals(64 * 64, Tool.ConvertStringToArray(cals.get(2).getR())[40]);
    }

    @Test
    @Config(shadows = ShadowFitStep.class)
    public void modelGivesRmsecAndLeaveOneOutRmsecvOfTheLeastSquaresFit() {
        // Channel reader on R and G, so the model has two predictors.
        MultiPlsCalibFinalPage page = calib(addCalSet(CONC, STD), "11000000");
        // Add and delete step the factor count. Deleting then adding must return to 2 for the
        // comparison below.
        page.findViewById(R.id.btnAdd).performClick();
        page.findViewById(R.id.btnAdd).performClick();
        assertEquals("2", text(page, R.id.txtFactors));
        page.findViewById(R.id.btnDel).performClick();
        page.findViewById(R.id.btnAdd).performClick();

        // With two factors on two channels the model is the least-squares fit.
        double[] b = ols(STD, CONC, -1);
        // res is the residual sum of squares, cv the PRESS from refits that leave each standard
        // out, and tot the sum of squares about the mean.
        double res = 0, cv = 0, mean = Arrays.stream(CONC).average().getAsDouble(), tot = 0;
        for (int i = 0; i < CONC.length; i++) {
            res += Math.pow(CONC[i] - fit(b, STD[i]), 2);
            cv += Math.pow(CONC[i] - fit(ols(STD, CONC, i), STD[i]), 2);
            tot += Math.pow(CONC[i] - mean, 2);
        }
        // R² = 1 − res/tot, in the page's five-decimal format.
        assertEquals(f5(1 - res / tot), text(page, R.id.txtR2));
        // RMSEC divides by all five standards, not by the degrees of freedom.
        assertEquals(f5(Math.sqrt(res / 5)), text(page, R.id.txtRMSEC));
        // List rows are offset by one from the standards, so row 4 holds STD[3].
        assertEquals(String.format("%.2f", fit(b, STD[3])), cell(page, R.id.lstViewOut, 4, "predict"));
        // The factors tab: Y (dependent) then X (predictor) proportions.
        assertEquals(String.format("%.2f", 100 * (1 - res / tot)), cell(page, R.id.lstViewProp, 2, "dependent"));
        // Two factors capture all the variance of a two-channel X.
        assertEquals("100.00", cell(page, R.id.lstViewProp, 2, "predictor"));

        page.findViewById(R.id.btnRMSECV).performClick();
        yes();
        // The button shows a "Processing" text while the worker runs and the result when it ends.
        settle(() -> !text(page, R.id.btnRMSECV).startsWith("Processing"));
        assertEquals(f5(Math.sqrt(cv / 5)), text(page, R.id.btnRMSECV));
        // 10 = 2 removeRow calls (X and y) × 5 held-out standards.
        assertEquals(10, ShadowFitStep.calls); // X and y rows, five held-out standards
        assertFalse("the leave-one-out fits ran on the main thread", ShadowFitStep.onMain);

        page.findViewById(R.id.btnPlot).performClick();
        Intent plot = next(page);
        // flag 1 selects the calibration plot; the sample page sends 2.
        assertEquals(1, plot.getIntExtra("flag", 0));
        start(MultiPlsPlot.class, plot);
    }

    @Test
    public void rmsecvIsNotAvailableWhenNoHeldOutModelHasTheChosenFactors() {
        // Only the first and fourth standards are enabled, so each held-out model keeps one
        // standard and cannot be fitted.
        MultiPlsCalibFinalPage page = calib(addCalSet(CONC, STD, "true", "false", "false", "true", "false"), "11000000");
        page.findViewById(R.id.btnRMSECV).performClick();
        yes();
        settle(() -> !text(page, R.id.btnRMSECV).startsWith("Processing"));
        assertEquals("N/A", text(page, R.id.btnRMSECV));

        // Histograms of five standards: four factors at most, three for each held-out model.
        MultiPlsCalibFinalPage histo = calib(addCalSet(CONC, STD), "110");
        // Five standards allow four factors, but each held-out model has four standards and takes
        // at most three. Setting 3 gives a value; setting 4 gives N/A.
        for (int factors : new int[] {3, 4}) {
            ((SeekBar) histo.findViewById(R.id.seekbar)).setProgress(factors);
            histo.findViewById(R.id.btnRMSECV).performClick();
            yes();
            settle(() -> !text(histo, R.id.btnRMSECV).startsWith("Processing"));
            assertEquals(factors == 4, text(histo, R.id.btnRMSECV).equals("N/A"));
        }
    }

    @Test
    public void savedCalibrationsAreListedNewestIdFirst() {
        for (int i = 1; i <= 10; i++) {
            // Ten calibrations saved in order, so they receive ids 1 to 10.
            db().addSavPlsCal(new DataSavPlsCal(null, "1", "11000000", "Lab", "01/02/2026", "64", "5", "tip" + i, "false"));
        }
        MultiPlsSampCalPage cals = start(MultiPlsSampCalPage.class, new Intent(app(), MultiPlsSampCalPage.class)
                .putExtra("idRefSamp", "1").putExtra("ctrl", 1));
        // Newest id first: row 0 is id 10 and row 9 is id 1.
        assertEquals("10", cell(cals, R.id.lstView, 0, "id"));
        assertEquals("9", cell(cals, R.id.lstView, 1, "id"));
        assertEquals("1", cell(cals, R.id.lstView, 9, "id"));
    }

    @Test
    public void reopenWithOtherChannelsEditAndDeleteACalibration() {
        // Four standards on VIVID colours, with concentrations 1 to 4.
        String id = addCalSet(new double[] {1, 2, 3, 4}, VIVID);
        MultiPlsPage menu = Robolectric.buildActivity(MultiPlsPage.class).setup().get();
        menu.findViewById(R.id.btnRepro).performClick();
        MultiPlsCalibResult list = start(MultiPlsCalibResult.class, next(menu));
        shadowOf((ListView) list.findViewById(R.id.lstview)).performItemClick(0);
        Intent histo = next(list);
        // Clicking a row reopens the set as histograms on three channels, with no autoscaling.
        assertEquals("111", histo.getStringExtra("reader"));
        assertFalse(histo.getBooleanExtra("auto", true));

        // These clicks set the reopen options; the resulting reader is checked on the calibration
        // page below.
        for (int box : new int[] {R.id.rdbComp, R.id.ckbH, R.id.ckbS, R.id.ckbV, R.id.ckbL, R.id.ckbI, R.id.rdbAuto}) {
            list.findViewById(box).performClick();
        }
        list.onContextItemSelected(contextItem(0, 0));
        MultiPlsCalibFinalPage page = start(MultiPlsCalibFinalPage.class, next(list));
        assertEquals("Autoscale", text(page, R.id.txtMethod));
        assertEquals(Tool.parseReader("11100000"), text(page, R.id.txtChannel));
        // A maximum of 3 factors with four standards on three channels.
        assertEquals(3, ((android.widget.SeekBar) page.findViewById(R.id.seekbar)).getMax());

        list.onContextItemSelected(contextItem(3, 0));
        MultiPlsEditPage edit = start(MultiPlsEditPage.class, next(list));
        int row = Integer.parseInt(db().getAllCals(id).get(0).getId());
        // The edit page gives each row's views ids offset from the row's database id: 1000 for
        // concentration, 2000 for the enable box, 3000 for the name and 5000 for the save button.
        type(edit, 1000 + row, "7.5");
        ((CheckBox) edit.findViewById(2000 + row)).setChecked(false);
        edit.findViewById(5000 + row).performClick();
        assertEquals("Success on updating", toast());
        assertEquals("7.5", db().getAllCals(id).get(0).getConc());
        assertEquals("false", db().getAllCals(id).get(0).getEnable());
        // The disabled standard is dropped, leaving three data columns.
        assertEquals(3, calib(id, "11100000").data[0].length);

        list.onContextItemSelected(contextItem(2, 0));
        // Confirming the delete removes the only calibration set from the list.
        yes();
        assertEquals(0, rows(list, R.id.lstview));
    }

    @Test
    public void captureKnownSamplesAndPredictThemWithASavedCalibration() throws Exception {
        String calId = addCalSet(CONC, STD);
        // Saves the calibration under a tip so the sample flow can pick it.
        calib(calId, "11000000").findViewById(R.id.btnSave).performClick();
        saveAs("two channels");

        MultiPlsPage menu = Robolectric.buildActivity(MultiPlsPage.class).setup().get();
        menu.findViewById(R.id.btnSampl).performClick();
        MultiPlsSampPage form = start(MultiPlsSampPage.class, next(menu));
        type(form, R.id.txtPts, "3");
        // The toggle switches the capture field to the "name;concentration" format.
        form.findViewById(R.id.toggleConc).performClick();
        form.findViewById(R.id.btnCapture).performClick();
        MultiPlsSampCapture cap = start(MultiPlsSampCapture.class, next(form));
        assertEquals("Sample name;concentration", text(cap, R.id.txtFieldLabel));
        capture(cap, SMP[0], "A");
        // A name without a concentration is refused.
        assertEquals("Please, type the name and the concentration as name;number!", toast());
        String[] names = {"A", "B", "C"};
        for (int i = 0; i < 3; i++) {
            // A space after the semicolon is accepted, for example "A; 1.8".
            capture(cap, SMP[i], names[i] + "; " + SMP_CONC[i]);
        }
        Intent cals = next(cap);
        String sampId = cals.getStringExtra("idRefSamp");
        // The application remembers the sample set just captured.
        assertEquals(sampId, app().getSamp());
        MultiPlsSampFinalPage page = open(start(MultiPlsSampCalPage.class, cals));

        // One factor step brings X coverage to 100% on two channels.
        page.findViewById(R.id.btnAdd).performClick();
        // The factors tab: Y (dependent) then X (predictor) proportions.
        assertEquals("100.00", cell(page, R.id.lstViewProp, 2, "predictor"));
        page.findViewById(R.id.btnRMSEP).performClick();
        // The button reads "CALC" until the worker posts RMSEP.
        settle(() -> !text(page, R.id.btnRMSEP).equals("CALC"));
        double[] b = ols(STD, CONC, -1);
        double[] pred = new double[3];
        double sq = 0;
        for (int i = 0; i < 3; i++) {
            pred[i] = fit(b, SMP[i]);
            sq += Math.pow(SMP_CONC[i] - pred[i], 2);
        }
        // RMSEP divides by the three samples.
        assertEquals(f5(Math.sqrt(sq / 3)), text(page, R.id.btnRMSEP));
        double mx = Arrays.stream(SMP_CONC).average().getAsDouble(), my = Arrays.stream(pred).average().getAsDouble();
        double sxy = 0, sxx = 0, syy = 0;
        for (int i = 0; i < 3; i++) {
            sxy += (SMP_CONC[i] - mx) * (pred[i] - my);
            sxx += Math.pow(SMP_CONC[i] - mx, 2);
            syy += Math.pow(pred[i] - my, 2);
        }
        // R² of prediction is the squared Pearson correlation between known and predicted
        // concentrations.
        assertEquals(f5(sxy * sxy / sxx / syy), text(page, R.id.txtR2p));
        // The same one-row offset applies, so row 2 is sample B.
        assertEquals(String.format("%.2f", pred[1]), cell(page, R.id.lstViewOutSamp, 2, "predict"));

        page.findViewById(R.id.btnPlot).performClick();
        Intent plot = next(page);
        assertEquals(2, plot.getIntExtra("flag", 0));
        assertTrue(plot.getBooleanExtra("known", false));
        start(MultiPlsPlot.class, plot).findViewById(R.id.btnInfo).performClick();
    }

    @Test
    public void saveListReopenAndDeleteAnalysesEditAndDeleteASampleSet() {
        String calId = addCalSet(CONC, STD);
        String sampId = addSampSet(SMP_CONC, SMP);
        // Stores a saved calibration and opens the sample page on it.
        MultiPlsSampFinalPage page = predict(calId, sampId, "11000000");
        page.findViewById(R.id.btnSave).performClick();
        saveAs("river");

        MultiPlsPage menu = Robolectric.buildActivity(MultiPlsPage.class).setup().get();
        menu.findViewById(R.id.btnSaved).performClick();
        MultiPlsSavedPage saved = start(MultiPlsSavedPage.class, next(menu));
        assertEquals(1, rows(saved, R.id.lstView));
        shadowOf((ListView) saved.findViewById(R.id.lstView)).performItemClick(0);
        Intent open = next(saved);
        // ctrl 2 reopens a saved analysis, passing both set ids.
        assertEquals(2, open.getIntExtra("ctrl", 0));
        assertEquals(sampId, open.getStringExtra("idSampRef"));
        assertEquals(calId, open.getStringExtra("idCalRef"));
        start(MultiPlsSampFinalPage.class, open);

        menu.findViewById(R.id.btnSampl).performClick();
        MultiPlsSampPage sets = start(MultiPlsSampPage.class, next(menu));
        sets.onContextItemSelected(contextItem(3, 0));
        MultiPlsEditPage edit = start(MultiPlsEditPage.class, next(sets));
        int row = Integer.parseInt(db().getAllPlsSamp(sampId).get(1).getId());
        // Renames the second sample through its name field.
        type(edit, 3000 + row, "Well");
        // The row notice says -1 marks an unknown sample: the keypad must offer the minus sign.
        EditText conc = (EditText) edit.findViewById(1000 + row);
        // Cleared first so the typed keys form the whole value.
        conc.setText("");
        // Real key events go through the field's input filter, which setText would bypass.
        for (int key : new int[] {KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_1}) {
            conc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            conc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("-1", conc.getText().toString());
        edit.findViewById(5000 + row).performClick();
        assertEquals("Well", db().getAllPlsSamp(sampId).get(1).getName());
        assertEquals("-1", db().getAllPlsSamp(sampId).get(1).getConc());

        sets.onContextItemSelected(contextItem(2, 0));
        yes();
        // A sample set used by a saved analysis cannot be deleted, and its row stays.
        assertEquals("Error, delete saved analysis first!", toast());
        assertEquals(1, rows(sets, R.id.lstview));
        // Deleting the saved analysis releases the sample set for deletion.
        saved.onContextItemSelected(contextItem(1, 0));
        yes();
        assertEquals(0, rows(saved, R.id.lstView));
        sets.onContextItemSelected(contextItem(2, 0));
        yes();
        assertEquals(0, rows(sets, R.id.lstview));
        // Deleting the set also removes its samples from the database.
        assertEquals(0, db().getAllPlsSamp(sampId).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mailCalibrationPredictionsHistogramsAndPlot() throws Exception {
        // The catcher records each outgoing mail as a map of subject, message and attachment. Each
        // answer() follows a send, before its toast is read.
        try (MailCatcher mail = new MailCatcher()) {
            // The stored preference is the recipient that the toasts name.
            app().getSharedPreferences("UserInfo", 0).edit().putString("email", "ana@lab.org").commit();
            String calId = addCalSet(CONC, STD);
            MultiPlsCalibFinalPage cal = calib(calId, "11000000");
            cal.findViewById(R.id.btnEmail).performClick();
            mail.answer();
            assertEquals("Email sent to ana@lab.org", toast());
            assertEquals("Multivariate PLS Calibration Info", mail.mails.get(0).get("subject"));
            // The mailed factor table writes "#1", then the Y and X proportions shown in list row
            // 1, tab-separated.
            String factors = "#1\t" + cell(cal, R.id.lstViewProp, 1, "dependent") + "\t"
                    + cell(cal, R.id.lstViewProp, 1, "predictor") + "\n";
            assertTrue(mail.mails.get(0).get("message").contains(factors));

            MultiPlsSampFinalPage page = predict(calId, addSampSet(SMP_CONC, SMP), "11000000");
            page.findViewById(R.id.btnRMSEP).performClick();
            settle(() -> !text(page, R.id.btnRMSEP).equals("CALC"));
            // Clearing toasts keeps the next check from matching an earlier send's toast.
            ShadowToast.reset();
            page.findViewById(R.id.btnEmail).performClick();
            mail.answer();
            assertEquals("Email sent to ana@lab.org", toast());
            assertEquals("Multivariate PLS Sampling Info", mail.mails.get(1).get("subject"));
            // Known concentration with two decimals, then the page's prediction.
            assertTrue(mail.mails.get(1).get("message").contains("#S3\t3.90\t" + cell(page, R.id.lstViewOutSamp, 3, "predict")));

            ShadowToast.reset();
            Robolectric.buildActivity(MultiPlsCalibResult.class).setup().get().onContextItemSelected(contextItem(1, 0));
            mail.answer();
            assertEquals("Email sent to ana@lab.org", toast());
            // Reader row for calibration set 0, mailing the histograms.
            String[] lines = mail.mails.get(2).get("attachment").split("\n");
            // 769 = 1 header line + 3 channels × 256 bins.
            assertEquals(769, lines.length);
            // G rows start at 1 + 256. The line for level STD[1][1] = 10 has 100 only in the
            // second standard's column.
            assertEquals("0\t100\t0\t0\t0\t", lines[1 + 256 + STD[1][1]]);
            ShadowToast.reset();
            Robolectric.buildActivity(MultiPlsSampPage.class).setup().get().onContextItemSelected(contextItem(1, 0));
            // The table is built in the background first; the mail goes out when it is done.
            settle(() -> mail.mails.size() == 4);
            mail.answer();
            assertEquals("Email sent to ana@lab.org", toast());
            lines = mail.mails.get(3).get("attachment").split("\n");
            // The header names each sample with its concentration.
            assertEquals("S1 - 1.8\tS2 - 3.6\tS3 - 3.9\t", lines[0]);
            assertEquals("0\t100\t0\t", lines[1 + 256 + SMP[1][1]]);

            page.findViewById(R.id.btnPlot).performClick();
            // The plot's mail send goes out through a proxy tunnel, which the catcher refuses.
            mail.refuse(start(MultiPlsPlot.class, next(page)).findViewById(R.id.btnMail)::performClick);
            // Exactly one CONNECT request is recorded for that send.
            assertEquals(Arrays.asList("CONNECT chart-mailer.example:443 HTTP/1.1"), mail.tunnels);
        }
    }

    @Test
    public void settingsFromTheMenuAndBackToTheMultivariateMenu() {
        MultiPlsPage menu = Robolectric.buildActivity(MultiPlsPage.class).setup().get();
        // The options menu's settings entry opens SettingsPage.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        start(SettingsPage.class, next(menu));
        // Back leaves for the multivariate menu with EXIT set.
        menu.onBackPressed();
        Intent back = next(menu);
        assertEquals(MultiPage.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("EXIT", false));
    }

    @Test
    public void dataMatricesLeaveDisabledEntriesOut() {
        // The second standard is disabled, leaving four.
        String id = addCalSet(CONC, STD, "true", "false");
        MultiPlsCalibFinalPage histo = calib(id, "101");
        // Reader "101" takes R and B histograms, so 2 × 256 = 512 rows and one column per enabled
        // standard.
        assertEquals(512, histo.data.length);
        assertEquals(4, histo.data[0].length);
        // Column 1 is STD[2] because STD[1] is skipped; its R level 30 row holds 100.
        assertEquals(100, histo.data[STD[2][0]][1], 0);
        // B rows start at 256, and STD[2][2] = 0 lands at row 256.
        assertEquals(100, histo.data[256 + STD[2][2]][1], 0);
        // The conc rows follow the same skip, so row 1 holds CONC[2].
        assertEquals(CONC[2], histo.conc[1][0], 0);
        assertEquals("B0", app().getDomain()[256]);
        assertEquals("B255", app().getDomain()[511]);
        MultiPlsCalibFinalPage chan = calib(id, "11000000");
        assertEquals(Arrays.asList("R", "G"), Arrays.asList(app().getDomain()));
        // The channel reader gives one row per channel. The R values of enabled standards 0, 2, 3
        // and 4 are 10, 30, 40 and 50.
        assertEquals(Arrays.toString(new double[] {10, 30, 40, 50}), Arrays.toString(chan.data[0]));
        assertEquals(Arrays.toString(new double[] {30, 50, 20, 40}), Arrays.toString(chan.data[1]));

        String samp = addSampSet(SMP_CONC, SMP, "true", "false");
        // The sample set has S2 disabled, and both reader forms must skip it.
        for (String reader : new String[] {"110", "11000000"}) {
            MultiPlsSampFinalPage page = predict(addCalSet(CONC, STD), samp, reader);
            // G's name is "G0" at row 256 for histograms and "G" at index 1 for channels.
            assertEquals(reader.length() == 3 ? "G0" : "G", app().getDomain()[reader.length() == 3 ? 256 : 1]);
            assertEquals(2, page.sample[0].length);
            assertEquals(Arrays.asList("S1", "S3"), Arrays.asList(page.nome));
            assertEquals(SMP_CONC[2], page.concY[1][0], 0);
            page.findViewById(R.id.btnRMSEP).performClick();
            settle(() -> !text(page, R.id.btnRMSEP).equals("CALC"));
            // The output list holds the two enabled samples plus its first row.
            assertEquals(3, rows(page, R.id.lstViewOutSamp));
        }
    }

    @Test
    public void unknownSamplesGetPredictionsOnly() throws Exception {
        // Standards stored out of order: the fitted line must still run from the least to the
        // greatest concentration.
        int[][] std = {STD[2], STD[0], STD[4], STD[1]};
        // The concentrations are permuted with the colours, so pairs stay matched.
        String calId = addCalSet(new double[] {2.9, 1.0, 5.1, 2.5}, std);
        // The saved record notes four points for this calibration.
        db().addSavPlsCal(new DataSavPlsCal(null, calId, "11000000", "Lab", "01/02/2026", "64", "4", "tip", "false"));
        MultiPlsSampPage form = Robolectric.buildActivity(MultiPlsSampPage.class).setup().get();
        type(form, R.id.txtPts, "3");
        form.findViewById(R.id.btnCapture).performClick();
        MultiPlsSampCapture cap = start(MultiPlsSampCapture.class, next(form));
        // Without the concentration toggle only a name is asked for.
        assertEquals("Sample name", text(cap, R.id.txtFieldLabel));
        for (int i = 0; i < 3; i++) {
            capture(cap, SMP[i], "S" + (i + 1));
        }
        // Captures without a concentration are stored as "-1".
        assertEquals("-1", db().getAllPlsSamp(app().getSamp()).get(2).getConc());
        MultiPlsSampFinalPage page = open(start(MultiPlsSampCalPage.class, next(cap)));
        page.findViewById(R.id.btnRMSEP).performClick();
        settle(() -> !text(page, R.id.btnRMSEP).equals("CALC"));
        // With no known concentrations, RMSEP and R² cannot be computed.
        assertEquals("N/A", text(page, R.id.btnRMSEP));
        assertEquals("---", text(page, R.id.txtR2p));
        assertEquals("---", cell(page, R.id.lstViewOutSamp, 1, "conc"));
        // Unknown sets leave no concentrations for the plot page to read.
        assertNull(app().getConcY());
        assertEquals(Arrays.asList("S1", "S2", "S3"), Arrays.asList(app().getNome()));
        // sbs is the mailed report; unknown rows print "---" for concentration.
        assertTrue(page.sbs.toString().contains("#S1\t---\t" + cell(page, R.id.lstViewOutSamp, 1, "predict") + "\n"));

        page.findViewById(R.id.btnPlot).performClick();
        MultiPlsPlot plot = start(MultiPlsPlot.class, next(page));
        plot.findViewById(R.id.btnInfo).performClick();
        // getDataset is private, so reflection reads the chart data the plot built.
        Method m = MultiPlsPlot.class.getDeclaredMethod("getDataset");
        m.setAccessible(true);
        XYSeriesCollection chart = (XYSeriesCollection) m.invoke(plot);
        // Each sample sits at its prediction on the fitted line, where the Info button labels it.
        double pred = app().getPlsY()[1][0];
        // Point 1 of series 0 is S2 at its predicted concentration.
        assertEquals(pred, chart.getSeries(0).getX(1), 1e-9);
        // plotEq holds slope in [0][0] and intercept in [1][0], putting the point on the line.
        assertEquals(page.plotEq[0][0] * pred + page.plotEq[1][0], chart.getSeries(0).getY(1), 1e-9);
        XYSeries line = chart.getSeries(2);
        assertEquals(1.0, line.getX(0), 1e-9);
        // The line runs from the least concentration (1.0) to the greatest (5.1) at index 499,
        // whatever the stored order.
        assertEquals(5.1, line.getX(499), 0.01);
    }
}
