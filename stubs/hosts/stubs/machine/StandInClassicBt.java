/*
 * The classic-Bluetooth side of the stand-in coffee machine (see StandInMachine): a plain stand-in
 * for the machine's Bluetooth module in Robolectric's Bluetooth shadows, not a rebuild. While the
 * phone's adapter discovers devices, the module is found (ACTION_FOUND) under the name the app
 * looks for: the prefix its pattern names (read from the app, not written here), then the
 * module's serial in hex. An RFCOMM link the app opens to it is served over the socket's
 * in-memory streams: each command the app writes ('+', key, nibble-scrambled text, CR LF) is
 * unscrambled and handed to the machine (StandInMachine.answer); the module acknowledges a command
 * the machine took with the command's head in lower case ("@HW:84,..." gives "@hw:84"), followed
 * by CR LF, scrambled under a fresh key, ESC before CR, LF and ESC, then CR LF. The home network's
 * name and password come hex-coded (@HW:83, @HW:84); at the restart (@HT:3) the machine joins that
 * network if its router takes the password, else it stays off every network.
 * It is a shadow of BluetoothDevice (listed in src/test/resources/robolectric.properties) that
 * adds only the insecure RFCOMM socket to Robolectric's own; other devices get the framework's.
 */
package stubs.machine;

import static org.robolectric.util.reflector.Reflector.reflector;
import static stubs.machine.StandInMachine.*;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import ch.zenrizo.joe.fragments.connection.view_model.ConnectMachineToWiFiViewModel;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(BluetoothDevice.class)
public class StandInClassicBt extends ShadowBluetoothDevice {

    static final String ADDRESS = "C4:64:E3:15:10:04";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static boolean registered;

    @RealObject
    private BluetoothDevice device;

    /** The module's name: the prefix the app's pattern names, then its serial in hex. */
    static String moduleName() {
        return namePrefix() + ADDRESS.replace(":", "");
    }

    /** The prefix of the machine's Bluetooth names, as the app's pattern names it. */
    static String namePrefix() {
        Matcher prefix = Pattern.compile("\\(([A-Za-z]+_)\\)").matcher(ConnectMachineToWiFiViewModel.mCoffeeMachineBluetoothV2Prefix);
        return prefix.find() ? prefix.group(1) : "";
    }

    /** Puts the module in reach of the phone's discovery: each discovery the phone starts finds it. */
    static void register() {
        synchronized (LOCK) {
            if (registered) return;
            registered = true;
        }
        daemon("stand-in machine bt discovery", () -> {
            boolean discovering = false;
            while (true) {
                sleep(200);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                boolean now = adapter != null && adapter.isDiscovering();
                if (now && !discovering) {
                    new Handler(Looper.getMainLooper()).post(() -> found(adapter));
                }
                discovering = now;
            }
        });
    }

    private static void found(BluetoothAdapter adapter) {
        BluetoothDevice module = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadow = Shadow.extract(module);
        shadow.setName(moduleName());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, module).putExtra(BluetoothDevice.EXTRA_NAME, moduleName()));
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        if (!ADDRESS.equals(device.getAddress()) || !SERIAL_PORT.equals(uuid)) {
            return reflector(DeviceReflector.class, device).createInsecureRfcommSocketToServiceRecord(uuid);
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            throw new IOException("Bluetooth is off");
        }
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        daemon("stand-in machine rfcomm", () -> serve(socket));
        return socket;
    }

    /** Once the app connects: reads its commands, acts on them, acknowledges; ends when it closes. */
    private static void serve(BluetoothSocket socket) {
        ShadowBluetoothSocket link = Shadow.extract(socket);
        PipedInputStream fromApp = link.getOutputStreamSink();
        PipedOutputStream toApp = link.getInputStreamFeeder();
        long until = System.currentTimeMillis() + 30000;
        while (!socket.isConnected()) {
            if (System.currentTimeMillis() > until) return;
            sleep(20);
        }
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        try {
            while (socket.isConnected()) {
                int available = fromApp.available();
                if (available == 0) {
                    sleep(20);
                    continue;
                }
                byte[] chunk = new byte[available];
                message.write(chunk, 0, fromApp.read(chunk));
                byte[] raw = message.toByteArray();
                int n = raw.length;
                if (n < 4 || raw[n - 2] != '\r' || raw[n - 1] != '\n') continue;
                message.reset();
                String request = new String(scramble(Arrays.copyOfRange(raw, 2, n - 2), raw[1] & 0xFF, BLE_ONE, BLE_TWO),
                        StandardCharsets.ISO_8859_1);
                String taken;
                synchronized (LOCK) { taken = answer(request); }
                if (taken != null) {
                    toApp.write(frame(request.split(",", 2)[0].toLowerCase(Locale.ROOT)));
                    toApp.flush();
                }
            }
        } catch (IOException closed) {
            // the app closed the link
        }
    }

    private static byte[] frame(String text) {
        int key;
        do {
            key = RANDOM.nextInt(256);
        } while ((key & 15) >= 14);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('+');
        escaped(out, key);
        for (byte b : scramble((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1), key, BLE_ONE, BLE_TWO)) {
            escaped(out, b & 0xFF);
        }
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }

    private static void escaped(ByteArrayOutputStream out, int b) {
        if (b == 13 || b == 10 || b == 27) {
            out.write(27);
            out.write(b ^ 0x80);
        } else {
            out.write(b);
        }
    }

    @ForType(BluetoothDevice.class)
    interface DeviceReflector {
        @Direct
        BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid);
    }
}
