/*
 * Keeps a snapshot of the device's battery, Wi-Fi and mobile-data state, together with the current
 * user's identifiers, and sends it as JSON on the DEVICE_STATUS data channel while a call is
 * active and connected. The constructor fills the snapshot once, and starting monitoring fills it
 * again. While monitoring runs, a battery receiver, a Wi-Fi receiver and a telephony listener each
 * rebuild their own part, and they send a new status only when the rebuilt value differs from the
 * stored one by equals. The nested Battery, Wifi and Sim classes each pair a fetch or extract step
 * with an update step that writes through the static setters.
 */
package com.lanmezo.universal.internal.model;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.common.DataChannelAction;
import com.lanmezo.pratik.InstantAppWrapper;
import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.pratik.utils.Utils;
import com.lanmezo.universal.api.Transient;
import com.lanmezo.universal.model.Moshi;
import com.squareup.moshi.Json;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;

public class DeviceMonitoring {

    //region Static

    public static DeviceMonitoring create(Context context, net.midanex.sdk.User user) {
        // Building the instance reads battery, SIM and Wi-Fi state right away, before anything is
        // registered.
        return new DeviceMonitoring(context, user);
    }

    /**
     * This wrapper and the two below it accept null and do nothing, so callers can pass a monitor
     * that was never created.
     */
    public static void start(DeviceMonitoring monitoring) {
        if (null == monitoring) return;

        monitoring.startMonitoring();
    }

    public static void stop(DeviceMonitoring monitoring) {
        if (null == monitoring) return;

        monitoring.stopMonitoring();
    }

    /**
     * Sends the current snapshot, subject to the call and connection checks in the instance
     * trigger.
     */
    public static void trigger(DeviceMonitoring monitoring) {
        if (null == monitoring) return;

        monitoring.trigger();
    }

    //endregion

    @Transient
    @NonNull
    private final Context context;

    /**
     * True from a completed startMonitoring until the next stopMonitoring; it keeps receivers from
     * being registered twice or unregistered when not registered, and the second would throw on
     * Android.
     */
    @Transient
    private boolean isMonitoring;

