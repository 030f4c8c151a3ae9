package com.serenegiant.usbcameratest.hca.visualization;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.serenegiant.usbcameratest.hca.Cluster;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a horizontal dendrogram. Leaves sit in slots 0, 1, 2... from the top; an inner node
 * sits halfway between its first and last child, at its merge height.
 */
public class ClusterNode implements Paintable {

    private Cluster cluster;
    private List<ClusterNode> children = new ArrayList<ClusterNode>();
    private double slot;

    /**
     * @param next the next free leaf slot; the leaves below this node take the following ones
     */
    public ClusterNode(Cluster cluster, int next) {
        this.cluster = cluster;
        if (cluster.isLeaf()) {
            slot = next;
        } else {
            for (Cluster c : cluster.getChildren()) {
                ClusterNode node = new ClusterNode(c, next);
                next += c.countLeafs();
                children.add(node);
            }
            slot = (children.get(0).slot + children.get(children.size() - 1).slot) / 2;
        }
    }

    /**
     * The canvas origin is the top left of the tree area, width x height px.
     *
     * @param leafSpacing px between neighbouring leaves
     * @param maxX        the distance drawn at the right edge
     * @param show        draw the merge height beside each inner node
     */
    public void paint(Canvas canvas, int width, int height, double leafSpacing, double maxX, boolean show, Paint p) {
        float x = x(width, maxX);
        float y = y(leafSpacing);
        if (cluster.isLeaf()) {
            p.setColor(Color.BLACK);
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(cluster.getName(), x - 6, y + p.getTextSize() / 3, p);
            return;
        }
        p.setColor(DrawView.TREE_COLOR);
        float top = y, bottom = y;
        for (ClusterNode child : children) {
            float cy = child.y(leafSpacing);
            canvas.drawLine(child.x(width, maxX), cy, x, cy, p);
            top = Math.min(top, cy);
            bottom = Math.max(bottom, cy);
        }
        canvas.drawLine(x, top, x, bottom, p);
        if (show) {
            p.setColor(Color.DKGRAY);
            p.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.format("%.2f", cluster.getDistance().getDistance()), x + 4, y - 4, p);
        }
        for (ClusterNode child : children) {
            child.paint(canvas, width, height, leafSpacing, maxX, show, p);
        }
    }

    private float x(int width, double maxX) {
        return (float) (cluster.getDistance().getDistance() / maxX * width);
    }

    private float y(double diff) {
        return (float) ((slot + 0.5) * diff);
    }
}
