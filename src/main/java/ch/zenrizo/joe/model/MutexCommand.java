/*
 * Describes one lock or unlock step by order, head, body, characteristic UUID string and name, and
 * turns it into a BleCommand on the fixed service.
 */
package ch.zenrizo.joe.model;

import ch.zenrizo.joe.bluetooth.util.BleUuids;
import ch.zenrizo.joe.bluetooth.util.DateDecoder;
import ch.zenrizo.joe.bluetooth.model.BleCommand;

import java.util.UUID;

public class MutexCommand {
    private Integer order;
    private String commandHead;
    private String commandBody;
    private String characteristic;
    private String name;


    public MutexCommand(Integer order, String commandHead, String commandBody, String characteristic, String name) {
        this.order = order;
        this.commandHead = commandHead;
        this.commandBody = commandBody;
        this.characteristic = characteristic;
        this.name = name;
    }

    public Integer getOrder() {
        return order;
    }

    public String getCommandHead() {
        return commandHead;
    }

    public String getCommandBody() {
        return commandBody;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public String getName() {
        return name;
    }

    public BleCommand getBleCommand(BleCommand bleCommand) {
        // UUID.fromString throws IllegalArgumentException for a malformed characteristic; a
        // non-null argument becomes the new command's follow-up, so calls can be nested to build a
        // chain.
        BleCommand newBleCommand = new BleCommand(0, BleUuids.SERVICE_UUID, UUID.fromString(characteristic), getDataFromString());
        if (bleCommand != null) {
            newBleCommand.setFollowUpCommand(bleCommand);
        }
        return newBleCommand;
    }

    private byte[] getDataFromString() {
        // Compared as text, so the characteristic must match the UUID's toString form exactly.
        // Body "01" passes "0001" to DateDecoder.decode here; otherwise "001" is encoded with the
        // platform default charset.
        if (characteristic.equals(BleUuids.HEX_CHARACTERISTIC_UUID.toString())) {
            return DateDecoder.decode("00" + commandBody);
        } else {
            return ("0" + commandBody).getBytes();
        }
    }
}
