package com.lanmezo.pratik.camera

import android.hardware.Camera

/**
 * Whether the device has a camera facing that way (0: front, 1: back, as the call screen asks).
 */
@Suppress("DEPRECATION")
fun isCameraAvailable(facing: Int): Boolean {
    val wanted = if (facing == 0) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
    val info = Camera.CameraInfo()
    for (id in 0 until Camera.getNumberOfCameras()) {
        Camera.getCameraInfo(id, info)
        if (info.facing == wanted) return true
    }
    return false
}
