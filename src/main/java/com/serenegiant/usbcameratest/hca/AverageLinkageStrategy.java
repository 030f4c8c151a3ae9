package com.serenegiant.usbcameratest.hca;

import java.util.Collection;

/**
 * Average linkage (UPGMA): the mean of the distances weighted by the sizes of the clusters they
 * come from.
 */
public class AverageLinkageStrategy implements LinkageStrategy {

    public Distance calculateDistance(Collection<Distance> distances) {
        double sum = 0;
        double weight = 0;
        for (Distance d : distances) {
            sum += d.getDistance() * d.getWeight();
            weight += d.getWeight();
        }
        return new Distance(sum / weight, weight);
    }
}
