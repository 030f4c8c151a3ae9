/*
 * Drives the multivariate HCA flow to the dendrogram page. Sets of solid grey samples are stored,
 * a linkage is picked in the spinner and the first set is tapped. The resulting plot page's tree
 * is then read through reflection, via DrawView.root and ClusterNode.cluster, and printed as
 * nested brackets with sorted children. The tests cover linkage order, disabled samples, all-zero
 * rows, an empty name, and a set with no enabled sample.
 */
package com.serenegiant.usbcameratest.hca.visualization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.db.DataControl;
import com.serenegiant.usbcameratest.db.DataMult;
import com.serenegiant.usbcameratest.db.DataScope;
import com.serenegiant.usbcameratest.hca.Cluster;
import com.serenegiant.usbcameratest.multivariate.MultiPage;
import com.serenegiant.usbcameratest.tools.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiHcaTest {

    static String hist(int level) {
        // A histogram with all 100 counts at one level, turned into the string form stored with a
        // sample.
        int[] h = new int[256];
        h[level] = 100;
        return Tool.ConvertArrayToString(h);
    }

    /** Grey samples "Sample 1", ... at the given levels; the last one is disabled. */
    static void addGreys(int... levels) {
        DataControl c = new DataControl(RuntimeEnvironment.getApplication());
        // All four flags "false" mark the scope as a multivariate sample set, the kind the HCA
        // list shows.
        String id = String.valueOf(c.addScopeId(new DataScope(null, "Lake", "01/02/2026", "64",
                String.valueOf(levels.length), "false", "false", "false", "false")));
        for (int i = 0; i < levels.length; i++) {
            // Every sample but the last is enabled, so the last level never reaches the tree.
            c.addMult(new DataMult(null, id, "Sample " + (i + 1), hist(levels[i]), hist(levels[i]),
                    hist(levels[i]), i < levels.length - 1 ? "true" : "false"));
        }
    }

    /** Picks the linkage, taps the first set and opens the dendrogram page it starts. */
    static String dendrogram(MultiHcaPage page, int linkage) throws Exception {
        ((Spinner) page.findViewById(R.id.spinnerLinkage)).setSelection(linkage);
        shadowOf((ListView) page.findViewById(R.id.lstview)).performItemClick(0);
        // Tapping a row starts MultiHcaPlotPage; the intent is checked before the plot page is
        // built from it.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MultiHcaPlotPage.class.getName(), intent.getComponent().getClassName());
        // The spinner position is passed on unchanged as the int extra "ctrl".
        assertEquals(linkage, intent.getIntExtra("ctrl", -1));
        MultiHcaPlotPage plot = Robolectric.buildActivity(MultiHcaPlotPage.class, intent).setup().get();
        // The plot page's content view holds the DrawView as its first child.
        DrawView view = (DrawView) ((ViewGroup) plot.findViewById(android.R.id.content)).getChildAt(0);
        // root and cluster are private, so reflection reads the tree the view actually draws.
        Field root = DrawView.class.getDeclaredField("root");
        root.setAccessible(true);
        Field cluster = ClusterNode.class.getDeclaredField("cluster");
        cluster.setAccessible(true);
        return text((Cluster) cluster.get(root.get(view)));
    }

    /** The tree as nested brackets, children in text order. */
    static String text(Cluster c) {
        if (c.isLeaf()) {
            return c.getName();
        }
        List<String> parts = new ArrayList<>();
        for (Cluster child : c.getChildren()) {
            parts.add(text(child));
        }
        // Children are sorted so the text depends only on which clusters merge, not on the order
        // they were joined in.
        Collections.sort(parts);
        return "(" + String.join(",", parts) + ")";
    }

    @Test
    public void pickSetChannelsAndLinkageShowsTheDendrogram() throws Exception {
        // Five levels with the last disabled give four leaves. The expected "S1".."S4" show the
        // page shortens "Sample n" to "Sn".
        addGreys(20, 30, 42, 56, 99);
        MultiPage menu = Robolectric.buildActivity(MultiPage.class).setup().get();
        menu.findViewById(R.id.btnHCA).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MultiHcaPage.class.getName(), intent.getComponent().getClassName());
        MultiHcaPage page = Robolectric.buildActivity(MultiHcaPage.class, intent).setup().get();
        // Toggles the H box before the set is tapped; the tree still comes out as in the other
        // tests.
        page.findViewById(R.id.ckbH).performClick();
        assertEquals("((S1,S2),(S3,S4))", dendrogram(page, 0));
    }

    @Test
    public void mergeOrderFollowsTheLinkageAndSkipsDisabledSamples() throws Exception {
        // On one line at 0, 10, 22 and 36 (times sqrt 3); the fifth sample is disabled.
        addGreys(20, 30, 42, 56, 99);
        MultiHcaPage page = Robolectric.buildActivity(MultiHcaPage.class).setup().get();
        // Single linkage chains S3 (12 from S2) before S3-S4 (14); complete joins S3-S4 first.
        assertEquals("(((S1,S2),S3),S4)", dendrogram(page, 2));
        // Linkage 1 is complete: (S1,S2) to S3 is 22, which is more than S3-S4 at 14, so S3 and S4
        // pair up.
        assertEquals("((S1,S2),(S3,S4))", dendrogram(page, 1));
    }

    @Test
    public void blackSamplesJoinAtDistanceZero() throws Exception {
        // Black gives 0 in every component, so every row of the matrix is a zero row.
        addGreys(0, 0, 0, 0);
        MultiHcaPage page = Robolectric.buildActivity(MultiHcaPage.class).setup().get();
        assertEquals("((S1,S2),S3)", dendrogram(page, 0));
    }

    @Test
    public void aSampleRenamedToNothingHasAnEmptyLabel() throws Exception {
        addGreys(20, 30, 42, 56, 99);
        DataControl c = new DataControl(RuntimeEnvironment.getApplication());
        DataMult first = c.getAllMult(c.getAllScopes(false, false, false, false).get(0).getId()).get(0);
        first.setName("");
        // editMult returns the number of rows updated, one here.
        assertEquals(1, c.editMult(first));
        MultiHcaPage page = Robolectric.buildActivity(MultiHcaPage.class).setup().get();
        // The empty name gives an empty leaf label, which sorts before "S2".
        assertEquals("((,S2),(S3,S4))", dendrogram(page, 0));
    }

    @Test
    public void aSetWithNoEnabledSampleLeadsBackToTheList() {
        // One sample, and it is disabled, so the set has nothing to cluster.
        addGreys(50);
        MultiHcaPage page = Robolectric.buildActivity(MultiHcaPage.class).setup().get();
        shadowOf((ListView) page.findViewById(R.id.lstview)).performItemClick(0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        MultiHcaPlotPage plot = Robolectric.buildActivity(MultiHcaPlotPage.class, intent).setup().get();
        // With no enabled sample the plot page starts the HCA list again instead of drawing.
        assertEquals(MultiHcaPage.class.getName(), shadowOf(plot).getNextStartedActivity().getComponent().getClassName());
    }
}
