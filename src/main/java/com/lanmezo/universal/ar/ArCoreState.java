package com.lanmezo.universal.ar;

/**
 * Whether the device's AR services can run AR: not known yet, supported (installed or to be
 * installed), or unsupported.
 */
public enum ArCoreState {
    UNKNOWN,
    SUPPORTED,
    UNSUPPORTED;

    /** What the application's AR module knows now. */
    public static ArCoreState get() {
        return com.lanmezo.universal.Universal.ar().getArCoreState();
    }
}
