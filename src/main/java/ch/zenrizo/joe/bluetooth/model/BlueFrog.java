/*
 * Holds the identity, version and feature data read from one Bluetooth device, plus the device
 * object, its address and its GATT callback. The byte-array constructor decodes a fixed layout of
 * little-endian fields and a flag byte. It then passes the same array to setExtendedFrogData for
 * the optional version strings and tablet id. A field-by-field constructor builds the same state
 * from values that are already decoded. A failed parse is reported through the article number
 * rather than by an exception.
 */
package ch.zenrizo.joe.bluetooth.model;

import android.bluetooth.BluetoothDevice;

import ch.zenrizo.joe.bluetooth.core.BleGattCallback;
import ch.zenrizo.joe.bluetooth.core.DateDecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("MismatchedReadAndWriteOfArray")
public class BlueFrog {
    private int key;

    private int bluefrogMajorVersionNumber;
    private int bluefrogMinorVersionNumber;

    private int unused;

    private int articleNumber;
    private int machineNumber;
    private int serialNumber;

    private Date machineProductionDate;
    private Date machineProductionDateUCHI;

    private int unusedSecond;

    //Flags
    private boolean supportsResetFunction = false;
    private boolean supportsMasterPin = false;
    private boolean hasMilk = false;
    private boolean hasIncasso = false;
    private boolean bleOnly = false;

    private int unusedThree;

    private String bluefrogVersionString = "";
    private String coffeeMachineVersionString = "";

    private int lastConnectedTabledID;

    private String hardwareAddress;

    private boolean requiresPin;

    private BleGattCallback bluetoothGattCallback;
    private BluetoothDevice bluetoothDevice;

    /**
     * Written into articleNumber when the byte-array constructor throws; callers compare against
     * it to spot a device that could not be decoded.
     */
    public static final int MACHINE_PARSE_FAILED_ARTICEL_NUMBER = -999;

    public static final int AUTHORIZATION_REQUIRED_KEY = 0;
    public static final int WRONG_PIN_KEY = 1;
    public static final int CORRECT_PIN_KEY = 2;

    /**
     * Raw values passed to setRequiresPin; only PIN_REQUIRED turns requiresPin on.
     */
    public static final int PIN_REQUIRED = 172;
    public static final int PIN_NOT_REQUIRED = 171;

    /**
     * Takes the flags as one int with the bit layout of byte 15, so 0x24 sets bleOnly and hasMilk.
     * requiresPin, bluetoothDevice and the GATT callback stay unset.
     */
    public BlueFrog(int key,
                    int bluefrogMajorVersionNumber, int bluefrogMinorVersionNumber, int unused,
                    int articleNumber, int machineNumber, int serialNumber,
                    Date machineProductionDate, Date machineProductionDateUCHI, int unusedSecond,
                    int flags, int unusedThree,
                    String bluefrogVersionString, String coffeeMachineVersionString,
                    int lastConnectedTabledID,
                    String hardwareAddress) {
        this.key = key;

        this.bluefrogMajorVersionNumber = bluefrogMajorVersionNumber;
        this.bluefrogMinorVersionNumber = bluefrogMinorVersionNumber;

        this.unused = unused;

        this.articleNumber = articleNumber;
        this.machineNumber = machineNumber;
        this.serialNumber = serialNumber;

        this.machineProductionDate = machineProductionDate;
        this.machineProductionDateUCHI = machineProductionDateUCHI;

        this.unusedSecond = unusedSecond;
        this.unusedThree = unusedThree;

        // Same bit layout as byte 15 of the raw data
        this.bleOnly = (flags & 0x04) != 0;
        this.hasIncasso = (flags & 0x10) != 0;
        this.hasMilk = (flags & 0x20) != 0;
        this.supportsMasterPin = (flags & 0x40) != 0;
        this.supportsResetFunction = (flags & 0x80) != 0;

        this.bluefrogVersionString = bluefrogVersionString;
        this.coffeeMachineVersionString = coffeeMachineVersionString;

        this.lastConnectedTabledID = lastConnectedTabledID;
        this.hardwareAddress = hardwareAddress;
    }

    /**
     * Records only the address; every other field keeps its default, such as articleNumber 0 and
     * empty version strings.
     */
    public BlueFrog(BluetoothDevice device) {
        this.hardwareAddress = device.getAddress();
    }

