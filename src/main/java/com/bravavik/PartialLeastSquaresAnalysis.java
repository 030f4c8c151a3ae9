/*
 * Runs partial least squares by the iterative NIPALS scheme on an input matrix X and output matrix
 * Y. The constructor prepares sourceX and sourceY from means and standard deviations computed by
 * Tools. It then extracts one latent factor per pass, deflating working copies, and stores scores,
 * loadings, weights, inner coefficients and explained proportions. CreateRegression turns the
 * stored coefficient base and Y loadings into a MultivariateLinearRegression in original units;
 * pinv supplies the pseudo-inverse used here and in Regress. The inner classes are read-only views
 * onto the X side, the Y side or one factor.
 */
package com.bravavik;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import java.io.Serializable;

public class PartialLeastSquaresAnalysis {
    /**
     * Relative tolerance in pinv; public, static and non-final, so changing it affects every later
     * pinv call.
     */
    public static double MACHEPS = 2.0E-16D;

    private PartialLeastSquaresVariables inputVariables;
    private PartialLeastSquaresVariables outputVariables;
    private double[][] vip;
    double[] meanX;
    double[] meanY;
    double[] stdDevX;
    double[] stdDevY;
    double[][] sourceX;
    double[][] sourceY;
    /**
     * T and U are rows × factors scores of X and Y. P and W are X-columns × factors, and C is
     * Y-columns × factors. B holds the inner coefficient b of each factor.
     */
    private double[][] T;
    private double[][] U;
    private double[][] P;
    private double[][] C;
    private double[][] W;
    private double[] B;
    private double[][] Wstar;
    /**
     * These alias the arrays of T, U, P, C and W, so a change through either name shows through
     * the other.
     */
    double[][] scoresX;
    double[][] scoresY;
    double[][] loadingsX;
    double[][] loadingsY;
    double[][] weights;
    /**
     * pinv(P')·diag(B), X-columns × factors; CreateRegression sums its leading columns against the
     * Y loadings.
     */
    double[][] coeffBase;
    private double[] componentProportionX;
    private double[] componentProportionY;
    private double[] cumulativeProportionX;
    private double[] cumulativeProportionY;


    public double[][] getT() {
        return this.T;
    }

    public double[][] getU() {
        return this.U;
    }

    public double[][] getP() {
        return this.P;
    }

    public double[][] getC() {
        return this.C;
    }

    public double[][] getW() {
        return this.W;
    }

    public double[] getB() {
        return this.B;
    }

    public double[][] getWstar() {
        return this.Wstar;
    }

    public double[] getComponentProportionX() {
        return this.componentProportionX;
    }

    public double[] getComponentProportionY() {
        return this.componentProportionY;
    }

    public double[] getCumulativeProportionX() {
        return this.cumulativeProportionX;
    }

    public double[] getCumulativeProportionY() {
        return this.cumulativeProportionY;
    }

    public double[][] getVip() {
        return this.vip;
    }

