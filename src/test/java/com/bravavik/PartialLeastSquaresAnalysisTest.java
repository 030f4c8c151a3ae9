package com.bravavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartialLeastSquaresAnalysisTest {

    // Six standards (rows) of three channels; y = 2 x0 - x1 + 0.5 x2 + 3 exactly.
    private static final double[][] X = {
            {10, 20, 5}, {12, 18, 9}, {15, 25, 4}, {18, 22, 12}, {20, 30, 7}, {25, 27, 15}};

    private static double[][] conc() {
        double[][] y = new double[X.length][1];
        for (int i = 0; i < X.length; i++) {
            y[i][0] = 2 * X[i][0] - X[i][1] + 0.5 * X[i][2] + 3;
        }
        return y;
    }

    /**
     * As MultiPlsCalibFinalPage: maxFactors = min(n - 1, channels), model and regression with the
     * same scaling.
     */
    private static void fitsExactly(boolean autoscale) {
        double[][] conc = conc();
        double[][] reference = conc();
        PartialLeastSquaresAnalysis pls = new PartialLeastSquaresAnalysis(X, conc, 3, autoscale);
        MultivariateLinearRegression mlr = pls.CreateRegression(3, autoscale);
        double[][] result = mlr.Compute(X);
        double[] rSquared = mlr.CoefficientOfDetermination(X, conc, false);

        assertEquals(1, rSquared[0], 1e-9);
        for (int i = 0; i < X.length; i++) {
            assertEquals(reference[i][0], result[i][0], 1e-6);
            // The page shows conc as the references: the PLS must centre a copy of it.
            assertArrayEquals(reference[i], conc[i], 0);
        }
    }

    @Test
    public void meanCenteredModelFitsLinearDataExactly() {
        fitsExactly(false);
    }

    @Test
    public void autoscaledModelFitsLinearDataExactly() {
        fitsExactly(true);
    }
}