    /**
     * The address is read before the try block, so a null device throws out of the constructor
     * instead of marking a parse failure.
     */
    public BlueFrog(byte[] rawData, int pinRequirement, BluetoothDevice device) {
        this.hardwareAddress = device.getAddress();
        try {
            // Byte casts keep the sign, so a key byte of 0xFF becomes -1, not 255.
            setKey((int) rawData[0]);
            setRequiresPin(pinRequirement);

            setBluefrogMajorVersionNumber((int) rawData[1]);
            setBluefrogMinorVersionNumber((int) rawData[2]);

            // Byte 3 is skipped, and this constructor sets the unused field to 0.
            setUnused(0);

            ByteBuffer bb = ByteBuffer.wrap(rawData, 4, 2);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // Each two-byte field is read little-endian and masked to unsigned. Bytes 0x34 0x12
            // give 0x1234 = 4660, and 0xFF 0xFF gives 65535 instead of -1.
            setArticleNumber(bb.getShort() & 0xFFFF);

            bb = ByteBuffer.wrap(rawData, 6, 2);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            setMachineNumber(bb.getShort() & 0xFFFF);

            bb = ByteBuffer.wrap(rawData, 8, 2);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            setSerialNumber(bb.getShort() & 0xFFFF);

            bb = ByteBuffer.wrap(rawData, 10, 2);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // Each production date uses the same unsigned two-byte form, which DateDecoder turns
            // into a Date.
            setMachineProductionDate(DateDecoder.decodeDate(bb.getShort() & 0xFFFF));

            bb = ByteBuffer.wrap(rawData, 12, 2);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            setMachineProductionDateUCHI(DateDecoder.decodeDate(bb.getShort() & 0xFFFF));

            setUnusedSecond((int) rawData[14]);

            // byte 15 holds the feature flags, one per bit
            BitSet bitSet = BitSet.valueOf(new byte[]{rawData[15]});
            // Visits the set bits in ascending order; i++ moves past the current bit so that
            // nextSetBit finds the next one. BitSet.valueOf numbers bits from the least
            // significant, so flag byte 0x24 sets bits 2 and 5. Bits 0, 1 and 3 have no case and
            // are ignored.
            for (int i = bitSet.nextSetBit(0); i >= 0; i++, i = bitSet.nextSetBit(i)) {
                switch (i) {
                    case 2:
                        setBleOnly(true);
                        break;
                    case 4:
                        setHasIncasso(true);
                        break;
                    case 5:
                        setHasMilk(true);
                        break;
                    case 6:
                        setSupportsMasterPin(true);
                        break;
                    case 7:
                        setSupportsResetFunction(true);
                        break;
                }
            }

            setExtendedFrogData(rawData);

            // Assigned last, so after a parse failure bluetoothDevice stays null, while fields
            // decoded before the failure keep their values.
            this.bluetoothDevice = device;
        } catch (Exception e) {
            // A short or malformed array lands here; an array of fewer than 16 bytes fails at the
            // latest when the flag byte is read.
            articleNumber = MACHINE_PARSE_FAILED_ARTICEL_NUMBER;
        }

    }

    /**
     * Parses the extended data block: the version strings
     * and the id of the last connected tablet.
     *
     * @param rawData the raw data read from the device
     */
    public void setExtendedFrogData(byte[] rawData) {
        try {
            // Arrays of 27 bytes or fewer leave the version strings empty and the tablet id at its
            // current value.
            if (rawData.length > 27) {
                setUnusedThree(0);

                // copyOfRange pads with zero bytes past the end of a short array, and parseVersion
                // removes them. A 30-byte array therefore yields at most three characters here,
                // and the next copy throws because index 35 lies past its end, which leaves the
                // coffee machine string unchanged.
                byte[] bluefrogVersion = Arrays.copyOfRange(rawData, 27, 34);

                bluefrogVersion = parseVersion(bluefrogVersion);

                setBluefrogVersionString(new String(bluefrogVersion, StandardCharsets.US_ASCII));

                // Byte 34, between the two strings, is not read.
                byte[] coffeemachineVersion = Arrays.copyOfRange(rawData, 35, 50);

                coffeemachineVersion = parseVersion(coffeemachineVersion);

                setCoffeeMachineVersionString(new String(coffeemachineVersion, StandardCharsets.US_ASCII));

                // Unlike the fields before it, the tablet id uses ByteBuffer's default big-endian
                // order. It needs at least 55 bytes; a shorter array throws here, and the catch
                // keeps the strings already set.
                this.setLastConnectedTabledID(ByteBuffer.wrap(rawData, 51, 4).getInt());
            }
        } catch (Exception e) {
        }
    }

    public String buildSmartConnectVersionName() {
        // Major 1 and minor 5 give "V01.05F".
        return String.format(Locale.getDefault(), "V%02d.%02dF", this.bluefrogMajorVersionNumber, this.bluefrogMinorVersionNumber);
    }

    /**
     * Only the article number is set, to 0; the hardware address, the device and every other field
     * stay at their defaults.
     */
    public static BlueFrog buildDummyFrog() {
        BlueFrog blueFrog = new BlueFrog();
        blueFrog.setArticleNumber(0);
        return blueFrog;
    }

