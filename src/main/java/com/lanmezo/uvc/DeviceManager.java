/*
 * Tracks at most one attached USB device that Device.isUvc accepts, and takes it through attach,
 * permission, connect and detach, passing each step on to the registered DeviceListener objects.
 * DeviceReceiver turns system broadcasts into calls on the callback methods here. start registers
 * that receiver and scans the devices already plugged in; stop unregisters it and detaches the
 * current device. The single device field is the shared state: onDeviceAttached checks hasDevice,
 * and the other callbacks check Device.corresponds, so events for any other device are dropped. In
 * an instant app the constructor leaves usbManager and handler null, and start and stop do
 * nothing.
 */
package com.lanmezo.uvc;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.InstantAppWrapper;
import com.lanmezo.pratik.extensions.PendingIntents;
import com.lanmezo.pratik.logs.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceManager implements DeviceReceiver.DeviceReceiverCallback {

    /**
     * Double-checked lazy creation: the volatile field lets the unsynchronized first read see a
     * fully built instance. Only the application context is kept.
     */
    public static DeviceManager instance(@NonNull Context context) {
        if (singleton == null) {
            synchronized (DeviceManager.class) {
                if (singleton == null) {
                    singleton = new DeviceManager(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }

    /**
     * Suppressed because the static singleton holds a Context, which instance always supplies as
     * the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DeviceManager singleton;

    /**
     * Kept in registration order. Each notify loop iterates a copy, so a listener may add or
     * remove listeners during a callback without a ConcurrentModificationException.
     */
    private final List<DeviceListener> listeners = new ArrayList<>();

    private final Context context;
    /**
     * Guards start and stop so the receiver is registered and unregistered once per start/stop
     * pair.
     */
    private boolean isStarted = false;
    private final boolean isInstantApp;

    public boolean isStarted() {
        return isStarted;
    }

    private final DeviceReceiver receiver = new DeviceReceiver(this);

    /**
     * The one tracked device. It is null when nothing is attached, after a detach, or after a
     * failed connect.
     */
    @Nullable
    private Device device;
    private UsbManager usbManager;
    private Handler handler;

    private DeviceManager(@NonNull Context context) {
        this.context = context;
        this.isInstantApp = InstantAppWrapper.isInstantApp(context);
        if (isInstantApp) {
            return;
        }
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Bound to the looper of the thread that first calls instance, so work posted through it
        // runs on that thread.
        this.handler = new Handler(Looper.myLooper());
    }

    private void dumpUsbDevices() {
        Map<String, UsbDevice> devices = usbManager.getDeviceList();
        for (UsbDevice device : devices.values()) {
            Logger.INSTANCE.d(usbDeviceToString(device), null);
        }
    }

    /**
     * No attach broadcast arrives for a device plugged in before start, so this adopts the first
     * UVC device in the list. The attach is posted rather than run inline, so listeners hear of it
     * after start returns.
     */
    private void findAlreadyAttachedDevice() {
        if (hasDevice()) {
            return;
        }
        Map<String, UsbDevice> devices = usbManager.getDeviceList();
        for (final UsbDevice usbDevice : devices.values()) {
            if (Device.isUvc(usbDevice)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDeviceAttached(usbDevice);
                    }
                });
                return;
            }
        }
    }

    /**
     * Locale.US keeps the numbers in ASCII digits. A manufacturer or product name the device does
     * not report prints as "null".
     */
    public static String usbDeviceToString(@NonNull UsbDevice device) {
        String manufacturer = device.getManufacturerName();
        String productName = device.getProductName();
        final String RES = "UsbDevice{id=%d, name=%s, vendor=%d, product=%d, class=%d, subclass=%d, protocol=%d, manufacturer=%s, productName=%s}";
        return String.format(Locale.US, RES, device.getDeviceId(), device.getDeviceName(), device.getVendorId(), device.getProductId(), device.getDeviceClass(), device.getDeviceSubclass(), device.getDeviceProtocol(), manufacturer, productName);
    }

    public void addDeviceListener(DeviceListener listener) {
        this.listeners.add(listener);
    }

    @Nullable
    public Device getDevice() {
        return device;
    }

    public UsbManager getUsbManager() {
        return usbManager;
    }

    public boolean hasDevice() {
        return device != null;
    }

    boolean hasPermission(UsbDevice usbDevice) {
        return this.usbManager.hasPermission(usbDevice);
    }

    /**
     * Ignored while a device is already held. Listeners hear of the attach before any connect
     * attempt, and if permission is already held, onPermissionGranted connects at once.
     */
    @Override
    public void onDeviceAttached(@NonNull UsbDevice usbDevice) {
        if (hasDevice()) return;
        this.device = new Device(this, usbDevice);
        List<DeviceListener> listeners = new ArrayList<>(this.listeners);
        for (DeviceListener listener: listeners) {
            listener.onDeviceAttached(this.device);
        }
        if (this.device.hasPermission()) {
            onPermissionGranted(usbDevice);
        }
    }

    @Override
    public void onDeviceDetached(@NonNull UsbDevice usbDevice) {
        // The field is cleared before listeners run, so hasDevice already reports false inside
        // their callbacks. The disconnect happens only after every listener has run.
        if (!Device.corresponds(this.device, usbDevice)) return;
        Device device = this.device;
        this.device = null;
        List<DeviceListener> listeners = new ArrayList<>(this.listeners);
        for (DeviceListener listener: listeners) {
            listener.onDeviceDetached(device);
        }
        if (device.isConnected()) {
            device.disconnect();
        }
    }

    @Override
    public void onPermissionGranted(@NonNull UsbDevice usbDevice) {
        if (!Device.corresponds(this.device, usbDevice)) return;
        // A failed connect is treated as a detach: the device is dropped and listeners get
        // onDeviceDetached instead of a permission-granted call.
        try {
            this.device.connect();
        } catch(Exception e) {
            Logger.INSTANCE.e("Unable to open USB camera", e);
            onDeviceDetached(usbDevice);
            return;
        }
        List<DeviceListener> listeners = new ArrayList<>(this.listeners);
        for (DeviceListener listener: listeners) {
            listener.onDevicePermissionGranted(this.device);
        }
    }

    @Override
    public void onPermissionDenied(@NonNull UsbDevice usbDevice) {
        if (!Device.corresponds(this.device, usbDevice)) return;
        List<DeviceListener> listeners = new ArrayList<>(this.listeners);
        for (DeviceListener listener: listeners) {
            listener.onDevicePermissionDenied(this.device);
        }
    }

    public void removeDeviceListener(DeviceListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The result comes back as an ACTION_USB_PERMISSION broadcast, which DeviceReceiver routes to
     * onPermissionGranted or onPermissionDenied.
     */
    void requestPermission(UsbDevice usbDevice) {
        PendingIntent permissionIntent = PendingIntents.getCompatPendingIntentBroadcast(context, 0, new Intent(DeviceReceiver.ACTION_USB_PERMISSION), 0);
        usbManager.requestPermission(usbDevice, permissionIntent);
    }

    public void start() {
        if (isInstantApp) {
            return;
        }
        // Registering the receiver before the scan means a device attached during the scan still
        // produces a broadcast. The hasDevice check then drops any double attach.
        if (isStarted) {
            return;
        }
        isStarted = true;
        receiver.register(context);
        dumpUsbDevices();
        findAlreadyAttachedDevice();
    }

    public void stop() {
        if (isInstantApp) {
            return;
        }
        if (!isStarted) {
            return;
        }
        // The current device is reported detached, which also disconnects it if it is connected,
        // before the started flag is cleared.
        receiver.unregister(context);
        if (device != null) {
            onDeviceDetached(device.getDevice());
        }
        isStarted = false;
    }

}
