/*
 * Holds the process-wide SDK session: a lazily created singleton that loads the native library,
 * owns the feature modules and tracks a connection status that moves from IDLE through CONNECTING
 * to CONNECTED, and back to IDLE by way of NETWORK_LOST or DISCONNECTING. Public methods such as
 * connect, connectMeeting, authenticate and disconnect call out through the Native interface. The
 * native side calls back into the synchronized jni_* methods, which update the status, hand work
 * to the modules, post events on the EventBus and, when a meeting callback is set, also send it
 * JSON strings. Teardown runs on its own thread and ends by posting the pending Error and then
 * IDLE. init must run before instance() or any static jni_ entry point that reaches the instance.
 * The class also turns YUV frames into size-capped JPEGs and downloads the HAP file over HTTP for
 * the native side.
 */
package net.midanex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.analytics.AnalyticsRepository;
import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.pratik.utils.SdkUtilsKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.midanex.sdk.di.InjectorKt;
import net.midanex.sdk.event.EventBus;
import net.midanex.sdk.event.call.CallEvent;
import net.midanex.sdk.event.call.ProgressivexEvent;
import net.midanex.sdk.event.call.ProgressivexStopEvent;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.internal.Constants;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.util.Utils;
import net.midanex.sdk.util.OldLogger;
import net.midanex.sdk.util.Permission;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * A class to establish a connection and a session with the servers.
 */
@Keep
public final class Rtcc
{
    /**
     * Published build identifiers, also written to the log by the static initializer when the
     * class loads.
     */
    public static int VERSION_CODE = 800057102;
    public static String VERSION_NAME = "7.4.0 Build 800057102";

    /**
     * Set once by init under the class lock and read without locking elsewhere. volatile makes a
     * fully built instance visible to other threads. It keeps only the application context, which
     * init obtains through the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Rtcc instance;

    /**
     * Seam between this class and the native engine. The constructor takes any implementation, and
     * init always passes JNI.
     */
    public interface Native
    {
        /**
         * Forwards each call straight to the matching static Jni native. connectMeeting is the
         * exception: it first sends a connect event to the meeting callback and passes the
         * singleton itself as the first native argument.
         */
        Native JNI = new Native() {
            @Override
            public void brutalDisconnect()
            {
                Jni.nBrutalDisconnect();
            }

            @Override
            public void connect(Rtcc rtcc, int versionCode, int versionMinor, int versionExternal, boolean usapTurnDisabled, boolean localUdpDisabled, boolean sslPlugin, boolean advancedAnnotations, String userLanguage, String version, String hardware, String clientVersionName, String clientPackageName, String hap, @NonNull String networkType, String networkCarrier, String connectionString, int deviceType)
            {
                Jni.nConnect(rtcc, versionCode, versionMinor, versionExternal, usapTurnDisabled, localUdpDisabled, sslPlugin, advancedAnnotations, userLanguage, version, hardware, clientVersionName, clientPackageName, hap, networkType, networkCarrier, connectionString, deviceType);
            }

            @Override
            public void connectMeeting(int ip, String param1, String param2, String param3, int redPort, String snPort, int port, boolean drift)
            {
                // The "MUCL Init" event goes out before the native call, so a meeting listener
                // sees it ahead of any callback the native connect produces.
                Rtcc.getInstance().sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":2,\"desc\":\"MUCL Init\"}");
                // The argument order differs from the interface: ip moves from first place to
                // after the three string parameters.
                Jni.nConnectMeeting(Rtcc.getInstance(), param1, param2, param3, ip, redPort, snPort, port, drift);
            }


            @Override
            public void disconnect()
            {
                Jni.nDisconnect();
            }

            @Override
            public void disconnectEnd()
            {
                Jni.nDisconnectEnd();
            }

            @Override
            public void nRegisterForTests()
            {
                Jni.nRegisterForTests();
            }


            @Override
            public int registerJWT(String jwt)
            {
                return Jni.nRegisterJWT(jwt);
            }

            @Override
            public void sendAvatar(@NonNull String uid, int size, @Nullable byte[] avatarBitmapsAsBytes)
            {
                Jni.nSendAvatar(uid, size, avatarBitmapsAsBytes);
            }

            @Override
            public void setLoggerLevel(int level)
            {
                Jni.nSetLoggerLevel(level);
            }

            @Override
            public void setUrlReferer(String urlReferer)
            {
                Jni.nSetUrlReferer(urlReferer);
            }

            @Override
            public void setVersion(String appVersion, String buildName, String buildDate)
            {
                Jni.nSetVersionOverride(appVersion, buildName, buildDate);
            }
        };

