/*
 * Gathers one snapshot of app, OS and device details with radio state, products, settings and
 * permissions, where the device fields default to values read at construction.
 */
package ch.zenrizo.joe.api.model

import android.os.Build
import java.util.Locale

/**
 * Defaults are evaluated anew for each instance, and osVersion and deviceModel each join their
 * labelled parts with ", ".
 */
data class JoeReadout(
    val appVersion: String = "4.3.1 (1427484277)",
    val os: String = "Android",
    val osVersion: String = listOf("Android: ${Build.VERSION.RELEASE}", "SDK: ${Build.VERSION.SDK_INT}").joinToString(", "),
    val deviceLanguage: String = Locale.getDefault().language,
    val deviceModel: String = listOf("Manufacturer: ${Build.MANUFACTURER}", "Model: ${Build.MODEL}", "Brand: ${Build.BRAND}").joinToString(", "),
    val bleEnabled: Boolean,
    val wifiEnabled: Boolean,
    val forEfCode: String?,
    val products: List<JoeReadoutProduct>,
    val settings: List<ReadoutSetting>,
    val permissions: List<ReadoutPermission>,
)
