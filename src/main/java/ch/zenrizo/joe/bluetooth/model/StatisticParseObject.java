/*
 * Pairs a BleCommand with a byte payload so both travel together for statistic parsing. The array
 * reference is stored and returned as given, not copied.
 */
package ch.zenrizo.joe.bluetooth.model;

import allatro.src.connection.bluetooth.model.BleCommand;

public class StatisticParseObject {
    BleCommand bleCommand;
    byte[] data;

    public StatisticParseObject(BleCommand bleCommand, byte[] data) {
        this.bleCommand = bleCommand;
        this.data = data;
    }

    public BleCommand getBleCommand() {
        return bleCommand;
    }

    public void setBleCommand(BleCommand bleCommand) {
        this.bleCommand = bleCommand;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
