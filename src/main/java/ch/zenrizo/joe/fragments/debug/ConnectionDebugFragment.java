/*
 * Debug screen whose buttons each send one command to the shared BluetoothManager singleton:
 * starting and stopping the queue, moving the step by two in either direction, starting
 * maintenance processes, changing the PIN, closing connections and reading product statistics. The
 * manager is fetched in onCreateView, so every handler relies on the view having been created
 * first. Handlers catch the manager's checked exceptions and only print or log them, so a failed
 * command leaves the screen as it was. The two AsyncTask fields are cancelled in the h() override
 * whenever they are set.
 */
package ch.zenrizo.joe.fragments.debug;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.text.AppState;
import ch.zenrizo.joe.bluetooth.exception.BluetoothConnectionException;
import ch.zenrizo.joe.bluetooth.exception.BluetoothQueueException;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.Process;

public class ConnectionDebugFragment extends BaseFragment {

    public static final String FRAGMENT_CLASS_NAME = "ch.zenrizo.joe.fragments.debug.ConnectionDebugFragment";
    /**
     * Shared manager instance; null until onCreateView assigns it, so no click handler may run
     * before the view exists.
     */
    BluetoothManager connection;
    /**
     * Optional background tasks, null-checked before they are cancelled.
     */
    AsyncTask firstTask;
    AsyncTask secondTask;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_debug_connection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        connection = BluetoothManager.getInstance();
        return root;
    }

    @Override
    public void h() {
        super.h();
        // cancel(true) lets a running task's thread be interrupted; the null checks skip tasks
        // that were never started.
        if (firstTask != null) {
            firstTask.cancel(true);
        }

        if(secondTask != null) {
            secondTask.cancel(true);
        }
    }

    @OnClick(R.id.start_queue)
    public void onStartQueueClicked(View view) {
        // Starting the queue needs a target machine; with none connected the click only writes a
        // debug log line and nothing is sent.
        CoffeeMachine connectedCoffeeMachine = connection.getConnectedMachine();
        if (connectedCoffeeMachine != null) {
            try {
                connection.startQueue(connectedCoffeeMachine);
            } catch (BluetoothQueueException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("ConnectionDebugFr", getResources().getString(R.string.hpf_txt_error_no_machine_connected));
        }
    }

    @OnClick(R.id.increase_step)
    public void onIncreaseStepClicked(View view) {
        try {
            // Shifts the step by +2; the decrease button passes -2, so each click moves two steps
            // in its direction.
            connection.moveStep(2);
        } catch (BluetoothConnectionException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.decrease_step)
    public void onDecreaseStepClicked(View view) {
        try {
            connection.moveStep(-2);
        } catch (BluetoothConnectionException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.stop_queue)
    public void onStopQueueClicked(View view) {
        connection.stopQueue();
    }

    @OnClick(R.id.start_decalc)
    public void onStartDecalcClicked(View view) {
        // Each maintenance handler builds a fresh Process that pairs a ProcessType with its own
        // command string and passes it to startProcess; the five handlers differ only in that type
        // and command.
        Process proc = new Process();
        proc.setType(Process.ProcessType.Decalc);
        proc.setExecuteCommand("@TG:25");
        try {
            connection.startProcess(proc);
        } catch (BluetoothConnectionException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.start_clean)
    public void onStartCleanClicked(View view) {
        Process proc = new Process();
        proc.setType(Process.ProcessType.Cleaning);
        proc.setExecuteCommand("@TG:24");
        try {
            connection.startProcess(proc);
        } catch (BluetoothConnectionException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.start_milk_rinse)
    public void onStartMilkRinseClicked(View view) {
        Process proc = new Process();
        proc.setType(Process.ProcessType.CappuRinse);
        proc.setExecuteCommand("@TG:23");
        try {
            connection.startProcess(proc);
        } catch (BluetoothConnectionException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.start_coffee_rinse)
    public void onStartCoffeeRinseClicked(View view) {
        Process proc = new Process();
        proc.setType(Process.ProcessType.CoffeeRinse);
        proc.setExecuteCommand("@TG:22");
        try {
            connection.startProcess(proc);
        } catch (BluetoothConnectionException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.start_milk_clean)
    public void onStartMilkCleanClicked(View view) {
        Process proc = new Process();
        proc.setType(Process.ProcessType.CappuClean);
        proc.setExecuteCommand("@TG:21");
        try {
            connection.startProcess(proc);
        } catch (BluetoothConnectionException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.set_pin)
    public void onSetPinClick() {
        try {
            // Passes two fixed PIN strings to changePin; on a connection failure the stack trace
            // is printed and the no-machine-connected message is also logged.
            connection.changePin("0001", "0000");
        } catch (BluetoothConnectionException e) {
            e.printStackTrace();
            Log.d("ConnectionDebugFr", getResources().getString(R.string.hpf_txt_error_no_machine_connected));
        }
    }

    @OnClick(R.id.authorize)
    public void authorize() {
        CoffeeMachine cm = connection.getConnectedMachine();

        // Without a connected machine nothing is changed or saved.
        if (cm == null)
            return;

        // Overwrites the machine's stored PIN, then persists the updated machine through
        // AppState.saveCoffeeMachine.
        cm.setPin("");
        AppState.saveCoffeeMachine(cm, e_());
    }

    @OnClick(R.id.closeAll)
    public void onCloseAllClicked(View view) {
        connection.closeAll();
    }

    @OnClick(R.id.read_product_statistics)
    public void onProductStatisticsReadClicked(View view) {
        try {
            // Errors are only printed; this screen shows no result from the read.
            connection.readProductStatistics();
        } catch (BluetoothConnectionException e) {
            e.printStackTrace();
        }
    }
}
