/*
 * Holds a byte array together with a BleCommand so both travel as one object; both fields are
 * stored as given and can be replaced through their setters.
 */
package ch.zenrizo.joe.bluetooth.model;

public class PModeReadEmit {
    private byte[] data;
    private BleCommand bleCommand;

    public PModeReadEmit(byte[] data, BleCommand bleCommand) {
        this.data = data;
        this.bleCommand = bleCommand;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public BleCommand getBleCommand() {
        return bleCommand;
    }

    public void setBleCommand(BleCommand bleCommand) {
        this.bleCommand = bleCommand;
    }
}
