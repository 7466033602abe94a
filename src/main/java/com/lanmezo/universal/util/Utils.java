package com.lanmezo.universal.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;

import java.util.Locale;

/**
 * Helpers of the SDK's screens: activities named in the manifest's meta-data, recents launches,
 * the call's secure window and hang-up prompt, the clipboard and byte sizes.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The activity class that the application's meta-data names under key, or null when it names
     * none or a class that is not there.
     */
    @Nullable
    public static Class<?> extractActivityClassFromMetaData(@NonNull Context context, @NonNull String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String name = metaData != null ? metaData.getString(key) : null;
            return name != null ? Class.forName(name) : null;
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Whether the activity was started again from the recent tasks. */
    public static boolean isLaunchedFromRecents(@NonNull Activity activity) {
        return (activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    /** Keeps the call's window out of screenshots and the recent tasks' previews. */
    public static void applySecureFlag(@NonNull Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** Asks whether to hang up; yes ends the running call. */
    public static void promptHangup(@NonNull Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(com.lanmezo.universal.R.string.universal_hangup_prompt)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    Call call = Rtcc.instance().call().get();
                    if (call != null) {
                        call.end();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public static void copyToClipboard(@NonNull Context context, @Nullable CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** A size for people: 512 gives "512 B", 2048 gives "2.0 kB". */
    @NonNull
    public static String bytes2size(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exponent = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exponent), "kMGTPE".charAt(exponent - 1));
    }
}
