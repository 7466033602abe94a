/*
 * Gives each capability the code string that the data channel uses. Constant names must match
 * Capability's, because toRtccCapability looks them up by name.
 */
package com.lanmezo.capabilities.datasource.rtcc

/**
 * A capability as the data channel names it.
 */
enum class RtccCapability(val code: String) {
    AdvancedAnnotations("advancedAnnotations"),
    CameraPause("cameraPause"),
    CaseReportV3("caseReportV3"),
    ChangeCamera("changeCamera"),
    CoBrowsing("coBrowsing"),
    Flashlight("flashlight"),
    GuestSwitch("guestSwitch"),
    Note("note"),
    Ocr("ocr"),
    PictureEdition("pictureEdition"),
    ScreenCast("screenCast"),
    ShareFromGallery("shareFromGallery"),
    Snapshot("snapshot"),
    TouchScreen("touchScreen"),
    TranslationRemote("translationRemote"),
    Zoom("zoom"),
}
