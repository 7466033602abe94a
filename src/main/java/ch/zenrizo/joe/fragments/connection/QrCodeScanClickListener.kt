/*
 * Sends every click on its view to the fragment's handler, which opens the camera for QR scanning.
 */
package ch.zenrizo.joe.fragments.connection

import android.view.View

class QrCodeScanClickListener(
  private val fragment: ConnectMachineToWiFiFragment
) : View.OnClickListener {

  override fun onClick(v: View?) {
    fragment.onOpenCameraForQrCodeScan()
  }
}
