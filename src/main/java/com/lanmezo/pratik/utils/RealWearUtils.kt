package com.lanmezo.pratik.utils

import android.media.AudioDeviceInfo
import android.os.Build

/**
 * True on a RealWear headset: its built-in earpiece is where the call's audio goes.
 */
fun isRealWear(): Boolean = Build.MANUFACTURER.equals("RealWear", ignoreCase = true)

fun selectBuildInEarpiece(device: AudioDeviceInfo): Boolean =
    isRealWear() && device.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
