package com.serenegiant.usbcameratest.hca;

/**
 * An algorithm for data clustering.
 */
public interface ClusteringAlgorithm {

  /**
   * Performs data clustering using the given distances.
   * 
   * @param distances
   *          A matrix of distances.
   * @param names
   *          An array with the names of the elements to cluster.
   * @param linkageStrategy
   *          which linkage strategy is used to define the distance between two
   *          clusters.
   * @return the root cluster.
   */
  public Cluster performClustering(double[][] distances, String[] names,
      LinkageStrategy linkageStrategy);

  /**
   * Performs data clustering using the given distances.
   * 
   * @param distances
   *          A matrix of distances.
   * @param names
   *          An array with the names of the elements to cluster.
   * @param weights
   *          An array with the weight of the elements to cluster.
   * @param linkageStrategy
   *          which linkage strategy is used to define the distance between two
   *          clusters.
   * @return the root cluster.
   */
  public Cluster performWeightedClustering(double[][] distances,
      String[] names, double[] weights, LinkageStrategy linkageStrategy);

}
