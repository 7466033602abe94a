/*
 * Builds a linked chain of BLE write commands that drives a firmware update over the DFU service,
 * from either files or byte arrays. The chain starts by enabling notifications on the control
 * point characteristic. Fixed control codes then go to the control point, and payloads (image
 * size, init parameters, firmware chunks) go to the packet characteristic. Each builder returns
 * one BleCommand, or a sub-chain for the firmware. Because setFollowUpCommand returns the command
 * it appends, chained calls append each step after the previous one. Finally every command in the
 * chain gets a delay of at least MIN_DELAY.
 */
package allatro.src.connection.bluetooth.parser

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.own.BluetoothGattDFUCallbackImpl

/**
 * Stateless singleton: every builder creates new BleCommand objects and only reads the constants
 * below.
 */
object DFUBleCommandParser {

    /**
     * Control codes written to the control point; startDFU copies this two-byte template and
     * overwrites its second byte with the mode, so MODE_FIRMWARE gives [0x01, 0x04].
     */
    val START_DFU_WITH_BOOTLOADER = byteArrayOf(0x01, 0x00)
    val INITIALIZE_DFU_START = byteArrayOf(0x02, 0x00)
    val INITIALIZE_DFU_END = byteArrayOf(0x02, 0x01)
    val RECEIVE_FIRM_WARE = byteArrayOf(0x03)
    val PACKET_NOTIFICATION = byteArrayOf(0x08, 0x0a, 0x00)
    val VALIDATE = byteArrayOf(0x04)
    val ACTIVATE_AND_RESET = byteArrayOf(0x05)

    /**
     * Selects which four-byte slot of the twelve-byte image-size payload receives the length; any
     * other value leaves the payload all zeros.
     */
    val MODE_BOOTLOADER = 2
    val MODE_FIRMWARE = 4

    /**
     * Firmware is cut into writes of at most this many bytes: a 45-byte image becomes chunks of
     * 20, 20 and 5.
     */
    val PACKET_SIZE = 20
    /**
     * Lower bound applied to delayAfterInMillis of every command once a chain is built.
     */
    val MIN_DELAY = 1


    /**
     * The chain continues from the firmware chunk list's deepFollowUpCommand, not from its head,
     * before validate and activate are attached.
     */
    fun buildWholeUpdateCommandChain(mode: Int, metaData: File, versionFile: File) : BleCommand<Unit, Unit> {

        val mainCommand = enableNotifications()

        mainCommand.setFollowUpCommand(startDFU(mode))
                .setFollowUpCommand(sendImageSize(versionFile, mode))
                .setFollowUpCommand(initializeDFUStart())
                .setFollowUpCommand(initializeDFUParameters(metaData))
                .setFollowUpCommand(initializeDFUEnd())
                .setFollowUpCommand(sendPackageNotification())
                .setFollowUpCommand(sendReceiveFirmware())
                .setFollowUpCommand(sendFirmware(versionFile)!!)
                .deepFollowUpCommand
                .setFollowUpCommand(validateCommand())
                .setFollowUpCommand(activateAndResetCommand())

        // Walks the whole chain, firmware chunks included, raising delays under 1 ms to 1 ms; the
        // larger delays (1000, 200, 500, 3000) are left unchanged.
        var command: BleCommand<*, *>? = mainCommand
        while (command != null) {
            if (command.delayAfterInMillis < MIN_DELAY) { // enforce a minimum delay between commands
                command.setDelayAfterInMilis(MIN_DELAY)
            }
            command = command.followUpCommand
        }
        return mainCommand

    }

    /**
     * Same sequence and delays as the File overload; the image size here is the firmware array's
     * size.
     */
    fun buildWholeUpdateCommandChain(mode: Int, metaData: ByteArray, versionFile: ByteArray) : BleCommand<Unit, Unit> {

        val mainCommand = enableNotifications()

        mainCommand.setFollowUpCommand(startDFU(mode))
            .setFollowUpCommand(sendImageSize(versionFile.size, mode))
            .setFollowUpCommand(initializeDFUStart())
            .setFollowUpCommand(initializeDFUParameters(metaData))
            .setFollowUpCommand(initializeDFUEnd())
            .setFollowUpCommand(sendPackageNotification())
            .setFollowUpCommand(sendReceiveFirmware())
            .setFollowUpCommand(sendFirmware(versionFile)!!)
            .deepFollowUpCommand
            .setFollowUpCommand(validateCommand())
            .setFollowUpCommand(activateAndResetCommand())

        var command: BleCommand<*, *>? = mainCommand
        while (command != null) {
            if (command.delayAfterInMillis < MIN_DELAY) { // enforce a minimum delay between commands
                command.setDelayAfterInMilis(MIN_DELAY)
            }
            command = command.followUpCommand
        }
        return mainCommand

    }


