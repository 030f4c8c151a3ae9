package com.serenegiant.usbcameratest.hca;

/**
 * A distance together with the weight of the cluster it belongs to (the sum of its elements'
 * weights), so that a linkage can weigh the distances it combines.
 */
public class Distance {

    private double distance;
    private double weight;

    public Distance(double distance, double weight) {
        this.distance = distance;
        this.weight = weight;
    }

    public double getDistance() {
        return distance;
    }

    public double getWeight() {
        return weight;
    }
}
