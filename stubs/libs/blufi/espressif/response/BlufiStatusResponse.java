// Stand-in for the BluFi library's device status (blufi.espressif, not served): what the Wi-Fi
// module reports after BlufiClient.requestDeviceStatus.
package blufi.espressif.response;

public class BlufiStatusResponse {
    /** Station connection status: 0 when the module has joined the network it was given. */
    private int staConnectionStatus = -1;
    private int opMode;

    public int getStaConnectionStatus() {
        return staConnectionStatus;
    }

    public void setStaConnectionStatus(int staConnectionStatus) {
        this.staConnectionStatus = staConnectionStatus;
    }

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }
}
