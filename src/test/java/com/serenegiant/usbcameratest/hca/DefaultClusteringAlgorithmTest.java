package com.serenegiant.usbcameratest.hca;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultClusteringAlgorithmTest {

    // Four samples on a line at 0, 2, 4.5 and 8.5; the first two share a name, as the HCA page's
    // shortened labels may.
    private static final double[] POS = {0, 2, 4.5, 8.5};
    private static final String[] NAMES = {"S1", "S1", "C", "D"};

    private static String tree(LinkageStrategy linkage) {
        double[][] d = new double[POS.length][POS.length];
        for (int i = 0; i < POS.length; i++) {
            for (int j = 0; j < POS.length; j++) {
                d[i][j] = Math.abs(POS[i] - POS[j]);
            }
        }
        return text(new DefaultClusteringAlgorithm().performClustering(d, NAMES, linkage));
    }

    /** A leaf is its name; a merge is (children)height. */
    private static String text(Cluster c) {
        if (c.isLeaf()) {
            return c.getName();
        }
        String s = "";
        for (Cluster child : c.getChildren()) {
            s += (s.isEmpty() ? "" : ",") + text(child);
        }
        return "(" + s + ")" + String.format(Locale.ROOT, "%.2f", c.getDistance().getDistance());
    }

    @Test
    public void singleLinkageChainsSamplesInByNearestNeighbour() {
        assertEquals("(((S1,S1)2.00,C)2.50,D)4.00", tree(new SingleLinkageStrategy()));
    }

    @Test
    public void completeLinkageJoinsClustersAtTheirFarthestMembers() {
        // (S1,S1) to C is 4.5 > C-D 4, so C pairs with D.
        assertEquals("((S1,S1)2.00,(C,D)4.00)8.50", tree(new CompleteLinkageStrategy()));
    }

    @Test
    public void averageLinkageWeighsDistancesByClusterSize() {
        // (S1,S1) to C is (4.5 + 2.5) / 2 = 3.5 < C-D 4; D to the rest is (8.5 + 6.5 + 4) / 3, not
        // the unweighted (7.5 + 4) / 2.
        assertEquals("(((S1,S1)2.00,C)3.50,D)6.33", tree(new AverageLinkageStrategy()));
    }
}
