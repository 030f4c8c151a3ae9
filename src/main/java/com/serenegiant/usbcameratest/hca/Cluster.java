package com.serenegiant.usbcameratest.hca;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the cluster tree: a leaf holds the name of one element, an inner node the clusters it
 * joins. Its Distance is the height of the merge (0 for a leaf) and the cluster's total weight.
 */
public class Cluster {

    private String name;
    private List<Cluster> children = new ArrayList<Cluster>();
    private Distance distance;

    public Cluster(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Cluster> getChildren() {
        return children;
    }

    public void addChild(Cluster cluster) {
        children.add(cluster);
    }

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public int countLeafs() {
        if (isLeaf()) {
            return 1;
        }
        int n = 0;
        for (Cluster child : children) {
            n += child.countLeafs();
        }
        return n;
    }
}
