/*
 * Stand-in for the UVCCamera USB camera library (not served; its native driver needs a device):
 * the USB monitor, with only what the app's capture page calls. It knows one camera, which is
 * always attached and whose use is already granted.
 */
package com.serenegiant.usb;

import android.content.Context;

public class USBMonitor {

    /** The device name reported for the one camera. */
    static final String DEVICE_NAME = "/dev/bus/usb/001/002";

    /** Told when the camera is attached and when it is connected. */
    public interface OnDeviceConnectListener {

        void onAttach(String deviceName);

        void onConnect(UsbControlBlock ctrlBlock);
    }

    /** What a connection hands over to {@link UVCCamera#open(UsbControlBlock)}. */
    public static final class UsbControlBlock {

        UsbControlBlock() {
        }
    }

    private final OnDeviceConnectListener listener;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.listener = listener;
    }

    /**
     * Starts watching for cameras. The one camera is already attached and granted, so the
     * listener hears onAttach and then onConnect before this returns, on the calling thread.
     */
    public void register() {
        listener.onAttach(DEVICE_NAME);
        listener.onConnect(new UsbControlBlock());
    }

    /** Stops watching. Reports only come from register(), so there is nothing to stop. */
    public void unregister() {
    }
}
