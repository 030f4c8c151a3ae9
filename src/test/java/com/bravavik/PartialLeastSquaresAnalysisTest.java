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

    @Test
    public void autoscaledModelWithAConstantChannelFitsTheOtherChannels() {
        // Grey standards: a hue channel that is 0 in every standard; y = 2 x0 + 0.5 x2 + 3.
        double[][] x = new double[X.length][];
        double[][] conc = new double[X.length][1];
        for (int i = 0; i < X.length; i++) {
            x[i] = new double[]{X[i][0], 0, X[i][2]};
            conc[i][0] = 2 * X[i][0] + 0.5 * X[i][2] + 3;
        }
        // The constant channel scales to 0, not 0/0 (which made the model's SVD never end).
        double[] mean = Tools.Mean(x);
        double[][] scaled = Tools.Autoscale(Tools.MeanCenter(x, mean), Tools.StandardDeviation(x, mean));
        assertEquals(0, scaled[0][1], 0);

        PartialLeastSquaresAnalysis pls = new PartialLeastSquaresAnalysis(x, conc, 2, true);
        double[][] result = pls.CreateRegression(2, true).Compute(x);
        for (int i = 0; i < x.length; i++) {
            assertEquals(conc[i][0], result[i][0], 1e-6);
        }
    }

    @Test
    public void regressFitsTheLeastSquaresCoefficients() throws Exception {
        MultivariateLinearRegression mlr = new MultivariateLinearRegression(3, 1, true);
        double error = mlr.Regress(X, conc());

        assertArrayEquals(new double[]{2}, mlr.getCoefficients()[0], 1e-9);
        assertArrayEquals(new double[]{-1}, mlr.getCoefficients()[1], 1e-9);
        assertArrayEquals(new double[]{0.5}, mlr.getCoefficients()[2], 1e-9);
        assertArrayEquals(new double[]{3}, mlr.getIntercepts(), 1e-9);
        assertEquals(0, error, 1e-12);

        // Without the constant: y = 2 x0 - x1 exactly.
        double[][] y = new double[X.length][1];
        for (int i = 0; i < X.length; i++) {
            y[i][0] = 2 * X[i][0] - X[i][1];
        }
        MultivariateLinearRegression origin = new MultivariateLinearRegression(3, 1, false);
        origin.Regress(X, y);
        assertEquals(2, origin.getCoefficients()[0][0], 1e-9);
        assertEquals(-1, origin.getCoefficients()[1][0], 1e-9);
        assertEquals(0, origin.getCoefficients()[2][0], 1e-9);
    }
}
