package com.serenegiant.usbcameratest.tools;

/**
 * The red, green and blue histograms of the region of interest (ROI): the roiSide x roiSide square
 * at the centre of a picture, clipped to the picture.
 */
public class RoiHistogram {

    /**
     * @param argbPixels the picture's pixels as 0xAARRGGBB ints, row by row from the top left
     * @return {r, g, b}, 256 bins each, counting the pixels of the ROI
     */
    public static int[][] compute(int[] argbPixels, int width, int height, int roiSide) {

        int[][] hist = new int[3][256];
        int[] sq = square(width, height, roiSide);

        for (int y = sq[1]; y < sq[3]; y++) {
            for (int x = sq[0]; x < sq[2]; x++) {
                int p = argbPixels[y * width + x];
                hist[0][(p >> 16) & 0xFF]++;
                hist[1][(p >> 8) & 0xFF]++;
                hist[2][p & 0xFF]++;
            }
        }

        return hist;
    }

    /** The ROI's {left, top, right, bottom} (right and bottom exclusive), clipped to the picture. */
    static int[] square(int width, int height, int roiSide) {

        int left = Math.floorDiv(width - roiSide, 2);
        int top = Math.floorDiv(height - roiSide, 2);

        return new int[]{Math.max(left, 0), Math.max(top, 0),
                Math.min(left + roiSide, width), Math.min(top + roiSide, height)};
    }
}
