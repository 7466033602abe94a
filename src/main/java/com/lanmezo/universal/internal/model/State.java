/*
 * Builds a one-time snapshot of the local participant, local media, device and app, and serialises
 * it to JSON with Moshi. State.create reads the Rtcc context and current call once, then asks each
 * nested type's create for its part. The nested types cover session role and ids, camera, micro,
 * player, screen share, OS, app, AR state and QR support. Fields are final and carry @Json names,
 * and toJson serialises the whole tree. With no call, id is 0 and the share, player, micro and
 * camera parts are null.
 */
package com.lanmezo.universal.internal.model;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.lanmezo.pratik.extensions.ContextExtensionsKt;
import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.universal.ar.ArCoreState;
import com.lanmezo.universal.internal.ui.videoplayer.VideoProducerExtensionsKt;
import com.lanmezo.universal.internal.view.MyVideoProducerCameraView;
import com.lanmezo.universal.internal.view.UvcProducer;
import com.lanmezo.universal.model.CallParameters;
import com.lanmezo.universal.model.Moshi;
import com.lanmezo.universal.model.Session;
import com.squareup.moshi.Json;

import net.midanex.sdk.Call;
import net.midanex.sdk.Participant;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.internal.view.ScreenshareProducerView;
import net.midanex.sdk.util.Utils;

/**
 * Detailed state of the call, the local media and the Android device and app
 */
public class State {

    /**
     * Local participant id, role and use case.
     */
    @Json(name = "id")
    final int id;

    /**
     * One of "host", "attendee" or "guest"; null only when the session is null.
     */
    @Json(name = "role")
    final String role;

    /**
     * Taken from session.usecase.idInt(), or 0 without a session.
     */
    @Json(name = "usecase")
    final int usecaseId;

    /**
     * 0 when the session or its product id is null.
     */
    @Json(name = "product")
    final int productId;


    /**
     * States of local camera
     */
    @Json(name = "camera")
    final Camera camera;

    /**
     * States of local microphone
     */
    @Json(name = "micro")
    final Micro micro;

    /**
     * States of local video player
     */
    @Json(name = "player")
    final Player player;

    /**
     * States of local screen share
     */
    @Json(name = "share")
    final Share share;

    /**
     * Android device OS type & version
     */
    @Json(name = "os")
    final Os os;

    /**
     * Android app name, package & version
     */
    @Json(name = "app")
    final App app;

    /**
     * Augmented Reality status
     */
    @Json(name = "ar")
    final ArCoreState ar;

    /**
     * Live Qr Code support
     */
    @Json(name = "live_qr")
    final boolean liveQr;

    /**
     * Only create builds instances, so every value comes from the live call, session and device at
     * that moment.
     */
    private State(int id, String role, int usecaseId, int productId, Camera camera, Micro micro, Player player, Share share, Os os, App app, ArCoreState ar, boolean liveQr) {
        this.id = id;
        this.role = role;
        this.usecaseId = usecaseId;
        this.productId = productId;
        this.camera = camera;
        this.micro = micro;
        this.player = player;
        this.share = share;
        this.os = os;
        this.app = app;
        this.ar = ar;
        this.liveQr = liveQr;
    }

    @NonNull
    public static State create(@NonNull Session session) {
        Rtcc core = Rtcc.instance();
        Context context = core.context();
        // The call may be null; getId and the call-based create methods below each handle a null
        // call.
        Call call = core.call().get();

        int id = getId(call);
        String role = getRole(session);
        int usecaseId = getUsecaseId(session);
        int productId = getProductId(session);

        App app = App.create(context);
        Os os = Os.create(context);
        Share share = Share.create(session, call);
        Player player = Player.create(call);
        Micro micro = Micro.create(call);
        Camera camera = Camera.create(call);
        ArCoreState ar = ArCoreState.get();
        // Builds a new detector on every snapshot.
        boolean liveQr = isLiveQrAvailable(context);

        return new State(id, role, usecaseId, productId, camera, micro, player, share, os, app, ar, liveQr);
    }

    /**
     * Only conference calls expose a "myself" participant. No call, a non-conference call or a
     * null participant gives 0.
     */
    private static int getId(@Nullable Call call) {
        Participant participant = null;
        if (call != null && call.isConference()) {
            participant = call.conference().myself();
        }
        return participant != null ? participant.id() : 0;
    }

    private static int getProductId(Session session) {
        if (session == null) return 0;
        Integer productId = session.usecase.productId;
        // Checked before the return unboxes the Integer, so a missing product id gives 0 instead
        // of a NullPointerException.
        if (productId == null) return 0;
        return productId;
    }

    private static int getUsecaseId(Session session) {
        return session == null ? 0 : session.usecase.idInt();
    }

