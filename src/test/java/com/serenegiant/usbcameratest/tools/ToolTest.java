/*
 * Tests the static helpers of Tool and the colour conversions of ProcessingColor on small
 * hand-worked inputs. The helpers covered are histogram text storage, mean and peak bins, channel
 * codes, row cleanup and scaling, email shape, range medians and matrix columns.
 */
package com.serenegiant.usbcameratest.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToolTest {

    @Test
    public void histogramsRoundTripThroughTheirStoredText() {
        int[] h = new int[256];
        h[0] = 7;
        h[200] = 3;
        h[255] = 1;
        String text = Tool.ConvertArrayToString(h);
        // 256 values joined with commas split into 256 parts, so the text has no leading or
        // trailing separator.
        assertEquals(255, text.split(",").length - 1);
        assertArrayEquals(h, Tool.ConvertStringToArray(text));

        // The three histograms are laid end to end in 768 entries: the first at 0–255, the second
        // at 256–511 and the third at 512–767.
        String[] table = Tool.ConvertStringToStrArray(text, Tool.ConvertArrayToString(new int[256]), text);
        assertEquals(768, table.length);
        assertEquals("3", table[200]);
        assertEquals("0", table[256 + 200]);
        assertEquals("1", table[512 + 255]);
    }

    @Test
    public void histogramAverageIsTheTruncatedWeightedMeanBin() {
        int[] h = new int[256];
        h[10] = 1;
        h[13] = 1;
        // Bins 10 and 13 with one count each give a mean of (10 + 13) / 2 = 11.5, which is
        // truncated to 11.
        assertEquals(11, Tool.GetHistoAverage(h));
        // The largest count, 5, sits at index 13, so the earlier 2 does not win; the array need
        // not have 256 entries.
        assertEquals(13, Tool.GetIndexOfMax(new int[]{0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5}));
    }

    @Test
    public void readerCodesCountAndNameTheChosenChannels() {
        // Each '1' picks a channel: "101" picks two, the first and third, named R and B. In
        // "10010001", positions 1, 4 and 8 name R, H and I, without the "Hist." prefix.
        assertEquals(2, Tool.SumString("101"));
        assertEquals("Hist. R - Hist. B", Tool.parseReader("101"));
        assertEquals("R - H - I", Tool.parseReader("10010001"));
    }

    @Test
    public void zeroRowsAreDroppedAndScalingIsPerRow() {
        double[][] m = Tool.cleanZeroRows(new double[][]{{0, 0}, {1, 3}, {0, 0}});
        assertEquals(1, m.length);
        assertArrayEquals(new double[]{1, 3}, m[0], 0);

        // Each row loses its own mean: {1,3} has mean 2 and becomes {-1,1}, and {10,20} has mean
        // 15 and becomes {-5,5}.
        double[][] c = Tool.MeanCenter(new double[][]{{1, 3}, {10, 20}});
        assertArrayEquals(new double[]{-1, 1}, c[0], 1e-12);
        assertArrayEquals(new double[]{-5, 5}, c[1], 1e-12);
        double[][] a = Tool.Autoscale(new double[][]{{1, 3, 5}});
        // {1,3,5} has mean 3 and deviations -2, 0, 2. The n-1 standard deviation is sqrt(8/2) = 2,
        // which gives -1, 0, 1.
        assertArrayEquals(new double[]{-1, 0, 1}, a[0], 1e-12);
    }

    @Test
    public void emailCheckFollowsTheAddressShape() {
        assertTrue(Tool.isEmailValid("ana.silva@lab.ufrgs.br"));
        // An address without a dot after the '@' is rejected.
        assertFalse(Tool.isEmailValid("ana@lab"));
        assertFalse(Tool.isEmailValid(""));
    }

    @Test
    public void colourComponentsOfKnownColours() {
        ProcessingColor red = ProcessingColor.FromRgb(255, 0, 0);
        assertEquals(0, red.H, 1e-9);
        assertEquals(1, red.S, 1e-9);
        assertEquals(0.5, red.L, 1e-9);
        // For pure red, lightness is (max + min) / 2 = 0.5 and intensity is (1 + 0 + 0) / 3.
        assertEquals(1.0 / 3, red.I, 1e-9);

        ProcessingColor blue = ProcessingColor.FromRgb(0, 0, 255);
        assertEquals(240, blue.H, 1e-9);
        ProcessingColor magentaish = ProcessingColor.FromRgb(255, 0, 128);
        // Red is the maximum and blue exceeds green, so the hue wraps into 300–360 instead of
        // going negative.
        assertTrue(magentaish.H > 300 && magentaish.H < 360);

        ProcessingColor grey = ProcessingColor.FromRgb(51, 51, 51);
        assertEquals(0, grey.H, 0);
        assertEquals(0, grey.S, 0);
        // 51 is 0.2 of 255. With no chroma, H and S are exactly 0, and V, the maximum channel, is
        // 0.2.
        assertEquals(0.2, grey.V, 1e-9);
    }

    @Test
    public void coloursFromBytesReadTheBytesUnsigned() {
        // Opaque bright orange (255,200,0): every byte but blue is above 127.
        ProcessingColor c = ProcessingColor.FromArgb((byte) 255, (byte) 255, (byte) 200, (byte) 0);
        ProcessingColor same = ProcessingColor.FromRgb(255, 200, 0);
        // An alpha byte of 255 gives A = 1 only if it is read unsigned; a signed read would give
        // -1.
        assertEquals(1, c.A, 1e-9);
        assertEquals(same.H, c.H, 1e-9);
        assertEquals(same.S, c.S, 1e-9);
        assertEquals(same.V, c.V, 1e-9);
        assertEquals(same.L, c.L, 1e-9);
        assertEquals(same.I, c.I, 1e-9);
        assertEquals(same.M, c.M, 1e-9);
        // With red as the maximum at 255, blue as the minimum at 0 and green at 200, hue = 60 *
        // (200 - 0) / 255, about 47.06 degrees.
        assertEquals(60 * 200.0 / 255, c.H, 1e-9);
    }

    @Test
    public void medianOfARangeSortsOnlyThatRange() {
        double[] data = {9, 1, 5, 3, 7};
        // The end index is inclusive: 1..3 takes {1,5,3}, with median 3, and 1..4 takes {1,5,3,7},
        // with median (3 + 5) / 2 = 4.
        assertEquals(3, Tool.Median(data, 1, 3, false), 0);
        assertEquals(4, Tool.Median(data, 1, 4, false), 0);
        // The caller's array keeps its order, so the range is not sorted in place.
        assertArrayEquals(new double[]{9, 1, 5, 3, 7}, data, 0);
    }

    @Test
    public void columnOfANonSquareMatrixHasOneValuePerRow() {
        double[][] m = {{1, 2}, {3, 4}, {5, 6}};
        // A 3x2 matrix yields one value per row, three in all; a one-row matrix yields one.
        assertArrayEquals(new double[]{2, 4, 6}, Tool.getColumn2(m, 1), 0);
        assertArrayEquals(new double[]{1}, Tool.getColumn2(new double[][]{{1, 2, 3}}, 0), 0);
    }
}
