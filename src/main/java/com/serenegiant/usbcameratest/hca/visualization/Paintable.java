/*
 * Declares one drawing callback onto a Canvas, given size, leaf spacing, maximum x, a flag and
 * Paint.
 */
package com.serenegiant.usbcameratest.hca.visualization;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Paintable {
 public abstract void paint(Canvas canvas, int width, int height, double leafSpacing, double maxX, boolean show,Paint p);
}
