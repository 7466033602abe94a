package ch.zenrizo.joe.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager

import allatro.src.connection.Subjects

class  WIFIChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        // A null context yields a null manager, which is published as disabled.
        val manager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager?

        // Publish the current wifi state, treating a missing manager as disabled
        Subjects.wifiStateFlow.value = manager != null && manager.isWifiEnabled
    }
}
