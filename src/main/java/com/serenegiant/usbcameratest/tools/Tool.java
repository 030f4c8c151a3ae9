package com.serenegiant.usbcameratest.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for row-wise statistics, matrix reshaping, comma-separated histogram strings and
 * a few input checks. Matrix methods take their width from row 0, so rows are expected to be at
 * least that long.
 */
public class Tool {

    /**
     * Centres each row on its own mean, not each column. For example, row {1,2,3} has mean 2 and
     * becomes {-1,0,1}.
     */
    public static double[][] MeanCenter(double[][] dataY) {
        double[][] res = new double[dataY.length][dataY[0].length];
        double[] valorRow = new double[dataY[0].length];
        double[] avgRow = new double[dataY.length];

        // valorRow is reused for every row. This works only because each pass overwrites all of
        // its entries.
        for (int j = 0; j < dataY.length; j++) {
            for (int i = 0; i < dataY[0].length; i++) {
                valorRow[i] = dataY[j][i];
            }
            avgRow[j] = Mean(valorRow);
        }

        for (int j = 0; j < dataY.length; j++) {
            for (int i = 0; i < dataY[0].length; i++) {
                res[j][i] = dataY[j][i] - avgRow[j];
            }
        }
        return res;
    }

    /**
     * Gives a row-wise z-score using the sample (n-1) standard deviation. For example, {1,2,3} has
     * mean 2 and SD 1, so it becomes {-1,0,1}. A constant row, or a single column, divides by zero
     * and yields NaN.
     */
    public static double[][] Autoscale(double[][] dataY) {

        double[][] res = new double[dataY.length][dataY[0].length];
        double[] valorRow = new double[dataY[0].length];
        double[] avgRow = new double[dataY.length];
        double[] desvPadRow = new double[dataY.length];

        int i, j;
        for (j = 0; j < dataY.length; j++) {
            for (i = 0; i < dataY[0].length; i++) {
                valorRow[i] = dataY[j][i];
            }
            avgRow[j] = Mean(valorRow);
            desvPadRow[j] = StandardDeviation(valorRow, avgRow[j]);
        }

        // mean-center and auto-scale Y-matrix
        for (j = 0; j < dataY.length; j++) {
            for (i = 0; i < dataY[0].length; i++) {
                res[j][i] = (dataY[j][i] - avgRow[j]) / desvPadRow[j];
            }
        }
        return res;
    }

    public static double[][] Transpose(double[][] dataY) {
        double[][] dataT = new double[dataY[0].length][dataY.length];
        for (int i = 0; i < dataY.length; i++) {
            for (int j = 0; j < dataY[0].length; j++) {
                dataT[j][i] = dataY[i][j];
            }
        }

        return dataT;
    }

    /// Returns the median of the given values.
    /// <param name="data">The unsorted data.</param>
    /// <returns>The median.</returns>
    public static double Median(double[] data) {
        return Median(data, false);
    }

    /// Returns the median of the given values after optionally sorting it.
    /// <param name="data">The possibly sorted data.</param>
    /// <param name="presorted">true if the sequence is already sorted, false otherwise.</param>
    /// <returns>The median.</returns>
    public static double Median(double[] data, boolean presorted) {
        return Median(data, 0, data.length, presorted);
    }

    /// Returns the median of the given values.
    /// <param name="data">The unsorted data.</param>
    /// <param name="startIndex">The inclusive index of the first sample to consider.</param>
    /// <param name="length">The number of samples to consider.</param>
    /// <param name="presorted">true if the sequence is already sorted, false otherwise.</param>
    /// <returns>The median.</returns>
    public static double Median(double[] data, int startIndex, int length, boolean presorted) {
        if (!presorted) {
            // Cloning keeps the caller's array in its original order when it has to be sorted
            // here. Only the requested range is sorted.
            data = data.clone();
            Arrays.sort(data, startIndex, startIndex + length);
        }

        // For length 4 from index 0, k=2 and the result is the average of data[1] and data[2]. For
        // length 5, k=2 and the result is data[2].
        int k = startIndex + length / 2;
        return length % 2 == 0 ? 0.5 * (data[k - 1] + data[k]) : data[k];
    }

