/*
 * Receives USB attach, detach and permission-result broadcasts. It drops any broadcast that has no
 * device extra or whose device fails Device.isUvc, and forwards the rest to one
 * DeviceReceiverCallback. register must precede unregister, and both use the same filter of three
 * actions.
 */
package com.lanmezo.uvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.annotation.NonNull;

import com.lanmezo.pratik.utils.Utils;

public class DeviceReceiver extends BroadcastReceiver {

    /**
     * Implemented by DeviceManager. Each method gets the device from the broadcast's EXTRA_DEVICE,
     * which onReceive has already checked is not null.
     */
    interface DeviceReceiverCallback {
        void onDeviceAttached(@NonNull UsbDevice usbDevice);
        void onDeviceDetached(@NonNull UsbDevice usbDevice);
        void onPermissionDenied(@NonNull UsbDevice usbDevice);
        void onPermissionGranted(@NonNull UsbDevice usbDevice);
    }

    /**
     * The action of the PendingIntent built in DeviceManager.requestPermission. It is in the
     * filter so the permission result reaches onReceive.
     */
    static final String ACTION_USB_PERMISSION = "com.lanmezo.uvc.USB_PERMISSION";
    private static final IntentFilter INTENT_FILTER = new IntentFilter() {{
        addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        addAction(ACTION_USB_PERMISSION);
    }};

    @NonNull private final DeviceReceiverCallback callback;

    public DeviceReceiver(@NonNull DeviceReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        // String.valueOf turns a null action into "null", so the switch below does not throw and
        // simply matches no case.
        final String action = String.valueOf(intent.getAction());
        if (!Device.isUvc(device)) {
            return;
        }
        switch(action) {
            case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                callback.onDeviceAttached(device);
                break;

            case UsbManager.ACTION_USB_DEVICE_DETACHED:
                callback.onDeviceDetached(device);
                break;

            case ACTION_USB_PERMISSION:
                // A broadcast without EXTRA_PERMISSION_GRANTED counts as denied.
                boolean isAllowed = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (isAllowed) {
                    callback.onPermissionGranted(device);
                } else {
                    callback.onPermissionDenied(device);
                }
                break;
        }
    }

    public void register(Context context) {
        Utils.Companion.registerReceiverCompat(context, this, INTENT_FILTER);
    }

    public void unregister(Context context) {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // DeviceManager calls this only while started.
        context.unregisterReceiver(this);
    }

}
