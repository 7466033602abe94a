/*
 * A static method returns a new, unconfigured WifiNetworkSpecifier.Builder.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel;

import android.net.wifi.WifiNetworkSpecifier;

public abstract class WifiSpecifierHelper {
    public static WifiNetworkSpecifier.Builder createBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }
}
