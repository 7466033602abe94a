/*
 * The BLE side of the stand-in coffee machine (see StandInMachine): a plain stand-in device in
 * Robolectric's Bluetooth shadows, not a rebuild. It shows up in an LE scan with the manufacturer
 * data the app parses, and serves one GATT service: writes are decoded and acted on through the
 * machine's shared state, reads return that state, scrambled as the app expects (a statistics
 * request is read back as done and its counters are then read from the statistics data).
 */
package stubs.machine;

import static stubs.machine.StandInMachine.*;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

final class StandInBle {

    static final String BLE_ADDRESS = "C4:64:E3:15:10:01";
    static final String BOOTLOADER_ADDRESS = "C4:64:E3:15:10:03";
    static final String BLUFI_ADDRESS = "C4:64:E3:15:10:04";

    private StandInBle() {
    }


    private static final UUID SERVICE = uuid("1523");
    private static final UUID STATUS = uuid("1524"), START_PRODUCT = uuid("1525"), PROGRESS = uuid("1527"),
            UPDATE_PRODUCT = uuid("1528"), P_MODE = uuid("1529"), LOCK_CHAR = uuid("1530"),
            ABOUT = uuid("1531"), STATISTICS_COMMAND = uuid("1533"), STATISTICS_DATA = uuid("1534"),
            P_MODE_READ = uuid("1538");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int BLE_KEY = 0x2A; // below 0x80 and low nibble not E/F
    private static final int BLE_MANUFACTURER = 0x00AB;
    private static byte[] pModeAnswer = new byte[0];
    // the statistics request last written (its flag and mask): read back as done, its data ready
    private static byte[] statisticsRequest = new byte[3];
    // the BLE module's bootloader (a legacy DFU service) while it takes a new image
    private static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123"),
            DFU_CONTROL_POINT = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123"),
            DFU_PACKET = UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123");
    private static ScanResult advertised;
    private static boolean blufiAdvertising;

    private static UUID uuid(String id) {
        return UUID.fromString("5a40" + id + "-ab2e-2548-c435-08c300000710");
    }

