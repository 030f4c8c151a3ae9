/*
 * Renders a DrawView dendrogram of four points on a line into an 800 x 600 bitmap, once for each
 * linkage ctrl. It compares the x of the root's vertical line, the rightmost tree pixel. Single
 * linkage's root (height 4) must sit left of average's (6.33), which must sit left of complete's
 * (8.5), each by more than 100 pixels. That shows all three are drawn on one common scale. Native
 * graphics mode makes the canvas draw real pixels that can be read back.
 */
package com.serenegiant.usbcameratest.hca.visualization;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {

    // Samples on a line at 0, 2, 4.5 and 8.5: root heights 6.33 (average), 8.5 (complete), 4 (single).
    private static final double[] POS = {0, 2, 4.5, 8.5};

    /** The rightmost column holding a tree pixel: the root's vertical line. */
    private static int rootX(int ctrl) {
        double[][] d = new double[POS.length][POS.length];
        for (int i = 0; i < POS.length; i++) {
            for (int j = 0; j < POS.length; j++) {
                // Distances are plain absolute differences of the positions, for example 8.5
                // between the first and last point.
                d[i][j] = Math.abs(POS[i] - POS[j]);
            }
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawView view = new DrawView(activity, d, new String[] {"S1", "S1", "C4", "D8"}, ctrl);
        // measure and layout give the view its 800 x 600 size before draw; without them it would
        // draw into a zero-sized area.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Columns are scanned from the right, so the first column holding TREE_COLOR is the
        // rightmost tree pixel.
        for (int x = 799; x >= 0; x--) {
            for (int y = 0; y < 600; y++) {
                if (bitmap.getPixel(x, y) == DrawView.TREE_COLOR) {
                    return x;
                }
            }
        }
        // -1 means no tree pixel was drawn, which fails the single > 0 check.
        return -1;
    }

    @Test
    public void linkageChosenByCtrlSetsTheRootHeightOnOneScale() {
        int average = rootX(0), complete = rootX(1), single = rootX(2);
        assertTrue(single > 0);
        assertTrue(single + 100 < average);
        assertTrue(average + 100 < complete);
    }
}
