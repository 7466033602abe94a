package com.lanmezo.universal.ar;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What the application's AR module offers the call screen (its class is named in the manifest's
 * meta-data under com.lanmezo.universal.ar.ArBridge and built with the application context).
 * NOOP stands in when the application has none: AR is unsupported there.
 */
public interface ArBridge {

    ArBridge NOOP = new ArBridge() {
        @Override
        public void checkArCoreAvailability() {
        }

        @Nullable
        @Override
        public Class<? extends Activity> getActivityClass() {
            return null;
        }

        @NonNull
        @Override
        public ArCoreState getArCoreState() {
            return ArCoreState.UNSUPPORTED;
        }

        @Override
        public boolean isArCoreUnsupported() {
            return true;
        }

        @Override
        public void startActivity(@NonNull Activity from) {
        }
    };

    /** Asks the AR services whether this device supports them (getArCoreState tells once known). */
    void checkArCoreAvailability();

    /** The AR activity, or null when there is none. */
    @Nullable
    Class<? extends Activity> getActivityClass();

    @NonNull
    ArCoreState getArCoreState();

    boolean isArCoreUnsupported();

    /** Opens the AR activity over the given one. */
    void startActivity(@NonNull Activity from);
}
