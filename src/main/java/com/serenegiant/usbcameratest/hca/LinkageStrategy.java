package com.serenegiant.usbcameratest.hca;

import java.util.Collection;

/**
 * Defines which linkage to use in the hierarchical data clustering.
 */
public interface LinkageStrategy {
  
  /**
   * Calculates the distance between two data clusters.
   * 
   * @param distances
   *          the distances between the elements of the clusters.
   * @return the distance between the two clusters.
   */
  public Distance calculateDistance(Collection<Distance> distances);

}