    /**
     * An empty array gives 0/0 = NaN.
     */
    public static double Mean(double[] data) {
        double s = 0;
        for (int i = 0; i < data.length; i++)
            s += data[i];
        return s / data.length;
    }

    public static double Mean(short[] data) {
        double s = 0;
        for (int i = 0; i < data.length; i++)
            s += data[i];
        return s / data.length;
    }

    /**
     * Sums in float, so long arrays lose precision compared with the double overload.
     */
    public static float Mean(float[] data) {
        float s = 0;
        for (int i = 0; i < data.length; i++)
            s += data[i];
        return s / data.length;
    }

    /**
     * Calcula o desvio padrão de um vetor de valores (double)
     */
    public static double StandardDeviation(double[] data) {
        return StandardDeviation(data, Mean(data));
    }

    /**
     * Calcula o desvio padrão de um vetor de valores (float)
     */
    public static double StandardDeviation(float[] data) {
        return StandardDeviation(data, Mean(data));
    }

    /**
     * Calcula o desvio padão de um vetor, utilizando média pre-existente (double)
     *
     * @param data vetor de dados
     * @param mean média existente
     * @return retorna o valor calculado
     */
    public static double StandardDeviation(double[] data, double mean) {
        return Math.sqrt(Variance(data, mean));
    }

    /**
     * Calcula o desvio padrão de um vetor, utilizando média pre-existente (float)
     *
     * @param data vetor de dados
     * @param mean média existente
     * @return retorna o valor calculado
     */
    public static float StandardDeviation(float[] data, float mean) {
        return (float) Math.sqrt(Variance(data, mean));
    }

    /**
     * Calcula a variância de um vetor de valores
     *
     * @param data vetor de dados
     * @return valor calculado
     */
    public static double Variance(double[] data) {
        return Variance(data, Mean(data));
    }

    /**
     * Calcula a variância de um vetor de valores
     *
     * @param data     vetor de dados
     * @param unbiased usar correção para estimar a variância
     */
    public static double Variance(double[] data, boolean unbiased) {
        return Variance(data, Mean(data), unbiased);
    }

    /**
     * Calcula a variância de um vetor de valores
     *
     * @param data vetor de dados (float)
     * @return valor calculado
     */
    public static double Variance(float[] data) {
        return Variance(data, Mean(data));
    }

    /**
     * Calcula a variância de um vetor de valores, dada uma média pre-existente
     *
     * @param data vetor de dados
     * @param mean média pre-existente
     * @return valor calculado
     */
    public static double Variance(double[] data, double mean) {
        // Defaults to the unbiased (n-1) estimate.
        return Variance(data, mean, true);
    }


    /**
     * Calcula a variância de um vetor de valores, dada uma média pre-existente
     *
     * @param data     vetor de dados
     * @param mean     média pre-existente
     * @param unbiased usar correção para estimar a variância
     * @return valor calculado
     */
    public static double Variance(double[] data, double mean, boolean unbiased) {
        double variance = 0;
        for (int i = 0; i < data.length; i++) {
            double dx = data[i] - mean;
            variance += dx * dx;
        }

        // The unbiased form divides by n-1. For {1,2,3} with mean 2, the squared sum is 2, so this
        // returns 1 while the biased form returns 2/3. A single value gives 0/0 = NaN.
        if (unbiased)
            return variance / (data.length - 1);

        return variance / data.length;
    }

    /**
     * Calcula a variância de um vetor de valores, com uma média pre-existente
     *
     * @param data vetor de dados (float)
     * @param mean média do vetor
     * @return valor calculado
     */
    public static float Variance(float[] data, float mean) {

        float variance = 0;
        for (int i = 0; i < data.length; i++) {
            float dx = data[i] - mean;
            variance += dx * dx;
        }

        // This float variant always divides by n-1, with no biased option.
        return variance / (data.length - 1);
    }

