/*
 * Reads two connection statistics from the engine, the real-time platform name and the network
 * latency. Each call goes through Native to the engine and nothing is cached, so every call
 * returns the current value.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;

/**
 * Statistics that the engine keeps on the connection.
 */
public class StatsModule {
    /**
     * The JNI instance forwards each getter to its own Jni function.
     */
    interface Native {
        Native JNI = new Native() {
            @Override
            public String realTimePlatformName() {
                return Jni.nGetRealtimePlatformName();
            }

            @Override
            public long networkLatency() {
                return Jni.nGetNetworkLatency();
            }
        };

        String realTimePlatformName();
        long networkLatency();
    }

    @NonNull
    private final Rtcc rtcc;
    @NonNull
    private final Native nativeInterface;

    StatsModule(@NonNull Rtcc rtcc, @NonNull Native nativeInterface) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    public String realTimePlatformName() {
        return nativeInterface.realTimePlatformName();
    }

    /**
     * Each call asks the engine again; the latency is returned unchanged as a long.
     */
    public long networkLatency() {
        return nativeInterface.networkLatency();
    }
}