    /** Puts the machine in the BLE scan results of Robolectric's adapter; connections to it are served here. */
    static void register() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        shadowAdapter.setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice device = adapter.getRemoteDevice(BLE_ADDRESS);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName("BlueFrog " + name());
        shadowDevice.setGattConnectionInterceptor(StandInBle::onGattConnection);
        advertise(device, advertising("BlueFrog"));
        advertiseBlufi(adapter);
    }

    /**
     * The Wi-Fi module's BluFi side: the machine's Bluetooth name prefix (as the app's pattern names it) and hex of article, production date, machine number.
     * Until the module has joined a network it advertises again each second, so a scan started
     * later, or one already running, sees it (as the main thread would get it).
     */
    private static void advertiseBlufi(BluetoothAdapter adapter) {
        String blufiName = StandInClassicBt.namePrefix() + String.format("%04X%04X%04X", ARTICLE_NUMBER, productionDate(), MACHINE_NUMBER);
        BluetoothDevice device = adapter.getRemoteDevice(BLUFI_ADDRESS);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(blufiName);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        byte[] nameBytes = blufiName.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06, (byte) (nameBytes.length + 1), 0x09}, 0, 5);
        record.write(nameBytes, 0, nameBytes.length);
        Set<ScanResult> results = ReflectionHelpers.getField(scanner, "scanResults");
        results.removeIf(r -> r.getDevice().equals(device));
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -55, System.nanoTime());
        scanner.addScanResult(result);
        if (blufiAdvertising) {
            return;
        }
        blufiAdvertising = true;
        Handler main = new Handler(Looper.getMainLooper());
        daemon("stand-in machine BluFi advertising", () -> {
            while (true) {
                sleep(1000);
                if (joinedNetwork() == null) {
                    main.post(() -> {
                        for (ScanCallback callback : scanner.getScanCallbacks()) {
                            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                        }
                    });
                }
            }
        });
    }

    /** What the machine advertises from now on, in place of what it advertised before. */
    private static void advertise(BluetoothDevice device, byte[] record) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        Set<ScanResult> results = ReflectionHelpers.getField(scanner, "scanResults");
        results.remove(advertised);
        advertised = new ScanResult(device, ScanRecord.parseFromBytes(record), -50, System.nanoTime());
        scanner.addScanResult(advertised);
    }

    /** The BLE module's radio: off, the machine leaves the scan results; on, it advertises again. */
    static void radio(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        Set<ScanResult> results = ReflectionHelpers.getField(scanner, "scanResults");
        if (on) {
            results.add(advertised);
        } else {
            results.remove(advertised);
        }
    }

    /** 7F A5: the BLE module restarts into its bootloader, which advertises as BL_TT214 with a DFU service. */
    private static void enterBootloader() {
        startUpdate();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BOOTLOADER_ADDRESS);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName("BL_TT214");
        shadowDevice.setGattConnectionInterceptor(StandInBle::onDfuConnection);
        daemon("stand-in machine bootloader", () -> advertise(device, advertising("BL_TT214")));
    }

    /** Flags, short name, manufacturer data: key, firmware 2.5, article, machine, serial, dates (little-endian). */
    private static byte[] advertising(String shortName) {
        byte[] data = new byte[16];
        data[0] = BLE_KEY;
        int[] version = versionNumbers(bleFirmware);
        data[1] = (byte) version[0];
        data[2] = (byte) version[1];
        le2(data, 4, ARTICLE_NUMBER);
        le2(data, 6, MACHINE_NUMBER);
        le2(data, 8, 77);
        le2(data, 10, productionDate());
        le2(data, 12, productionDate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        byte[] nameBytes = shortName.getBytes(StandardCharsets.US_ASCII);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(data.length + 3);
        out.write(0xFF);
        out.write(BLE_MANUFACTURER & 0xFF);
        out.write(BLE_MANUFACTURER >> 8);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    private static void onGattConnection(BluetoothGatt gatt) {
        serve(gatt, BLE_ADDRESS, SERVICE, true, Gatt::new, STATUS, START_PRODUCT,
                PROGRESS, UPDATE_PRODUCT, P_MODE, LOCK_CHAR, ABOUT, STATISTICS_COMMAND, STATISTICS_DATA, P_MODE_READ);
    }

    /**
     * Serves one GATT service at the address with these characteristics (writable, notifying, and
     * readable where told so), answering through the callback made around the app's.
     */
    private static void serve(BluetoothGatt gatt, String address, UUID serviceId, boolean readable,
            java.util.function.UnaryOperator<BluetoothGattCallback> callback, UUID... characteristics) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : characteristics) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(id,
                    (readable ? BluetoothGattCharacteristic.PROPERTY_READ : 0) | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    (readable ? BluetoothGattCharacteristic.PERMISSION_READ : 0) | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCC,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            if (readable) characteristic.setValue(new byte[1]);
            service.addCharacteristic(characteristic);
            shadowGatt.allowCharacteristicNotification(characteristic);
        }
        shadowGatt.addDiscoverableService(service);
        shadowGatt.setGattCallback(callback.apply(shadowGatt.getGattCallback()));
        // the link comes up a moment after connectGatt returns, as on a phone
        daemon("stand-in ble link " + address, () -> {
            sleep(100);
            shadowGatt.notifyConnection(address);
        });
    }

    /** Hands the link's events on to the app's callback; the subclasses answer the writes. */
    private abstract static class Relay extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    /** Sits between the shadow GATT and the app's callback: acts on writes, fills reads. */
    private static final class Gatt extends Relay {
        Gatt(BluetoothGattCallback app) {
            super(app);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            characteristic.setValue(readValue(characteristic.getUuid()));
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            boolean accepted = written(characteristic.getUuid(), bleCrypt(characteristic.getValue()));
            app.onCharacteristicWrite(gatt, characteristic, accepted ? status : BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }
    }

    private static byte[] readValue(UUID id) {
        synchronized (StandInMachine.LOCK) {
            if (id.equals(ABOUT)) {
                byte[] about = new byte[56]; // firmware version at 27, machine version at 35 (plain)
                put(about, 27, bleFirmware, 7);
                put(about, 35, "ST100 V1.0", 15);
                return about;
            }
            if (id.equals(STATISTICS_COMMAND)) {
                // done: 0E, then the request's last three bytes, as the app checks them
                int n = statisticsRequest.length;
                return bleCrypt(new byte[]{0x0E, statisticsRequest[n - 3], statisticsRequest[n - 2], statisticsRequest[n - 1]});
            }
            if (id.equals(STATISTICS_DATA)) {
                return bleCrypt(statistics(((statisticsRequest[0] & 0xFF) << 8) | (statisticsRequest[1] & 0xFF)));
            }
            byte[] body = id.equals(STATUS) ? statusBytes() : id.equals(PROGRESS) ? progressBytes()
                    : id.equals(P_MODE_READ) ? pModeAnswer : new byte[0];
            byte[] plain = new byte[body.length + 1];
            plain[0] = BLE_KEY;
            System.arraycopy(body, 0, plain, 1, body.length);
            return bleCrypt(plain);
        }
    }

    /** A decoded write (byte 0 is the key); false refuses it (a wrong PIN). */
    private static boolean written(UUID id, byte[] plain) {
        synchronized (StandInMachine.LOCK) {
            if (plain.length < 2) return true;
            if (id.equals(STATISTICS_COMMAND) && plain.length >= 4) {
                statisticsRequest = Arrays.copyOfRange(plain, 1, plain.length);
            } else if (id.equals(START_PRODUCT)) {
                startProduct(plain[1] & 0xFF);
            } else if (id.equals(P_MODE)) {
                int type = plain[1] & 0xFF;
                if (type == 0x7F && plain.length >= 5 && (plain[2] & 0xFF) == 0x82) {
                    int given = ((plain[3] & 0xFF) << 8) | (plain[4] & 0xFF);
                    return pin.isEmpty() || pin.equals(String.valueOf(given)) || pin.equals(String.format("%04d", given));
                } else if (type == 0x7F && (plain[2] & 0xFF) == 0xA5) {
                    enterBootloader();
                } else if (type == 'G' && plain.length >= 3) {
                    processCommand(String.format("%02X", plain[2] & 0xFF));
                } else if (type == 'F' && plain.length >= 3) {
                    answer(String.format("@TF:%02X", plain[2] & 0xFF));
                } else if (type == 'M' && plain.length >= 3) {
                    // request 4D <key> [data]: the answer waits on the P-mode read characteristic
                    // as 4D, then the Wi-Fi reply's code, data and checksum
                    String key = String.format("%02X", plain[2] & 0xFF);
                    String rest = hex(Arrays.copyOfRange(plain, 3, plain.length));
                    String reply = pMode(rest.isEmpty() ? key : key + "," + rest);
                    if (reply != null && reply.length() > 4) {
                        pModeAnswer = bytes("4D" + reply.substring(4).replace(",", ""));
                    }
                }
            }
            return true;
        }
    }

    /**
     * The statistics asked for by flag: 1 product counters (3 bytes each, an overflow byte, then
     * the count; index 0 the total, index c product c), 4 maintenance counters (2 bytes each), 8
     * maintenance status in percent (1 byte each, FF where the machine has none); position 0 is
     * the cleaning.
     */
    private static byte[] statistics(int flag) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < (flag == 1 ? 256 : 6); i++) {
            int value = flag == 1 ? (i == 0 ? totalCounter() : counter(i))
                    : flag == 4 ? (i == 0 ? counter(CLEANING_CODE) : 0) : (i == 0 ? cleaningPercent() : 0xFF);
            if (flag == 1) out.write(0);
            if (flag != 8) out.write(value >> 8);
            out.write(value);
        }
        return out.toByteArray();
    }

    // ---- the bootloader's DFU service ----

    private static void onDfuConnection(BluetoothGatt gatt) {
        serve(gatt, BOOTLOADER_ADDRESS, DFU_SERVICE, false, Dfu::new, DFU_CONTROL_POINT, DFU_PACKET);
    }

    /**
     * The bootloader's side of the legacy DFU exchange: start (01) with the image size on the packet
     * characteristic, init data between 02 00 and 02 01, the receipt interval (08), the image (03,
     * then packets), validate (04), activate and reset (05). Answers come as control-point
     * notifications: 10 <request> <result>, and 11 <bytes received> every interval packets.
     */
    private static final class Dfu extends Relay {
        private int step, imageLength, receiptInterval, packets;
        // one at a time and in order, a moment after the write they answer
        private final java.util.concurrent.ExecutorService notifier = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "stand-in bootloader answers");
            thread.setDaemon(true);
            return thread;
        });

        Dfu(BluetoothGattCallback app) {
            super(app);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            BluetoothGattCharacteristic controlPoint = characteristic.getService().getCharacteristic(DFU_CONTROL_POINT);
            byte[] answer = null;
            boolean reset = false;
            synchronized (StandInMachine.LOCK) {
                if (characteristic.getUuid().equals(DFU_CONTROL_POINT) && value.length > 0) {
                    step = value[0];
                    switch (value[0]) {
                        case 0x08:
                            receiptInterval = value.length > 1 ? value[1] & 0xFF : 0;
                            break;
                        case 0x03:
                            packets = 0;
                            break;
                        case 0x04:
                            answer = new byte[]{0x10, 0x04, (byte) (checkImage() != null ? 1 : 5)};
                            break;
                        case 0x05:
                            reset = true;
                            break;
                        default:
                            break;
                    }
                    if (value[0] == 0x02 && value.length > 1 && value[1] == 0x01) answer = new byte[]{0x10, 0x02, 0x01};
                } else if (characteristic.getUuid().equals(DFU_PACKET)) {
                    if (step == 0x01 && value.length == 12) { // sizes: soft device, bootloader, application
                        imageLength = (value[8] & 0xFF) | (value[9] & 0xFF) << 8 | (value[10] & 0xFF) << 16 | (value[11] & 0xFF) << 24;
                        answer = new byte[]{0x10, 0x01, 0x01};
                    } else if (step == 0x02) {
                        updateInitData(value);
                    } else if (step == 0x03 && writeImage(imageSize(), value)) {
                        packets++;
                        int received = imageSize();
                        if (received >= imageLength) answer = new byte[]{0x10, 0x03, 0x01};
                        else if (receiptInterval > 0 && packets % receiptInterval == 0) {
                            answer = new byte[]{0x11, (byte) received, (byte) (received >> 8), (byte) (received >> 16), (byte) (received >> 24)};
                        }
                    }
                }
            }
            if (reset) {
                // the module restarts before it can acknowledge: the phone sees the write fail (133)
                boolean updated;
                synchronized (StandInMachine.LOCK) { updated = takeImage(); }
                advertise(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BLE_ADDRESS), advertising("BlueFrog"));
                app.onCharacteristicWrite(gatt, characteristic, 133);
                daemon("stand-in bootloader reset", () -> {
                    sleep(100);
                    Shadow.<ShadowBluetoothGatt>extract(gatt).notifyDisconnection(BOOTLOADER_ADDRESS);
                });
                if (!updated) System.err.println("stand-in machine: no valid image, firmware unchanged");
                return;
            }
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (answer != null) {
                byte[] notification = answer;
                notifier.execute(() -> {
                    sleep(100);
                    controlPoint.setValue(notification);
                    app.onCharacteristicChanged(gatt, controlPoint);
                });
            }
        }
    }

    static byte[] bleCrypt(byte[] data) {
        return scramble(data, BLE_KEY, BLE_ONE, BLE_TWO);
    }

}