    //Funcao que converte um array de int para String, separadas por virgula
    public static String ConvertArrayToString(int[] Histogram) {
        String aux = "";
        for (int i = 0; i < Histogram.length; i++) {
            if (i == Histogram.length - 1)
                aux += String.valueOf(Histogram[i]);
            else
                aux += String.valueOf(Histogram[i]) + ",";
        }
        return (aux);
    }

    //Funcao que converte uma string separada por virgula para um array com 256 posicoes
    public static int[] ConvertStringToArray(String Histogram) {
        // The result always has 256 slots. Missing fields stay 0, and more than 256 fields throw.
        // An empty string splits to one empty field, which parseInt rejects.
        String[] aux = Histogram.split(",");
        int[] h = new int[256];
        for (int i = 0; i < aux.length; i++) {
            h[i] = Integer.parseInt(aux[i]);
        }
        return (h);
    }

    /// Função que junta as strings r,g,b e transforma o resultado em array de strings
    public static String[] ConvertStringToStrArray(String r, String g, String b) {

        String[] auxR = r.split(",");
        String[] auxG = g.split(",");
        String[] auxB = b.split(",");

        // The layout is R in 0..255, G in 256..511 and B in 512..767. Each input needs at least
        // 256 comma-separated fields.
        String[] aux = new String[768];

        for (int i = 0; i < 256; i++) {
            aux[i] = auxR[i];
            aux[i + 256] = auxG[i];
            aux[i + 512] = auxB[i];

        }

        return (aux);

    }

    //Funcao que procura o valor maximo dentro de um array e retorna o index
    public static int GetIndexOfMax(int[] Histogram) {
        // max starts at 0, so an all-zero or all-negative histogram returns index 0. On ties the
        // first index wins.
        int max = 0, ptMax = 0;
        for (int i = 0; i < Histogram.length; i++) {
            if (Histogram[i] > max) {
                max = Histogram[i];
                ptMax = i;
            }
        }
        return (ptMax);
    }

    //Funcao que retorna a média de um histograma
    public static int GetHistoAverage(int[] Histogram) {
        double load = 0;
        int sum = 0;

        for (int i = 0; i < Histogram.length; i++) {
            load += Histogram[i] * i;
            sum += Histogram[i];
        }
        // The cast binds to load before the division, so this is integer division and truncates.
        // For example, {0,1,1} gives load 3 and sum 2, so the result is 1. A total count of 0
        // throws ArithmeticException.
        return ((int) load / sum);
    }

    //Funcao que soma array de int
    public static int SumIntArray(int[] array) {
        int sum = 0;
        for (int i = 0; i < array.length; i++)
            sum += array[i];
        return (sum);
    }

    //Funcao que soma array de double
    public static double SumDoubleArray(double[] array) {
        double sum = 0;
        for (int i = 0; i < array.length; i++)
            sum += array[i];
        return (sum);
    }

    /**
     * Método que especifica a somatória de todos os caracteres de um dado histograma representados por
     * uma String, independente da cor.
     *
     * @param a histograma camera
     * @return valor somado
     */
    public static int SumString(String a) {

        // "(?!^)" splits between every character, so "123" becomes "1","2","3" and the sum is 6.
        // Any non-digit character makes parseInt throw.
        String[] aux = a.split("(?!^)");
        int sum = 0;

        for (int i = 0; i < aux.length; i++)
            sum = sum + Integer.parseInt(aux[i]);

        return (sum);

    }

    /**
     * Método para converter o array de strings em unidade de inteiros.
     *
     * @return histograma
     */
    public static int[] ConvertToIntArray(String[] a) {
        int[] aux = new int[a.length];

        for (int i = 0; i < a.length; i++)
            aux[i] = Integer.parseInt(a[i]);

        return (aux);
    }

