/*
 * Makes the QR code scanner and, if present, the skip button visible in the fragment's view, then
 * attaches a click listener built from this fragment to the scanner.
 */
package ch.zenrizo.joe.fragments.connection

import android.view.View
import android.widget.Button
import ch.zenrizo.joe.R
import com.budiyev.android.codescanner.CodeScannerView

internal fun ConnectMachineToWiFiFragment.showQRCodeScannerViewContent() {
    requireView().findViewById<CodeScannerView>(R.id.qrCodeScannerView).visibility = View.VISIBLE
    requireView().findViewById<Button>(R.id.skipQRCodeBtn)?.visibility = View.VISIBLE
    requireView().findViewById<CodeScannerView>(R.id.qrCodeScannerView)
            .setOnClickListener(QrCodeScanClickListener(this))
}