    /**
     * Writes an empty value to the notification descriptor of the control point characteristic,
     * then waits 1000 ms before the next command.
     */
    fun enableNotifications() : BleCommand<Unit, Unit> {
        return BleCommand<Unit, Unit>(
            BleCommand.WRITE_MODE_DESCRIPTOR,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_CONTROL_POINT_CHARACTERISTIC,
            ByteArray(0))
            .setEnableNotification(true)
            .setDescriptor(BluetoothGattDFUCallbackImpl.CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID)
            .setDelayAfterInMilis(1000)
    }

    fun startDFU(mode: Int): BleCommand<Unit, Unit> {
        // copyOf gives a fresh array, so writing the mode byte never changes the shared
        // START_DFU_WITH_BOOTLOADER template.
        val reset = START_DFU_WITH_BOOTLOADER.copyOf(2)
        reset[1] = mode.toByte()
        return BleCommand<Unit, Unit>(
            BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_CONTROL_POINT_CHARACTERISTIC,
            reset
        ).setEnableNotification(true)
    }

    fun initializeDFUStart(): BleCommand<Unit, Unit> {
        return BleCommand(
            BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_CONTROL_POINT_CHARACTERISTIC,
            INITIALIZE_DFU_START)
    }

    /**
     * Reads the whole file into memory and sends it as a single write to the packet
     * characteristic.
     */
    fun initializeDFUParameters(file: File): BleCommand<Unit, Unit> {

        // The file length is truncated to Int. If the read throws, the exception is passed on to
        // the caller.
        val size = file.length().toInt()
        val bytes = ByteArray(size)

        BufferedInputStream(FileInputStream(file)).use { it.read(bytes, 0, bytes.size) }

        return BleCommand(
            BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_PACKET_CHARACTERISTIC,
            bytes
        )
    }

    /**
     * Sends the given bytes unchanged as one packet-characteristic write.
     */
    fun initializeDFUParameters(data: ByteArray): BleCommand<Unit, Unit> {

        return BleCommand(
            BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_PACKET_CHARACTERISTIC,
            data
        )
    }


    /**
     * Followed by a 200 ms pause before the next command.
     */
    fun initializeDFUEnd() : BleCommand<Unit, Unit> {
        return BleCommand<Unit, Unit>(
            BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_CONTROL_POINT_CHARACTERISTIC,
            INITIALIZE_DFU_END)
            .setDelayAfterInMilis(200)
    }


    fun sendReceiveFirmware() : BleCommand<Unit, Unit> {
        return BleCommand(
            BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_CONTROL_POINT_CHARACTERISTIC,
            RECEIVE_FIRM_WARE
        )
    }

    /**
     * Uses the file length as the image size and passes it to the Int overload.
     */
    fun sendImageSize(file: File, mode: Int) : BleCommand<Unit, Unit> {
        return sendImageSize(file.length().toInt(), mode)
    }

    /**
     * ByteBuffer writes big-endian, and the bytes are then reversed into the slot. Example: size
     * 74565 (0x00012345) in firmware mode puts 45 23 01 00 in packets[8..11] and leaves the other
     * eight bytes zero.
     */
    fun sendImageSize(payloadSize: Int, mode: Int) : BleCommand<Unit, Unit> {

        val bytes = ByteArray(4)
        ByteBuffer.wrap(bytes).putInt(payloadSize)

        val packets = ByteArray(12)

        // size is written little-endian into the slot belonging to the mode
        if(mode == MODE_FIRMWARE) {
            packets[8] = bytes[3]
            packets[9] = bytes[2]
            packets[10] = bytes[1]
            packets[11] = bytes[0]
        } else if(mode == MODE_BOOTLOADER) {
            packets[4] = bytes[3]
            packets[5] = bytes[2]
            packets[6] = bytes[1]
            packets[7] = bytes[0]
        }

        return BleCommand(
            BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_PACKET_CHARACTERISTIC,
            packets
        )
    }