    public PartialLeastSquaresAnalysis(double[][] X, double[][] Y, int factors, boolean auto)
    {
        int rows = X.length;
        int xcols = X[0].length;
        int ycols = Y[0].length;

        this.meanX = Tools.Mean(X);
        this.meanY = Tools.Mean(Y);

        this.stdDevX = Tools.StandardDeviation(X, this.meanX);
        this.stdDevY = Tools.StandardDeviation(Y, this.meanY);

        this.sourceX = Tools.MeanCenter(X, this.meanX);
        this.sourceY = Tools.MeanCenter(Y, this.meanY);

        if (auto) {
            this.sourceX = Tools.Autoscale(this.sourceX, this.stdDevX);
            this.sourceY = Tools.Autoscale(this.sourceY, this.stdDevY);
        }

        // Total sums of squares of the prepared X and Y, the denominators of the per-factor
        // proportions.
        double sumX;
        double sumY = sumX = 0.0D;

        for (int i = 0; i < rows; i++) {
            int j;
            for (j = 0; j < xcols; j++) {
                sumX += this.sourceX[i][j] * this.sourceX[i][j];
            }
            for (j = 0; j < ycols; j++) {
                sumY += this.sourceY[i][j] * this.sourceY[i][j];
            }
        }
        // E and F are copies of sourceX and sourceY, deflated in place; the sources stay as prepared.
        double[][] E = new double[rows][xcols];
        for (int i = 0; i < rows; i++) {
            E[i] = this.sourceX[i].clone();
        }

        double[][] F = new double[rows][ycols];
        for (int i = 0; i < rows; i++) {
            F[i] = this.sourceY[i].clone();
        }

        this.T = new double[rows][factors];
        this.U = new double[rows][factors];
        this.P = new double[xcols][factors];
        this.C = new double[ycols][factors];
        this.W = new double[xcols][factors];
        this.B = new double[factors];

        double[] varX = new double[factors];
        double[] varY = new double[factors];



        boolean stop = false;
        for (int factor = 0; (factor < factors) && (!stop); factor++) {
            // t and u start from the column of E and of F with the largest remaining sum of
            // squares.
            int lE = largest(E);

            double[] t = new double[rows];
            for (int i = 0; i < rows; i++) {
                t[i] = E[i][lE];
            }
            int lF = largest(F);

            double[] uCoef = new double[rows];

            for (int i = 0; i < rows; i++) {
                uCoef[i] = F[i][lF];
            }
            double[] wCoef = new double[xcols];
            double[] cCoef = new double[ycols];

            double norm_t = Euclidean(t);

            // Each pass computes w = E'u, t = Ew, c = F't and u = Fc, scaling w, t and c to unit
            // length. It stops once t moves by at most 1e-14. An all-zero start column gives
            // norm_t = 0, so the loop is skipped and w and c stay zero vectors.
            while (norm_t > 1.E-14D)
            {
                double[] t0Coef = t;

                wCoef = new double[xcols];
                int j;
                for (j = 0; j < wCoef.length; j++) {
                    for (int i = 0; i < uCoef.length; i++) {
                        wCoef[j] += E[i][j] * uCoef[i];
                    }
                }
                double Ew = Euclidean(wCoef);
                for (int i = 0; i < wCoef.length; i++) {
                    wCoef[i] /= Ew;
                }
                t = new double[rows];

                for (int i = 0; i < t.length; i++) {
                    for (j = 0; j < wCoef.length; j++) {
                        t[i] += E[i][j] * wCoef[j];
                    }
                }
                double Et = Euclidean(t);
                for (int i = 0; i < t.length; i++) {
                    t[i] /= Et;
                }
                cCoef = new double[ycols];

                for (j = 0; j < cCoef.length; j++) {
                    for (int i = 0; i < t.length; i++) {
                        cCoef[j] += F[i][j] * t[i];
                    }
                }
                double Ec = Euclidean(cCoef);
                for (int i = 0; i < cCoef.length; i++) {
                    cCoef[i] /= Ec;
                }
                uCoef = new double[rows];

                for (int i = 0; i < uCoef.length; i++) {
                    for (j = 0; j < cCoef.length; j++) {
                        uCoef[i] += F[i][j] * cCoef[j];
                    }
                }
                norm_t = 0.0D;

                for (int i = 0; i < t.length; i++) {
                    double d = t0Coef[i] - t[i];
                    norm_t += d * d;
                }
                norm_t = Math.sqrt(norm_t);
            }

            // With t of unit length, b = t'u is the least-squares slope of the Y score on the X
            // score, and p = E't is the X loading.
            double b = 0.0D;

            for (int i = 0; i < t.length; i++) {
                b += t[i] * uCoef[i];
            }
            double[] p = new double[xcols];
            int j;
            for (j = 0; j < p.length; j++) {
                for (int i = 0; i < rows; i++) {
                    p[j] += E[i][j] * t[i];
                }
            }
            // Deflation: E -= t p' and F -= b t c'.
            for (int i = 0; i < t.length; i++) {
                for (j = 0; j < p.length; j++) {
                    E[i][j] -= t[i] * p[j];
                }
                for (j = 0; j < cCoef.length; j++) {
                    F[i][j] -= t[i] * b * cCoef[j];
                }
            }

            // With t and c of unit length, b² and |p|² equal the sums of squares the deflation
            // removed from F and E.
            varY[factor] = (b * b);
            double temp = 0.0D;

            for (int i = 0; i < p.length; i++) {
                temp += p[i] * p[i];
            }
            varX[factor] = temp;

            for (int i = 0; i < t.length; i++) {
                this.T[i][factor] = t[i];
            }
            for (int i = 0; i < p.length; i++) {
                this.P[i][factor] = p[i];
            }

            for (int i = 0; i < uCoef.length; i++) {
                this.U[i][factor] = uCoef[i];
            }

            for (int i = 0; i < cCoef.length; i++) {
                this.C[i][factor] = cCoef[i];
            }

            for (int i = 0; i < wCoef.length; i++) {
                this.W[i][factor] = wCoef[i];
            }

            this.B[factor] = b;
        }

        // Wstar = pinv(P')·diag(B)·C' is X-columns × Y-columns for all factors. R keeps the
        // product before C' so CreateRegression can use fewer factors.
        Matrix Pmat = new Matrix(this.P);

        double[][] tempB = new double[this.B.length][this.B.length];

        for (int i = 0; i < this.B.length; i++) {
            tempB[i][i] = this.B[i];
        }
        Matrix Bmat = new Matrix(tempB);
        Matrix PmatI = pinv(Pmat.transpose());

        PmatI = PmatI.times(Bmat);

        Matrix R = PmatI;
        Matrix Cmat = new Matrix(this.C);

        PmatI = PmatI.times(Cmat.transpose());

        this.Wstar = PmatI.getArray();

        this.scoresX = this.T;
        this.scoresY = this.U;

        this.loadingsX = this.P;
        this.loadingsY = this.C;

        this.weights = this.W;
        this.coeffBase = R.getArray();

        this.componentProportionX = new double[factors];
        this.componentProportionY = new double[factors];

        // For example, varX = 3 with sumX = 12 gives 0.25. The cumulative step below writes index
        // 0 directly, so factors must be at least 1.
        for (int i = 0; i < factors; i++) {
            this.componentProportionY[i] = varY[i] / sumY;
            this.componentProportionX[i] = varX[i] / sumX;
        }

        this.cumulativeProportionX = new double[factors];
        this.cumulativeProportionY = new double[factors];

        this.cumulativeProportionX[0] = this.componentProportionX[0];
        this.cumulativeProportionY[0] = this.componentProportionY[0];

        for (int i = 1; i < factors; i++) {
            this.cumulativeProportionX[i] = (this.cumulativeProportionX[(i - 1)] + this.componentProportionX[i]);
            this.cumulativeProportionY[i] = (this.cumulativeProportionY[(i - 1)] + this.componentProportionY[i]);
        }
    }

