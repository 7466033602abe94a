/*
 * Waits OPEN_QR_CODE_DELAY without blocking, then starts the scanner preview if one exists.
 */
package ch.zenrizo.joe.fragments.connection

import kotlinx.coroutines.delay

suspend fun ConnectMachineToWiFiFragment.startQrCodePreviewAfterDelay() {
    delay(ConnectMachineToWiFiFragment.OPEN_QR_CODE_DELAY)
    mQRCodeScanner?.startPreview()
}
