package com.lanmezo.pratik.extensions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager

/** The kind of network the device is on, as reports name it. */
enum class NetworkType { WIFI, CELLULAR, ETHERNET, OTHER, NONE }

private fun Context.packageInfo(): PackageInfo? = try {
    packageManager.getPackageInfo(packageName, 0)
} catch (e: Exception) {
    null
}

/** The app's version code; 0 when the package can't be read. */
fun Context.appVersionCode(): Long = packageInfo()?.longVersionCode ?: 0L

/** The app's version name; null when the package can't be read. */
fun Context.appVersionName(): String? = packageInfo()?.versionName

fun Context.deviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

/** "tablet" for a large screen, else "phone". */
fun Context.deviceType(): String =
    if ((resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
        Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"

fun Context.networkType(): NetworkType {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NetworkType.NONE
    val capabilities = try {
        manager.getNetworkCapabilities(manager.activeNetwork)
    } catch (e: SecurityException) {
        null
    } ?: return NetworkType.NONE
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
        else -> NetworkType.OTHER
    }
}

/** The mobile operator's name; null without telephony. */
fun Context.networkCarrier(): String? =
    (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName
