/*
 * Stand-in for the UVCCamera USB camera library (not served; its native driver needs a device):
 * the camera, with only what the app's capture page calls. Its picture is the image file (PNG or
 * JPEG) named by the Java system property "uvc.picture", read afresh with javax.imageio for every
 * frame, so another picture can be put "in front of the camera" between frames.
 */
package com.serenegiant.usb;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class UVCCamera {

    /** The system property naming the camera's picture. */
    public static final String PICTURE_PROPERTY = "uvc.picture";

    private USBMonitor.UsbControlBlock ctrlBlock;
    private IFrameCallback frameCallback;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        this.ctrlBlock = ctrlBlock;
    }

    public void setFrameCallback(IFrameCallback callback) {
        frameCallback = callback;
    }

    /** Width in pixels of the last frame handed to the callback (0 before the first). */
    public int getPreviewWidth() {
        return previewWidth;
    }

    /** Height in pixels of the last frame handed to the callback (0 before the first). */
    public int getPreviewHeight() {
        return previewHeight;
    }

    /** Starts the preview and delivers its first frame, as {@link #grabFrame()} does. */
    public boolean startPreview() {
        if (ctrlBlock == null) return false;
        previewing = true;
        return grabFrame();
    }

    public void stopPreview() {
        previewing = false;
    }

    /**
     * Reads the picture now and hands it to the frame callback before returning, on the calling
     * thread. The frame is a ByteBuffer of width*height big-endian ints 0xAARRGGBB (alpha always
     * 0xFF), row by row from the top left, so {@code frame.asIntBuffer().get(int[])} gives pixels
     * in Android's ARGB_8888 colour form; width and height are then {@link #getPreviewWidth()}
     * and {@link #getPreviewHeight()}.
     *
     * @return false, and no frame, when the preview is not running, the property is not set or
     * the file cannot be read as an image
     */
    public boolean grabFrame() {
        if (!previewing) return false;
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null || path.isEmpty()) return false;
        BufferedImage image;
        try {
            image = ImageIO.read(new File(path));
        } catch (IOException e) {
            return false;
        }
        if (image == null) return false;

        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        ByteBuffer frame = ByteBuffer.allocate(pixels.length * 4);
        for (int p : pixels) {
            frame.putInt(0xFF000000 | p);
        }
        frame.flip();
        previewWidth = width;
        previewHeight = height;
        if (frameCallback != null) frameCallback.onFrame(frame);
        return true;
    }

    /** Stops the preview and lets the camera go. */
    public void destroy() {
        previewing = false;
        frameCallback = null;
        ctrlBlock = null;
    }
}
