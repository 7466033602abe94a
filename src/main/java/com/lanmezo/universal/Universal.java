package com.lanmezo.universal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.agent.UniversalAgent;
import com.lanmezo.universal.ar.UniversalAr;
import com.lanmezo.universal.fcm.UniversalFcm;
import com.lanmezo.universal.guest.UniversalGuest;
import com.lanmezo.universal.media.Media;
import com.lanmezo.universal.media.MediaStorage;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.util.DeeplinkParser;
import com.lanmezo.universal.util.LazyBooleanPreference;
import com.lanmezo.universal.util.LazyIntegerPreference;
import com.lanmezo.universal.util.LazyStringPreference;

import java.util.List;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.util.OldLogger;

/**
 * Entry point of the support SDK: holds the application context, the main-thread handler, the
 * current scenario and the event bus registrations. A link given to start(String) is parsed into a
 * deeplink whose execution starts a scenario; only one scenario runs at a time.
 */
public final class Universal {

    /**
     * The scenario currently held by the SDK, with shortcuts to its status and step.
     */
    public static final class CurrentScenario {
        @Nullable
        private volatile Scenario scenario;

        @Nullable
        public Scenario get() {
            return scenario;
        }

        @Nullable
        public Scenario.Status status() {
            Scenario current = scenario;
            return current != null ? current.status() : null;
        }

        @Nullable
        public Step step() {
            Scenario current = scenario;
            return current != null ? current.step() : null;
        }

        public void interrupt() {
            Scenario current = scenario;
            if (current != null) {
                current.interrupt();
            }
        }
    }

    /**
     * The SDK's own settings, kept in its shared preferences.
     */
    public static final class Settings {
        @NonNull private final LazyIntegerPreference loggerVerbosity;
        @NonNull private final LazyBooleanPreference apiInterceptor;
        @NonNull private final LazyStringPreference apiBaseUrl;

        Settings(@NonNull SharedPreferences prefs) {
            loggerVerbosity = new LazyIntegerPreference(prefs, "loggerVerbosity", Log.INFO);
            apiInterceptor = new LazyBooleanPreference(prefs, "apiInterceptor", false);
            apiBaseUrl = new LazyStringPreference(prefs, "apiBaseUrl", null);
        }

        /** The android.util.Log level from which the SDK logs. */
        @NonNull
        public LazyIntegerPreference loggerVerbosity() {
            return loggerVerbosity;
        }

        /** Whether the API traffic is logged. */
        @NonNull
        public LazyBooleanPreference apiInterceptor() {
            return apiInterceptor;
        }

        /** A base URL that the API calls use in place of their environment's, when set. */
        @NonNull
        public LazyStringPreference apiBaseUrl() {
            return apiBaseUrl;
        }
    }

    /**
     * The media the SDK keeps for upload (pictures taken in calls).
     */
    public static final class MediaUploads {
        MediaUploads() {
        }

        /** The media waiting in the upload directory. */
        @NonNull
        public List<Media> uploads() {
            return MediaStorage.uploads(context());
        }
    }

    private static final OldLogger logger = OldLogger.get("UNIVERSAL");
    private static final CurrentScenario scenario = new CurrentScenario();
    private static Context context;
    private static Handler uiHandler;
    private static Settings settings;
    private static UniversalAgent agent;
    private static UniversalGuest guest;
    private static UniversalFcm fcm;
    private static final MediaUploads media = new MediaUploads();
    private static UniversalAr ar;

    private Universal() {
    }

    public static void init(@NonNull Context context) {
        Universal.context = context.getApplicationContext();
        uiHandler = new Handler(Looper.getMainLooper());
        SharedPreferences prefs = Universal.context.getSharedPreferences("universal", Context.MODE_PRIVATE);
        settings = new Settings(prefs);
        agent = new UniversalAgent(prefs);
        guest = new UniversalGuest();
        fcm = new UniversalFcm(prefs);
        logger.setLevel(settings.loggerVerbosity().get());
        Rtcc.init(Universal.context);
    }

    @NonNull
    public static Context context() {
        if (context == null) {
            throw new AssertionError("Universal.init(Context) must be called before!");
        }
        return context;
    }

    @NonNull
    public static Handler uiHandler() {
        context();
        return uiHandler;
    }

    @NonNull
    public static Settings settings() {
        context();
        return settings;
    }

    /** The agent side: the registered agent and its service calls. */
    @NonNull
    public static UniversalAgent agent() {
        context();
        return agent;
    }

    /** The guest side: a pincode guest's calls to the service. */
    @NonNull
    public static UniversalGuest guest() {
        context();
        return guest;
    }

    /** The device's push token. */
    @NonNull
    public static UniversalFcm fcm() {
        context();
        return fcm;
    }

    @NonNull
    public static MediaUploads media() {
        return media;
    }

    /** The AR module, built on first use (it is injected through the SDK's component). */
    @NonNull
    public static synchronized UniversalAr ar() {
        if (ar == null) {
            ar = new UniversalAr(context());
        }
        return ar;
    }

    @NonNull
    public static OldLogger logger() {
        return logger;
    }

    @NonNull
    public static CurrentScenario scenario() {
        return scenario;
    }

    /**
     * Parses the link and executes it; an unparsable link is logged and starts nothing.
     */
    public static void start(@NonNull String link) {
        logger.d("start(%s)", link);
        try {
            DeeplinkParser.parse(Uri.parse(link)).execute(context());
        } catch (Exception e) {
            logger.e("Unable to start [%s]: %s", link, e);
        }
    }

    /**
     * Starts the given scenario in place of the current one, which is interrupted first.
     */
    public static void start(@NonNull Scenario started) {
        uiHandler().post(() -> {
            Scenario previous = scenario.scenario;
            if (previous != null && previous.status() != Scenario.Status.ENDED) {
                previous.interrupt();
            }
            scenario.scenario = started;
            started.start();
        });
    }

    /**
     * Interrupts the current scenario, if any.
     */
    public static void stop() {
        logger.d("stop()");
        if (context == null) {
            return;
        }
        uiHandler.post(scenario::interrupt);
    }

    public static void register(@NonNull Object receiver) {
        Rtcc.instance().bus().register(receiver);
    }

    public static void unregister(@NonNull Object receiver) {
        Rtcc.instance().bus().unregister(receiver);
    }
}
