/*
 * Collects the Java declarations of native static methods that the SDK calls to push video and
 * share frames, fetch frames, run audio, connect and disconnect, create calls, manage presence,
 * roster, data channels and meeting points, and set logging. Every method is static with no Java
 * body, so the class keeps no state of its own. All but two declarations are package-private, so
 * only classes in this package reach them. MeetingPoint, for example, reaches nControlMeetingPoint
 * and nGetMeetingPoint through its Native.JNI adapter.
 */
package net.midanex.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

public class Jni {
  /**
   * The byte-array and ByteBuffer senders take width, height, stride, strideEntries and format.
   * The Bitmap sender takes width, height and a normalize int instead. All three return a boolean.
   */
  native static boolean nSendVideoByteArray(@NonNull byte[] videoFrame, int width, int height, int stride, int strideEntries, int format);

  native static boolean nSendVideoByteBuffer(@NonNull ByteBuffer videoFrame, int width, int height, int stride, int strideEntries, int format);

  native static boolean nSendVideoBitmap(@NonNull Bitmap videoFrame, int width, int height, int normalize);

  /**
   * Both frame getters take a non-null FrameCache and return a Frame object, and
   * nCallGetShareFrame below has the same shape for the share stream.
   */
  native static Frame nCallGetVideoFrame(@NonNull FrameCache frameCache);

  native static Frame nCallGetProgressivexFrame(@NonNull FrameCache frameCache);

  /**
   * The three share senders repeat the three video sender signatures with share in place of video,
   * so a caller picks the stream by choosing the matching name.
   */
  native static boolean nSendShareByteArray(@NonNull byte[] shareFrame, int width, int height, int stride, int strideEntries, int format);

  native static boolean nSendShareByteBuffer(@NonNull ByteBuffer shareFrame, int width, int height, int stride, int strideEntries, int format);

  native static boolean nSendShareBitmap(@NonNull Bitmap shareFrame, int width, int height, int normalize);

  native static Frame nCallGetShareFrame(@NonNull FrameCache frameCache);

  /**
   * Public, unlike most declarations here, so code outside the package can call it. It takes a
   * String and returns a ByteBuffer.
   */
  public native static ByteBuffer nEncrypt(String key);

  native static void nSetLoggerLevel(int level);

  public native static boolean nConvertBGR2RGB(@NonNull Bitmap shareFrame);

  native static void nStartAudio(int usage, int buffers, int buffered, int scotSeconds, boolean aec, boolean agc);

  /**
   * JNI passes arguments by position and type, so adding, removing or reordering parameters here
   * needs the same change in the native implementation. networkType is the only parameter marked
   * non-null.
   */
  native static void nConnect(Rtcc rtcc, int versionCode, int versionMinor, int versionExternal, boolean usapTurnDisabled, boolean localUdpDisabled, boolean sslPlugin, boolean advancedAnnotations, String userLanguage, String version, String hardware, String clientVersionName, String clientPackageName, String hap, @NonNull String networkType, String networkCarrier, String connectionString, int deviceType);

  native static void nConnectMeeting(Rtcc rtcc, String appid, String version, String product, int platform, int mode, String geoinfo, int flags, boolean startMeeting);

  native static void nRegisterForTests();

  native static void nDisconnect();

  native static void nDisconnectEnd();

  native static void nBrutalDisconnect();

  native static void nStopAudio();

  native static String nGetSid();

  native static void nGetMeetingPoint(String slug);

  native static void nControlMeetingPoint(String slug, int action, String adaptor);

  native static String nGetUid();

  native static void nSendAvatar(@NonNull String uid, int type, @NonNull byte[] avatar);

  /**
   * The String... varargs here and in the roster and out-of-band multi calls reach the native side
   * as a single String array.
   */
  native static boolean nPresenceGet(@NonNull String...uids);

  native static void nSetVersionOverride(String product, String version, String build);

  native static boolean nRosterAdd(@NonNull String...uids);

  native static boolean nRosterClear();

  native static boolean nRosterRemove(@NonNull String...uids);

  /**
   * Returns a Call.QualityIndicator object rather than a primitive.
   */
  native static Call.QualityIndicator nGetCallQualityIndicator();

  /**
   * Both switches take the enable flag as an int, not a boolean.
   */
  native static boolean nSetEnableLocalIce(int enable);

  native static boolean nSetEnableUSAPTURN(int enable);

  native static boolean nCreateCall(@NonNull String incomingUid);

  native static boolean nCreateCallSixDigits(@NonNull String meetingId);

  native static boolean nCreateCallAttendee(@NonNull String incomingUid);

  native static boolean nCreateCallExternal(@NonNull String incomingUid);

  native static boolean nCreateCallHost(@NonNull String incomingUid);

  native static boolean nCreateCallMirroring();

  native static void nMutePlaying(boolean isPlayingMuted);

  native static void nMuteRecording(boolean isRecordingMuted);

  native static void nSetDisplayName(String name);

  native static boolean nDCThumbnailSend(@NonNull byte[] bitmap, int alpha, int beta, String uid);

  native static boolean nDataChannelSendInBand(@NonNull byte[] msg);

  /**
   * from is a long and to is a single non-null uid. The Multi form below takes several recipients
   * as varargs.
   */
  native static boolean nDataChannelSendOutOfBand(@NonNull byte[] msg, long from, @NonNull String to);

  native static boolean nDataChannelSendOutOfBandMulti(@NonNull byte[] msg, long from, @NonNull String...to);

  native static boolean nDataChannelAck(@NonNull String to, int seq, int status);

  native static void nDCShareDecoderStop();

  native static boolean nDCShareSend(@NonNull byte[] data, int len, int alpha, int beta, int width, int height);

  native static void nDCShareSendStop(int interval);

  native static boolean nPresenceGetRoster();

  native static boolean nPresenceSet(int myState);

  native static boolean nStartTranslation();

  native static boolean nStopTranslation();

  native static boolean nSetEncodingParameters(int bandwidthProfile, int optimizationHint, int maxAverageBitRate, int maxWidth, int maxHeight, int maxMode);

  native static void nPassiveStreamsOnly(boolean passiveOnly);

  native static ByteBuffer nDumpAnalyticsChunk();

  native static ByteBuffer nDumpStats();

  native static boolean nSetAudioEncodingParameters(int maxPlaybackRate, int optimizationMode);

  native static boolean nSetVideoEncodingParameters(int maxAverageBitrate, int maxWidth, int maxHeight);

  native static long nGetNetworkLatency();

  native static boolean nSetDeadPartyTimeout(int second);

  native static void nSendCallControl(int control, int meetingID);

  native static void nSendConfControl(int control);

  native static void nSendParticipantControl(int control, int meetingID);

  native static void nStartRecording(@NonNull String outputDirectory, int format);

  native static void nSetMirrorMode(boolean isMirrored);

  native static void nBuildStartupLog();

  native static void nSetNetworkInfo(@NonNull String netType, @NonNull String netName);

  native static void nLogHapEventBegin();

  native static void nLogHapEventError(String error);

  native static boolean nSendDCMessageMPI(@NonNull String uid, long msgId, @NonNull byte[] content);

  native static int nCheckCloudConnection();

  native static String nGetRealtimePlatformName();

  /**
   * Unlike most calls here, which return boolean or nothing, nRegisterJWT and
   * nCheckCloudConnection return an int.
   */
  native static int nRegisterJWT(String jwt);

  native static boolean nAcdRequest(long queueId, long msgId);

  native static boolean nAcdCancel();

  native static void nSwapFathers();

  native static void nSetUrlReferer(String urlRef);
}
