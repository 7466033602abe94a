/*
 * Asks the engine to check the cloud connection through Native and returns its int unchanged. It
 * holds no Rtcc, only the Native it was built with.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;

/**
 * Engine utilities that need no connection.
 */
public class UtilsModule {
    interface Native {
        Native JNI = new Native() {
            @Override
            public int checkCloudConnection() {
                return Jni.nCheckCloudConnection();
            }
        };

        int checkCloudConnection();
    }

    @NonNull
    private final Native nativeInterface;

    UtilsModule(@NonNull Native nativeInterface) {
        this.nativeInterface = nativeInterface;
    }

    /**
     * The meaning of the returned values is defined by the engine; nothing is mapped here.
     */
    public int checkCloudConnection() {
        return nativeInterface.checkCloudConnection();
    }
}