    // Scales each column j of A by B[j]
    public static double[][] getScores(double[][] A, double[] B) {

        int mA = A.length;
        int nA = A[0].length;
        int mB = B.length;

        // The output width follows B. Every row of A needs at least B.length columns. For example,
        // A row {2,3} with B {10,0.5} gives {20,1.5}.
        double[][] C = new double[mA][mB];

        for (int i = 0; i < mA; i++)
            for (int j = 0; j < mB; j++)
                C[i][j] = A[i][j] * B[j];

        return (C);

    }

    // Removes rows whose values are all zero
    public static double[][] cleanZeroRows(double[][] m) {
        // Kept rows go into the result by reference, not as copies. When no row is all zeros, the
        // same array object is returned.
        boolean[] deleteThese = new boolean[m.length];
        int count = 0;
        int rows = m.length;
        int cols = m[0].length;
        for (int i = 0; i < rows; i++) {
            boolean areAllZeros = true;
            for (int j = 0; j < cols; j++)
                if (m[i][j] != 0) {
                    areAllZeros = false;
                    break;
                }
            deleteThese[i] = areAllZeros;
            if (areAllZeros)
                count++;
        }
        if (count != 0) {
            if (count == m.length) {
                // When every row is zero, the result is a 0x0 array, not null.
                m = new double[0][0];
            } else {
                double[][] rev = new double[rows - count][cols];
                int idx = -1;
                for (int i = 0; i < rows; i++) {
                    if (!deleteThese[i])
                        rev[++idx] = m[i];
                }
                m = rev;
            }
        }
        return (m);
    }

