package com.lanmezo.uvc;

import androidx.annotation.NonNull;

/**
 * Told when a USB video camera comes and goes, and of the answer to its permission request.
 */
public interface DeviceListener {
    void onDeviceAttached(@NonNull Device device);

    void onDeviceDetached(@NonNull Device device);

    void onDevicePermissionDenied(@NonNull Device device);

    void onDevicePermissionGranted(@NonNull Device device);
}