    /**
     * B[j][c] sums coeffBase[j][i]·loadingsY[c][i] over i < factors, so factors must not exceed
     * the count given to the constructor.
     */
    public MultivariateLinearRegression CreateRegression(int factors, boolean Standardize) {
        double[][] B = new double[this.sourceX[0].length][this.sourceY[0].length];

        for (int j = 0; j < this.sourceX[0].length; j++) {
            for (int c = 0; c < this.sourceY[0].length; c++) {
                for (int i = 0; i < factors; i++) {
                    B[j][c] += this.coeffBase[j][i] * this.loadingsY[c][i];
                }
            }
        }

        // If y_s = b·x_s with x_s = (x - meanX)/stdDevX and y_s = (y - meanY)/stdDevY, then the
        // slope in original units is b·stdDevY/stdDevX.
        if (Standardize) {
            for (int j = 0; j < this.sourceX[0].length; j++) {
                for (int c = 0; c < this.sourceY[0].length; c++) {
                    B[j][c] = B[j][c] / this.stdDevX[j] * this.stdDevY[c];
                }

            }

        }

        // Intercepts make the model pass through the means: meanX = {2}, B = {{3}}, meanY = {10}
        // gives A = {4}.
        double[] A = new double[this.sourceY[0].length];
        for (int i = 0; i < A.length; i++) {
            double sum = 0.0D;
            for (int j = 0; j < this.sourceX[0].length; j++) {
                sum += this.meanX[j] * B[j][i];
            }
            A[i] = (this.meanY[i] - sum);
        }

        MultivariateLinearRegression regression = new MultivariateLinearRegression(B, A, true);

        return regression;
    }

