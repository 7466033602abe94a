/*
 * Wraps one attached UsbDevice, sending permission checks and requests through the DeviceManager
 * it was built with. It holds at most one open UsbDeviceConnection. connect sets that connection,
 * disconnect releases it, and isConnected reports whether it is present. The static isUvc and
 * corresponds test raw UsbDevice objects.
 */
package com.lanmezo.uvc;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An attached USB video class camera. A plain stand-in: it opens and closes the USB connection,
 * no UVC streaming driver is rebuilt here.
 */
public class Device {

    private final DeviceManager manager;
    private final UsbDevice device;
    @Nullable
    private UsbDeviceConnection connection;

    Device(@NonNull DeviceManager manager, @NonNull UsbDevice device) {
        this.manager = manager;
        this.device = device;
    }

    /**
     * A device of the video class, or one with a video interface.
     */
    public static boolean isUvc(@NonNull UsbDevice usbDevice) {
        // A device-level match returns at once; otherwise every interface is scanned, so a
        // composite device with a single video interface still counts.
        if (usbDevice.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            if (usbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }

    public static boolean corresponds(@Nullable Device device, @NonNull UsbDevice usbDevice) {
        // Matching is by device name only, and a null wrapper never corresponds.
        return device != null && device.device.getDeviceName().equals(usbDevice.getDeviceName());
    }

    @NonNull
    public UsbDevice getDevice() {
        return device;
    }

    public boolean hasPermission() {
        return manager.hasPermission(device);
    }

    public void requestPermission() {
        manager.requestPermission(device);
    }

    public boolean isConnected() {
        return connection != null;
    }

    public void connect() {
        connection = manager.getUsbManager().openDevice(device);
        // The null from openDevice is kept in the field, so isConnected stays false when this
        // throws.
        if (connection == null) {
            throw new IllegalStateException("Unable to open " + device.getDeviceName());
        }
    }

    public void disconnect() {
        if (connection != null) {
            connection.close();
            // Clearing the field after close makes a repeated disconnect do nothing.
            connection = null;
        }
    }
}
