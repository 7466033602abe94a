/*
 * Reports the device's API level and whether it reaches API 23, 26 or 30.
 */
package com.lanmezo.pratik.utils

import android.os.Build

fun sdkVersion(): Int = Build.VERSION.SDK_INT

fun isAtLeastSdk23(): Boolean = sdkVersion() >= Build.VERSION_CODES.M

fun isAtLeastSdk26(): Boolean = sdkVersion() >= Build.VERSION_CODES.O

fun isAtLeastSdk30(): Boolean = sdkVersion() >= Build.VERSION_CODES.R
