// Stand-in for the BluFi library's Wi-Fi scan result (blufi.espressif, not served); the app only
// names the type.
package blufi.espressif.response;

public class BlufiScanResult {
    private String ssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