        void brutalDisconnect();
        void connect(Rtcc rtcc, int versionCode, int versionMajor, int versionMinor, boolean usapTurnDisabled, boolean localUdpDisabled, boolean sslPlugin, boolean advancedAnnotations, String userLanguage, String sdkVersion, String hardware, String clientVersionName, String clientPackageName, String hap, @NonNull String networkType, String networkCarrier, String connectionString, int deviceType);
        void connectMeeting(int ip, String param1, String param2, String param3, int redPort, String snPort, int port, boolean drift);
        void disconnect();
        void disconnectEnd();
        void nRegisterForTests();
        int registerJWT(String jwt);
        void sendAvatar(@NonNull String uid, int size, @Nullable byte[] avatarBitmapsAsBytes);
        void setLoggerLevel(int level);
        void setUrlReferer(String urlReferer);
        void setVersion(String appVersion, String buildName, String buildDate);
    }

    /**
     * IDLE and CONNECTING are set by connect and connectMeeting, CONNECTED by the 0x11C0 event,
     * NETWORK_LOST by 0x1110 while connected, and DISCONNECTING by both disconnect paths.
     * teardownInternal returns the status to IDLE.
     */
    public enum Status
    {
        IDLE,
        CONNECTING,
        CONNECTED,
        NETWORK_LOST,
        DISCONNECTING
    }

    /**
     * teardownInternal posts one of these on the bus once teardown finishes. The value comes from
     * pendingDisconnectionReason, or DISCONNECTED when no reason was recorded.
     */
    public enum Error
    {
        NETWORK_ERROR("Could not connect to server"),
        BAD_CREDENTIALS("Wrong credentials"),
        NETWORK_LOST("Device lost network connection"),
        DISCONNECTED("Manual disconnection");

        /**
         * Readable text attached to each constant and fixed when the constant is declared.
         */
        public final String description;

        Error(String description)
        {
            this.description = description;
        }
    }

    /**
     * Checked through Preconditions in the constructor before the native library is loaded.
     */
    @NonNull
    public static final Permission[] REQUIRED_PERMISSIONS = new Permission[]{Permission.INTERNET};

    private static final OldLogger log = OldLogger.get(OldLogger.Internal.ENGINE);
    private static final String HAP_PATTERN = "{#}";
    private static final String HAP_DEFAULT = "https://hap1.media-service.example/v4/";
    private static final String HAP_US_PROD = "/usprod";
    private static final String HAP_US_PPR = "/usppr";
    /**
     * Upper bound in bytes that compressYuvToJpeg tries to keep the JPEG under, lowering quality
     * step by step.
     */
    private static final int MAX_JPEG_SIZE = 1000000;

    /**
     * The 0x1150 handler starts sendErrorReason only after the counter has passed this value. See
     * the worked example there.
     */
    private static final int MAX_CONNECTION_RETRY_COUNT = 100;
    /**
     * Captures the addr attribute of the first <local .../> element. The lazy group stops at the
     * first closing quote, so extra attributes after addr are left out.
     */
    private static final Pattern PATTERN_IP = Pattern.compile("<local.+addr=\"(.+?)\".*/>");
    /**
     * Counts 0x1150 events. It is reset to 0 by connect and by each 0x11C0 event.
     */
    private int connectionRetryCount;

    private RtccMeetingCallBack rtccMeetingCallBack = null;
    private String mpid = null;
    /**
     * Set to "out" by createCall and back to "in" on a 0x7140 call status or a 0x1110 event. Its
     * value goes into the "direction" field of the callcreated JSON.
     */
    private String callDirection = "in";

    /**
     * Current user. It is set by connect and connectMeeting and cleared by teardownInternal.
     * Several callbacks dereference it without a null check, so they assume a connection is in
     * progress.
     */
    User user;
    @NonNull
    volatile Status status = Status.IDLE;
    @NonNull
    private final Bundle extras = new Bundle();

    /**
     * Stored by provideRtccJWT and used only by authenticate. A null value makes authenticate log
     * an error and register nothing.
     */
    private String rtccJwt = null;
    private @Nullable String analyticsUploadUrl;
    private @Nullable String analyticsUploadToken;
    /**
     * Random per instance and passed to RtccHelper with every analytics hand-off, so all uploads
     * from one instance share it.
     */
    private final UUID analyticsUuid = UUID.randomUUID();

    /**
     * Turns a planar frame with the full Y plane, then a quarter-size U plane, then a quarter-size
     * V plane, into NV21: the same Y plane followed by interleaved V,U pairs. Width 4 and height 2
     * give size 8 and quarter 2. U sits at 8–9 and V at 10–11, and the output bytes 8–11 become
     * V0,U0,V1,U1. The same output array is returned, or a new one the length of the input when
     * output is null.
     */
    private static byte[] YUV420toNV21(byte[] yuv420, byte[] output, int width, int height)
    {
        if (output == null)
        {
            output = new byte[yuv420.length];
        }
        final int size = width * height;
        final int quarter = size / 4;
        final int uPosition = size; // This is where U starts
        final int vPosition = size + quarter; // This is where V starts

        int position = 0;
        // The Y plane is laid out the same in both formats, so one bulk copy is enough.
        System.arraycopy(yuv420, position, output, position, size);

        // Each step reads one V byte, takes the U byte exactly one quarter earlier, and moves the
        // write position by 2 because each pair takes two bytes.
        for (int outputPosition = size, inputPosition = vPosition; inputPosition < vPosition + quarter; inputPosition++, outputPosition += 2)
        {
            output[outputPosition] = yuv420[inputPosition]; // copy the V byte
            output[outputPosition + 1] = yuv420[inputPosition - quarter]; // copy the U byte
        }

        return output;
    }

    /**
     * Lowers the JPEG quality from 80 in steps of 10 until the result is smaller than maxSize or
     * quality reaches 5 or lower. The tried values are 80, 70, …, 10, so there are at most eight
     * attempts. If even quality 10 gives maxSize bytes or more, that last, oversized output is
     * returned anyway.
     */
    private static byte[] compressYuvToJpeg(YuvImage yuvimage, int maxSize)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 80;
        // Starting size at maxSize makes the loop condition true at first, so at least one
        // compression always runs.
        int size = maxSize;
        while (quality > 5 && size >= maxSize)
        {
            try
            {
                // The stream is cleared before each attempt so the bytes of the earlier, larger
                // attempt are not kept. An IOException here is only logged and the loop goes on.
                baos.flush();
                baos.reset();
            }
            catch (IOException ignore)
            {
                log.e("[yuvimage] error compressing to jpeg");
            }

            // Compresses the whole image. The rectangle covers the full width and height.
            yuvimage.compressToJpeg(new Rect(0, 0, yuvimage.getWidth(), yuvimage.getHeight()), quality, baos);

            size = baos.size();
            quality -= 10;
        }

        return baos.toByteArray();
    }

    /**
     * Finds the local address in the HAP text, stores it on the current user when one exists, and
     * returns it. An empty input, no match, or an IllegalStateException gives null.
     * Rtcc.instance() throws AssertionError when init was never called.
     */
    private static String detectIpAddress(String muclState)
    {
        if (!TextUtils.isEmpty(muclState))
        {
            // Newlines are replaced with spaces because "." in the pattern does not match line
            // terminators, and a <local> element split over lines would otherwise not match.
            muclState = muclState.replaceAll("\n", " ");
            Matcher matcher = PATTERN_IP.matcher(muclState);
            if (matcher.find())
            {
                try
                {
                    String ip = matcher.group(1);
                    User user = Rtcc.instance().user();
                    if (user != null)
                    {
                        user.ip(ip);
                    }
                    return ip;
                }
                catch (IllegalStateException ignore)
                {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Records the reason before starting the threaded teardown, so teardownInternal posts this
     * Error and not an earlier one.
     */
    private void teardown(@NonNull Error error){

        pendingDisconnectionReason = error;
        teardown();
    }
    /**
     * Ends the session in a way that depends on status. IDLE is refused by the precondition check,
     * which only returns false. From CONNECTED the call is refused while a call is active. From
     * NETWORK_LOST both the native disconnect and a local teardown run. From DISCONNECTING only
     * the local teardown runs, which finishes a native disconnect that has not completed.
     */
    public void disconnect()
    {
        log.d("disconnect()");
        if (!Preconditions.enforceRtccStatus(log, this, Status.CONNECTING, Status.CONNECTED, Status.NETWORK_LOST, Status.DISCONNECTING))
        {
            return;
        }

        switch (status) {
            case CONNECTING:
                // When user.rtcc() is non-null, the native engine is asked to disconnect, and its
                // 0x1110 event then leads to teardown. Otherwise only the local teardown runs.
                if (user.rtcc() != null) {
                    disconnect(Error.DISCONNECTED);
                } else {
                    teardown(Error.DISCONNECTED);
                }

                break;
            case CONNECTED:
                if (!Preconditions.enforceNoCall(log, this))
                {
                    return;
                }
                disconnect(Error.DISCONNECTED);

                break;
            case NETWORK_LOST:
                // The result of enforceNoCall is not checked in this case, so the disconnect goes
                // ahead either way.
                Preconditions.enforceNoCall(log, this);

                Error networkLostDisconnectReason = Error.DISCONNECTED;
                // Both paths record DISCONNECTED as the reason. The status becomes DISCONNECTING
                // before the teardown thread starts.
                disconnect(networkLostDisconnectReason);
                teardown(networkLostDisconnectReason);

                break;
            case DISCONNECTING:
                teardown(Error.DISCONNECTED);

                break;
        }
    }
    /**
     * Marks DISCONNECTING right away, then does the real cleanup on a new thread so the caller,
     * often a native callback, is not blocked by the synchronized teardownInternal.
     */
    private void teardown()
    {
        updateStatus(Status.DISCONNECTING);
        // Executing teardown process in a different thread than the caller
        new Thread(this::teardownInternal).start();
    }

    /**
     * Only starts the native disconnect. The reason is stored for teardownInternal, which runs
     * once the native side reports the disconnection as 0x1110 while DISCONNECTING.
     */
    private void disconnect(Error reason)
    {
        this.pendingDisconnectionReason = reason;
        updateStatus(Status.DISCONNECTING);
        nativeInterface.disconnect();
    }
    /**
     * Package-level getter without the null check of instance(). It returns null before init.
     */
    static Rtcc getInstance()
    {
        return instance;
    }
    /**
     * Builds the HAP URL by adding the user's value to HAP_DEFAULT. Null or empty returns
     * HAP_DEFAULT alone. With environment 1 the value is replaced: "/usppr" if it contains "ppr",
     * otherwise "/usprod". Leading slashes are then stripped, so "/custom" with environment 0
     * gives HAP_DEFAULT + "custom", and "eu-ppr" with environment 1 gives HAP_DEFAULT + "usppr".
     */
    @NonNull
    private static String generateHapFromUserInput(@Nullable String hap, int environment)
    {
        if (TextUtils.isEmpty(hap))
        {
            return HAP_DEFAULT;
        }

        if (environment == 1)
        {
            if (hap.contains("ppr"))
            {
                hap = HAP_US_PPR;
            }
            else
            {
                hap = HAP_US_PROD;
            }
        }
        // strip leading "/"s if any
        hap = hap.replaceAll("^/+", "");
        return HAP_DEFAULT + hap;
    }


    /**
     * Safe to call before init: with no instance it only logs. Otherwise it goes through the
     * status checks of disconnect().
     */
    public static void disconnectIfNeeded()
    {
        if (instance != null)
        {
            instance.disconnect();
        }
        else
        {
            log.d("disconnect: no instance found");
        }
    }

    // ==========
    // Constructors and Singleton
    // ==========
    /**
     * Initializes the static instance of this class. Must be called before any use of the library.
     * @param context the application {@link Context}
     */
    public static void init(Context context){
        // A null context is rejected before the fast path, so a null argument throws even after
        // the singleton exists.
        if (context == null)
        {
            throw new NullPointerException("[context] parameter must not be null");
        }
        // Unlocked fast path. Later calls return at once and never rebuild the instance or reload
        // the library.
        if (instance != null)
        {
            return;
        }

        // Double-checked locking. The second check inside the lock stops two racing first calls
        // from building two instances.
        synchronized (Rtcc.class)
        {
            if (instance == null)
            {
                instance = new Rtcc(context, Native.JNI, new EventBus(Looper.getMainLooper()));
            }
        }
    }
    /**
     * Instance of this class.
     *
     * @return {@link Rtcc} instance.
     * @throws AssertionError if init(Context) -method is not called on application initialization.
     */
    @NonNull
    public static Rtcc instance(){
        // Unlike getInstance, it fails with AssertionError and not NullPointerException, so a
        // missing init shows up at the call site.
        if (instance == null)
        {
            throw new AssertionError("Rtcc.init(Context) must be called before!");
        }
        return instance;
    }

    // Set when connected through connectForTests()
    boolean isTesting = false;
    @NonNull
    final Context context;
    @NonNull
    private final Native nativeInterface;
    @NonNull
    final EventBus bus;
    @NonNull
    private final RosterModule rosterModule;
    @NonNull
    private final PresenceModule presenceModule;
    @NonNull
    private final DataChannelModule dataChannelModule;
    @NonNull
    private final MeetingPointModule meetingPointModule;
    @NonNull
    private final StatsModule statsModule;
    @NonNull
    private final UtilsModule utilsModule;
    @NonNull
    private final AcdModule acdModule;
    @NonNull
    private final CallModule callModule;
    @Inject
    AnalyticsRepository analyticsRepository;


    /**
     * The order matters. Injection fills analyticsRepository first. The native library is loaded
     * before any module is built or the logger level is pushed to native, and the permission check
     * runs before the library is loaded. A failure at any step throws out of init, and instance
     * stays null.
     */
    Rtcc(@NonNull Context context, @NonNull Native nativeInterface, @NonNull EventBus bus)
            throws RuntimeException
    {
        InjectorKt.getRtccComponent().inject(this);

        // Only the application context is kept, so the long-lived singleton does not hold on to
        // the Context that was passed in.
        this.context = context.getApplicationContext();
        this.nativeInterface = nativeInterface;
        this.bus = bus;

        Preconditions.enforcePermissions(log, context, Rtcc.class.getSimpleName(), REQUIRED_PERMISSIONS);
        loadLibrary();

        rosterModule = new RosterModule(this, RosterModule.Native.JNI);
        presenceModule = new PresenceModule(this, PresenceModule.Native.JNI);
        dataChannelModule = new DataChannelModule(this, DataChannelModule.Native.JNI);
        meetingPointModule = new MeetingPointModule(this);
        statsModule = new StatsModule(this, StatsModule.Native.JNI);
        utilsModule = new UtilsModule(UtilsModule.Native.JNI);
        acdModule = new AcdModule(this, AcdModule.Native.JNI);
        callModule = new CallModule(this, CallModule.Native.JNI);

        // Later changes to the NATIVE logger level are forwarded to the engine. The next line
        // pushes the current level once, because the listener only reports changes.
        OldLogger.get(OldLogger.Internal.NATIVE).addListener((logger, level) -> nativeInterface.setLoggerLevel(level));
        nativeInterface.setLoggerLevel(OldLogger.get(OldLogger.Internal.NATIVE).getLevel());
    }

    /**
     * Runs once when the class is loaded, before init, and logs the build information.
     */
    static
    {
        Logger.INSTANCE.i(String.format("Version:%s, Code:%d, Date:%s, Git:#%s, Mucl:%d, Type:%s", VERSION_NAME + " (57102)", VERSION_CODE, "2024-08-14 08:57:07 UTC", "6086f381", BuildConfig.VERSION_MUCL, "release"), null);
    }

    /**
     * Loads libRtcc.so for this process. A missing or wrong-ABI library makes Utils build an
     * incompatibility error, which is thrown in place of the raw UnsatisfiedLinkError.
     */
    private void loadLibrary()
    {
        try
        {
            log.i("Loading Rtcc native library [libRtcc.so] for process pid=%d", android.os.Process.myPid());
            System.loadLibrary("Rtcc");
            // The ABI check runs on AsyncTask's shared executor, so the constructor does not wait
            // for it.
            AsyncTask.execute(() -> {
                Utils.detectMissingNativeLibsFromAbi(this.context);
            });
        }
        catch (UnsatisfiedLinkError error)
        {
            throw Utils.throwAbiIncompatibilityError(context, error);
        }
    }



    // ==========
    // Internal methods
    // ==========

    private void sendErrorReason()
    {
        RtccHelper.INSTANCE.setOnAnalyticsSentListener(()->{
            teardown(Error.NETWORK_ERROR);
            RtccHelper.INSTANCE.setOnAnalyticsSentListener(null);
            return null;
        });
        Jni.nBuildStartupLog();
    }
    /**
     * Sends the frame event to the meeting callback only when one is set. Bus subscribers are
     * reached separately by the callers.
     */
    private void sendMeetingProgressiveXEvent(ProgressivexEvent progressivexEvent)
    {
        if (isMeeting())
        rtccMeetingCallBack.handleProgressiveXEvent(progressivexEvent);
    }
    private void sendMeetingShareCallback(int what, int extra)
    {
        if (isMeeting())
        rtccMeetingCallBack.handleShareStartStop(what, extra);
    }

    /**
     * synchronized, so it cannot run alongside the JNI callbacks that share the modules and the
     * user. Returning early when IDLE turns repeated teardowns into no-ops after the first one
     * completes.
     */
    private synchronized void teardownInternal()
    {
        // The reason is read before the IDLE check, but it is cleared only further down. An early
        // return leaves any pending reason in place.
        Error reason = pendingDisconnectionReason;
        if (status == Status.IDLE)
        {
            return;
        }

        // The native session is closed out first, then the user is unbound and any active call
        // ended, and only after that are the meeting-point and ACD state cleared.
        nativeInterface.disconnectEnd();

        if(this.user!=null){
            this.user.onUnbind();
            this.user = null;
        }

        Call call = callModule.call;
        if (call != null){
            call.end();
        }

        meetingPointModule.teardown();
        acdModule.clear();

        // The Error is posted before IDLE, so subscribers see why the session ended before they
        // see the final status.
        bus.post(reason != null ? reason : Error.DISCONNECTED);
        pendingDisconnectionReason = null;

        updateStatus(Status.IDLE);
    }

    /**
     * Written by teardown(Error), disconnect(Error) and the bad-credentials path, and consumed and
     * cleared by teardownInternal.
     */
    private Error pendingDisconnectionReason;
    /**
     * Posts the new status on the bus only when it actually changes, so repeated calls with the
     * same value, such as DISCONNECTING from both disconnect and teardown, post one event.
     */
    private void updateStatus(@NonNull Status status)
    {
        if (this.status == status)
            return;

        this.status = status;
        switch (status)
        {
            // Losing the network also drops the ACD queue state at once, ahead of any teardown.
            case NETWORK_LOST:
                acdModule.clear();
                break;
        }
        bus.post(status);
    }
    // ==========
    // Public getters
    // ==========

    /**
     * @return the {@link AcdModule}.
     */
     @NonNull
     public AcdModule acd(){
        return acdModule;
    }


    /**
     * Remembers mpid, then joins as an attendee when joinArgument is null, or as host with
     * joinArgument otherwise.
     */
    public void attendMeetingPoint(@NonNull String mpid, @Nullable String joinArgument)
    {

        this.mpid = mpid;

        if (joinArgument == null){
            meetingPointModule.asAttendee(mpid)
                    .join();
            return;
        }
        meetingPointModule.asHost(mpid)
                .joinMeeting(joinArgument);
    }

    /**
     * Called by jni_eventCB on 0x11A7 while CONNECTING and not in a meeting. Test mode takes
     * priority over the JWT, and with neither only an error is logged. registerJWT's int result is
     * not read.
     */
    public void authenticate()
    {
        // Installation id handling runs before registration.
        Utils.installId(context);
        user.appid();
        user.environment();
        if (isTesting) {
            nativeInterface.nRegisterForTests();
        }  else if (this.rtccJwt != null) {
                nativeInterface.registerJWT(rtccJwt);
        } else {
            log.e("authenticate() error: rtccJwt is null");
        }
    }

    /**
     * Asks the native engine for an immediate disconnect. Status and pending reason are not
     * changed here, so the usual native disconnect event has to drive any teardown.
     */
    void brutalDisconnect()
    {
        log.d("brutalDisconnect()");
        nativeInterface.brutalDisconnect();
    }

    /**
     * Returns the {@link EventBus} to be used for all received events.
     * All method calls performed on the {@link EventBus} must originate from the main thread.
     *
     * @see EventBus
     */
    @NonNull
    public EventBus bus()
    {
        return bus;
    }
    @NonNull
    public CallModule call(){
        return callModule;
    }

    /**
     * Requires IDLE and throws otherwise. The status moves to CONNECTING and is posted before the
     * user is stored, and the retry counter starts at zero. The version numbers passed to native match the
     * 7.4.0 in VERSION_NAME. The returned user is the one built from userBuilder, of the
     * caller's type.
     */
    @NonNull
    public <U extends User> U connect(@NonNull User.Builder<U, ?> userBuilder, @Nullable String connectionString)
    {
        isTesting = false;
        if (log.d())
        {
            log.d("connect(%s)", userBuilder);
        }

        // This check comes after the debug log, which formats the builder before it is known to be
        // non-null.
        if (userBuilder == null)
        {
            throw new NullPointerException("[builder] must not be null");
        }
        // enforceRtccStatus does not throw by itself, so the refusal is turned into an
        // IllegalStateException here.
        if (!Preconditions.enforceRtccStatus(log, this, Status.IDLE))
        {
            throw new IllegalStateException("Cannot connect a user if not " + Status.IDLE.name());
        }

        U user = User.with(userBuilder);


        // Status changes before the user is stored, so a subscriber reacting to CONNECTING may
        // still see the old user.
        updateStatus(Status.CONNECTING);

        // Each new connection starts with a fresh retry budget for the 0x1150 events.
        connectionRetryCount = 0;
        this.user = user;
        String networkType = Utils.networkType(context).value;
        String networkCarrier = Utils.networkCarrier(context);
        int deviceType = Utils.findDeviceType(context);
        log.i("updateNetworkInfo(type:%s, carrier:%s)", networkType, networkCarrier);
        // Passes the user's transport and feature options, device and network information, the HAP
        // value and the optional connection string. Connection progress then comes back through
        // jni_eventCB.
        nativeInterface.connect(instance, BuildConfig.VERSION_MAJOR, BuildConfig.VERSION_MINOR, BuildConfig.VERSION_PATCH, this.user.usapTurnDisabled(),  this.user.localUdpDisabled(),this.user.attendeeSslPlugin(), this.user.advancedAnnotations(), this.user.liveTranslationLanguage(), String.valueOf(SdkUtilsKt.sdkVersion()), Utils.hardware(context), net.midanex.sdk.util.Utils.version(context), net.midanex.sdk.util.Utils.packageName(context), this.user.hap(), networkType, networkCarrier, connectionString, deviceType);
        return user;
    }

    /**
     * Connects like connect with no connection string, then turns on test mode. authenticate then
     * uses nRegisterForTests and not a JWT.
     */
    @NonNull
    public <U extends User> U connectForTests(@NonNull User.Builder<U,?> userBuilder) {
        U user = connect(userBuilder, null);
        isTesting = true;
        return user;
    }
    /**
     * Connects for a meeting with the given HAP and JWT.
     */
    public void connectMeeting(int ip, String pc, final String param3, final String param4, int redPort, String snPort, int port, String rtccJwt, boolean drift)
    {
        updateStatus(Status.CONNECTING);
        // The placeholder user is external with empty strings, and its HAP value is snPort, so a
        // later jni_getHap builds its URL from that value.
        this.user = User.with(User.external("","").hap(snPort));
        // The JWT is stored before the native connect starts, so it is in place for any later
        // authenticate.
        provideRtccJWT(rtccJwt);
        nativeInterface.connectMeeting( ip,pc, param3, param4, redPort, snPort, port, drift );
    }

    @NonNull
    public Context context()
    {
        return context;
    }

    /*
    * Creates an outgoing call to the given meeting point, as host or attendee.
    * Other meeting point types are ignored.
    */
    public void createCall(@NonNull String mpid,@Nullable String displayName, @NonNull String meetingPointType)
    {

        // The display name and callDirection are set before the type is checked, so an unknown
        // type still changes both without placing a call.
        if (displayName != null)
            user.displayName(displayName);

        callDirection = "out";
        switch (meetingPointType)
        {
            case "host":
            {
                meetingPointModule.asHost(mpid).call();
                break;
            }
            case "attendee":
            {
                meetingPointModule.asAttendee(mpid).call();
                break;
            }

        }
    }

    /**
     * Returns the data channel module.
     */
    @NonNull
    public DataChannelModule dataChannel()
    {
        return dataChannelModule;
    }

    /**
     * @return the {@link Bundle} for extra mapped values
     */
    @NonNull
    public Bundle extras()
    {
        return extras;
    }

    /**
     * Passes the ids to the presence module and returns its result. Answers come back through
     * jni_presenceCB.
     */
    public boolean getPresence(String[] ids) {
        return presenceModule.request(ids);
    }

    /**
     * Both getters dereference user and need an active connection.
     */
    public String getSid() {
        return user.sid();
    }
    public String getUid() {
        return user.uidLocal();
    }

    /**
     * Every sendMeeting* method and the meeting branches of the callbacks depend on this flag. It
     * is set by setRtccMeetingCallBack with a non-null value.
     */
    public boolean isMeeting() {
        return rtccMeetingCallBack != null;
    }

    // ==========
    // JNI interface
    // ==========

    @Keep
    protected synchronized void jni_acdQueueCB(int what, int extra)
    {
        log.d("acdPositionCB(index=%d, length=%d)", what, extra);
        acdModule.handleQueue(what, extra);
    }

    @Keep
    protected synchronized void jni_acdReadyCB(String uid)
    {
        log.d("acdReadyCB(uid=%s)", uid);
        acdModule.handleReady(uid);
    }

    /**
     * Ignored when no call is active. Preconditions logs the refusal.
     */
    @Keep
    synchronized void jni_audioCB(boolean status)
    {
        log.d("audioCB(start=%b)", status);
        if (!Preconditions.enforceCall(log, callModule.call))
        {
            return;
        }

        callModule.handleAudio(status);
    }

    /**
     * Restarts the audio module of the current call after a native audio error. It relies on
     * callModule.get() returning a call.
     */
    @Keep
    synchronized void jni_audioErrorCB(int what, int extra)
    {
        log.e("audioErrorCB(from=%d ,errorCode=%d)", what,extra);
        Call call = callModule.get();
        call.audioModule.restart();
    }

    @Keep
    synchronized void jni_audioFrameLengthCB(int length)
    {
        log.d("audioFrameLengthCB(frameLength=%d)", length);
        callModule.handleAudioFrameLength(length);
    }

    @Keep
    synchronized void jni_audioFrequencyCB(int frequency)
    {
        log.d("audioFrequencyCB(frequency=%d)", frequency);
        callModule.handleAudioFrequency(frequency);
    }

    /**
     * Dispatches native call events by what. For 0x7100, param picks the status sent to the
     * meeting callback, and a null str is sent as "". The 0x71C0 and 0x71C1 messages take the SIP
     * id from the current call, not from str. The 0x6100 display name is escaped as a JSON string;
     * other values are inserted into the JSON text as they are.
     */
    @Keep
    synchronized void jni_callCB(int what, int callId, int param, String str)
    {
        switch (what){
            case 0x6100: {
                log.d("callCB(cmd=%s, callId=%d, param=%s, string=%s)", Constants.Call.valueOf(what), callId, Constants.CallType.valueOf(param), str);
                callModule.handle(what, callId, param, str);
                sendMeetingCallBack("{\"evt\": \"callcreated\", \"id\": \"" + callId + "\",\"sipcallid\":  \"\" ,\"direction\": \"" + callDirection + "\" ,\"displayname\": " + JSONObject.quote(str) + " }");
                break;
            }
            case 0x7100: {
                log.d("callCB(cmd=%s, callId=%d, param=%x, string=%s)", Constants.Call.valueOf(what), callId, param, str);
                callModule.handle(what, callId, param, str);
                // The SIP id is taken from str for most statuses, with null turned into an empty
                // string so the JSON gets "" and not the text null.
                final String sipCallId = (str == null) ? "" : str;
                switch (param) {
                    // Both values are reported to the meeting as an ok datachannel status, and an
                    // ACTIVE StatusEvent is sent to its command handler.
                    case 0x7131:
                    case 0x7132: {
                        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + callId + ",\"sipcallid\": \"" + sipCallId + "\",\"type\": \"datachannel\",\"status\": \"ok\" }");
                        sendMeetingCallEvent(new StatusEvent(callModule.get(), Call.Status.ACTIVE));
                        break;
                    }
                    // Besides the joiningmvs status, the current call, when there is one, is
                    // marked as a conference attendee, and muteRecorder is called with false and
                    // true.
                    case 0x7170: {
                        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + callId + ",\"sipcallid\": \"" + sipCallId + "\",\"type\": \"call\",\"status\": \"joiningmvs\" }");
                        Call call = callModule.get();
                        if (call != null) {
                            call.type = Call.Type.CONFERENCE_ATTENDEE;
                            call.audioModule.muteRecorder(false, true);
                        }
                        break;
                    }
                    case 0x71B0: {
                        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + callId + ",\"sipcallid\": \"" + sipCallId + "\",\"type\": \"record\",\"status\": \"stopped\" }");
                        break;
                    }
                    case 0x71C0: {
                        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + callId + ",\"sipCallId\": \"" + call().get().sipId + "\",\"type\": \"call\",\"status\": \"peerdisconnected\"}");
                        break;
                    }
                    case 0x71C1: {
                        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + callId + ",\"sipCallId\": \"" + call().get().sipId + "\",\"type\": \"call\",\"status\": \"peerreconnected\" }");
                        break;
                    }
                    // Only this terminated reason also sends an ENDED StatusEvent and resets
                    // callDirection to "in". The two terminated cases after it only send JSON.
                    case 0x7140: {
                        sendMeetingCallBack("{\"status\":\"terminated\",\"type\":\"call\",\"reason\":\"remoteHangup\",\"sipCallId\":\"" + sipCallId + "\",\"evt\":\"callstatus\",\"id\":" + callId + "}");
                        sendMeetingCallEvent(new StatusEvent(callModule.get(), Call.Status.ENDED));
                        callDirection = "in";
                        break;
                    }
                    case 0x7141: {
                        sendMeetingCallBack("{\"status\":\"terminated\",\"type\":\"call\",\"reason\":\"locaHangup\",\"sipCallId\":\"" + sipCallId + "\",\"evt\":\"callstatus\",\"id\":" + callId + "}");
                        break;
                    }
                    case 0x7142: {
                        sendMeetingCallBack("{\"status\":\"terminated\",\"type\":\"call\",\"reason\":\"networkError\",\"sipCallId\":\"" + sipCallId + "\",\"evt\":\"callstatus\",\"id\":" + callId + "}");
                        break;
                    }
                    case 0x71A0: {
                        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + callId + ",\"sipcallid\": \"" + sipCallId + "\",\"type\": \"record\",\"status\": \"started\" }");
                        break;
                    }
                    case 0x71A1: {
                        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + callId + ",\"sipcallid\": \"" + sipCallId + "\",\"type\": \"record\",\"status\": \"paused\" }");
                        break;
                    }
                    case 0x71A2: {
                        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + callId + ",\"sipcallid\": \"" + sipCallId + "\",\"type\": \"record\",\"status\": \"bookmarked\" }");
                        break;
                    }
                    // Unlisted statuses use the lower-cased name from Constants.CallStatus, or an
                    // empty status string when the value has no name there.
                    default: {
                        final String callStatus = Constants.CallStatus.valueOf(param);
                        String status = callStatus == null ? "" : callStatus.toLowerCase();
                        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + callId + ",\"sipcallid\": \"" + sipCallId + "\",\"type\": \"call\",\"status\": \"" + status + "\" }");
                    }
                }
                break;
            }
            // Both values are passed to the call module without logging and without any meeting
            // callback.
            case 0x7203:
            case 0x7500: {
                callModule.handle(what, callId, param, str);
                break;
            }
            case 0x7300: {
                log.d("callCB(cmd=%s, callId=%d, param=%x, string=%s)", Constants.Call.valueOf(what), callId, param, str);
                callModule.handle(what, callId, param, str);
                break;
            }
            // This net event has no origin, so "from" is fixed at -1.
            case 0x7600: {
                sendMeetingCallBack("{\"evt\": \"netevent\", \"id\": " + param + ",\"from\": -1}");
                break;
            }
            // Worked example: param 0x00030005 gives id 5 and from 3. The shift is signed, so a
            // param with the top bit set gives a negative origin.
            case 0x7610: {
                // low 16 bits hold the event id, high bits the origin
                sendMeetingCallBack("{\"evt\": \"netevent\", \"id\": " + (0xffff & param) + ",\"from\": " + (param >> 16) + "}");
                break;
            }
            default: {
                log.w("callCB(cmd=%x, callId=%d, param=%x, string=%s) Unknown cmd", what, callId, param, str);
                break;
            }
        }
    }

    @Keep
    synchronized void jni_dataChannelAckCB(int id, int flags, String uid)
    {
        if (log.d())
        {
            log.d("dataChannelAckCB(id=%d, flag=%d, uid=%s)", id, flags, uid);
        }

        dataChannelModule.handleAck(id, flags, uid);
    }


    @Keep
    synchronized void jni_dataChannelCB(int id, String uid, byte[] payload)
    {
        if (log.d())
        {
            log.d("dataChannelCB(id=%d, uid=%s, payload=%s)", id, uid, DataChannelModule.payloadToString(payload));
        }

        dataChannelModule.handleOutBand(id, uid, payload);
    }

    @Keep
    synchronized void jni_dataChannelInBandCB(byte[] payload)
    {
        if (log.d())
        {
            log.d("dataChannelInbandCB(payload=%s)", DataChannelModule.payloadToString(payload));
        }

        dataChannelModule.handleInBand(payload);
    }

    @Keep
    synchronized void jni_eventCB(int what, int param, String str)
    {
        // Dispatches native connection events. Only 0x1100 carries a connection status in param.
        // 0x1200 is the credentials failure, and 0x1500 and 0x1700 are only logged.
        switch (what) {
            case 0x1100: {
                log.d("eventCB(cmd=%s, param=%s, string=%s) status=%s", Constants.Event.valueOf(what), Constants.ConnectionStatus.valueOf(param), str, this.status);
                switch (param) {
                    // Handled as a disconnection, with the outcome depending on the state. While
                    // CONNECTING it tears down with NETWORK_ERROR. While CONNECTED it moves to
                    // NETWORK_LOST and keeps the session. While DISCONNECTING it completes the
                    // teardown with the stored reason. In IDLE or NETWORK_LOST only the meeting
                    // event is sent.
                    case 0x1110: {
                        sendMeetingCallBack("{\"evt\":\"disconnected\"}");
                        callDirection = "in";
                        switch (this.status) {
                            case CONNECTING:
                                teardown(Error.NETWORK_ERROR);
                                break;
                            case CONNECTED:
                                updateStatus(Status.NETWORK_LOST);
                                break;
                            case DISCONNECTING:
                                teardown();
                                break;
                        }
                        break;
                    }
                    case 0x1120: {
                        // Binds the user to this session. It relies on user having been set by
                        // connect or connectMeeting.
                        user.onBind(this);
                        sendMeetingCallBack("{\"evt\":\"connected\"}");
                        break;
                    }
                    case 0x1150: {
                        // Record the retry attempt and give up once the maximum retry count is exceeded
                        if (this.connectionRetryCount++ > MAX_CONNECTION_RETRY_COUNT) {
                            log.i("Maximum connection retry count reached, disconnecting to preserve battery.");
                            sendErrorReason();
                        } else {
                            log.i("Connection retry count = " + this.connectionRetryCount);
                        }
                        sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":18,\"desc\":\"USAP unreachable\"}");
                        break;
                    }
                    case 0x1160: {
                        sendMeetingCallBack("{\"evt\":\"verifieduser\",\"state\":\"ok\"}");
                        sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":20,\"desc\":\"User authenticated\"}");
                        break;
                    }
                    case 0x11A7: {
                        // Only acted on while CONNECTING. In a meeting the ready events are sent
                        // but authenticate is not called here.
                        if (this.status == Status.CONNECTING) {
                            sendMeetingCallBack("{\"evt\":\"readyforauthentication\"}");
                            sendMeetingCallBack("{\"evt\":\"set\",\"prop\":\"realtime\",\"value\": \"" + statsModule.realTimePlatformName() + "\"}");
                            sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":15,\"desc\":\"Speed Test Ok\"}");
                            if (!this.isMeeting()) {
                                authenticate();
                            }
                        }
                        break;
                    }
                    case 0x1180: {
                        sendMeetingCallBack("{\"evt\":\"checkcloudconnection\",\"status\":true}");
                        break;
                    }
                    case 0x1181: {
                        sendMeetingCallBack("{\"evt\":\"checkcloudconnection\",\"status\":false}");
                        break;
                    }
                    case 0x11A3: {
                        sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":19,\"desc\":\"Bad HAP file\"}");
                        // Both fatal startup errors send the startup log and then tear down with
                        // NETWORK_ERROR through the listener in sendErrorReason.
                        sendErrorReason();
                        break;
                    }
                    case 0x11A4: {
                        sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":17,\"desc\":\"Fatal:Speed Test NOK\"}");
                        sendErrorReason();
                        break;
                    }
                    case 0x11C0: {
                        // Ignored while disconnecting: the early return skips even the sip ok
                        // event, so a late success cannot bring the session back.
                        if (this.status == Status.DISCONNECTING) {
                            return;
                        }
                        this.connectionRetryCount = 0;
                        if (this.status != Status.CONNECTED) {
                            this.updateStatus(Status.CONNECTED);
                        }
                        if (this.user != null) {
                            // A non-empty str from the server replaces the display name. Otherwise
                            // the user refreshes its own display name.
                            if (!TextUtils.isEmpty(str)) {
                                log.i("Overriding display name: %s", str);
                                this.user.displayName(str);
                            } else {
                                this.user.updateDisplayName();
                            }
                        }
                        sendMeetingCallBack("{\"evt\":\"sip\",\"state\":\"ok\"}");
                        break;
                    }
                    case 0x11C1: {
                        // Starts a native disconnect with NETWORK_ERROR as the reason. Teardown
                        // follows when the native side reports the disconnection.
                        disconnect(Error.NETWORK_ERROR);
                        sendMeetingCallBack("{\"evt\":\"sip\",\"state\":\"nok\"}");
                        break;
                    }
                    default: {
                        log.w("eventCB(cmd=%s, param=%x, string=%s) status=%s Unknown param", Constants.Event.valueOf(what), param, str, this.status);
                        // Unknown connection params return here after the warning. The break after
                        // the inner switch is reached only by the handled values.
                        return;
                    }
                }
                break;
            }
            case 0x1200: {
                log.i("eventCB(cmd=%s, param=%x, string=%s) error=%s", Constants.Event.valueOf(what), param, str, Error.BAD_CREDENTIALS.name(), this.status);
                // The meeting events are sent only for param 0x1220. Every 0x1200 event still
                // disconnects.
                if(param == 0x1220){
                    sendMeetingCallBack("{\"evt\" : \"verifieduser\", \"error\": " + param + ", \"error_message\": \"Invalid authentication\"}");
                    sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":21,\"desc\":\"Bad user credentials\"}");
                }
                // disconnect stores BAD_CREDENTIALS and the no-argument teardown keeps it, so
                // teardownInternal posts BAD_CREDENTIALS.
                disconnect(Error.BAD_CREDENTIALS);
                teardown();
                break;
            }
            case 0x1500: {
                log.d("eventCB(cmd=%s, param=%x, string=%s) status=%s", Constants.Event.valueOf(what), param, str, this.status);
                break;
            }
            case 0x1700: {
                Logger.INSTANCE.d("MEDIALOGCHUNKAVAILABLE: " + str);
                break;
            }
            default: {
                log.w("eventCB(cmd=%x, param=%x, string=%s) status=%s Unknown cmd", what, param, str, this.status);
                break;
            }
        }
    }

    @Keep
    synchronized void jni_floorCB(int[] floorIds)
    {
        if (log.d())
        {
            log.d("floorCB(%s)", Arrays.toString(floorIds));
        }

        // Floor updates are dropped when no call is active.
        Call call = callModule.call;
        if (call == null)
        {
            return;
        }

        call.conferenceModule.handleFloor(floorIds);
        bus.post(new net.midanex.sdk.event.call.FloorEvent(call));
        // Only the first id in floorIds is put into the meeting JSON.
        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + call().get().id +",\"sipCallId\": \""+ call().get().sipId +"\",\"type\": \"conference\",\"conference\": {\"floor\":"+ floorIds[0] +"} }");
    }

    @Keep
    synchronized void jni_jpegAvailable(byte[] jpegBytes)
    {
        // Decodes the frame, reads its EXIF orientation and, for 90, 180 or 270, builds a rotated
        // copy. Other orientations, or a failed decode, keep the original bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        final int rotation = Exif.getOrientation(jpegBytes);
        Bitmap rotatedBitmap = bitmap;
        // A null bitmap takes the 0 branch, so no Matrix work is tried on a failed decode.
        switch (bitmap != null ? rotation : 0) {
            case 90:
            case 180:
            case 270:
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // The scaled copy has the original size, and the rotated bitmap is then made from
                // it with the matrix applied.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                break;
        }
        // Nothing is posted when decoding failed. Otherwise the call's screenshare module, when a
        // call exists, is marked as receiving before the frame event goes out.
        if (bitmap != null) {
            Call call = callModule.call;
            if (call != null) {
                call.screenshareModule.updateReceivingStatus(true);
            }
            ProgressivexEvent event = new ProgressivexEvent(rotatedBitmap, ProgressivexEvent.SOURCE_JPEG);
            bus.post(event);
            sendMeetingProgressiveXEvent(event);
        }
    }

    @Keep
    synchronized void jni_meetingpointCB(int what, int param, int extra, Object response)
    {
        switch (what){
            // 0x3000 updates configuration, 0x3010 control and 0x3020 list results, each passed to
            // the meeting-point module with the raw response object.
            case 0x3000: {
                log.d("meetingpointCB(cmd=%s, param=%s, data=%s)", Constants.MeetingPointEvent.valueOf(what), Constants.MeetingPointConfig.valueOf(param), String.valueOf(response));
                meetingPointModule.handleConfig(param, response);
                // meetingpointgot is sent only when response is a MeetingPoint.DataDetails.
                if (response instanceof MeetingPoint.DataDetails){
                    MeetingPoint.DataDetails mpt = (MeetingPoint.DataDetails)response;
                    sendMeetingCallBack("{\"status\":\"ok\",\"error\":\"\",\"evt\":\"meetingpointgot\",\"mpi\":\"" + mpt.mpid + "\"}" );
                }
                break;
            }
            case 0x3010: {
                log.d("meetingpointCB(cmd=%s, param=%s, data=%s)", Constants.MeetingPointEvent.valueOf(what), Constants.MeetingPointControl.valueOf(param), String.valueOf(response));
                meetingPointModule.handleControl(param, extra, response);
                break;
            }
            case 0x3020: {
                log.d("meetingpointCB(cmd=%s, param=%s, data=%s)", Constants.MeetingPointEvent.valueOf(what), Constants.MeetingPointControl.valueOf(param), String.valueOf(response));
                meetingPointModule.handleList(param, extra, response);
                break;
            }
            default:
                log.w("meetingpointCB(cmd=%x, param=%x, data=%s) Unknown cmd", what, param, String.valueOf(response));
        }
    }
    @Keep
    synchronized void jni_meetingpointErrorCB(int what, int param, String mpid, @Nullable String reason)
    {
        switch (what){
            case 0x3000: {
                log.d("meetingpointErrorCB(cmd=%s, action=%s, mpid=%s, message=%s)", Constants.MeetingPointEvent.valueOf(what), Constants.MeetingPointAction.valueOf(param), mpid, reason);
                break;
            }
            case 0x3010: {
                log.d("meetingpointErrorCB(cmd=%s, action=%s, mpid=%s, message=%s)", Constants.MeetingPointEvent.valueOf(what), Constants.MeetingPointAction.valueOf(param), mpid, reason);
                meetingPointModule.handleControlError(what, param, mpid, reason);
                break;
            }
            default:
                log.w("meetingpointErrorCB(cmd=%x, action=%x, mpid=%s, message=%s) Unknown cmd", what, param, mpid, reason);
        }
        // Runs after the switch for every what value, including unknown ones, so for 0x3010 the
        // module gets both handleControlError and handleError.
        meetingPointModule.handleError(what, param, mpid, reason);
    }

    @Keep
    synchronized void jni_onAnalyticsReady(int overrideId) {
        // Passes the upload settings from setupAnalytics to RtccHelper. Both may still be null
        // when setupAnalytics was never called.
        RtccHelper.INSTANCE.onAnalyticsReady(
                analyticsRepository,
                analyticsUploadUrl,
                analyticsUploadToken,
                analyticsUuid,
                overrideId);

        if (this.isMeeting()){
            // overrideId 1 is labelled "startup" and every other value "mediastats".
            String reason = overrideId == 1 ? "startup" : "mediastats";
            // duplicate() gives the meeting callback its own position and limit over the same
            // bytes, so reading it does not move the native buffer's position.
            sendMeetingBlobCallBack(overrideId, Jni.nDumpAnalyticsChunk().duplicate(), reason);
        }
    }

    @Keep
    synchronized void jni_participantCB(int id, boolean isDeafened, boolean isMuted, boolean isAdmin, boolean isVideoEnabled, boolean isSpeaking, boolean isLocked)
    {
        if (log.d())
        {
            log.d("participantCB(id=%d, isDeafened=%b, isMuted=%b, isAdmin=%b, isSendingVideo=%b, isTalking=%b, isLocked=%b", id, isDeafened, isMuted, isAdmin, isVideoEnabled, isSpeaking, isLocked);
        }

        Call call = callModule.call;
        if (call == null)
        {
            return;
        }

        call.conferenceModule.handleParticipant(id, isDeafened, isMuted, isAdmin, isVideoEnabled, isSpeaking, isLocked);
        bus.post(new net.midanex.sdk.event.call.ParticipantEvent(call));
        String s = "[" +
                "{ \"id\": " + id  +", \"mute\": " + isMuted + ", \"deaf\": " + isDeafened + ", \"video\": " + isVideoEnabled +", \"lockas\": " + isLocked +"}" +
                "]";
        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + call().get().id + ",\"sipCallId\": \""+ call().get().sipId +"\",\"type\": \"conference\",\"conference\": {\"participantsStatus\":" + s +"} }");
    }
    @Keep
    synchronized void jni_participantsCB(int localId, @Nullable Participant[] participants)
    {
        if (log.d())
        {
            log.d("participantsCB(userId=%d, participants=%s)", localId, Arrays.toString(participants));
        }

        Call call = callModule.call;
        if (call == null || participants == null)
        {
            return;
        }

        call.conferenceModule.handleParticipants(localId, participants);
        bus.post(new net.midanex.sdk.event.call.ParticipantsEvent(call));
        String pList = Arrays.stream(participants)
                .map(p -> "{ \"id\": " + p.id + ", \"uid\": " + JSONObject.quote(p.uid()) + ", \"displayName\": " + JSONObject.quote(p.displayName) + "}")
                .collect(Collectors.joining(","));

        String hostId = "";
        // The host is the first participant marked admin in array order, and hostId is -1 when
        // none is.
        final Optional<Participant> host = Arrays.stream(participants).filter(Participant::isAdmin).findFirst();
        if (!host.isPresent()){
            hostId = "-1";
        } else {
            hostId = String.valueOf(host.get().id);
        }
        pList = "{\"hostId\": " + hostId +", \"myId\": " + localId + ", \"participants\": [" + pList + "]}";
        String s = Arrays.stream(participants)
                .map(p -> "{ \"id\": " + p.id  +", \"mute\": " + p.isMuted + ", \"deaf\":" + p.isDeafened + ", \"video\": " + p.isSendingVideo +", \"lockas\": " + p.isLocked() +"}")
                .collect(Collectors.joining(","));
        s = "[" + s + "]";
        sendMeetingCallBack("{\"evt\": \"callstatus\", \"id\": " + call().get().id +",\"sipCallId\": \""+ call().get().sipId +"\",\"type\": \"conference\",\"conference\": {\"participantList\":" + pList +",\"participantsStatus\":" + s + "} }");
    }
    @Keep
    synchronized void jni_presenceCB(int param, int extra, int statusSip, String uid, boolean isRoster)
    {
        log.d("presenceCB(index=%d, value=%d, length=%d, uid=%s, isRoster=%b)", param, extra, statusSip, uid, isRoster);

        // A null uid is dropped before the presence module or the meeting JSON sees it.
        if (uid == null)
        {
            log.d("[uid] must not be null");
            return;
        }

        presenceModule.handlePresence(param, extra, statusSip, uid, isRoster);
        sendMeetingCallBack("{\"evt\":\"presenceburstupdate\", \"users\":[{\"presence\":"+ extra +",\"uid\": \""+ uid +"\"}]}");
    }
    @Keep
    synchronized void jni_progressivexCB(int what)
    {
        // A cache that holds one frame is filled by the native call. Only its last frame, when
        // present, becomes the event.
        FrameCache frameCache = new FrameCache(1);
        Jni.nCallGetProgressivexFrame(frameCache);
        Frame lastFrame = frameCache.lastFrame();
        if (lastFrame != null)
        {
            ProgressivexEvent event = new ProgressivexEvent(lastFrame.bitmap, ProgressivexEvent.SOURCE_PROGRESSIVEX);
            bus.post(event);
            sendMeetingProgressiveXEvent(event);
        }
    }
    @Keep
    synchronized void jni_progressivexStop()
    {
        bus.post(new ProgressivexStopEvent());
    }
    @Keep
    synchronized void jni_rosterCB(int param, int extra)
    {
        log.d("rosterCB(delta=%d, rosterLength=%d)", param, extra);
        presenceModule.handleRoster(param, extra);
    }
    @Keep
    synchronized void jni_shareCB(int what, int param)
    {
        switch (what){
            case 0x9303: {
                log.d("shareCB(cmd=%s, param=%s)", Constants.Call.valueOf(what), Constants.Direction.valueOf(param));
                // Both share commands take the same path: the meeting callback is told first, then
                // the call module.
                sendMeetingShareCallback(what, param);
                callModule.handleShareStartStop(what, param);
                break;
            }
            case 0x9304: {
                log.d("shareCB(cmd=%s, param=%s)", Constants.Call.valueOf(what), Constants.Direction.valueOf(param));
                sendMeetingShareCallback(what, param);
                callModule.handleShareStartStop(what, param);
                break;
            }
            default:{
                log.w("shareCB(cmd=%x, param=%x) Unknown cmd", what, param);
                return;
            }
        }
    }
    @Keep
    synchronized void jni_userRegistrationCB(int status, int rosterLength){
        log.d("userRegistrationCB(status=%s, length=%d)", Constants.RegistrationStatus.valueOf(status), rosterLength);

        // Relies on user being non-null, which holds between connect and teardown.
        user.handleRegistration(status, rosterLength);

        sendMeetingCallBack("{\"evt\": \"userregistered\",\"state\": " + status + " ,\"rosterlen\": " + rosterLength + "}");
        sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":22,\"desc\":\"User registered\"}");
    }
    @Keep
    synchronized void jni_videoCB(int what, int param)
    {
        switch (what) {
            case 0x9210: {
                log.d("videoCB(cmd=%s, param=%s)", Constants.Call.valueOf(what), Constants.Profile.valueOf(param));
                callModule.handleVideoProfile(param);
                return;
            }
            case 0x9230:
            case 0x9240: {
                log.d("videoCB(cmd=%s, param=%s)", Constants.Call.valueOf(what), Constants.Direction.valueOf(param));
                callModule.handleVideoStartStop(what, param);
                return;
            }
            default: {
                log.w("videoCB(cmd=%x, param=%x) Unknown cmd", what, param);
                return;
            }
        }
    }



    @NonNull
    public MeetingPointModule meetingPoint(){
        return meetingPointModule;
    }

    @NonNull
    public PresenceModule presence(){
        return presenceModule;
    }

    /**
     * Only stores the token. It is sent to native later, when authenticate runs.
     */
    public void provideRtccJWT(String rtccJWT)
    {
        this.rtccJwt = rtccJWT;
    }

    @NonNull
    public RosterModule roster()
    {
        return rosterModule;
    }

    /**
     * The avatar is sent only during an active call that is not a conference. Otherwise the call
     * does nothing.
     */
    public void sendAvatar(@NonNull String sip, int size, @NonNull byte[] avatarBitmapsAsBytes) {
        if (call().call != null && !call().call.isConference()) {
            nativeInterface.sendAvatar(sip, size, avatarBitmapsAsBytes);
        }
    }

    public void sendMeetingBlobCallBack(int what, ByteBuffer buffer, String reason)
    {
        if (!isMeeting()) return;
        rtccMeetingCallBack.handleBlob(what, buffer, reason);
    }
    /**
     * JSON events go to the meeting callback's muclState, and nothing happens when no meeting
     * callback is set. The sendMeeting* and sendParticipant* methods all follow this guard.
     */
    public void sendMeetingCallBack(String callStatus)
    {
        /* ONLY FOR MEETINGS */
        if (!isMeeting()) return;
        rtccMeetingCallBack.muclState(callStatus);
    }
    public void sendMeetingCallEvent(CallEvent callEvent)
    {
        if (!isMeeting()) return;
        rtccMeetingCallBack.handleCommand(callEvent);
    }
    public void sendMeetingDataChannelInBandEvent(byte[] data)
    {
        if (!isMeeting()) return;
        rtccMeetingCallBack.handleDataInBandChannel(data);
    }
    public void sendParticipantCallBack(Participant[] participants)
    {
        if (!isMeeting()) return;
        rtccMeetingCallBack.handleParticipant(participants);
    }


    /**
     * Passing null turns meeting mode off: every meeting-only send becomes a no-op, and 0x11A7
     * authenticates again.
     */
    public void setRtccMeetingCallBack(RtccMeetingCallBack rtccMeetingCallBack) {
        this.rtccMeetingCallBack = rtccMeetingCallBack;
    }

    public void setUrlReferer(@NotNull String referer)
    {
        nativeInterface.setUrlReferer(referer);
    }

    public void setVersion(@NotNull String versionName, String buildName, String buildHash) {
        nativeInterface.setVersion(versionName, buildName, buildHash);
    }

    /**
     * Sets the URL and the token used to upload analytics.
     *
     * @param analyticsUploadUrl The endpoint analytics are uploaded to.
     * @param analyticsUploadToken The authorization token used for the upload.
     */
    public void setupAnalytics(@NonNull URL analyticsUploadUrl, @NonNull String analyticsUploadToken)
    {
        this.analyticsUploadUrl = analyticsUploadUrl.toString();
        this.analyticsUploadToken = analyticsUploadToken;
    }

    @NonNull
    public StatsModule stats()
    {
        return statsModule;
    }

    /**
     * The connection state of this {@linkplain #instance() Rtcc}.
     */
    @NonNull
    public Status status()
    {
        return status;
    }

    @Nullable
    public User user()
    {
        return user;
    }

    @NonNull
    public UtilsModule utils()
    {
        return utilsModule;
    }


    /**
     * Downloads the HAP file of the current user; returns null on failure.
     */
    @Keep
    static String jni_getHap(int env)
    {
        User user = instance().user();
        if (user == null)
        {
            return null;
        }

        // The meeting callback is told that the download has started before the URL is built.
        instance.sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":1,\"desc\":\"Getting HAP file\"}" );

        String hap = generateHapFromUserInput(user.hap(), user.environment());
        try
        {
            Jni.nLogHapEventBegin();
            // Logs full bodies only when debug logging is on. Otherwise only basic request and
            // response lines are logged.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor()
                    .setLevel(log.d() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

            Request request = new Request.Builder().url(hap).build();
            // A synchronous call. A new client is built on every call, and I/O failures land in
            // the catch below.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful())
            {
                // The body is read as a string before it is closed. The text is then scanned for
                // the local IP, which is stored on the user, and returned to native unchanged.
                String hapFile = response.body().string();
                response.body().close();

                detectIpAddress(hapFile);
                return hapFile;
            }
            else
            {
                // A non-2xx response is reported like an I/O failure (event id 10 and a native
                // error log), and null is returned.
                instance.sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":10,\"desc\":\"No answer from HAP\"}" );
                Jni.nLogHapEventError("response code: " + response.code() + "resonse Body: " + response.body());
                response.close();
                return null;
            }
        }
        catch (IOException ioe)
        {
            instance.sendMeetingCallBack("{\"evt\":\"connectevent\",\"id\":10,\"desc\":\"No answer from HAP\"}" );
            Jni.nLogHapEventError("an exception occurred " + ioe.getMessage());
            ioe.printStackTrace();
            log.e("Error getHap(%s) %s", hap, ioe.getLocalizedMessage());
            return null;
        }
    }
    @Keep
    static byte[] jni_convertYuvToJpeg(byte[] data, int width, int height, int strideWidth)
    {
        // The output buffer is sized from strideWidth, while the conversion lays out planes from
        // width. For 640 by 480 with stride 640 that is 460800 bytes, which is one Y plane plus
        // half again.
        final byte[] strippedData = new byte[strideWidth * height * 3 / 2];

        YUV420toNV21(data, strippedData, width, height);


        new ByteArrayOutputStream();
        YuvImage yuvImage = new YuvImage(strippedData,
                ImageFormat.NV21,
                width,
                height,
                null
        );

        // Compression lowers quality until the JPEG is smaller than MAX_JPEG_SIZE, or stops at the
        // lowest quality tried.
        return compressYuvToJpeg(yuvImage, MAX_JPEG_SIZE);
    }
    @Keep
    static String jni_getLocalIp()
    {
        // Called from native and handled fully by Utils with this class's logger.
        return Utils.getLocalIp(log);
    }
}
