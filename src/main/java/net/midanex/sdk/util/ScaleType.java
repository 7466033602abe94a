package net.midanex.sdk.util;

/**
 * How a video frame is scaled into its view.
 */
public enum ScaleType {
    FIT, FILL, CENTER_INSIDE
}
