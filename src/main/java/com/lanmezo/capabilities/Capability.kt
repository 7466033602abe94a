/*
 * The features the remote side may use, each flagged for whether an instant app offers it.
 */
package com.lanmezo.capabilities

import com.lanmezo.capabilities.datasource.rtcc.RtccCapability

/**
 * A feature the remote side may use on this device during a call.
 */
enum class Capability(private val availableOnInstantApp: Boolean) {
    AdvancedAnnotations(true),
    CameraPause(true),
    CaseReportV3(true),
    ChangeCamera(true),
    CoBrowsing(false),
    Flashlight(true),
    GuestSwitch(true),
    Note(true),
    Ocr(false),
    PictureEdition(true),
    ScreenCast(false),
    ShareFromGallery(false),
    Snapshot(true),
    TouchScreen(true),
    TranslationRemote(true),
    Zoom(true);

    fun isAvailableOnInstantApp() = availableOnInstantApp
}

/**
 * Matches by constant name: valueOf throws IllegalArgumentException unless RtccCapability has a
 * constant with the same name, so the two enums must stay in step.
 */
fun Capability.toRtccCapability(): RtccCapability = RtccCapability.valueOf(name)
