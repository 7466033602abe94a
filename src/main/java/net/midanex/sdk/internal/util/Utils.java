/*
 * Static helpers that read facts about the device, its network and the installed package, plus a
 * cleanup step for uid lists. Only installId keeps state, an id persisted in SharedPreferences;
 * the other helpers read fresh values on each call.
 */
package net.midanex.sdk.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.midanex.sdk.util.OldLogger;

/**
 * Device, network and input helpers of the engine.
 */
public final class Utils {

    private Utils() {
    }

    public enum NetworkType {
        /**
         * Each constant carries its lower-case word in value. NONE is also returned for an active
         * network whose transport is not Wi-Fi, cellular or Ethernet.
         */
        NONE("none"), WIFI("wifi"), MOBILE("mobile"), ETHERNET("ethernet");

        @NonNull
        public final String value;

        NetworkType(@NonNull String value) {
            this.value = value;
        }
    }

    /**
     * One id per installation, kept in the SDK's preferences.
     */
    @NonNull
    public static String installId(@NonNull Context context) {
        // The first call stores a random UUID; apply writes it to disk in the background. Later
        // calls read the stored value, so the id stays the same until the app's data is cleared.
        SharedPreferences prefs = context.getSharedPreferences("net.midanex.sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }

    @NonNull
    public static String hardware(@NonNull Context context) {
        // The context is not used; the text comes from the Build constants alone.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @NonNull
    public static NetworkType networkType(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or missing capabilities both give NONE.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return NetworkType.NONE;
        }
        // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular transport
        // counts as WIFI.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.MOBILE;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.ETHERNET;
        }
        return NetworkType.NONE;
    }

    @NonNull
    public static String networkCarrier(@NonNull Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A missing telephony service or operator name becomes an empty string, so callers always
        // get a non-null value.
        return name == null ? "" : name;
    }

    /**
     * 1 for a tablet (smallest width of 600 dp or more), else 0 for a phone.
     */
    public static int findDeviceType(@NonNull Context context) {
        // Example: a smallest width of 600 dp gives 1 and 599 dp gives 0. The value follows the
        // current configuration.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 1 : 0;
    }

    /**
     * The first non-loopback IPv4 address of the device, or null.
     */
    @Nullable
    public static String getLocalIp(@NonNull OldLogger log) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Four address bytes mean IPv4. The first match in the system's enumeration
                    // order wins, and any exception is logged and ends in null.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            log.e("getLocalIp() %s", e.getMessage());
        }
        return null;
    }

    /**
     * Logs which of the device's ABIs the application ships no native library for.
     */
    public static void detectMissingNativeLibsFromAbi(@NonNull Context context) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        // Only libRtcc.so in the app's native library directory is checked; a missing directory
        // counts as a missing library. The warning lists every ABI the device supports.
        if (dir == null || !new java.io.File(dir, "libRtcc.so").exists()) {
            OldLogger.get(OldLogger.Internal.ENGINE).w("libRtcc.so not found for ABIs %s", java.util.Arrays.toString(Build.SUPPORTED_ABIS));
        }
    }

    @NonNull
    public static RuntimeException throwAbiIncompatibilityError(@NonNull Context context, @NonNull UnsatisfiedLinkError error) {
        // Returns the exception instead of throwing it, so the caller must write throw; the link
        // error stays attached as the cause.
        return new RuntimeException("Native library libRtcc.so cannot be loaded for ABIs "
                + java.util.Arrays.toString(Build.SUPPORTED_ABIS), error);
    }

    /**
     * Drops null, empty and repeated uids and trims the others.
     */
    @NonNull
    public static String[] consolidateUidInput(@NonNull String[] uids, @NonNull OldLogger log) {
        // The LinkedHashSet keeps first-seen order and drops repeats after trimming: {" a", "a",
        // null, "b "} gives {"a", "b"}, with one warning for the null.
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (String uid : uids) {
            if (uid == null || uid.trim().isEmpty()) {
                log.w("Ignoring empty uid");
                continue;
            }
            set.add(uid.trim());
        }
        List<String> list = new ArrayList<>(set);
        return list.toArray(new String[0]);
    }
}
