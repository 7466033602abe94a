/*
 * Handles a decoded QR code: it releases the scanner, records a permanent flag on Android 10, and
 * passes the scanned text to the fragment to connect.
 */
package ch.zenrizo.joe.fragments.connection

import android.content.Context

import ch.zenrizo.joe.helpers.PreferenceHelper

import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.google.zxing.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QrCodeDecodeCallback(
  private val scanner: CodeScanner,
  val context: Context,
  val fragment: ConnectMachineToWiFiFragment
) : DecodeCallback {
  override fun onDecoded(result: Result) {
    scanner.releaseResources()
    if (fragment.viewModel.isAndroid10()) {
      PreferenceHelper.savePermanentProperty(
        allatro.src.bluetooth.Context(context),
        "isAndroid10QRCodeScan", true
      )
    }
    // GlobalScope on the IO dispatcher lets onDecoded return at once; the connection is not tied
    // to the fragment's lifecycle.
    GlobalScope.launch(Dispatchers.IO) {
      fragment.connectToCMWifi(result.text)
    }
  }
}