    private BlueFrog() {

    }

    private byte[] parseVersion(byte[] version) {
        // Drops every NUL character wherever it sits, then re-encodes the text with the platform's
        // default charset.
        String parseme = new String(version).replaceAll("\0", "");
        return parseme.getBytes();
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getBluefrogMajorVersionNumber() {
        return bluefrogMajorVersionNumber;
    }

    public void setBluefrogMajorVersionNumber(int bluefrogMajorVersionNumber) {
        this.bluefrogMajorVersionNumber = bluefrogMajorVersionNumber;
    }

    public int getBluefrogMinorVersionNumber() {
        return bluefrogMinorVersionNumber;
    }

    public void setBluefrogMinorVersionNumber(int bluefrogMinorVersionNumber) {
        this.bluefrogMinorVersionNumber = bluefrogMinorVersionNumber;
    }

    public int getUnused() {
        return unused;
    }

    public void setUnused(int unused) {
        this.unused = unused;
    }

    public int getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(int articleNumber) {
        this.articleNumber = articleNumber;
    }

    public int getMachineNumber() {
        return machineNumber;
    }

    public void setMachineNumber(int machineNumber) {
        this.machineNumber = machineNumber;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Date getMachineProductionDate() {
        // Never returns null: a missing date, for example after a parse failure or from the
        // shorter constructors, falls back to the fixed date below.
        if (machineProductionDate == null) {
            //2018-01-01 00:00 (UTC+1)
            return new Date(1514761200000L);
        }

        return machineProductionDate;
    }

    public void setMachineProductionDate(Date machineProductionDate) {
        this.machineProductionDate = machineProductionDate;
    }

    public Date getMachineProductionDateUCHI() {
        return machineProductionDateUCHI;
    }

    public void setMachineProductionDateUCHI(Date machineProductionDateUCHI) {
        this.machineProductionDateUCHI = machineProductionDateUCHI;
    }

    public int getUnusedSecond() {
        return unusedSecond;
    }

    public void setUnusedSecond(int unusedSecond) {
        this.unusedSecond = unusedSecond;
    }

    public boolean isSupportsResetFunction() {
        return supportsResetFunction;
    }

    public void setSupportsResetFunction(boolean supportsResetFunction) {
        this.supportsResetFunction = supportsResetFunction;
    }

    public boolean isHasMilk() {
        return hasMilk;
    }

    public void setHasMilk(boolean hasMilk) {
        this.hasMilk = hasMilk;
    }

    public boolean isHasIncasso() {
        return hasIncasso;
    }

    public void setHasIncasso(boolean hasIncasso) {
        this.hasIncasso = hasIncasso;
    }

    public boolean isSupportsMasterPin() {
        return supportsMasterPin;
    }

    public void setSupportsMasterPin(boolean supportsMasterPin) {
        this.supportsMasterPin = supportsMasterPin;
    }

    public boolean isBleOnly() {
        return bleOnly;
    }

    public void setBleOnly(boolean bleOnly) {
        this.bleOnly = bleOnly;
    }

    public int getUnusedThree() {
        return unusedThree;
    }

    public void setUnusedThree(int unusedThree) {
        this.unusedThree = unusedThree;
    }

    public String getBluefrogVersionString() {
        return bluefrogVersionString;
    }

    public void setBluefrogVersionString(String bluefrogVersionString) {
        this.bluefrogVersionString = bluefrogVersionString;
    }

    public String getCoffeeMachineVersionString() {
        return coffeeMachineVersionString;
    }

    public void setCoffeeMachineVersionString(String coffeeMachineVersionString) {
        this.coffeeMachineVersionString = coffeeMachineVersionString;
    }

    public int getLastConnectedTabledID() {
        return lastConnectedTabledID;
    }

    public void setLastConnectedTabledID(int lastConnectedTabledID) {
        this.lastConnectedTabledID = lastConnectedTabledID;
    }

    public String getHardwareAddress() {
        return hardwareAddress;
    }

    public void setHardwareAddress(String hardwareAddress) {
        this.hardwareAddress = hardwareAddress;
    }

    public BleGattCallback getBluetoothGattCallback() {
        return bluetoothGattCallback;
    }

    public void setBluetoothGattCallback(BleGattCallback bluetoothGattCallback) {
        this.bluetoothGattCallback = bluetoothGattCallback;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public boolean requiresPin() {
        return requiresPin;
    }

    public void setRequiresPin(int requiresPin) {
        // Any value other than PIN_REQUIRED, including PIN_NOT_REQUIRED and unknown values, yields
        // false.
        this.requiresPin = (requiresPin == PIN_REQUIRED);
    }
}