    /**
     * Splits the array into a linked list of packet writes and returns its head. It returns null
     * for an empty array, because the first read already returns -1.
     */
    fun sendFirmware(firmware: ByteArray) : BleCommand<Unit, Unit>? {
        var mainStep: BleCommand<Unit, Unit>? = null
        var lastStep: BleCommand<Unit, Unit>? = null

        try {
            val dataStream = ByteArrayInputStream(firmware)
            try {
                val packet = ByteArray(PACKET_SIZE)
                var readBytes = dataStream.read(packet)
                while (readBytes != -1) {
                    val packetData =
                        if (readBytes != PACKET_SIZE) Arrays.copyOfRange(packet, 0, readBytes) else packet.clone()
                    // The first chunk becomes the head and never gets the 3000 ms delay, so a
                    // single-chunk image keeps the default delay.
                    if (mainStep == null) {
                        mainStep = buildPackageStepCommand(packetData)
                        lastStep = mainStep
                    } else {
                        val step = buildPackageStepCommand(packetData)
                        // No bytes left after this read means this is the last chunk, so it waits
                        // 3000 ms before the next command.
                        if (dataStream.available() == 0) {
                            step.setDelayAfterInMilis(3000)
                        }
                        // setFollowUpCommand returns the appended step, so lastStep always points
                        // at the current tail.
                        lastStep = lastStep!!.setFollowUpCommand(step)
                    }
                    readBytes = dataStream.read(packet)
                }
            } finally {
                dataStream.close()
            }

        } catch (e: IOException) {
        }

        return mainStep

    }

    /**
     * Reads the whole file into memory and then chunks it exactly like the ByteArray overload. If
     * the read throws, it returns null and builds no chunks.
     */
    fun sendFirmware(dataFile: File) : BleCommand<Unit, Unit>? {

        // The file length is truncated to Int. If the read throws, no chunks are built and null
        // is returned.
        val dst = ByteArray(dataFile.length().toInt())
        try {
            val buf = BufferedInputStream(FileInputStream(dataFile))
            buf.use { it.read(dst, 0, dst.size) }
        } catch (e: IOException) {
            return null
        }

        var mainStep: BleCommand<Unit, Unit>? = null
        var lastStep: BleCommand<Unit, Unit>? = null

        try {
            val dataStream = ByteArrayInputStream(dst)
            try {
                val packet = ByteArray(PACKET_SIZE)
                var readBytes = dataStream.read(packet)
                while (readBytes != -1) {
                    val packetData =
                        if (readBytes != PACKET_SIZE) Arrays.copyOfRange(packet, 0, readBytes) else packet.clone()
                    if (mainStep == null) {
                        mainStep = buildPackageStepCommand(packetData)
                        lastStep = mainStep
                    } else {
                        val step = buildPackageStepCommand(packetData)
                        if (dataStream.available() == 0) {
                            step.setDelayAfterInMilis(3000)
                        }
                        lastStep = lastStep!!.setFollowUpCommand(step)
                    }
                    readBytes = dataStream.read(packet)
                }
            } finally {
                dataStream.close()
            }
        } catch (e: IOException) {
        }

        return mainStep

    }

    /**
     * Chunk writes go to the packet characteristic and are set not to wait for an answer.
     */
    private fun buildPackageStepCommand(data: ByteArray) : BleCommand<Unit, Unit> {
        return BleCommand<Unit, Unit>(BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_PACKET_CHARACTERISTIC,
            data).setWaitForAnswer(false)
    }

    /**
     * Used only in the full chain, after initialization ends and before the receive-firmware code.
     */
    private fun sendPackageNotification() : BleCommand<Unit, Unit> {
        return BleCommand(BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_CONTROL_POINT_CHARACTERISTIC,
            PACKET_NOTIFICATION)
    }

    /**
     * Sent after the last chunk, then waits 500 ms.
     */
    fun validateCommand() : BleCommand<Unit, Unit> {
        return BleCommand<Unit, Unit>(BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_CONTROL_POINT_CHARACTERISTIC,
            VALIDATE).setDelayAfterInMilis(500)
    }

    /**
     * Last command in the chain; it has no follow-up.
     */
    fun activateAndResetCommand() : BleCommand<Unit, Unit> {
        return BleCommand(BleCommand.WRITE_MODE,
            BluetoothGattDFUCallbackImpl.DFU_SERVICE,
            BluetoothGattDFUCallbackImpl.DFU_CONTROL_POINT_CHARACTERISTIC,
            ACTIVATE_AND_RESET)
    }


}