    /**
     * Turns each ACTION_BATTERY_CHANGED broadcast into a Battery and sends a status only when the
     * value changed.
     */
    @Transient
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Battery.update(DeviceMonitoring.this, Battery.extract(intent))) {
                triggerUpdate(DeviceMonitoring.this);
            }
        }
    };

    /**
     * Handles the four Wi-Fi and connectivity actions listed in Wifi's filter by re-reading the
     * Wi-Fi state.
     */
    @Transient
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only some of those actions carry a NetworkInfo extra; for the others this is null,
            // and the Wi-Fi state is read without the connected check.
            final Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            final boolean isNetworkInfo = parcelable instanceof NetworkInfo;

            // Connectivity changes for non-Wi-Fi networks, such as mobile data, are ignored here;
            // the telephony listener handles those.
            if (isNetworkInfo && ((NetworkInfo) parcelable).getType() != ConnectivityManager.TYPE_WIFI) {
                return;
            }

            if (Wifi.update(DeviceMonitoring.this, Wifi.fetch(context, isNetworkInfo ? (NetworkInfo) parcelable : null))) {
                triggerUpdate(DeviceMonitoring.this);
            }
        }
    };

    /**
     * Data-connection and service-state callbacks carry no signal strength, so the last value seen
     * is kept here. Until the first strength callback it is null, and findSignalStrength then
     * reports 4.
     */
    @Transient
    private final PhoneStateListener simListener = new PhoneStateListener() {
        SignalStrength signalStrength;

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            super.onDataConnectionStateChanged(state, networkType);

            if (Sim.update(DeviceMonitoring.this, Sim.fetch(getContext(DeviceMonitoring.this), signalStrength))) {
                triggerUpdate(DeviceMonitoring.this);
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);

            if (Sim.update(DeviceMonitoring.this, Sim.fetch(getContext(DeviceMonitoring.this), signalStrength))) {
                triggerUpdate(DeviceMonitoring.this);
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // The strength is stored before fetching, so later state callbacks reuse the newest
            // reading.
            this.signalStrength = signalStrength;

            if (Sim.update(DeviceMonitoring.this, Sim.fetch(getContext(DeviceMonitoring.this), signalStrength))) {
                triggerUpdate(DeviceMonitoring.this);
            }
        }
    };

    @Json(name = "wifi")
    @Nullable
    private Wifi wifi;

    /**
     * Set only in the constructor and never refreshed; null when no SDK user was given.
     */
    @Json(name = "user")
    @Nullable
    private final User user;

    @Json(name = "battery")
    @Nullable
    private Battery battery;

    @Json(name = "sim")
    @Nullable
    private Sim sim;

    /**
     * The application context is kept, so the monitor does not hold on to whatever shorter-lived
     * context was passed in.
     */
    private DeviceMonitoring(Context context, net.midanex.sdk.User user) {
        this.context = context.getApplicationContext();

        // Each SDK user type fills different fields: Internal and unrecognised types fill uid from
        // extras, External fills uid and suffix, and SixDigits fills pin and suffix.
        if (user instanceof net.midanex.sdk.User.Internal) {
            this.user = new User();

            this.user.uid = user.extras().getString("uid");
        } else if (user instanceof net.midanex.sdk.User.External) {
            this.user = new User();

            this.user.suffix = ((net.midanex.sdk.User.External) user).suffix();
            this.user.uid = ((net.midanex.sdk.User.External) user).uid();
        } else if (user instanceof net.midanex.sdk.User.SixDigits) {
            this.user = new User();

            this.user.suffix = ((net.midanex.sdk.User.SixDigits) user).suffix();
            this.user.pin = ((net.midanex.sdk.User.SixDigits) user).pin();
        } else if (user != null) {
            this.user = new User();

            this.user.uid = user.extras().getString("uid");
        } else this.user = null;

        refresh();
    }

    /**
     * Overwrites all three parts with fresh reads and neither compares nor sends; callers decide
     * whether to trigger.
     */
    private void refresh() {
        this.battery = Battery.fetch(context);
        this.sim = Sim.fetch(context);
        this.wifi = Wifi.fetch(context);
    }

    /**
     * Registering twice would add duplicate listeners, hence the early return.
     */
    private void startMonitoring() {
        if (this.isMonitoring) return;

        // Receiver registration goes through the compat helper, while unregistering uses the
        // context directly.
        Utils.Companion.registerReceiverCompat(context, batteryReceiver, Battery.getIntentFilter());
        Utils.Companion.registerReceiverCompat(context, wifiReceiver, Wifi.getIntentFilter());

        ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE))
                .listen(simListener, Sim.LISTEN);

        // The flag is set before refresh and trigger, so stopMonitoring works even if either of
        // them throws.
        this.isMonitoring = true;

        // State may have changed since construction, so it is re-read and then sent once at start,
        // whether or not anything changed.
        refresh();

        trigger();
    }

    /**
     * Returns early when not monitoring, since unregistering an unregistered receiver throws.
     */
    private void stopMonitoring() {
        if (!this.isMonitoring) return;

        this.context.unregisterReceiver(batteryReceiver);
        this.context.unregisterReceiver(wifiReceiver);

        ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(simListener, PhoneStateListener.LISTEN_NONE);

        this.isMonitoring = false;
    }

    /**
     * Reached from start and from each detected change. It sends only when there is a call whose
     * status is ACTIVE and the SDK status is CONNECTED; otherwise the change is kept but not sent.
     */
    private void trigger() {
        final Rtcc rtcc = Rtcc.instance();
        final Call call = rtcc.call().get();

        if (call != null && call.status() == Call.Status.ACTIVE && rtcc.status() == Rtcc.Status.CONNECTED) {
            // The whole instance is serialised, so the JSON always reflects the latest stored
            // battery, Wi-Fi, SIM and user values.
            DataChannelAction.DEVICE_STATUS.send(Moshi.toJson(DeviceMonitoring.class, this));
        }
    }

    @Override
    public String toString() {
        return "DeviceMonitoring{" +
                "wifi=" + wifi +
                ", user=" + user +
                ", battery=" + battery +
                ", sim=" + sim +
                ", isMonitoring=" + isMonitoring +
                '}';
    }

    /**
     * Holds the user identifiers; fields a given user type does not fill stay null.
     */
    private static class User {
        @Json(name = "uid")
        String uid;

        @Json(name = "suffix")
        String suffix;

        @Json(name = "pin")
        String pin;

        @Override
        public String toString() {
            return "User{" +
                    "uid='" + uid + '\'' +
                    ", suffix='" + suffix + '\'' +
                    ", pin='" + pin + '\'' +
                    '}';
        }
    }

    /**
     * Wi-Fi details built only when Wi-Fi is on and a connection is present or, when NetworkInfo
     * is given, connected or connecting.
     */
    private static class Wifi {

        //region Static

        static Wifi fetch(Context context) {
            // Without NetworkInfo the connected-or-connecting check is skipped.
            return fetch(context, null);
        }

        static Wifi fetch(Context context, NetworkInfo networkInfo) {
            // Instant apps get no Wi-Fi part at all.
            if (InstantAppWrapper.isInstantApp(context)) return null;

            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);

            final boolean enabled = wifiManager.isWifiEnabled();
            final int state = wifiManager.getWifiState();

            // Wi-Fi that is switched off or in any state other than WIFI_STATE_ENABLED yields
            // null.
            if (!enabled) return null;
            if (state != WifiManager.WIFI_STATE_ENABLED) return null;
            if (null != networkInfo && !networkInfo.isConnectedOrConnecting()) {
                return null;
            }

            final WifiInfo info = wifiManager.getConnectionInfo();

            if (null == info) return null;

            final String ssid = info.getSSID();
            final int linkSpeed = info.getLinkSpeed();
            // Maps RSSI onto 5 levels, 0 to 4, matching the strength range.
            final int strength = WifiManager.calculateSignalLevel(info.getRssi(), 5);

            // Null only when both the SSID and the link speed are unavailable; either one alone
            // still produces a Wifi.
            if (isUnknownSsid(ssid) && linkSpeed == -1) return null;

            return new Wifi(ssid, linkSpeed, strength);
        }

        /**
         * Treats the two placeholder SSID values as no SSID.
         */
        private static boolean isUnknownSsid(String ssid) {
            return "<unknown ssid>".equals(ssid) || "0x".equals(ssid);
        }

        static IntentFilter getIntentFilter() {
            return INTENT_FILTER;
        }

        /**
         * Returns true when the stored value changed, including a change to or from null. Only
         * then do callers send a new status.
         */
        public static boolean update(@NonNull DeviceMonitoring deviceMonitoring, Wifi wifi) {
            if (null == getWifi(deviceMonitoring) && null == wifi) {
                // neither object contains wifi information, nothing to do
                return false;
            }

            if (null != getWifi(deviceMonitoring) && getWifi(deviceMonitoring).equals(wifi)) {
                // current object identical to updated one (no changes), nothing to do
                return false;
            }

            // A null wifi is stored too, which clears the Wi-Fi part after a disconnect.
            setWifi(deviceMonitoring, wifi);

            return true;
        }

        //endregion

        //region Constants

        private static final IntentFilter INTENT_FILTER = new IntentFilter() {
            {
                // All four actions share one receiver, which re-reads the full state instead of
                // parsing each action.
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                addAction(WifiManager.RSSI_CHANGED_ACTION);
                addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            }
        };

        //endregion

        @Json(name = "ssid")
        final String ssid;

        /**
         * Held as text with its unit, or null when the speed is not positive.
         */
        @Json(name = "speed")
        final String speed;

        @Json(name = "strength")
        @IntRange(from = 0, to = 4)
        final int strength;

        /**
         * Strips one pair of surrounding quotes: for example, "\"Home\"" becomes "Home". A
         * placeholder SSID becomes an empty string.
         */
        private Wifi(String ssid, int speed, @IntRange(from = 0, to = 4) int strength) {
            this.ssid = null == ssid ? null : isUnknownSsid(ssid) ? "" : ssid.replaceAll("^\"(.*)\"$", "$1");
            // For example, 72 becomes "72 Mbps"; -1 or 0 gives null.
            this.speed = speed > 0 ? speed + " Mbps" : null;
            this.strength = strength;
        }

        /**
         * Used by update to detect changes; all three fields must match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Wifi wifi = (Wifi) o;

            if (strength != wifi.strength) return false;
            if (ssid != null ? !ssid.equals(wifi.ssid) : wifi.ssid != null) return false;
            return speed != null ? speed.equals(wifi.speed) : wifi.speed == null;
        }

        @Override
        public int hashCode() {
            int result = ssid != null ? ssid.hashCode() : 0;
            result = 31 * result + (speed != null ? speed.hashCode() : 0);
            result = 31 * result + strength;
            return result;
        }

        @Override
        public String toString() {
            return "Wifi{" +
                    "ssid='" + ssid + '\'' +
                    ", speed='" + speed + '\'' +
                    ", strength=" + strength +
                    '}';
        }
    }

    /**
     * Battery charge percentage, charging flag and power source, read from the sticky battery
     * broadcast.
     */
    private static class Battery {

        //region Static

        @Nullable
        static Battery extract(Intent intent) {
            if (null == intent) return null;

            // Scales the raw level to a percentage using the broadcast's own scale: level 37 and
            // scale 50 give 3700 / 50 = 74. A missing level gives 0.
            final int level = 100 * intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) /
                    intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

            final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            // A full battery counts as charging, along with actively charging.
            final boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            final int pluggedIn = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            final Battery.Plugged plugged;

            // Unknown or missing plug values, such as -1 when unplugged, leave plugged null.
            if (pluggedIn == BatteryManager.BATTERY_PLUGGED_USB) {
                plugged = Plugged.USB;
            } else if (pluggedIn == BatteryManager.BATTERY_PLUGGED_AC) {
                plugged = Plugged.AC;
            } else if (pluggedIn == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                plugged = Plugged.WIRELESS;
            } else plugged = null;

            return new Battery(level, charging, plugged);
        }

        @Nullable
        static Battery fetch(Context context) {
            // Registering a null receiver for ACTION_BATTERY_CHANGED returns the current sticky
            // intent without listening for more.
            return extract(context.registerReceiver(null, INTENT_FILTER));
        }

        static IntentFilter getIntentFilter() {
            return INTENT_FILTER;
        }

        /**
         * Same rule as Wifi.update: true only on a real change, and a null value replaces a stored
         * one.
         */
        public static boolean update(@NonNull DeviceMonitoring deviceMonitoring, Battery battery) {
            if (null == getBattery(deviceMonitoring) && null == battery) {
                // neither object contains battery information, nothing to do
                return false;
            }

            if (null != getBattery(deviceMonitoring) && getBattery(deviceMonitoring).equals(battery)) {
                // current object identical to updated one (no changes), nothing to do
                return false;
            }

            setBattery(deviceMonitoring, battery);

            return true;
        }

        //endregion

        //region Constants

        private static final IntentFilter INTENT_FILTER = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        //endregion

        @Json(name = "level")
        @IntRange(from = 0, to = 100)
        final int level;

        /**
         * Null when the device is not on power or the source is not one of the three known kinds.
         */
        @Json(name = "plugged")
        @Nullable
        final Plugged plugged;

        @Json(name = "charging")
        final boolean charging;

        private Battery(@IntRange(from = 0, to = 100) int level, boolean charging, @Nullable Plugged plugged) {
            this.level = level;
            this.charging = charging;
            this.plugged = plugged;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Battery battery = (Battery) o;

            if (level != battery.level) return false;
            if (charging != battery.charging) return false;
            return plugged == battery.plugged;
        }

        @Override
        public int hashCode() {
            int result = level;
            result = 31 * result + (charging ? 1 : 0);
            result = 31 * result + (plugged != null ? plugged.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Battery{" +
                    "level=" + level +
                    ", charging=" + charging +
                    ", plugged=" + plugged +
                    '}';
        }

        private enum Plugged {
            @Json(name = "AC")
            AC,

            @Json(name = "USB")
            USB,

            @Json(name = "WIRELESS")
            WIRELESS
        }
    }

    /**
     * Mobile-data details, built only while the data connection state is DATA_CONNECTED.
     */
    private static class Sim {

        //region Static

        static Sim fetch(Context context) {
            // With no SignalStrength, strength falls back to 4.
            return fetch(context, null);
        }

        static Sim fetch(Context context, SignalStrength signalStrength) {
            final TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            // A missing telephony service yields no SIM part.
            if (null == telephonyManager) return null;

            final Type type = findMobileType(telephonyManager);

            if (null == type) return null;

            final int state;

            // getDataState can throw SecurityException when phone-state permission is missing;
            // that is treated as no SIM data.
            try {
                state = telephonyManager.getDataState();
            } catch (SecurityException e) {
                e.printStackTrace();

                return null;
            }

            // Connecting, suspended or disconnected data all yield null.
            if (state != TelephonyManager.DATA_CONNECTED) return null;

            final String carrier = telephonyManager.getNetworkOperatorName();
            // Resolves to 0 to 4 from the reading, or 4 when there is none.
            final int strength = findSignalStrength(signalStrength);

            return new Sim(type, carrier, strength);
        }

        /**
         * The permission check uses the SDK's own context, not the one passed to fetch. On API 30
         * and up, a denied READ_PHONE_STATE, or running as an instant app, gives UNKNOWN without
         * reading the network type.
         */
        private static Type findMobileType(TelephonyManager telephonyManager) {
            final Rtcc rtcc = Rtcc.instance();
            final Context context = rtcc.context();

            if (InstantAppWrapper.isInstantApp(context) || SdkUtilsKt.isAtLeastSdk30() && context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                return Type.UNKNOWN;
            }

            // Groups network types into generations: LTE and IWLAN count as 4G, NR as 5G, and the
            // grouped legacy types as 2G or 3G.
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return Type.UNKNOWN;

                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return Type._2G;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return Type._3G;

                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                // hidden LTE carrier aggregation network type
                case 19:
                    return Type._4G;

                case TelephonyManager.NETWORK_TYPE_NR:
                    return Type._5G;

                // Any type not listed, including ones added in newer releases, is reported as 3G.
                default:
                    return Type._3G;
            }
        }

        /**
         * getLevel gives 0 to 4. A null reading or any exception falls back to
         * DEFAULT_SIGNAL_STRENGTH_VALUE.
         */
        @TargetApi(Build.VERSION_CODES.M)
        static int findSignalStrength(SignalStrength signalStrength) {
            try {
                return null == signalStrength ? DEFAULT_SIGNAL_STRENGTH_VALUE : signalStrength.getLevel();
            } catch (Exception e) {
                return DEFAULT_SIGNAL_STRENGTH_VALUE;
            }
        }

        /**
         * Same rule as the other update methods: true when the stored SIM value changed, including
         * to or from null.
         */
        public static boolean update(DeviceMonitoring deviceMonitoring, Sim sim) {
            if (null == getSim(deviceMonitoring) && null == sim) {
                // neither object contains sim information, nothing to do
                return false;
            }

            if (null != getSim(deviceMonitoring) && getSim(deviceMonitoring).equals(sim)) {
                // current object identical to updated one (no changes), nothing to do
                return false;
            }

            setSim(deviceMonitoring, sim);

            return true;
        }

        //endregion

        //region Constants

        private static final int DEFAULT_SIGNAL_STRENGTH_VALUE = 4;

        /**
         * Subscribes to exactly the three events simListener overrides.
         */
        static final int LISTEN = PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE;

        //endregion

        @Json(name = "carrier")
        @Nullable
        final String carrier;

        /**
         * Never null when built through fetch, which returns UNKNOWN rather than null when the
         * type cannot be read.
         */
        @Json(name = "type")
        @NonNull
        final Type type;

        @Json(name = "strength")
        @IntRange(from = 0, to = 4)
        final int strength;


        /**
         * Strength is stored as given; fetch passes the 0 to 4 value from findSignalStrength.
         */
        private Sim(@NonNull Type type, @Nullable String carrier, int strength) {
            this.carrier = carrier;
            this.type = type;
            this.strength = strength;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Sim sim = (Sim) o;

            if (strength != sim.strength) return false;
            if (carrier != null ? !carrier.equals(sim.carrier) : sim.carrier != null) return false;
            return type == sim.type;
        }

        @Override
        public int hashCode() {
            int result = carrier != null ? carrier.hashCode() : 0;
            result = 31 * result + type.hashCode();
            result = 31 * result + strength;
            return result;
        }

        @Override
        public String toString() {
            return "Sim{" +
                    "carrier='" + carrier + '\'' +
                    ", type=" + type +
                    ", strength=" + strength +
                    '}';
        }
    }

    /**
     * JSON names such as "2G" are needed because a Java identifier cannot start with a digit.
     */
    private enum Type {
        @Json(name = "2G")
        _2G,

        @Json(name = "3G")
        _3G,

        @Json(name = "4G")
        _4G,

        @Json(name = "5G")
        _5G,

        @Json(name = "WIFI")
        WIFI,

        @Json(name = "UNKNOWN")
        UNKNOWN
    }

    /**
     * These static accessors give the nested classes and listeners read and write access to the
     * snapshot fields.
     */
    static Context getContext(DeviceMonitoring deviceMonitoring) {
        return deviceMonitoring.context;
    }

    static Wifi getWifi(DeviceMonitoring deviceMonitoring) {
        return deviceMonitoring.wifi;
    }

    static void setWifi(DeviceMonitoring deviceMonitoring, Wifi wifi) {
        deviceMonitoring.wifi = wifi;
    }

    static Battery getBattery(DeviceMonitoring deviceMonitoring) {
        return deviceMonitoring.battery;
    }

    static void setBattery(DeviceMonitoring deviceMonitoring, Battery battery) {
        deviceMonitoring.battery = battery;
    }

    static Sim getSim(DeviceMonitoring deviceMonitoring) {
        return deviceMonitoring.sim;
    }

    static void setSim(DeviceMonitoring deviceMonitoring, Sim sim) {
        deviceMonitoring.sim = sim;
    }

    /**
     * Used by every change handler, so each detected change is sent through the same call-status
     * checks.
     */
    static void triggerUpdate(DeviceMonitoring deviceMonitoring) {
        deviceMonitoring.trigger();
    }
}
