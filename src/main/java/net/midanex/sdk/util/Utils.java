package net.midanex.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

/**
 * Facts about the host application that the engine reports on connection.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isVarargsNullOrEmpty(@Nullable Object... values) {
        return values == null || values.length == 0;
    }

    @NonNull
    public static String packageName(@NonNull Context context) {
        return context.getPackageName();
    }

    @NonNull
    public static String version(@NonNull Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The application's label. */
    @NonNull
    public static String appName(@NonNull Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The application's version code, 0 when the package can't be read. */
    public static int appVersionCode(@NonNull Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Closes a stream, ignoring a failure to close and a null stream. */
    public static void closeSilently(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
