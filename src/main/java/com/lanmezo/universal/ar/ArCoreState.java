package com.lanmezo.universal.ar;

/**
 * Whether the device's AR services can run AR: not known yet, supported (installed or to be
 * installed), or unsupported.
 */
public enum ArCoreState {
    UNKNOWN,
    SUPPORTED,
    UNSUPPORTED
}