    private double Euclidean(double[] vect) {
        double result = 0.0D;

        for (int i = 0; i < vect.length; i++) {
            result += Math.pow(vect[i], 2.0D);
        }
        return Math.sqrt(result);
    }

    /**
     * Ties keep the earlier column, and an all-zero matrix gives column 0.
     */
    private int largest(double[][] matrix) {
        int rows = matrix.length;

        int cols = matrix[0].length;

        int index = 0;
        double max = 0.0D;

        for (int i = 0; i < cols; i++) {
            double squareSum = 0.0D;
            for (int j = 0; j < rows; j++) {
                squareSum += matrix[j][i] * matrix[j][i];
            }
            if (squareSum > max) {
                max = squareSum;
                index = i;
            }
        }
        return index;
    }

    /**
     * Moore–Penrose pseudo-inverse through Jama's SVD. It returns null for a rank-zero matrix. A
     * wide matrix is handled by inverting its transpose and transposing back, so the decomposition
     * always gets at least as many rows as columns.
     */
    public static Matrix pinv(Matrix x)
    {
        if (x.rank() < 1)
            return null;
        if (x.getColumnDimension() > x.getRowDimension()) {
            return pinv(x.transpose()).transpose();
        }

        SingularValueDecomposition svdX = new SingularValueDecomposition(x);

        double[] singularValues = svdX.getSingularValues();
        // Singular values under tol get reciprocal 0; a 3 × 2 matrix whose largest singular value
        // is 4 gives tol = 3·4·2e-16 = 2.4e-15.
        double tol = Math.max(x.getColumnDimension(), x.getRowDimension()) * singularValues[0] * MACHEPS;

        double[] singularValueRecip = new double[singularValues.length];
        int i;
        for (i = 0; i < singularValues.length; i++) {
            singularValueRecip[i] = (Math.abs(singularValues[i]) < tol ? 0.0D : 1.0D / singularValues[i]);
        }

        double[][] u = svdX.getU().getArray();
        double[][] v = svdX.getV().getArray();

        int min = Math.min(x.getColumnDimension(), u[0].length);

        double[][] inverse = new double[x.getColumnDimension()][x.getRowDimension()];

        // Forms V·diag(1/σ)·U' entry by entry, giving a columns × rows result.
        for (i = 0; i < x.getColumnDimension(); i++) {
            for (int j = 0; j < u.length; j++) {
                for (int k = 0; k < min; k++) {
                    inverse[i][j] += v[i][k] * singularValueRecip[k] * u[j][k];
                }
            }
        }
        return new Matrix(inverse);
    }

    private double[][] Transform(double[][] data) {
        return Transform(data, this.loadingsX[0].length);
    }

    private double[][] TransformOutput(double[][] outputs) {
        return TransformOutput(outputs, this.loadingsY[0].length);
    }

