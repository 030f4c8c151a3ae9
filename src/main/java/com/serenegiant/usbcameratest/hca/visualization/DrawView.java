/*
 * The constructor clusters the matrix once with the linkage chosen by ctrl, wraps the root in a
 * ClusterNode and fixes the scale step and end. onDraw derives margins from the view size, draws
 * the title, lets the root node paint the tree on a translated canvas, then draws the scale in
 * view coordinates.
 */
package com.serenegiant.usbcameratest.hca.visualization;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.serenegiant.usbcameratest.hca.AverageLinkageStrategy;
import com.serenegiant.usbcameratest.hca.Cluster;
import com.serenegiant.usbcameratest.hca.CompleteLinkageStrategy;
import com.serenegiant.usbcameratest.hca.DefaultClusteringAlgorithm;
import com.serenegiant.usbcameratest.hca.LinkageStrategy;
import com.serenegiant.usbcameratest.hca.SingleLinkageStrategy;

/**
 * Dendrogram of the samples: leaf labels on the left, the tree growing to the right, and a
 * distance scale below running from 0 to the largest distance of the matrix (rounded up), so the
 * trees of the three linkages of one set share one scale.
 */
public class DrawView extends View {

    /**
     * Package-private so that ClusterNode draws its lines in the same colour.
     */
    static final int TREE_COLOR = Color.rgb(21, 101, 192);

    private ClusterNode root;
    private int leaves;
    private String[] names;
    private String title;
    private double maxX;
    private double step;
    private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawView(Context context, double[][] distances, String[] names, int ctrl) {
        super(context);
        this.names = names;
        LinkageStrategy linkage;
        // ctrl 0 picks average linkage and 1 complete linkage; any other value falls through to
        // single linkage.
        if (ctrl == 0) {
            linkage = new AverageLinkageStrategy();
            title = "Average Linkage";
        } else if (ctrl == 1) {
            linkage = new CompleteLinkageStrategy();
            title = "Complete Linkage";
        } else {
            linkage = new SingleLinkageStrategy();
            title = "Single Linkage";
        }
        Cluster cluster = new DefaultClusteringAlgorithm().performClustering(distances, names, linkage);
        root = new ClusterNode(cluster, 0);
        leaves = cluster.countLeafs();

        // Every entry counts, the zero diagonal included; an all-zero or empty matrix would leave
        // max at 0, so it becomes 1 to keep the log below and the divisions by maxX defined.
        double max = 0;
        for (double[] row : distances) {
            for (double d : row) {
                max = Math.max(max, d);
            }
        }
        if (max <= 0) {
            max = 1;
        }
        // A 1, 2 or 5 step giving about five ticks.
        double mag = Math.pow(10, Math.floor(Math.log10(max / 5)));
        double norm = max / 5 / mag;
        // Example: max 7.3 gives max/5 = 1.46, mag 1 and norm 1.46, so step 2 and maxX =
        // ceil(3.65) * 2 = 8, with ticks from 0 to 8.
        step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * mag;
        maxX = Math.ceil(max / step) * step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.WHITE);
        // Text size follows the smaller side, kept within 12 to 28 px; an 800 x 600 view gets 24.
        float ts = Math.max(12, Math.min(28, Math.min(w, h) / 25f));
        p.setTextSize(ts);
        p.setStrokeWidth(Math.max(2, ts / 8));

        float label = 0;
        for (String name : names) {
            label = Math.max(label, p.measureText(name));
        }
        // Room on the left for the widest label, which is drawn right-aligned just left of the
        // tree; on the right, room for half of the last centred tick text.
        float left = ts + label + ts / 2;
        float right = w - ts - p.measureText(String.format("%.2f", maxX)) / 2;
        float top = ts * 3;
        float bottom = h - ts * 4;

        p.setColor(Color.BLACK);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(ts * 1.3f);
        canvas.drawText(title, w / 2f, ts * 1.8f, p);
        p.setTextSize(ts);

        canvas.save();
        // ClusterNode draws from 0,0, so the tree area's corner is moved there; restore brings
        // back view coordinates for the scale.
        canvas.translate(left, top);
        // Merge heights are written beside the nodes only while the leaves are far enough apart.
        float diff = (bottom - top) / leaves;
        root.paint(canvas, (int) (right - left), (int) (bottom - top), diff, maxX, diff >= ts * 1.5f, p);
        canvas.restore();

        // Distance scale
        p.setColor(Color.BLACK);
        p.setTextAlign(Paint.Align.CENTER);
        float axis = bottom + ts / 2;
        canvas.drawLine(left, axis, right, axis, p);
        // The half-step margin keeps the tick at maxX despite rounding in the repeated additions.
        for (double d = 0; d <= maxX + step / 2; d += step) {
            float x = (float) (left + d / maxX * (right - left));
            canvas.drawLine(x, axis, x, axis + ts / 2, p);
            canvas.drawText(String.format("%.2f", d), x, axis + ts * 1.6f, p);
        }
        canvas.drawText("Distance", (left + right) / 2, axis + ts * 3, p);
    }
}
