/*
 * Checks that RoiHistogram.compute turns packed ARGB pixels into three 256-bin channel counts over
 * a centred region. The test pictures come from picture(), so each expected count follows from the
 * square's size.
 */
package com.serenegiant.usbcameratest.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoiHistogramTest {

    /** A w x h picture of the border colour with a centred side x side square of the centre colour. */
    private static int[] picture(int w, int h, int side, int border, int centre) {
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                px[y * w + x] = (x >= (w - side) / 2 && x < (w + side) / 2
                        && y >= (h - side) / 2 && y < (h + side) / 2) ? centre : border;
        return px;
    }

    @Test
    public void countsOnlyTheCentredSquare() {
        // A region of 10 in a 40x30 picture covers exactly the 10x10 centre square, 100 pixels. So
        // red has 100 at 0x12, green at 0x34, blue at 0x56, and none of the blue border pixels
        // counts.
        int[][] h = RoiHistogram.compute(picture(40, 30, 10, 0xFF0000FF, 0xFF123456), 40, 30, 10);

        assertEquals(3, h.length);
        assertEquals(256, h[0].length);
        assertEquals(100, h[0][0x12]);
        assertEquals(100, h[1][0x34]);
        assertEquals(100, h[2][0x56]);
        assertEquals(0, h[2][0xFF]);
        int sum = 0;
        for (int c : h[0]) sum += c;
        assertEquals(100, sum);
    }

    @Test
    public void clipsARoiLargerThanThePicture() {
        // A region of 64 is clipped to the whole 8x6 picture, 48 pixels: green counts 16 white
        // pixels from the 4x4 square at 255 and 32 black ones at 0.
        int[][] h = RoiHistogram.compute(picture(8, 6, 4, 0xFF000000, 0xFFFFFFFF), 8, 6, 64);

        assertEquals(16, h[1][255]);
        assertEquals(32, h[1][0]);
    }
}
