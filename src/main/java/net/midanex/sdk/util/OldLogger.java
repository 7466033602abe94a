/*
 * Loggers live in one static map keyed by tag, so every get with the same tag, whether a string or
 * an Internal name, returns the same instance and level. A level starts at INFO. setLevel stores
 * the new level, then calls each listener on the calling thread. log drops any message whose
 * priority is below the level.
 */
package net.midanex.sdk.util;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tagged logger with a level per tag. Messages are formatted with String.format and go to
 * android.util.Log; listeners hear of level changes (the native logger follows them).
 */
public final class OldLogger {

    /**
     * The SDK's own logger tags.
     */
    public enum Internal {
        ENGINE, NATIVE, AUDIO, ACD, MEETING_POINT, CALL, VIDEO, VIDEO_PRODUCER, DATA_CHANNEL, PRESENCE, ROSTER, STATS, UTILS, SCREEN_SHARE
    }

    public interface Listener {
        void onLevelChanged(@NonNull OldLogger logger, int level);
    }

    private static final Map<String, OldLogger> loggers = new ConcurrentHashMap<>();

    @NonNull
    public static OldLogger get(@NonNull String tag) {
        // computeIfAbsent makes concurrent first calls agree on one instance per tag.
        return loggers.computeIfAbsent(tag, OldLogger::new);
    }

    @NonNull
    public static OldLogger get(@NonNull Internal tag) {
        return get(tag.name());
    }

    private final String tag;
    private volatile int level = Log.INFO;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private OldLogger(String tag) {
        this.tag = tag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        for (Listener listener : listeners) {
            listener.onLevelChanged(this, level);
        }
    }

    /**
     * A new listener is not told the current level; it hears only about later setLevel calls.
     */
    public void addListener(@NonNull Listener listener) {
        listeners.add(listener);
    }

    /**
     * These let callers skip building costly arguments; at the default INFO level, v() and d()
     * return false.
     */
    public boolean v() { return level <= Log.VERBOSE; }
    public boolean d() { return level <= Log.DEBUG; }
    public boolean i() { return level <= Log.INFO; }

    public void v(String format, Object... args) { log(Log.VERBOSE, format, args); }
    public void d(String format, Object... args) { log(Log.DEBUG, format, args); }
    public void i(String format, Object... args) { log(Log.INFO, format, args); }
    public void w(String format, Object... args) { log(Log.WARN, format, args); }
    public void e(String format, Object... args) { log(Log.ERROR, format, args); }
    /**
     * The stack trace is passed as the argument to %s, so percent signs in it are not read as
     * format codes.
     */
    public void e(Throwable throwable) { log(Log.ERROR, "%s", Log.getStackTraceString(throwable)); }

    private void log(int priority, String format, Object... args) {
        if (priority < level) {
            return;
        }
        String message = format;
        // Without arguments the format is logged as written, so a lone percent sign does no harm.
        // Locale.ROOT keeps numbers in ASCII digits whatever the device locale.
        if (args != null && args.length > 0) {
            try {
                message = String.format(Locale.ROOT, format, args);
            } catch (RuntimeException ignore) {
                // a format that does not fit its arguments is logged as it is
            }
        }
        Log.println(priority, tag, message);
    }
}
