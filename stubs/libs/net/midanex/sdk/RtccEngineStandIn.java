package net.midanex.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the native video engine libRtcc (behind {@link Jni}) and the video-call service it
 * talks to. Not the real engine: no media, no network. It answers the engine calls that the SDK's
 * Java/Kotlin code makes with the callbacks the real engine would make (Rtcc.jni_*), on an engine
 * thread of its own:
 * connect -> connected, ready for authentication; registerJWT -> SIP ok (Rtcc CONNECTED) and the
 * user registered; an ACD request -> queued, then an agent ready; a call -> created, then active;
 * hang-up (call control 0) -> the call ends; disconnect -> disconnected.
 * Its static methods have the names and parameters of Jni's native methods, so that a host (a
 * Robolectric shadow of Jni, since System.loadLibrary cannot load libRtcc here) hands each native
 * call to the method of the same name.
 */
public final class RtccEngineStandIn {

    /** The uid of the stand-in service's agent that an ACD request is served by. */
    public static final String AGENT_UID = "stand-in-agent";

    private static final AtomicInteger nextCallId = new AtomicInteger(1);
    private static Handler engine;
    private static Rtcc rtcc;
    private static volatile int activeCallId = -1;
    private static final String uid = "stand-in-" + UUID.randomUUID();
    private static final String sid = UUID.randomUUID().toString();

    private RtccEngineStandIn() {
    }

    private static synchronized void post(@NonNull Runnable callback) {
        if (engine == null) {
            HandlerThread thread = new HandlerThread("RtccEngineStandIn");
            thread.start();
            engine = new Handler(thread.getLooper());
        }
        engine.post(callback);
    }

    public static void nConnect(Rtcc rtcc, int versionCode, int versionMinor, int versionExternal, boolean usapTurnDisabled, boolean localUdpDisabled, boolean sslPlugin, boolean advancedAnnotations, String userLanguage, String version, String hardware, String clientVersionName, String clientPackageName, String hap, @NonNull String networkType, String networkCarrier, String connectionString, int deviceType) {
        RtccEngineStandIn.rtcc = rtcc;
        post(() -> {
            rtcc.jni_eventCB(0x1100, 0x1120, null);
            rtcc.jni_eventCB(0x1100, 0x11A7, null);
        });
    }

    public static void nConnectMeeting(Rtcc rtcc, String appid, String version, String product, int platform, int mode, String geoinfo, int flags, boolean startMeeting) {
        nConnect(rtcc, 0, 0, platform, startMeeting, false, false, false, appid, product, version, "", "", "", "", null, geoinfo, 0);
    }

    public static int nRegisterJWT(String jwt) {
        authenticated();
        return 0;
    }

    public static void nRegisterForTests() {
        authenticated();
    }

    private static void authenticated() {
        Rtcc target = rtcc;
        post(() -> {
            target.jni_eventCB(0x1100, 0x11C0, null);
            target.jni_userRegistrationCB(1, 0);
        });
    }

    public static void nDisconnect() {
        Rtcc target = rtcc;
        if (target == null) {
            return;
        }
        post(() -> target.jni_eventCB(0x1100, 0x1110, null));
    }

    public static void nBrutalDisconnect() {
        nDisconnect();
    }

    public static void nDisconnectEnd() {
        activeCallId = -1;
    }

    /** The service queues the request, then hands it to its agent. */
    public static boolean nAcdRequest(long queueId, long msgId) {
        Rtcc target = rtcc;
        post(() -> {
            target.jni_acdQueueCB(1, 1);
            target.jni_acdReadyCB(AGENT_UID);
        });
        return true;
    }

    public static boolean nAcdCancel() {
        return true;
    }

    public static boolean nCreateCall(@NonNull String incomingUid) {
        return startCall(incomingUid);
    }

    public static boolean nCreateCallHost(@NonNull String incomingUid) {
        return startCall(incomingUid);
    }

    public static boolean nCreateCallAttendee(@NonNull String incomingUid) {
        return startCall(incomingUid);
    }

    private static boolean startCall(String to) {
        Rtcc target = rtcc;
        if (target == null || activeCallId != -1) {
            return false;
        }
        int callId = nextCallId.getAndIncrement();
        activeCallId = callId;
        post(() -> {
            target.jni_callCB(0x6100, callId, 1, to);
            target.jni_callCB(0x7100, callId, 0x7131, "sip-" + callId);
        });
        return true;
    }

    /** Call control 0 hangs up the call. */
    public static void nSendCallControl(int control, int callId) {
        Rtcc target = rtcc;
        if (control != 0 || target == null || activeCallId != callId) {
            return;
        }
        activeCallId = -1;
        post(() -> target.jni_callCB(0x7100, callId, 0x7141, "sip-" + callId));
    }

    /** The remote side (the agent) hangs up the active call. */
    public static void remoteHangup() {
        Rtcc target = rtcc;
        int callId = activeCallId;
        if (target == null || callId == -1) {
            return;
        }
        activeCallId = -1;
        post(() -> target.jni_callCB(0x7100, callId, 0x7140, "sip-" + callId));
    }

    public static String nGetUid() {
        return uid;
    }

    public static String nGetSid() {
        return sid;
    }

    public static String nGetRealtimePlatformName() {
        return "stand-in";
    }

    public static ByteBuffer nDumpAnalyticsChunk() {
        return ByteBuffer.allocate(0);
    }

    public static ByteBuffer nDumpStats() {
        return ByteBuffer.allocate(0);
    }
}
