/*
 * Runs one BluFi Wi-Fi provisioning session over Bluetooth LE and reports its outcome as a Flow of
 * ConnectionEvent codes. Collecting the flow attaches a GATT callback and a BluFi callback to the
 * client, then connects. From there each step starts the next from a callback: GATT prepared, then
 * security negotiation, then posting customData, then sending the station SSID and password, then
 * polling device status until the station reports connected. Failed steps are retried after five
 * seconds, limited by three counters that belong to the instance rather than to one collection.
 * Link drops are reported apart from the flow, through gattDisconnected.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile

import blufi.espressif.BlufiCallback
import blufi.espressif.BlufiClient
import blufi.espressif.params.BlufiConfigureParams
import blufi.espressif.response.BlufiScanResult
import blufi.espressif.response.BlufiStatusResponse

import allatro.src.connection.bluetooth.interfaces.Logger

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * gattDisconnected receives either a raw non-success GATT status or
 * OnboardingState.ERROR_NOT_CONNECTED.code. customData is posted as the bytes of the string, and a
 * null homeWiFiSSID leaves the SSID bytes null.
 */
class BluFiConnection(
    val blufiClient: BlufiClient,
    val homeWiFiSSID: String?,
    val password: String?,
    val customData: String,
    val gattDisconnected: (status: Int) -> Unit,
) {
    /**
     * Handles link-level events only and never emits to the flow. It either logs, disconnects on a
     * failed service discovery or characteristic write, or reports a drop through
     * gattDisconnected.
     */
    private val bluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            val address = gatt.device.address
            Logger.logAdvanced(
                TAG,
                "GATT onConnectionStateChange addr=$address, status=$status, newState=$newState"
            )

            // A failed status and a normal disconnect both report through gattDisconnected.
            // A normal disconnect closes the GATT and reports ERROR_NOT_CONNECTED, since its
            // status 0 would read as SUCCESS.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                when (newState) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        Logger.logAdvanced(TAG, "GATT Connected $address")
                    }

                    BluetoothProfile.STATE_DISCONNECTED -> {
                        gatt.close()
                        gatt.disconnect()
                        Logger.logAdvanced(TAG, "GATT Disconnected $address")
                        gattDisconnected(OnboardingState.ERROR_NOT_CONNECTED.code)
                    }

                    else -> {}
                }
            } else {
                Logger.logAdvanced(TAG, "GATT UNSUCCESSFUL Disconnect $address, status=$status")
                gatt.close()
                gatt.disconnect()
                gattDisconnected(status)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            Logger.logAdvanced(TAG, "GATT onServicesDiscovered status=$status")
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect()
                Logger.logAdvanced(TAG, "GATT Discover services error status=$status")
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect()
                Logger.logAdvanced(TAG, "WriteChar error status : $status")
            }
        }

        // The MTU result is only logged, and the size of posted BluFi packets is set separately
        // through MAX_PACKET_LENGTH.
        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            Logger.logAdvanced(TAG, "GATT onMtuChanged mtu=$mtu status=$status ")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.logAdvanced(TAG, "GATT Set mtu complete mtu=$mtu  ")
            } else {
                Logger.logAdvanced(TAG, "GATT Set mtu failed mtu=$mtu status=$status ")
            }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            Logger.logAdvanced(TAG, "onDescriptorWrite status=$status")
        }

    }

    /**
     * Asks the device to end the BluFi link before releasing the client, and runs only from the
     * flow's awaitClose block.
     */
    private fun disconnectFromBlufi(blufiClient: BlufiClient) {
        Logger.logAdvanced(TAG, "disconnectFromBlufi")
        blufiClient.requestCloseConnection()
        blufiClient.close()
    }

    /**
     * Each counter allows 10 retries after the first failure. For example, retryConnecting
     * starting at 10 permits 11 status requests in all, with about 50 s of added delay, before
     * ERROR_PASSWORD_NOT_CORRECT is emitted.
     */
    var retrySSidAndPassword = 10
    var retryPin = 10
    var retryConnecting = 10

    /**
     * The CONFLATED buffer keeps only the newest event if the collector is slow. trySend never
     * suspends inside these callbacks, and its result is not checked.
     */
    fun startConnectionCallBackFlow(): Flow<ConnectionEvent> = callbackFlow<ConnectionEvent> {
        val blufiCallback = object : BlufiCallback() {
            override fun onGattPrepared(
                client: BlufiClient?,
                gatt: BluetoothGatt?,
                service: BluetoothGattService?,
                writeChar: BluetoothGattCharacteristic?,
                notifyChar: BluetoothGattCharacteristic?
            ) {
                super.onGattPrepared(client, gatt, service, writeChar, notifyChar)
                // The outcome arrives in onNegotiateSecurityResult, which either posts customData
                // or emits ERROR_NEGOTIATING_SECURITY and stops the chain.
                blufiClient.negotiateSecurity()
            }

            override fun onPostConfigureParams(client: BlufiClient?, status: Int) {
                super.onPostConfigureParams(client, status)
                Logger.logAdvanced(TAG, "onPostConfigureParams: $status")
                // Success starts the status polling in onDeviceStatusResponse, while a failure
                // resends the same SSID and password after the delay.
                if (status == STATUS_SUCCESS) {
                    blufiClient.requestDeviceStatus()
                } else {
                    if (retrySSidAndPassword > 0) {
                        retrySSidAndPassword--
                        Logger.logAdvanced(TAG, "retrySSidAndPassword: $retrySSidAndPassword")
                        delayCall { sendConfigureParams() }
                    } else
                        trySend(ConnectionEvent(OnboardingState.ERROR_SENDING_DATA.code))
                }
            }

            override fun onDeviceScanResult(
                client: BlufiClient?,
                status: Int,
                results: List<BlufiScanResult>?
            ) {
                super.onDeviceScanResult(client, status, results)
                Logger.debug(TAG, "onDeviceScanResult: $status")
            }

            override fun onDeviceStatusResponse(
                client: BlufiClient?,
                status: Int,
                response: BlufiStatusResponse?
            ) {
                super.onDeviceStatusResponse(client, status, response)
                Logger.logAdvanced(TAG, "onDeviceStatusResponse: $status")
                Logger.logAdvanced(TAG, "onDeviceStatusResponse opMode: ${response?.opMode}")

                Logger.logAdvanced(TAG, " onDeviceStatusResponse -> connectionstatus: ${response?.staConnectionStatus}")
                // A null response fails this test and takes the retry path just like a nonzero
                // status, and only 0 is emitted as the success event.
                if(response?.staConnectionStatus == 0){
                    trySend(ConnectionEvent(0))
                } else{
                    if(retryConnecting > 0){
                        retryConnecting--
                        Logger.logAdvanced(TAG, "retryConnecting: $retryConnecting")
                        delayCall {
                            blufiClient.requestDeviceStatus()
                        }
                    }
                    else {
                        Logger.logAdvanced(TAG, "retryConnecting: $retryConnecting")
                        // Once retries run out, any station status other than 0 is reported as a
                        // wrong password.
                        trySend(ConnectionEvent(OnboardingState.ERROR_PASSWORD_NOT_CORRECT.code))
                    }
                }
            }

            override fun onNegotiateSecurityResult(client: BlufiClient?, status: Int) {
                super.onNegotiateSecurityResult(client, status)
                Logger.logAdvanced(TAG, "onNegotiateSecurityResult: $status")
                if (status == STATUS_SUCCESS) {
                    sendPinAndName()
                } else {
                    trySend(ConnectionEvent(OnboardingState.ERROR_NEGOTIATING_SECURITY.code))
                }
            }

            override fun onReceiveCustomData(client: BlufiClient?, status: Int, data: ByteArray?) {
                super.onReceiveCustomData(client, status, data)
                Logger.debug(TAG, "onReceiveCustomData: $status")
            }

            override fun onError(client: BlufiClient?, errCode: Int) {
                super.onError(client, errCode)
                Logger.logAdvanced(TAG, "onError: $errCode")
            }

            override fun onPostCustomDataResult(
                client: BlufiClient?,
                status: Int,
                data: ByteArray?
            ) {
                Logger.logAdvanced(TAG, "onPostCustomDataResult: $status")
                // Posting customData is not a terminal step. After retryPin reaches 0, the flow
                // still moves on to sending the Wi-Fi parameters.
                if (status == STATUS_SUCCESS) {
                    sendConfigureParams()
                } else {

                    if(retryPin > 0){
                        retryPin--
                        Logger.logAdvanced(TAG, "retryPin: $retryPin")
                        delayCall {
                            sendPinAndName()
                        }
                    }
                    else {
                        sendConfigureParams()
                    }
                }
            }

            fun sendPinAndName() {
                blufiClient.postCustomData(customData.toByteArray())
            }

            fun delayCall(onNextRetry: () -> Unit) {
                // The retry runs in the producer scope, so cancelling the collection also cancels
                // any pending delayed retry.
                this@callbackFlow.launch {
                    delay(5000)
                    Logger.logAdvanced(TAG, "retry")
                    onNextRetry()
                }
            }

            fun sendConfigureParams() {
                val params = BlufiConfigureParams().apply {
                    // station mode
                    opMode = 1
                    staSSIDBytes = homeWiFiSSID?.toByteArray()
                    staPassword = password
                }
                blufiClient.configure(params)
            }
        }



        blufiClient.apply {
            // Both callbacks are set before connect() so that the first GATT and BluFi events
            // reach these handlers.
            setGattCallback(bluetoothGattCallback)
            setBlufiCallback(blufiCallback)
            setPostPackageLengthLimit(MAX_PACKET_LENGTH)

            connect()
        }

        // No callback closes the channel, so the flow stays open after a success or error event
        // until the collector cancels. Cancellation then closes the BluFi connection.
        awaitClose {
            disconnectFromBlufi(blufiClient)
        }
    }.buffer(Channel.CONFLATED)

    companion object {
        const val TAG = "BluFiConnection"
        const val MAX_PACKET_LENGTH = 128
    }
}