    /**
     * A null or unrecognised role maps to "guest", and HOST and ATTENDEE map to their lowercase
     * names.
     */
    private static String getRole(Session session) {
        if (session == null) return null;
        Session.Role role = session.config.role();
        if (role == null) return "guest";
        switch (role) {
            case HOST:
                return "host";
            case ATTENDEE:
                return "attendee";
            default:
                return "guest";
        }
    }

    private static boolean isLiveQrAvailable(Context context) {
        // The detector exists only to ask isOperational; the finally block releases it even if
        // that call throws.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).setBarcodeFormats(0).build();
        try {
            return barcodeDetector.isOperational();
        } finally {
            barcodeDetector.release();
        }
    }

    public String toJson() {
        return Moshi.toJson(State.class, this);
    }

    static class Os {

        @Json(name = "type")
        final String type;

        @Json(name = "name")
        final String name;

        @Json(name = "version")
        final Version version;

        /**
         * The parameter order (name, type, version) differs from the field order; create passes
         * "android" as name and the form factor as type.
         */
        Os(String name, String type, Version version) {
            this.name = name;
            this.type = type;
            this.version = version;
        }

        public static Os create(Context context) {
            // The mask isolates the screen-size bits, and >= LARGE counts large and xlarge layouts
            // as tablets; a normal-size layout falls below LARGE and is reported as "phone".
            boolean isTablet = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;

            return new Os("android", isTablet ? "tablet" : "phone", Version.create());
        }

        static class Version {
            @Json(name = "code")
            final int code;

            @Json(name = "name")
            final String name;

            Version(String name, int code) {
                this.name = name;
                this.code = code;
            }

            public static Version create() {
                // The user-visible release string, while code is the numeric SDK level from
                // SdkUtilsKt.sdkVersion().
                String name = Build.VERSION.RELEASE;
                int code = SdkUtilsKt.sdkVersion();
                return new Version(name, code);
            }
        }
    }

    /**
     * Describes the host app: display name from Utils.appName, package name as "id", and its own
     * version pair.
     */
    static class App {
        @Json(name = "name")
        final String name;

        @Json(name = "id")
        final String packageName;

        @Json(name = "version")
        final Version version;


        App(String name, String packageName, Version version) {
            this.name = name;
            this.packageName = packageName;
            this.version = version;
        }

        public static App create(Context context) {
            String name = Utils.appName(context);
            String packageName = context.getPackageName();
            return new App(name, packageName, Version.create(context));
        }

        /**
         * Same shape as the Os version but filled from the app's version name and version code.
         */
        static class Version {
            @Json(name = "code")
            final int code;

            @Json(name = "name")
            final String name;

            Version(String name, int code) {
                this.name = name;
                this.code = code;
            }

            public static Version create(Context context) {
                String name = ContextExtensionsKt.appVersionName(context);
                int code = Utils.appVersionCode(context);
                return new Version(name, code);
            }
        }
    }

    /**
     * Screen-share state: whether sharing is sending, a type and URL derived from the producer's
     * class, and the gallery or prompt shown in the session.
     */
    static class Share {
        @Json(name = "started")
        final boolean started;

        @Json(name = "type")
        final String type;

        @Json(name = "url")
        final String url;

        @Json(name = "action")
        final String action;

        Share(boolean started, String type, String url, String action) {
            this.started = started;
            this.type = type;
            this.url = url;
            this.action = action;
        }

        public static Share create(@NonNull Session session, @Nullable Call call) {
            // With no call the whole "share" section is null.
            if (call == null) return null;
            ScreenshareModule module = call.screenshare();
            boolean started = module.isSending();
            ScreenshareProducer producer = module.producer();
            String type = getType(producer);
            String url = getUrl(producer);
            String action = getAction(session);
            return new Share(started, type, url, action);
        }

        /**
         * Flags are checked in a fixed order and the first true one wins; for example, prompt and
         * picture gallery both displayed gives "popup". None displayed gives null.
         */
        private static String getAction(@NonNull Session session) {
            CallParameters parameters = session.parameters;
            if (parameters.isSharePromptDisplayed)
                return "popup";
            if (parameters.isSharePictureGalleryDisplayed)
                return "picture";
            if (parameters.isShareVideoGalleryDisplayed)
                return "video";
            if (parameters.isShareViewFinderDisplayed)
                return "photo";
            return null;
        }

        /**
         * instanceof is false for a null producer, so no producer, or an unrecognised one, gives
         * null.
         */
        private static String getType(ScreenshareProducer producer) {
            if (producer instanceof WebView)
                return "url";
            if (producer instanceof ScreenshareProducerView)
                return "picture photo";
            return null;
        }

        /**
         * Only a WebView producer has a URL; otherwise null.
         */
        private static String getUrl(ScreenshareProducer producer) {
            if (producer instanceof WebView) {
                return ((WebView) producer).getUrl();
            }
            return null;
        }
    }

