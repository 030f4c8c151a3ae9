/*
 * Fits and applies a linear map from input vectors to output vectors. Regress solves the
 * least-squares normal equations for each output column through PartialLeastSquaresAnalysis.pinv
 * and writes the slopes into coefficients, plus the intercepts when insertConstant is set. Compute
 * evaluates intercept plus weighted inputs. Regress (for its returned error) and
 * CoefficientOfDetermination both score the stored model through Compute.
 */
package com.bravavik;

import Jama.Matrix;

public class MultivariateLinearRegression {
    
    /**
     * Indexed [input][output]; getOutputs reads row 0, so there must be at least one input.
     */
    private double[][] coefficients;
    private double[] intercepts;
    /**
     * When true, Regress appends a ones column as the last variable and takes its weight as the
     * intercept; when false, intercepts keep their current values.
     */
    private boolean insertConstant;
    
    public double[][] getCoefficients() {
        return coefficients;
    }
    
    public double[] getIntercepts() {
        return intercepts;
    }
    
    public int getInputs() {
        return coefficients.length;
    }
    
    public int getOutputs() {
        return coefficients[0].length;
    }
    
    public MultivariateLinearRegression(int inputs, int outputs, boolean intercept) {
        coefficients = new double[inputs][outputs];
        intercepts = new double[outputs];
        insertConstant = intercept;
    }
    
    MultivariateLinearRegression(double[][] coefficients, double[] intercepts, boolean insertConstant) {
        this.coefficients = coefficients;
        this.intercepts = intercepts;
        this.insertConstant = insertConstant;
    }
    
    /**
     * Rows of inputs must not be longer than getInputs(). Unequal row counts throw, and an empty
     * inputs array fails on inputs[0].
     */
    public double Regress(double[][] inputs, double[][] outputs) throws Exception {
        int j, k;
        if(inputs.length != outputs.length)
            throw new Exception();
        int cols = inputs[0].length;
        int rows = inputs.length;
        if(insertConstant)
                cols++;
        for(int c=0;c < coefficients[0].length;c++)
        {

            // V sums X'X and B sums X'y for output c. With one input plus the constant, V is
            // [[Σx², Σx],[Σx, n]] and B is [Σxy, Σy].
            double[] B = new double[cols];
            double[][] V = new double[cols][cols];

            for(int i=0;i<cols;i++) {
                for(j=0;j<cols;j++) {
                    for(k=0;k<rows;k++) {
                        if(insertConstant) {
                            double a = i==cols-1 ? 1 : inputs[k][i];
                            double d =j==cols-1 ? 1 : inputs[k][j];
                            V[i][j]+=a*d;
                        }else {
                            V[i][j]+=inputs[k][i]*inputs[k][j];
                        }
                    }
                }
                for(k=0;k<rows;k++) {
                    if(insertConstant && i==cols-1)
                        B[i]+=outputs[k][c];
                    else
                        B[i]+=inputs[k][i]*outputs[k][c];
                }
            }

            
            // Solves the normal equations V·coef = B through the SVD-based pseudo-inverse.
            double[] coef = PartialLeastSquaresAnalysis.pinv(new Matrix(V)).times(new Matrix(B, cols)).getColumnPackedCopy();

            // The last solved value belongs to the ones column, so it becomes the intercept.
            if(insertConstant) {
                intercepts[c] = coef[coef.length-1];
                for(int i=0;i<cols-1;i++)
                    coefficients[i][c] = coef[i];
            } else {
                for (int i = 0; i < cols; i++)
                    coefficients[i][c] = coef[i];
            }

        }

        // Returned value: residual sum of squares over every row and output under the model just
        // fitted.
        double error = 0;
        for(int i=0;i<outputs.length;i++) {
            double[] y = Compute(inputs[i]);
            for(int c=0;c< y.length;c++) {
                double e = outputs[i][c]-y[c];
                error+=e*e;
            }
        }

        return error;
    }
    
    public double[] CoefficientOfDetermination(double[][] inputs, double[][] outputs) {
        return CoefficientOfDetermination(inputs, outputs, false);
    }
    
    /**
     * Adjusted R² is 1 - (1 - R²)(N - 1)/(N - P - 1), with P the input count; N = 10, P = 2, R² =
     * 0.8 gives 1 - 0.2·9/7 ≈ 0.743. N = P + 1 gives NaN, and an R² of exactly 1 is kept.
     */
    public double[] CoefficientOfDetermination(double[][] inputs, double[][] outputs, boolean adjust) {

        int c,i;
        int N = inputs.length;
        int M = coefficients[0].length;
        int P = coefficients.length;
        double d;
        double[] SSe = new double[M];
        double[] SSt = new double[M];
        double[] avg = new double[M];
        double[] r2 = new double[M];
        double[] y;

        for(c=0;c<M;c++)
        {
            for(i=0;i<N;i++)
                avg[c]+=outputs[i][c];
            avg[c]/=N;
        }

        for(i=0;i<N;i++) {
            y = Compute(inputs[i]);
            for (c = 0; c < M; c++) {
                d = outputs[i][c] - y[c];
                SSe[c] += d*d;
                d =  outputs[i][c] - avg[c];
                SSt[c] += d*d;
            }
        }

        // An output column with all values equal has SSt = 0, so floating-point division makes its
        // R² NaN or negative infinity.
        for(c=0;c<M;c++)
            r2[c] = 1 - (SSe[c]/SSt[c]);

        if(adjust) {
            for (c = 0; c < M; c++) {
                if (r2[c] != 1)
                    if (N == P + 1)
                        r2[c] = Double.NaN;
                    else
                        r2[c] = 1 - (1 - r2[c]) * ((double) (N - 1) / (N - P - 1));
            }
        }

        return r2;
        
    }
    
    /**
     * Each result is intercepts[i] plus input dotted with column i of coefficients; input may be
     * shorter than getInputs() but not longer.
     */
    public double[] Compute(double[] input) {
        int N = input.length;
        int M = coefficients[0].length;
        double[] result = new double[M];

        for(int i=0;i<M;i++) {
            result[i] = intercepts[i];
            for(int j=0;j<N;j++) {
                result[i] += input[j]*coefficients[j][i];
            }
        }
        
        return result;
    }
    
    public double[][] Compute(double[][] input) {
        double[][] output = new double[input.length][];

        for(int i=0;i<input.length;i++)
            output[i] = Compute(input[i]);
        
        return output;
    }
    
}
