package com.lanmezo.universal.internal.ui;

/**
 * What the call screen shares as screenshare: the screen, a web page, or an image (from the
 * gallery, the camera or a snapshot); INVALID when nothing is shared.
 */
public enum ScreenshareProducerMode {
    INVALID,
    SCREEN,
    WEB,
    IMAGE_GALLERY,
    IMAGE_CAMERA,
    IMAGE_SNAPSHOT;

    public static boolean isWeb(ScreenshareProducerMode mode) {
        return mode == WEB;
    }
}