    public static class Player {
        @Json(name = "started")
        final boolean started;

        @Json(name = "paused")
        final boolean paused;

        /**
         * Filled by toPlayer when the player is active, otherwise 0.
         */
        @Json(name = "seek")
        final long seek;

        public Player(boolean started, boolean paused, long seek) {
            this.started = started;
            this.paused = paused;
            this.seek = seek;
        }

        /**
         * Reports real player state only while video is sending and the producer is the app's
         * player view; otherwise it returns a stopped Player (false, false, 0). A null call gives
         * null.
         */
        public static Player create(@Nullable Call call) {
            if (call == null) return null;
            VideoModule module = call.video();
            VideoProducer producer = module.producer();
            if (module.isSending() && VideoProducerExtensionsKt.isMyVideoProducerPlayerView(producer)) {
                return VideoProducerExtensionsKt.toPlayer(producer);
            } else {
                return new Player(false, false, 0);
            }
        }
    }

    static class Micro {

        @Json(name = "started")
        final boolean started;

        Micro(boolean started) {
            this.started = started;
        }


        public static Micro create(@Nullable Call call) {
            // Started means the recorder is not muted; a null call gives null.
            return call == null ? null : new Micro(!call.audio().isRecorderMuted());
        }
    }

    static class Camera {
        @Json(name = "started")
        final boolean started;

        @Json(name = "paused")
        final boolean paused;

        @Json(name = "torch")
        final Torch torch;

        @Json(name = "source")
        final String source;

        @Json(name = "zoom")
        final int zoom;

        @Json(name = "usb")
        final boolean usb;

        Camera(boolean started, boolean paused, Torch torch, String source, int zoom, boolean usb) {
            this.started = started;
            this.paused = paused;
            this.torch = torch;
            this.source = source;
            this.zoom = zoom;
            this.usb = usb;
        }

        /**
         * Three outcomes: the app's camera view while sending, a UVC producer while sending (usb
         * true, no torch or source), or an inactive default for any other case.
         */
        public static Camera create(@Nullable Call call) {
            if (call == null) return null;

            VideoModule module = call.video();
            VideoProducer producer = module.producer();

            boolean started;
            boolean paused;
            Torch torch;
            String source;
            int zoom;
            boolean usb;

            if (module.isSending()) {
                if (producer instanceof MyVideoProducerCameraView) {
                    MyVideoProducerCameraView cameraView = (MyVideoProducerCameraView) producer;
                    started = cameraView.isStarted();
                    paused = cameraView.isPaused();
                    torch = Torch.create(cameraView);
                    source = getSource(cameraView.getSource());
                    zoom = getZoom(cameraView.getZoom());
                    usb = false;
                    return new Camera(started, paused, torch, source, zoom, usb);
                } else if (producer instanceof UvcProducer) {
                    UvcProducer uvcProducer = (UvcProducer) producer;
                    started = uvcProducer.isStarted();
                    paused = uvcProducer.isPaused();
                    torch = Torch.create(null);
                    source = null;
                    zoom = getZoom(uvcProducer.getZoom());
                    usb = true;
                    return new Camera(started, paused, torch, source, zoom, usb);
                }
            }
            started = false;
            paused = false;
            torch = Torch.create(null);
            // The inactive default still reports the configured camera source from call
            // parameters, so the source is known while the camera is off.
            source = getSource(call.parameters().cameraSource());
            zoom = 0;
            usb = false;
            return new Camera(started, paused, torch, source, zoom, usb);
        }

        private static String getSource(@Nullable VideoModule.CameraSource source) {
            if (source == null) return null;
            // Anything that is not front is reported as "rear".
            return source.isFront() ? "front" : "rear";
        }

        private static int getZoom(float zoom) {
            // Converts a zoom fraction to a whole percent clamped to 0–100: 0.456 rounds 45.6 to
            // 46, 1.3 gives 130 and clamps to 100, and -0.2 gives -20 and clamps to 0.
            return Math.max(Math.min(Math.round(zoom * 100), 100), 0);
        }

        static class Torch {
            @Json(name = "started")
            final boolean started;

            @Json(name = "available")
            final boolean available;

            Torch(boolean started, boolean available) {
                this.started = started;
                this.available = available;
            }

            public static Torch create(MyVideoProducerCameraView cameraView) {
                // A null view, used for UVC and inactive cameras, reports the torch as neither
                // started nor available.
                if (cameraView == null) return new Torch(false, false);
                // "started" reflects the flash being enabled, and "available" reflects whether the
                // camera has one.
                return new Torch(cameraView.isFlashEnabled(), cameraView.isFlashAvailable());
            }
        }
    }
}
