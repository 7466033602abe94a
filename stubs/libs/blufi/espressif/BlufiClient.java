// Stand-in for the BluFi library's client (blufi.espressif, not served): the app's side of the
// coffee machine's Wi-Fi module, which takes the home network's name and password over BLE. No
// GATT is opened: each request is answered by the Wi-Fi module that Module names (the stand-in
// machine sets one through setModule); without one, a plain module answers, which joins any
// network it is given (or, with -Dstubs.blufi.password=..., only with that password). Answers
// come on the client's own thread, as the library's do on the Bluetooth threads. Only the
// members the app calls.
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;

public class BlufiClient {

    /** The machine's Wi-Fi module as BluFi reaches it. */
    public interface Module {
        /** Security negotiation (key exchange); true when it succeeds. */
        boolean negotiateSecurity();

        /** Custom data the app posts (name and PIN); true when taken. */
        boolean postCustomData(byte[] data);

        /** Station settings; true when taken. */
        boolean configure(int opMode, byte[] ssid, String password);

        /** Station connection status: 0 when joined to the configured network. */
        int staConnectionStatus();

        int opMode();
    }

    private static volatile Module module;

    /** Sets the Wi-Fi module the clients talk to (null: the plain module). */
    public static void setModule(Module m) {
        module = m;
    }

    private final Module target;
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "BlufiClient");
        t.setDaemon(true);
        return t;
    });
    private BlufiCallback callback = new BlufiCallback() {
    };
    private volatile boolean closed;

    public BlufiClient(Context context, BluetoothDevice device) {
        Module m = module;
        target = m != null ? m : new PlainModule();
    }

    public void setGattCallback(BluetoothGattCallback gattCallback) {
    }

    public void setBlufiCallback(BlufiCallback blufiCallback) {
        callback = blufiCallback;
    }

    public void setPostPackageLengthLimit(int lengthLimit) {
    }

    public void connect() {
        post(() -> callback.onGattPrepared(this, null, null, null, null));
    }

    public void negotiateSecurity() {
        post(() -> callback.onNegotiateSecurityResult(this, status(target.negotiateSecurity())));
    }

    public void postCustomData(byte[] data) {
        post(() -> callback.onPostCustomDataResult(this, status(target.postCustomData(data)), data));
    }

    public void configure(BlufiConfigureParams params) {
        post(() -> callback.onPostConfigureParams(this,
                status(target.configure(params.getOpMode(), params.getStaSSIDBytes(), params.getStaPassword()))));
    }

    public void requestDeviceStatus() {
        post(() -> {
            BlufiStatusResponse response = new BlufiStatusResponse();
            response.setOpMode(target.opMode());
            response.setStaConnectionStatus(target.staConnectionStatus());
            callback.onDeviceStatusResponse(this, BlufiCallback.STATUS_SUCCESS, response);
        });
    }

    public void requestCloseConnection() {
    }

    public void close() {
        closed = true;
        thread.shutdown();
    }

    private static int status(boolean ok) {
        return ok ? BlufiCallback.STATUS_SUCCESS : 1;
    }

    private void post(Runnable r) {
        if (!closed) {
            thread.execute(() -> {
                if (!closed) {
                    r.run();
                }
            });
        }
    }

    /** A module with no machine behind it: joins the network it is given. */
    private static class PlainModule implements Module {
        private byte[] ssid;
        private String password;
        private int opMode;

        public boolean negotiateSecurity() {
            return true;
        }

        public boolean postCustomData(byte[] data) {
            return data != null;
        }

        public boolean configure(int opMode, byte[] ssid, String password) {
            this.opMode = opMode;
            this.ssid = ssid == null ? null : Arrays.copyOf(ssid, ssid.length);
            this.password = password;
            return true;
        }

        public int staConnectionStatus() {
            String wanted = System.getProperty("stubs.blufi.password");
            boolean joined = ssid != null && ssid.length > 0 && password != null
                    && (wanted == null || wanted.equals(password));
            return joined ? 0 : 1;
        }

        public int opMode() {
            return opMode;
        }
    }
}
