/*
 * Wraps a chain of BLE commands between ordered lock and unlock commands, kept in two TreeMaps
 * keyed by order. getDefaultMutex builds one lock and one unlock command at order 0, and
 * getLockedCommand links everything into a single chain.
 */
package ch.zenrizo.joe.model;

import ch.zenrizo.joe.bluetooth.model.BleCommand;

import java.util.Map;
import java.util.TreeMap;

public class Mutex {

    public static Mutex getDefaultMutex() {
        Mutex mutex = new Mutex();
        mutex.addLockCommand(new MutexCommand(0, "@TS:", "01", "5a401530-ab2e-2548-c435-08c300000710", "Key block"));

        mutex.addUnlockCommand(new MutexCommand(0, "@TS:", "00", "5a401530-ab2e-2548-c435-08c300000710", "Release screen"));
        return mutex;
    }

    private TreeMap<Integer, MutexCommand> lock;
    private TreeMap<Integer, MutexCommand> unlock;

    public Mutex() {
        this.lock = new TreeMap<>();
        this.unlock = new TreeMap<>();
    }

    /**
     * An order already present is replaced, so each order holds at most one lock and one unlock
     * command.
     */
    public void addLockCommand(MutexCommand mutexCommand) {
        lock.put(mutexCommand.getOrder(), mutexCommand);
    }

    public void addUnlockCommand(MutexCommand mutexCommand) {
        unlock.put(mutexCommand.getOrder(), mutexCommand);
    }

    // Wraps the command chain: lock commands first, then the command, then the unlock commands.
    public BleCommand getLockedCommand(BleCommand bleCommand) {
        BleCommand followUpCommand = null;
        // Walking orders from highest to lowest and making each new command point at the previous
        // one yields an ascending chain: orders 0 and 1 give 0 then 1.
        for (Map.Entry<Integer, MutexCommand> entry : unlock.descendingMap().entrySet()) {
            followUpCommand = entry.getValue().getBleCommand(followUpCommand);
        }

        if (bleCommand != null) {
            // Changes the caller's chain in place, since its last link now continues into the
            // unlock commands.
            BleCommand lastCommand = bleCommand.getDeepFollowUpCommand();
            lastCommand.setFollowUpCommand(followUpCommand);
        } else {
            bleCommand = followUpCommand;
        }

        for (Map.Entry<Integer, MutexCommand> entry : lock.descendingMap().entrySet()) {
            bleCommand = entry.getValue().getBleCommand(bleCommand);
        }

        // Null only when no command is given and both maps are empty; lock commands are needed for
        // the read/write flag.
        if (bleCommand != null) {
            bleCommand.setUnstoppable();
            if (!lock.isEmpty()) {
                bleCommand.setIsReadWriteToCM(true);
            }
        }

        return bleCommand;
    }
}