    public static boolean isEmailValid(String emailStr) {

        boolean isValid = false;


        if (emailStr != null && !emailStr.isEmpty()) {
            String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

            CharSequence inputStr = emailStr;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isValid = true;
            }
        }
        return (isValid);

    }

    /**
     * check network connection
     */
    public static boolean isNetworkOnline(Context ctx) {

        boolean status = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Checks the mobile network first and Wi-Fi only if mobile is not connected. Any
            // exception leaves the result false.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null
                    && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (netInfo != null
                        && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }


    /**
     * função que parseia o código referente aos canais selecionados pelo usuário
     * criado uma única sequencia de canais selecionados
     *
     * @param readerCode variável tipo string com 8 ou 3 posições (exemplo:10000000)
     * @return string contendo o valor concatenado de todos os algarismos com valor 1 (exemplo: R - G - B - H)
     */
    public static String parseReader(String readerCode) {

        String readerChannel;
        String aux = new String();
        // Each character must be a single digit. Only the value 1 selects a channel.
        int[] channel = Tool.ConvertToIntArray(readerCode.split("(?!^)"));

        // A length of exactly 3 gives the histogram labels. Any other length reads eight
        // positions, so codes shorter than 8 throw.
        if (readerCode.length() == 3) {

            if (channel[0] == 1)
                aux += "Hist. R - ";
            if (channel[1] == 1)
                aux += "Hist. G - ";
            if (channel[2] == 1)
                aux += "Hist. B - ";

            // Drops the trailing " - ". For example, "101" gives "Hist. R - Hist. B". If no digit
            // is 1, aux is empty and substring throws.
            readerChannel = (aux.substring(0, aux.length() - 3));

        } else {

            if (channel[0] == 1)
                aux += "R - ";
            if (channel[1] == 1)
                aux += "G - ";
            if (channel[2] == 1)
                aux += "B - ";
            if (channel[3] == 1)
                aux += "H - ";
            if (channel[4] == 1)
                aux += "S - ";
            if (channel[5] == 1)
                aux += "V - ";
            if (channel[6] == 1)
                aux += "L - ";
            if (channel[7] == 1)
                aux += "I - ";

            // Same trimming as the three-channel case. For example, "10010000" gives "R - H".
            readerChannel = (aux.substring(0, aux.length() - 3));

        }

        return (readerChannel);

    }

    public static double Max(double[] array) {
        // Seeding with element 0 means an empty array throws instead of returning a sentinel.
        double aux = array[0];

        for (int i = 0; i < array.length; i++)
            if (array[i] > aux)
                aux = array[i];

        return aux;
    }

    /*Returns the maximum of the column referred, according to value of pc*/
    public static double getMax(double[][] data, int pc) {
        // data must have at least one row, and every row must have index pc.
        double max = data[0][pc];

        for (int i = 0; i < data.length; i++)
            if (data[i][pc] > max)
                max = data[i][pc];

        return max;
    }

    /*Returns the minimum of the column referred, according to value of pc*/
    public static double getMin(double[][] data, int pc) {
        double min = data[0][pc];

        for (int i = 0; i < data.length; i++)
            if (data[i][pc] < min)
                min = data[i][pc];

        return min;
    }

    /*Returns the minimum of the array*/
    public static double getMin(double[] data) {
        double min = data[0];

        for (int i = 0; i < data.length; i++)
            if (data[i] < min)
                min = data[i];

        return min;
    }

    /*Returns the maximum of the array*/
    public static double getMax(double[] data) {
        double max = data[0];

        for (int i = 0; i < data.length; i++)
            if (data[i] > max)
                max = data[i];

        return max;
    }

    /*Create Row from double matrix according to value of index*/
    public static double[] getRow(double[][] m, int index) {
        final double[] row = new double[m[index].length];

        for (int i = 0; i < m[index].length; i++)
            row[i] = m[index][i];

        return row;
    }

    /*Create Column from double matrix according to value of index*/
    public static double[] getColumn2(double[][] m, int index) {
        final double[] column = new double[m.length];

        for (int i = 0; i < column.length; i++)
            column[i] = m[i][index];

        return column;
    }

    /*Create Column from double matrix according to value of index*/
    public static double[] getColumn(double[][] m, int index) {
        double[] column = new double[m.length];
        int i = 0;
        // Each row only needs to reach index. The output has one entry per row.
        for (double[] a : m) {
            column[i] = a[index];
            i++;
        }

        return column;
    }

    /*Create Row of a single value of double matrix*/
    public static double[] getRowValue(double[][] m, int index) {
        // Returns only column 0 of the chosen row.
        final double[] row = {m[index][0]};

        return row;
    }

    /*Remove row of double matrix according to value of index*/
    public static double[][] removeRow(double[][] m, int index) {
        int rows = m.length;
        int cols = m[0].length;
        // The result has exactly one fewer row. index must lie in 0..rows-1, otherwise k runs past
        // the end of X.
        double[][] X = new double[rows - 1][cols];

        for (int i = 0; i < cols; i++) {
            int k = 0;
            for (int j = 0; j < rows; j++) {
                if (j != index) {
                    X[k][i] = m[j][i];
                    k++;
                }
            }
        }

        return (X);
    }

    public static double Euclidean(double[] x, double[] y) {
        return Math.sqrt(SquareEuclidean(x, y));
    }

    /**
     * Iterates over x's length, so y must be at least as long as x.
     */
    public static double SquareEuclidean(double[] x, double[] y) {
        double d = 0.0;

        for (int i = 0; i < x.length; i++) {
            double u = x[i] - y[i];
            d += u * u;
        }

        return d;
    }

    public static double First(double[] conc) {
        return conc[0];
    }

    public static double Last(double[] conc) {
        return conc[conc.length - 1];
    }

    /**
     * firstarray's column count must equal secondarray's row count. result starts zero-filled,
     * which the += accumulation relies on.
     */
    public static double[][] TimesArray(double[][] firstarray, double[][] secondarray) {
        double[][] result = new double[firstarray.length][secondarray[0].length];

        for (int i = 0; i < firstarray.length; i++) {
            for (int j = 0; j < secondarray[0].length; j++) {
                for (int k = 0; k < firstarray[0].length; k++) {
                    result[i][j] += firstarray[i][k] * secondarray[k][j];
                }
            }
        }
        return result;
    }

}
