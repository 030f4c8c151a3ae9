package com.serenegiant.usbcameratest.hca;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Agglomerative clustering: starts with one cluster per element and joins the two closest
 * clusters until one is left. Clusters are tracked by their index in the distance matrix, never
 * by name, so names may repeat. On a tie the pair found first (lowest indices) is joined.
 */
public class DefaultClusteringAlgorithm implements ClusteringAlgorithm {

    public Cluster performClustering(double[][] distances, String[] names,
            LinkageStrategy linkageStrategy) {
        double[] weights = new double[names.length];
        Arrays.fill(weights, 1);
        return performWeightedClustering(distances, names, weights, linkageStrategy);
    }

    public Cluster performWeightedClustering(double[][] distances,
            String[] names, double[] weights, LinkageStrategy linkageStrategy) {
        int n = names.length;
        double[][] d = new double[n][n];
        Cluster[] clusters = new Cluster[n];
        List<Integer> active = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            d[i] = distances[i].clone();
            clusters[i] = new Cluster(names[i]);
            clusters[i].setDistance(new Distance(0, weights[i]));
            active.add(i);
        }

        while (active.size() > 1) {
            int bestA = 0, bestB = 1;
            for (int a = 0; a < active.size(); a++) {
                for (int b = a + 1; b < active.size(); b++) {
                    if (d[active.get(a)][active.get(b)] < d[active.get(bestA)][active.get(bestB)]) {
                        bestA = a;
                        bestB = b;
                    }
                }
            }
            int i = active.get(bestA);
            int j = active.get(bestB);
            double wi = clusters[i].getDistance().getWeight();
            double wj = clusters[j].getDistance().getWeight();

            Cluster merged = new Cluster(null);
            merged.addChild(clusters[i]);
            merged.addChild(clusters[j]);
            merged.setDistance(new Distance(d[i][j], wi + wj));

            // The joined cluster takes slot i; its distance to every other cluster comes from the
            // linkage over the distances of its two parts.
            active.remove(bestB);
            for (int k : active) {
                if (k != i) {
                    d[i][k] = d[k][i] = linkageStrategy.calculateDistance(Arrays.asList(
                            new Distance(d[i][k], wi), new Distance(d[j][k], wj))).getDistance();
                }
            }
            clusters[i] = merged;
        }
        return clusters[active.get(0)];
    }
}
