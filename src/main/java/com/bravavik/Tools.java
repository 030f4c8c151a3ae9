package com.bravavik;

import com.serenegiant.usbcameratest.tools.Tool;

/**
 * Column-wise statistics for PartialLeastSquaresAnalysis: rows are samples, columns are variables.
 */
public class Tools {

    public static double[] Mean(double[][] m) {
        double[] means = new double[m[0].length];
        for (int j = 0; j < means.length; j++) {
            means[j] = Tool.Mean(Tool.getColumn(m, j));
        }
        return means;
    }

    /**
     * Sample standard deviation (n-1) of each column about the given means. A constant column gets
     * 1, so autoscaling leaves it at zero instead of dividing 0 by 0.
     */
    public static double[] StandardDeviation(double[][] m, double[] means) {
        double[] sds = new double[m[0].length];
        for (int j = 0; j < sds.length; j++) {
            sds[j] = Tool.StandardDeviation(Tool.getColumn(m, j), means[j]);
            if (sds[j] == 0) {
                sds[j] = 1;
            }
        }
        return sds;
    }

    /**
     * Returns a new matrix; the input is left as it is.
     */
    public static double[][] MeanCenter(double[][] m, double[] means) {
        double[][] res = new double[m.length][m[0].length];
        for (int i = 0; i < m.length; i++) {
            for (int j = 0; j < m[0].length; j++) {
                res[i][j] = m[i][j] - means[j];
            }
        }
        return res;
    }

    /**
     * Divides each column of an already centred matrix by its standard deviation.
     */
    public static double[][] Autoscale(double[][] centred, double[] sds) {
        double[][] res = new double[centred.length][centred[0].length];
        for (int i = 0; i < centred.length; i++) {
            for (int j = 0; j < centred[0].length; j++) {
                res[i][j] = centred[i][j] / sds[j];
            }
        }
        return res;
    }
}