    /**
     * Projects each row onto the first dimensions columns of loadingsX. data may not have more
     * columns than X, and dimensions may not exceed the factor count; the one-argument overload
     * uses every factor.
     */
    private double[][] Transform(double[][] data, int dimensions) {
        int rows = data.length;
        int cols = data[0].length;

        double[][] r = new double[rows][dimensions];

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < dimensions; j++) {
                for (int k = 0; k < cols; k++) {
                    r[i][j] += data[i][k] * this.loadingsX[k][j];
                }
            }
        }
        return r;
    }

    /**
     * Same projection for outputs, using loadingsY.
     */
    private double[][] TransformOutput(double[][] outputs, int dimensions) {
        int rows = outputs.length;
        int cols = outputs[0].length;

        double[][] r = new double[rows][dimensions];

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < dimensions; j++) {
                for (int k = 0; k < cols; k++) {
                    r[i][j] += outputs[i][k] * this.loadingsY[k][j];
                }
            }
        }
        return r;
    }

    /**
     * Picks between the X-side and Y-side fields of one analysis by the inputs flag; the getters
     * return the analysis's arrays themselves.
     */
    public class PartialLeastSquaresVariables implements Serializable {
        private PartialLeastSquaresAnalysis analysis;
        private boolean inputs;

        PartialLeastSquaresVariables(PartialLeastSquaresAnalysis analysis, boolean inputs) {
            this.analysis = analysis;
            this.inputs = inputs;
        }

        public double[][] getSource() {
            return inputs ? this.analysis.sourceX : this.analysis.sourceY;
        }

        public double[][] getResult() {
            return inputs ? this.analysis.scoresX : this.analysis.scoresY;
        }

        public double[] getMeans() {
            return inputs ? this.analysis.meanX : this.analysis.meanY;
        }

        public double[] getStandardDeviations() {
            return inputs ? this.analysis.stdDevX : this.analysis.stdDevY;
        }

        public double[][] getFactorMatrix() {
            return inputs ? this.analysis.loadingsX : this.analysis.loadingsY;
        }

        public double[] getFactorProportions() {
            return inputs ? this.analysis.componentProportionX : this.analysis.componentProportionY;
        }

        public double[] getCumulativeProportions() {
            return inputs ? this.analysis.cumulativeProportionX : this.analysis.cumulativeProportionY;
        }

        public double[][] Transform(double[][] data) {
            return inputs ? this.analysis.Transform(data) : this.analysis.TransformOutput(data);
        }

        public double[][] Transform(double[][] data, int factors) {
            return inputs ? this.analysis.Transform(data, factors) : this.analysis.TransformOutput(data, factors);
        }
    }

    /**
     * The proportion getters read the per-factor arrays at index, and the latent vector getters
     * copy that column of loadingsX or loadingsY.
     */
    public class PartialLeastSquaresFactor implements Serializable {
        private int index;
        private PartialLeastSquaresAnalysis analysis;

        private PartialLeastSquaresFactor(PartialLeastSquaresAnalysis analysis, int index) {
            this.index = index;
            this.analysis = analysis;
        }

        public int getIndex() {
            return this.index;
        }

        public PartialLeastSquaresAnalysis Analysis()
        {
            return this.analysis;
        }

        public double getPredictorProportion() {
            return this.analysis.componentProportionX[this.index];
        }

        public double getPredictorCumulativeProportion() {
            return this.analysis.cumulativeProportionX[this.index];
        }

        public double getDependentProportion() {
            return this.analysis.componentProportionY[this.index];
        }

        public double getDependentCumulativeProportion() {
            return this.analysis.cumulativeProportionY[this.index];
        }

        public double[] getIndependentLatentVectors() {
            return GetColumn(this.analysis.loadingsX, this.index);
        }

        public double[] getDependentLatentVector() {
            return GetColumn(this.analysis.loadingsY, this.index);
        }

        /**
         * Returns a new array, so changing it leaves the analysis untouched.
         */
        private double[] GetColumn(double[][] m, int index) {
            double[] column = new double[m.length];

            for (int i = 0; i < column.length; i++) {
                column[i] = m[i][index];
            }
            return column;
        }
    }
}
