package stubs.sdk;

import java.nio.ByteBuffer;

import net.midanex.sdk.Jni;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.RtccEngineStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * HOST PART of the engine stand-in: a Robolectric shadow of {@link Jni} that hands each native call
 * of the engine (libRtcc, which System.loadLibrary cannot load here) to the
 * {@link RtccEngineStandIn} method of the same name. Native methods that the stand-in does not
 * answer keep Robolectric's default (nothing done, a zero/false/null result).
 */
@Implements(Jni.class)
public class ShadowJni {
    @Implementation
    protected static void nConnect(Rtcc rtcc, int versionCode, int versionMinor, int versionExternal, boolean usapTurnDisabled, boolean localUdpDisabled, boolean sslPlugin, boolean advancedAnnotations, String userLanguage, String version, String hardware, String clientVersionName, String clientPackageName, String hap, String networkType, String networkCarrier, String connectionString, int deviceType) {
        RtccEngineStandIn.nConnect(rtcc, versionCode, versionMinor, versionExternal, usapTurnDisabled, localUdpDisabled, sslPlugin, advancedAnnotations, userLanguage, version, hardware, clientVersionName, clientPackageName, hap, networkType, networkCarrier, connectionString, deviceType);
    }

    @Implementation
    protected static void nConnectMeeting(Rtcc rtcc, String appid, String version, String product, int platform, int mode, String geoinfo, int flags, boolean startMeeting) {
        RtccEngineStandIn.nConnectMeeting(rtcc, appid, version, product, platform, mode, geoinfo, flags, startMeeting);
    }

    @Implementation
    protected static int nRegisterJWT(String jwt) {
        return RtccEngineStandIn.nRegisterJWT(jwt);
    }

    @Implementation
    protected static void nRegisterForTests() {
        RtccEngineStandIn.nRegisterForTests();
    }

    @Implementation
    protected static void nDisconnect() {
        RtccEngineStandIn.nDisconnect();
    }

    @Implementation
    protected static void nBrutalDisconnect() {
        RtccEngineStandIn.nBrutalDisconnect();
    }

    @Implementation
    protected static void nDisconnectEnd() {
        RtccEngineStandIn.nDisconnectEnd();
    }

    @Implementation
    protected static boolean nAcdRequest(long queueId, long msgId) {
        return RtccEngineStandIn.nAcdRequest(queueId, msgId);
    }

    @Implementation
    protected static boolean nAcdCancel() {
        return RtccEngineStandIn.nAcdCancel();
    }

    @Implementation
    protected static boolean nCreateCall(String incomingUid) {
        return RtccEngineStandIn.nCreateCall(incomingUid);
    }

    @Implementation
    protected static boolean nCreateCallHost(String incomingUid) {
        return RtccEngineStandIn.nCreateCallHost(incomingUid);
    }

    @Implementation
    protected static boolean nCreateCallAttendee(String incomingUid) {
        return RtccEngineStandIn.nCreateCallAttendee(incomingUid);
    }

    @Implementation
    protected static void nSendCallControl(int control, int meetingID) {
        RtccEngineStandIn.nSendCallControl(control, meetingID);
    }

    @Implementation
    protected static String nGetUid() {
        return RtccEngineStandIn.nGetUid();
    }

    @Implementation
    protected static String nGetSid() {
        return RtccEngineStandIn.nGetSid();
    }

    @Implementation
    protected static String nGetRealtimePlatformName() {
        return RtccEngineStandIn.nGetRealtimePlatformName();
    }

    @Implementation
    protected static ByteBuffer nDumpAnalyticsChunk() {
        return RtccEngineStandIn.nDumpAnalyticsChunk();
    }

    @Implementation
    protected static ByteBuffer nDumpStats() {
        return RtccEngineStandIn.nDumpStats();
    }
}
