/*
 * Combines distances into one by keeping the largest and summing the weights.
 */
package com.serenegiant.usbcameratest.hca;

import java.util.Collection;

/**
 * Complete linkage: the largest of the distances.
 */
public class CompleteLinkageStrategy implements LinkageStrategy {

    public Distance calculateDistance(Collection<Distance> distances) {
        // Negative infinity lets any first distance win; an empty collection yields it, with
        // weight 0.
        double max = Double.NEGATIVE_INFINITY;
        double weight = 0;
        for (Distance d : distances) {
            max = Math.max(max, d.getDistance());
            weight += d.getWeight();
        }
        return new Distance(max, weight);
    }
}
