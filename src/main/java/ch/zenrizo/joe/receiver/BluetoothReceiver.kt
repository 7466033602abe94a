package ch.zenrizo.joe.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import allatro.src.connection.Subjects

/**
 * Registered by GodActivity for BluetoothAdapter.ACTION_STATE_CHANGED; publishes whether Bluetooth
 * is on, as WIFIChangeReceiver does for Wi-Fi.
 */
class BluetoothReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return

        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        Subjects.bluetoothStateFlow.value = state == BluetoothAdapter.STATE_ON
    }
}
