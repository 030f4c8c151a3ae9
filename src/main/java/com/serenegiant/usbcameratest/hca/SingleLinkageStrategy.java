/*
 * Combines distances into one by keeping the smallest and summing the weights.
 */
package com.serenegiant.usbcameratest.hca;

import java.util.Collection;

/**
 * Single linkage: the smallest of the distances.
 */
public class SingleLinkageStrategy implements LinkageStrategy {

    public Distance calculateDistance(Collection<Distance> distances) {
        // Positive infinity lets any first distance win; an empty collection yields it, with
        // weight 0.
        double min = Double.POSITIVE_INFINITY;
        double weight = 0;
        for (Distance d : distances) {
            min = Math.min(min, d.getDistance());
            weight += d.getWeight();
        }
        return new Distance(min, weight);
    }
}
