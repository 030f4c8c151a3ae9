/*
 * Stand-in for the UVCCamera USB camera library (not served; its native driver needs a device):
 * the frame callback interface, with only what the app's capture page uses.
 */
package com.serenegiant.usb;

import java.nio.ByteBuffer;

/**
 * Receives the camera's frames. See {@link UVCCamera#grabFrame()} for the frame format and the
 * thread a frame arrives on.
 */
public interface IFrameCallback {

    void onFrame(ByteBuffer frame);
}
