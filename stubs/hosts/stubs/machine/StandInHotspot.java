/*
 * The Wi-Fi around the phone as the app meets it through Robolectric's Wi-Fi shadows: a plain
 * stand-in for the phone's Wi-Fi radio and the stand-in machine's hotspot, not a rebuild. The
 * phone sits on a home network (which the machine can reach too); the machine's hotspot
 * (StandInMachine.HOTSPOT_SSID) is in reach. A network request the app makes for the hotspot is
 * answered as the system answers it: with the right passphrase the phone joins the hotspot and the
 * request is told the network is available, with a wrong one it is told it is unavailable. On the
 * hotspot the phone's address is 127.0.0.2, so the machine, at .1 of that network, is met on
 * loopback. When the app drops its hotspot request the phone goes back to the home network.
 * Nothing leaves loopback.
 */
package stubs.machine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class StandInHotspot {

    private static final Network HOME = ShadowNetwork.newInstance(101), HOTSPOT = ShadowNetwork.newInstance(102);
    private static final Set<ConnectivityManager.NetworkCallback> answered = new HashSet<>();
    private static ConnectivityManager.NetworkCallback hotspotRequest;
    private static String homeSsid;

    private StandInHotspot() {
    }

    /** Wi-Fi on, the phone on the home network [ssid], whose router takes [password]. */
    public static void phoneOnHome(String ssid, String password) {
        homeSsid = ssid;
        StandInMachine.networkInReach(ssid, password);
        StandInMachine.start();
        wifiManager().setWifiEnabled(true);
        join(ssid, "127.0.0.3", HOME);
    }

    /** Answers the app's Wi-Fi network requests not yet answered; takes the phone home once the
     * hotspot request is dropped. Call it while the app runs, as the system would react. */
    public static void serve() {
        Map<ConnectivityManager.NetworkCallback, NetworkRequest> requests = requests();
        if (hotspotRequest != null && !requests.containsKey(hotspotRequest)) {
            hotspotRequest = null;
            join(homeSsid, "127.0.0.3", HOME);
        }
        for (Map.Entry<ConnectivityManager.NetworkCallback, NetworkRequest> entry : requests.entrySet()) {
            NetworkRequest request = entry.getValue();
            if (request == null || !request.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || !answered.add(entry.getKey())) {
                continue;
            }
            NetworkSpecifier specifier = request.getNetworkSpecifier();
            if (specifier instanceof WifiNetworkSpecifier) {
                WifiConfiguration wanted = (WifiConfiguration) field(specifier, "wifiConfiguration");
                if (("\"" + StandInMachine.HOTSPOT_SSID + "\"").equals(wanted.SSID)
                        && ("\"" + StandInMachine.HOTSPOT_PASSWORD + "\"").equals(wanted.preSharedKey)) {
                    join(StandInMachine.HOTSPOT_SSID, "127.0.0.2", HOTSPOT);
                    StandInMachine.hotspotJoined();
                    hotspotRequest = entry.getKey();
                    entry.getKey().onAvailable(HOTSPOT);
                } else {
                    entry.getKey().onUnavailable();
                }
            } else {
                entry.getKey().onAvailable(hotspotRequest != null ? HOTSPOT : HOME);
            }
        }
    }

    private static void join(String ssid, String address, Network network) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = Shadow.extract(info);
        shadowInfo.setSSID(ssid);
        shadowInfo.setNetworkId(network == HOME ? 1 : 2);
        try {
            shadowInfo.setInetAddress(InetAddress.getByName(address));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        ShadowWifiManager shadowWifi = Shadow.extract(wifiManager());
        shadowWifi.setConnectionInfo(info);
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The callbacks registered with Robolectric's connectivity manager and their requests. */
    @SuppressWarnings("unchecked")
    private static Map<ConnectivityManager.NetworkCallback, NetworkRequest> requests() {
        Map<ConnectivityManager.NetworkCallback, NetworkRequest> result = new HashMap<>();
        Map<ConnectivityManager.NetworkCallback, Object> registrations =
                (Map<ConnectivityManager.NetworkCallback, Object>) field(null, "networkCallbacks");
        for (Map.Entry<ConnectivityManager.NetworkCallback, Object> entry : registrations.entrySet()) {
            result.put(entry.getKey(), (NetworkRequest) field(entry.getValue(), "request"));
        }
        return result;
    }

    private static Object field(Object owner, String name) {
        try {
            Class<?> type = owner == null ? ShadowConnectivityManager.class : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
