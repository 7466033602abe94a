/*
 * Builds the byte frames and BleCommand objects the app uses to talk to a coffee machine over
 * Bluetooth LE. Low-level builders lay out frames as a leading zero byte, a command byte or the
 * fixed 4D byte, a hex-decoded payload and sometimes a checksum byte. Factory methods wrap those
 * frames in BleCommand instances with the machine's service UUID, a characteristic, a delay, a
 * priority or a parser. Multi-step exchanges are linked through followUpCommand, so a write is
 * followed by a read on a read characteristic, and only the head of the chain is returned for the
 * caller to run. The object holds no mutable state, only constants and a few fixed frames.
 */
package allatro.src.connection.bluetooth.parser

import ch.zenrizo.joe.BuildConfig
import java.nio.ByteBuffer
import java.util.Locale
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.model.BleCommand.Companion.READ_MODE
import allatro.src.connection.bluetooth.model.BleCommand.Companion.WRITE_MODE
import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl.Companion.CM_P_MODE_CHARACTERISTIC_UUID
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl.Companion.CM_P_MODE_READ_CHARACTERISTIC_UUID
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl.Companion.CM_SERVICE_ABOUT_MACHINE_CHARACTERISTIC_UUID
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl.Companion.CM_SERVICE_MACHINE_STATUS_CHARACTERISTIC_UUID
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl.Companion.CM_SERVICE_UUID
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl.Companion.CM_START_PRODUCT_CHARACTERISTIC_UUID
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl.Companion.CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl.Companion.CM_STATISTICS_DATA_CHARACTERISTIC_UUID
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl.Companion.CM_UPDATE_PRODUCT_CHARACTERISTIC_UUID
import allatro.src.connection.bluetooth.own.ByteOperations.byteArrayToHexString
import allatro.src.connection.bluetooth.own.ByteOperations.hexStringToByteArray
import allatro.src.connection.bluetooth.own.ByteOperations.integerToHexAlwaysLengthTwo
import allatro.src.connection.bluetooth.own.ByteOperations.integerToPinHexAlwaysLengthFour
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Status
import allatro.src.connection.parser.AboutCMParser
import allatro.src.connection.parser.DailyProductCounterStatisticsParser
import allatro.src.connection.parser.DefaultParser
import allatro.src.connection.parser.LimitLoadParser
import allatro.src.connection.parser.MaintenanceCounterStatisticsParser
import allatro.src.connection.parser.MaintenanceStatusStatisticsParser
import allatro.src.connection.parser.PModeProductReadParser
import allatro.src.connection.parser.PModeSettingsParser
import allatro.src.connection.parser.ProductCounterStatisticsParser
import allatro.src.connection.parser.StatisticsReadStatus
import allatro.src.connection.parser.StatusParser
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.Bank
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.Process
import allatro.src.shared_model.StateArgument
import allatro.src.shared_model.interfaces.AppProduct
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductStartData
import allatro.src.shared_model.product.Value
import allatro.src.shared_model.settings.SettingElement

/**
 * Stateless singleton: every builder except stayInBle and the factories returns either a fresh
 * array or one of the shared fixed frames below.
 */
object CoffeeMachineBleCommandParser {


    /**
     * Limit-load read request: "60" plus the product code, uppercased, with a checksum. For code
     * "0C" the frame is 00, 4D, 60, 0C, then the checksum of "600C".
     */
    private fun buildByteDataFromLimitLoadReadProduct(product: Product): ByteArray
    {
        val productCode = "$LIMIT_LOAD_CODE${product.code}"
        return buildByteDataFromPModeCommand(command = productCode.uppercase(), addChecksum = true)
    }

    /**
     * Same layout as buildByteDataFromPModeCommand without a checksum: zero byte, 4D, then the
     * storage key decoded from hex. A key of n hex characters gives n/2 + 2 bytes, and every slot
     * is filled.
     */
    private fun buildByteDataFromPModeReadingCommand(setting: SettingElement): ByteArray
    {
        val productCodeLength = setting.storageKey.length / 2
        val storageKey = setting.storageKey.uppercase(Locale.ROOT)
        val bytes = ByteArray(productCodeLength + 2)
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.position(1)
        byteBuffer.put(hexStringToByteArray("4D"))
        byteBuffer.put(hexStringToByteArray(storageKey))
        return bytes
    }

    /**
     * Two-byte bitmap with one bit per product. The bit number is the product code's value divided
     * by 4, so codes must decode below 64 or the index passes the end of the array.
     */
    fun buildBitCounterForProducts(coffeeMachine: CoffeeMachine): ByteArray
    {
        val bytes = ByteArray(2)
        for (product in coffeeMachine.productList)
        {
            // A code listed in wrongCMCodesWorkAround is replaced by the mapped value before the
            // bit is computed; all other products use their own code.
            val hex = coffeeMachine.wrongCMCodesWorkAround[product.code] ?: product.code
            val decodedHex = hex.toInt(16)
            // Example: code "28" is 40, 40 / 4 = 10, giving bit 10 % 8 = 2 in byte 10 / 8 = 1. So
            // bytes[1] gets OR 4. Code "0C" is 12, which sets bit 3 of bytes[0].
            val productCode = (decodedHex / 4)
            val shiftBit = (1 shl (productCode % 8))
            val index = (productCode / 8)
            // Sign extension of a negative byte only affects the high bits of the Int, and toByte
            // drops them again, so earlier bits survive.
            val orValue = shiftBit or bytes[index].toInt()
            bytes[index] = orValue.toByte()
        }
        return bytes
    }

    /**
     * An empty bank command yields an empty array, not a frame. Otherwise the command needs at
     * least four characters, because substring(4) throws on anything shorter.
     */
    fun buildByteDataFromBank(bank: Bank): ByteArray
    {
        if (bank.command.isEmpty())
        {
            return byteArrayOf()
        }
        // Skips the first four characters, then removes commas so the rest is a plain hex string.
        val cmd = bank.command.substring(4).uppercase(Locale.ROOT).replace(",", "")
        val productCodeLength = cmd.length / 2
        // One slot each for the zero byte and 4D, plus the decoded command. The explicit
        // position(2) puts the payload right after 4D.
        val bytes = ByteArray(1 + productCodeLength + 1)
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.position(1)
        byteBuffer.put(hexStringToByteArray("4D"))
        byteBuffer.position(2)
        byteBuffer.put(hexStringToByteArray(cmd))
        return bytes
    }

    /**
     * Frame layout: byte 0 left zero, byte 1 = 4D, then command.length / 2 decoded bytes, then a
     * checksum byte when addChecksum is set. For "600C" with a checksum that is five bytes.
     */
    fun buildByteDataFromPModeCommand(command: String, addChecksum: Boolean): ByteArray
    {
        val productCodeLength = command.length / 2
        // leading zero, command type, command bytes and an optional checksum byte
        val bytes = ByteArray(1 + productCodeLength + 1 + if (addChecksum) 1 else 0)
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.position(1)
        byteBuffer.put(hexStringToByteArray("4D"))
        byteBuffer.put(hexStringToByteArray(command))
        // Moves to the final slot so the checksum lands last. Without a checksum the buffer is
        // already full and nothing more is written.
        byteBuffer.position(bytes.size - 1)
        if (addChecksum)
        {
            byteBuffer.put(buildChecksum(command))
        }
        return bytes
    }

    /**
     * Product programming frame: uses only the first 14 argument bytes, puts "41" in front, and
     * adds a checksum.
     */
    fun buildByteDataFromPModeProduct(product: AppProduct): ByteArray
    {
        val productCodeData = buildByteDataFromProduct(product, null, 14) // this is to cut arguments
        // The hex string from buildByteDataFromProduct starts with the "00" prefix, so the first
        // "00" match is that prefix, and it becomes "41". The argument string must hold at least
        // 28 hex characters, or the substring inside buildByteDataFromProduct throws.
        val productKey = byteArrayToHexString(productCodeData).replaceFirst("00".toRegex(), P_MODE_PRODUCT_41).uppercase()
        return buildByteDataFromPModeCommand(command = productKey, addChecksum = true)
    }

    /**
     * Read request for a product's programmed values: "41" plus the product code, with no
     * checksum.
     */
    fun buildByteDataFromPModeReadProduct(product: Product): ByteArray
    {
        val productCode = "$P_MODE_PRODUCT_41${product.code}"
        return buildByteDataFromPModeCommand(command = productCode.uppercase(), addChecksum = false)
    }

    /**
     * Returns a zero byte followed by the product's argument hex. numberOfArgumentsToConsider
     * counts bytes, so 14 keeps the first 28 hex characters.
     */
    fun buildByteDataFromProduct(product: AppProduct, data: ProductStartData?, numberOfArgumentsToConsider: Int? = null): ByteArray
    {
        val productData: ByteArray
        if(numberOfArgumentsToConsider != null)
        {
            val arguments = product.argumentsToStringPreparation(data)
            val argumentsToSend = arguments.substring(0, numberOfArgumentsToConsider * 2)
            productData = hexStringToByteArray("00$argumentsToSend")
        }
        else
        {
            productData = hexStringToByteArray("00${product.argumentsToStringPreparation(data)}")
        }
        return productData
    }

    /**
     * Starts at 0x2C, adds the character code of each uppercased character, and returns 255 minus
     * the low byte of the sum. Example for "600C": 44 + 54 + 48 + 48 + 67 = 261, 261 % 256 = 5,
     * and 255 - 5 = 250. Because the input is uppercased here, "600c" gives the same checksum.
     */
    fun buildChecksum(command: String): Byte
    {
        var checksum = 0x2C
        for (character in command.uppercase(Locale.ROOT))
        {
            checksum += character.code
        }
        return (255 - checksum % 256).toByte()
    }

    fun buildProductProgressArgumentUpdate(stepIncreaseOrDecrease: Int): ByteArray
    {
        val bytes = ByteArray(2)
        // to be able send number which is negative in one byte, e.g. -1
        val byte = if (stepIncreaseOrDecrease < 0) stepIncreaseOrDecrease + 256 else stepIncreaseOrDecrease

        // Example: a step of -1 becomes 255 and is sent as FF in bytes[1], while bytes[0] stays
        // zero. A step of 3 is sent as 03.
        val value = integerToHexAlwaysLengthTwo(byte)
        val decoded = hexStringToByteArray(value)
        bytes[1] = decoded[0]
        return bytes
    }

    /**
     * Sends the two-byte step frame to the update-product characteristic with no delay or parser.
     */
    fun buildProductProgressArgumentUpdateCommand(stepIncreaseOrDecrease: Int): BleCommand<Unit, Unit>
    {
        val command = buildProductProgressArgumentUpdate(stepIncreaseOrDecrease)
        return BleCommand(
            WRITE_MODE,
            CM_SERVICE_UUID,
            CM_UPDATE_PRODUCT_CHARACTERISTIC_UUID,
            command
        )
    }

    /**
     * Writes the fixed restart frame to the P-mode characteristic.
     */
    fun buildRestartCoffeeMachineCommand() =
        BleCommand<Unit,Unit>(
            WRITE_MODE,
            CM_SERVICE_UUID,
            CM_P_MODE_CHARACTERISTIC_UUID,
            restartCoffeeMachine
        )

    /**
     * Five-byte statistics start frame: a zero byte, the flag as two bytes, then two payload
     * bytes.
     */
    fun buildStartStatistics(
        coffeeMachine: CoffeeMachine,
        statisticFlag: Int
    ): ByteArray
    {
        val byteBuffer = ByteBuffer.allocate(1 + 2 + 2)
        byteBuffer.put(0x00)
        // ByteBuffer writes big-endian, so flag 4 becomes 00 04. Flag 32768 turns negative under
        // toShort, but its two bytes are still 80 00.
        byteBuffer.putShort(statisticFlag.toShort())
        when(statisticFlag)
        {
            // Only the product-counter flag carries the two-byte product bitmap, giving 00 00 01
            // b0 b1.
            READ_PRODUCT_COUNTERS -> byteBuffer.put(buildBitCounterForProducts(coffeeMachine))
            else ->
            {
                // Every other flag writes a single 01, and the last byte stays zero from
                // allocation. Flag 4 therefore gives 00 00 04 01 00.
                byteBuffer.put(0x01)
            }
        }
        return byteBuffer.array()
    }

    /**
     * Command prefix used when writing or reading a product's P-mode values, and the commandCode
     * its read step checks.
     */
    private const val P_MODE_PRODUCT_41 = "41"

    private const val TAG = "CoffeeMachineBleCommandParser"

    /**
     * Fixed frames created once. The same array instances are handed to commands and returned by
     * the getters below.
     */
    private val disconnectCommand = hexStringToByteArray("007F81")
    private val setBleTimeout = hexStringToByteArray("007FC007D0")
    private val disableSwitchingFor10s = hexStringToByteArray("007F80")
    private val residenceTimeInBle = hexStringToByteArray("007FC0")
    private val bleDisconnectionTimeout = hexStringToByteArray("007FC4")
    private val tabletProtocolTimeout =  hexStringToByteArray("007FC6")
    private val bootloader = hexStringToByteArray("007FA5")
    private val restartCoffeeMachine = hexStringToByteArray("004602")
    /**
     * Passed to setDelayAfterInMilis, so most P-mode steps wait 1200 ms after running.
     */
    private const val P_MODE_DELAY = 1200

    /**
     * Step patterns for buildCustomPModeCommand: the letter is sent as its character code and the
     * hex after the comma is decoded.
     */
    private const val PRODUCT_STEP_STOP = "G,FF"
    private const val PRODUCT_STEP_NEXT = "G,01"

    private const val MAINTENANCE_READ_COMMAND = "G,C0"
    // flags for the statistic command
    private const val READ_PRODUCT_COUNTERS = 1
    private const val READ_PRODUCT_COUNTERS_OVERFLOW = 2
    private const val READ_MAINTENANCE_COUNTER = 4
    private const val READ_MAINTENANCE_STATUS = 8
    private const val READ_DAILY_COUNTERS = 16
    private const val READ_DAILY_COUNTERS_WITH_OVERFLOW = 32
    private const val READ_SPECIAL_TOTAL_COUNTERS = 64
    private const val READ_SPECIAL_TOTAL_COUNTERS_OVERFLOW = 128
    /**
     * The barista flags use bits 12 to 15; bits 8 to 11 are not defined here.
     */
    private const val READ_BARISTA_COUNTERS = 4096
    private const val READ_BARISTA_COUNTERS_WITH_OVERFLOW = 8192
    private const val READ_BARISTA_DAILY_COUNTERS = 16384
    private const val READ_BARISTA_DAILY_COUNTERS_WITH_OVERFLOW = 32768
    /**
     * True only when the loaded machine settings already hold an entry under the units key; a null
     * settings object counts as absent.
     */
    private fun checkForUnits(coffeeMachine: CoffeeMachine): Boolean
    {
        val unitInformation = coffeeMachine.machineSettings?.settings?.get(WaterUnit.UNITS_KEY)
        return unitInformation != null
    }

    /**
     * Reads the about-machine characteristic with decoding skipped, and hands the raw bytes to
     * AboutCMParser with a lambda built from the given Frog.
     */
    fun aboutMachineBleCommand(frog : Frog) : BleCommand<Unit,ByteArray> =
        BleCommand<Unit, ByteArray>(
            READ_MODE,
            CM_SERVICE_UUID,
            CM_SERVICE_ABOUT_MACHINE_CHARACTERISTIC_UUID,
        ).setSkipDecoding(true).apply {
            parser = AboutCMParser(null, AboutMachineBleCommandFrogLambda(frog = frog))
        }


    /**
     * PIN login: "007F82" followed by the PIN as four hex characters. A null pin throws at the !!
     * before any command is built.
     */
    fun authorizePin(pin : Int?) : BleCommand<Boolean,Boolean> =
        BleCommand<Boolean, Boolean>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = hexStringToByteArray("${"007F82"}${integerToPinHexAlwaysLengthFour(pin!!)}")
        ).setPinCommand(true)
            .setDelayAfterInMilis(P_MODE_DELAY)
            .apply {
                parser = DefaultParser(true)
        }

    /**
     * Frame for letter-prefixed patterns such as "G,01": commas are removed, the first character
     * is stored as its character code in byte 1, and the remaining characters are hex-decoded from
     * byte 2. "G,01" becomes 00, code of 'G', 01. The size 1 + length / 2 + 1 fits only a pattern
     * of one letter plus an even number of hex characters. An empty pattern throws at pattern[0].
     */
    fun buildCustomPModeCommand(commandPattern : String) : ByteArray
    {
        val pattern = commandPattern.uppercase().replace(",","")
        val patternLength = pattern.length / 2
        val bytes = ByteArray(1 + patternLength + 1)
        val byteBuffer = ByteBuffer.wrap(bytes)

        // we are taking first byte which should contain
        // value of command to be written/read
        byteBuffer.position(1)
        // Not hex-decoded: even a letter that is a valid hex digit, such as the F in "F,05", is
        // sent as its character code.
        byteBuffer.put(pattern[0].code.toByte())
        byteBuffer.position(2)
        byteBuffer.put(hexStringToByteArray(pattern.substring(1,pattern.length)))
        return bytes
    }


    /**
     * Writes the shared disable-switching frame at follow-up priority.
     */
    fun disableSwitching() = BleCommand<Unit,Unit>(
        writeOrRead = WRITE_MODE,
        serviceUUIDToUse = CM_SERVICE_UUID,
        characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
        data = disableSwitchingFor10s
    ).setPriority(BleCommand.PRIORITY_FOLLOWUP)

    /**
     * Writes the shared disconnect frame at follow-up priority.
     */
    fun forceDisconnect() = BleCommand<Unit,Unit>(
        writeOrRead = WRITE_MODE,
        serviceUUIDToUse = CM_SERVICE_UUID,
        characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
        data = disconnectCommand
    ).setPriority(BleCommand.PRIORITY_FOLLOWUP)

    /**
     * These accessors return the stored arrays themselves, not copies, so a caller that changes
     * one also changes the bytes sent by the commands built here.
     */
    fun getBleDisconnectionTimeout(): ByteArray
    {
        return bleDisconnectionTimeout
    }

    fun getBootloader(): ByteArray
    {
        return bootloader
    }

    fun getDisableSwitchingFor10s(): ByteArray
    {
        return disableSwitchingFor10s
    }

    fun getDisconnectCommand(): ByteArray
    {
        return disconnectCommand
    }

    fun getMAINTENANCE_READ_COMMAND(): String
    {
        return MAINTENANCE_READ_COMMAND
    }

    fun getPRODUCT_STEP_NEXT(): String
    {
        return PRODUCT_STEP_NEXT
    }

    fun getPRODUCT_STEP_STOP(): String
    {
        return PRODUCT_STEP_STOP
    }

    fun getP_MODE_DELAY(): Int
    {
        return P_MODE_DELAY
    }

    fun getP_MODE_PRODUCT_41(): String
    {
        return P_MODE_PRODUCT_41
    }

    fun getREAD_BARISTA_COUNTERS(): Int
    {
        return READ_BARISTA_COUNTERS
    }

    fun getREAD_BARISTA_COUNTERS_WITH_OVERFLOW(): Int
    {
        return READ_BARISTA_COUNTERS_WITH_OVERFLOW
    }

    fun getREAD_BARISTA_DAILY_COUNTERS(): Int
    {
        return READ_BARISTA_DAILY_COUNTERS
    }

    fun getREAD_BARISTA_DAILY_COUNTERS_WITH_OVERFLOW(): Int
    {
        return READ_BARISTA_DAILY_COUNTERS_WITH_OVERFLOW
    }

    fun getREAD_DAILY_COUNTERS(): Int
    {
        return READ_DAILY_COUNTERS
    }

    fun getREAD_DAILY_COUNTERS_WITH_OVERFLOW(): Int
    {
        return READ_DAILY_COUNTERS_WITH_OVERFLOW
    }

    fun getREAD_MAINTENANCE_COUNTER(): Int
    {
        return READ_MAINTENANCE_COUNTER
    }

    fun getREAD_MAINTENANCE_STATUS(): Int
    {
        return READ_MAINTENANCE_STATUS
    }

    fun getREAD_PRODUCT_COUNTERS(): Int
    {
        return READ_PRODUCT_COUNTERS
    }

    fun getREAD_PRODUCT_COUNTERS_OVERFLOW(): Int
    {
        return READ_PRODUCT_COUNTERS_OVERFLOW
    }

    fun getREAD_SPECIAL_TOTAL_COUNTERS(): Int
    {
        return READ_SPECIAL_TOTAL_COUNTERS
    }

    fun getREAD_SPECIAL_TOTAL_COUNTERS_OVERFLOW(): Int
    {
        return READ_SPECIAL_TOTAL_COUNTERS_OVERFLOW
    }

    fun getResidenceTimeInBle(): ByteArray
    {
        return residenceTimeInBle
    }

    fun getRestartCoffeeMachine(): ByteArray
    {
        return restartCoffeeMachine
    }

    fun getSetBleTimeout(): ByteArray
    {
        return setBleTimeout
    }

    fun getTAG(): String
    {
        return TAG
    }

    fun getTabletProtocolTimeout(): ByteArray
    {
        return tabletProtocolTimeout
    }

    /**
     * Two characters decode as high and low nibble. Any other length decodes only the second
     * character, or the only character of a one-character string.
     */
    fun hexString2ToByte(s: String): Byte
    {
        // Example: "A5" gives (10 shl 4) + 5 = 165, which is stored as the byte -91. A character
        // that is not hex decodes to -1, and an empty string indexes position -1 and throws.
        return if (s.length == 2)
        {
            (((Character.digit(s[0], 16) shl 4) + Character.digit(s[1], 16)).toByte())
        }
        else Character.digit(s[minOf(1, s.length - 1)], 16).toByte()
    }

    /**
     * Only the last character is used. halfByte 1 moves it into the high nibble, so "3B" gives 11
     * shl 4 = 176, stored as the byte -80. Any other halfByte value keeps 11 in the low nibble. An
     * empty string throws at index 0.
     */
    fun hexStringToHalfByte(str: String, halfByte: Int): Byte
    {
        val uppercaseCode = str.uppercase(Locale.getDefault())
        val decodedHex = Character.digit(uppercaseCode[Math.max(uppercaseCode.length - 1, 0)], 16)
        return (if (halfByte == 1) decodedHex shl 4 else decodedHex).toByte()
    }

    /**
     * Builds the "G,01" frame, which is 00, code of 'G', 01.
     */
    fun nextProductStep() = BleCommand<Unit,Unit>(
        writeOrRead = WRITE_MODE,
        serviceUUIDToUse = CM_SERVICE_UUID,
        characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
        data = buildCustomPModeCommand(PRODUCT_STEP_NEXT)
    )

    /**
     * Product programming write with the P-mode delay. DefaultParser(true) is attached to handle
     * the result.
     */
    fun pModeProductToBleCommand(product: AppProduct) =
        BleCommand<Boolean, Boolean>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = buildByteDataFromPModeProduct(product)
        ).setDelayAfterInMilis(P_MODE_DELAY)
            .apply {
                parser = DefaultParser(true)
            }
    fun processCommand(process: Process) : BleCommand<Unit,Unit>
    {
        val command = process
            .executeCommand!!
            .replace(":", ",")
            .replace("@T","")
        val pModeCommand = buildCustomPModeCommand(commandPattern = command)
        return BleCommand<Unit, Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = pModeCommand)
    }

    /**
     * Start-product write with the full argument list, not the 14-byte cut, and with
     * setOverrideKey enabled.
     */
    fun productToBleCommand(product: AppProduct, data: ProductStartData): BleCommand<Unit, Unit>
    {
        return BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_START_PRODUCT_CHARACTERISTIC_UUID,
            data = buildByteDataFromProduct(product, data))
            .setOverrideKey(true)
    }

    /**
     * Builds one write-then-read pair per setting. An empty list throws at last().
     */
    fun readAllPModeItemArgumentsCommand(settings: List<SettingElement>) : List<BleCommand<Pair<String,String>,*>>
    {
        val commands : ArrayList<BleCommand<Pair<String,String>,*>> = arrayListOf()
        for(setting in settings)
            commands.add(readPModeSetting(setting))
        // The completion signal goes on the last returned command, which is the head write of the
        // last pair, not its follow-up read; it emits true on pmodeSubject.
        commands.last().after = Runnable { Subjects.pmodeSubject.onNext(true)}
        return commands
    }


    /**
     * Builds a chain and returns its head. The chain runs a status read, an optional units write,
     * the units read, a C0 write and read, then the maintenance-counter statistics start, its
     * status poll, and the data read.
     */
    fun readAutomatically(coffeeMachine: CoffeeMachine): BleCommand<StatisticStateEmit,*>
    {
        // The first command reads the status characteristic with no parser; here it only provides
        // the 1200 ms pause before the P-mode steps.
        val skipDecodingDelay = BleCommand<StatisticStateEmit,Unit>(
        writeOrRead = READ_MODE,
        serviceUUIDToUse = CM_SERVICE_UUID,
        characteristicUUIDToUse = CM_SERVICE_MACHINE_STATUS_CHARACTERISTIC_UUID
    ).setDelayAfterInMilis(P_MODE_DELAY)

        // -------------------- units --------------------

        val unitsRequest = BleCommand<Pair<String?,String?>,Unit>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_READ_CHARACTERISTIC_UUID
        ).setDelayAfterInMilis(P_MODE_DELAY).apply {
            // The units read matches replies by the units key. required = false lets it be
            // skipped, since the units write runs only when settings already hold units.
            checkCode = WaterUnit.UNITS_KEY
            required = false
        }
        val unitsCommand =  BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = hexStringToByteArray("004d${WaterUnit.UNITS_KEY}")
        ).setDelayAfterInMilis(P_MODE_DELAY)

        // -------------------- units --------------------


        val req = BleCommand<Pair<String?,String?>,Unit>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_READ_CHARACTERISTIC_UUID
        ).setDelayAfterInMilis(P_MODE_DELAY).apply {
            // Replies are matched on C0 in both checkCode and commandCode, pairing this read with
            // the "0047C0" write that precedes it.
            checkCode = "C0"
            commandCode = "C0"
        }
        val cmd = BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = hexStringToByteArray("0047${"C0"}"))
            .setDelayAfterInMilis(P_MODE_DELAY)

        // Uses flag 4, so the written frame is 00 00 04 01 00.
        val writeStatisticDataCommand = BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID,
            data = buildStartStatistics(coffeeMachine, READ_MAINTENANCE_COUNTER)).setDelayAfterInMilis(P_MODE_DELAY)
        val readStatisticStatusCommand = BleCommand<String?,Boolean>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID,
        ).setDelayAfterInMilis(P_MODE_DELAY).apply {
            // Unlike the dedicated statistics chains, the check data here is empty, and completion
            // goes to ReadAutomaticallyCallback.
            parser = StatisticsReadStatus(
                command = this,
                parseCheckData = "",
                lambda = ReadAutomaticallyCallback
            )
        }

        val readStatisticDataCommand = BleCommand<StatisticStateEmit,StatisticStateEmit>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_DATA_CHARACTERISTIC_UUID,
        )
            .setStatisticCode(READ_MAINTENANCE_COUNTER)
            .setDelayAfterInMilis(P_MODE_DELAY)
            .apply {
                // The final read is parsed into maintenance counters for the given machine.
                parser = MaintenanceCounterStatisticsParser(null, coffeeMachine)
            }

        // Eight commands with units, seven without: only unitsCommand is dropped.
        val commands = if(checkForUnits(coffeeMachine)) listOf<BleCommand<*,*>>(skipDecodingDelay, unitsCommand, unitsRequest, cmd, req, writeStatisticDataCommand, readStatisticStatusCommand, readStatisticDataCommand) else listOf<BleCommand<*,*>>(skipDecodingDelay, unitsRequest, cmd, req, writeStatisticDataCommand, readStatisticStatusCommand, readStatisticDataCommand)
        // Links each command to the next. lastIndex stops the loop so the last read has no
        // follow-up; eight commands give seven links.
        for(i in 0 until commands.lastIndex)
        {
            commands[i].followUpCommand = commands[i + 1]
        }

        // Returning the status read starts the whole chain from the top.
        return skipDecodingDelay
    }

    /**
     * Writes the limit-load request without a delay. Its follow-up read accepts only replies that
     * match the product code and the "60" command code.
     */
    fun readLimitLoadCommand(product: Product) : BleCommand<List<Pair<String,Value>>?,*>
    {
        val command = BleCommand<List<Pair<String,Value>>?,List<Pair<String,Value>>?>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = buildByteDataFromLimitLoadReadProduct(product)
        )

        command.followUpCommand = BleCommand<List<Pair<String,Value>>?,List<Pair<String,Value>>?>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_READ_CHARACTERISTIC_UUID,
        )
            .apply {
                checkCode = product.code
                commandCode = LIMIT_LOAD_CODE
                // The reply is parsed as name and value pairs for this product; required = true
                // keeps the read from being skipped.
                parser = LimitLoadParser(null, product, false)
                required = true
            }
        return command
    }

    /**
     * Chain: stay-in-BLE write, statistics start for flag 4 (300 ms), status poll, a second
     * stay-in-BLE write, then the data read. The head is returned.
     */
    fun readMaintenanceCounterStatisticsData(coffeeMachine: CoffeeMachine) : BleCommand<StatisticStateEmit,Any?>
    {
        // stayInBle builds a new instance on each call, so the two links here each hold their own
        // followUpCommand.
        val stopCommand = stayInBle<StatisticStateEmit,Any?>()
        val clearBleMode = stayInBle<StatisticStateEmit,Unit>()

        // initialize reading
        val writeStatisticCommand = BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID,
            data = buildStartStatistics(coffeeMachine, READ_MAINTENANCE_COUNTER))
            .setDelayAfterInMilis(300)
        // read state machine, if sent command to the machine is completed
        val readCommand = BleCommand<String?,Boolean>(
            READ_MODE,
            CM_SERVICE_UUID,
            CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID
        ).apply {
            // The status read may retry up to 10 times, polling until the machine reports the
            // request as done.
            max_retries = 10
        }
        // last three bytes of the written statistic command
        val dataHexCode = writeStatisticCommand.data?.let { byteArrayToHexString(it) }

        // Read data from CoffeeMachine
        val statisticDataRead = BleCommand<StatisticStateEmit,StatisticStateEmit>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_DATA_CHARACTERISTIC_UUID,
        )
            .setStatisticCode(READ_MAINTENANCE_COUNTER)
            .setDelayAfterInMilis(300)


        // For flag 4 the last three written bytes are 04 01 00, and the poll compares the status
        // it reads against them. The callback receives the data read it leads to.
        readCommand.parser = StatisticsReadStatus(
            command = readCommand,
            parseCheckData = dataHexCode?.substring(dataHexCode.length - 6, dataHexCode.length),
            lambda = MaintenanceCounterStatisticsCallback(statisticDataRead)
        )

        statisticDataRead.parser = MaintenanceCounterStatisticsParser(null, coffeeMachine)

        // Order matters: the start write must come before the poll, and the data read comes only
        // after the second stay-in-BLE write.
        stopCommand.followUpCommand = writeStatisticCommand
        writeStatisticCommand.followUpCommand = readCommand
        readCommand.followUpCommand = clearBleMode
        clearBleMode.followUpCommand = statisticDataRead

        return stopCommand
    }

    /**
     * Same chain as the maintenance-counter read, but with flag 8, so the poll checks 08 01 00.
     * The poll here has no delay of its own.
     */
    fun readMaintenanceStatusStatisticsData(coffeeMachine: CoffeeMachine) : BleCommand<StatisticStateEmit,Any?>
    {
        val stopCommand = stayInBle<StatisticStateEmit,Any?>()
        val clearBleMode = stayInBle<StatisticStateEmit,Unit>()

        // initialize reading
        val writeStatisticCommand = BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID,
            data = buildStartStatistics(coffeeMachine, READ_MAINTENANCE_STATUS))
            .setDelayAfterInMilis(300)
        // read state machine, if sent command to the machine is completed
        val readCommand = BleCommand<String?,Boolean>(
            READ_MODE,
            CM_SERVICE_UUID,
            CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID
        ).apply {
            max_retries = 10
        }
        // last three bytes of the written statistic command
        val dataHexCode = writeStatisticCommand.data?.let { byteArrayToHexString(it) }

        // Read data from CoffeeMachine
        val statisticDataRead = BleCommand<StatisticStateEmit,StatisticStateEmit>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_DATA_CHARACTERISTIC_UUID,
        ).setStatisticCode(READ_MAINTENANCE_STATUS).setDelayAfterInMilis(300)

        readCommand.parser = StatisticsReadStatus(
            command = readCommand,
            parseCheckData = dataHexCode?.substring(dataHexCode.length - 6, dataHexCode.length),
            lambda = MaintenanceStatusStatisticsCallback(statisticDataRead)
        )
        // Statistic code 8 and the maintenance-status parser must agree with the flag written
        // above.
        statisticDataRead.parser = MaintenanceStatusStatisticsParser(null, coffeeMachine)
        stopCommand.followUpCommand = writeStatisticCommand
        writeStatisticCommand.followUpCommand = readCommand
        readCommand.followUpCommand = clearBleMode
        clearBleMode.followUpCommand = statisticDataRead

        return stopCommand
    }

    /**
     * Writes "41" plus the product code with the P-mode delay. The follow-up read accepts replies
     * matching the product code and the "41" command code, and parses them into pairs.
     */
    fun readPModeProductToBleCommand(product : Product) : BleCommand<List<Pair<String,String>>?,*>
    {
        val command = BleCommand<List<Pair<String,String>>?,List<Pair<String,String>>?>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = buildByteDataFromPModeReadProduct(product)
        ).setDelayAfterInMilis(P_MODE_DELAY)

        command.followUpCommand = BleCommand<List<Pair<String,String>>?,List<Pair<String,String>>?>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_READ_CHARACTERISTIC_UUID,
        )
            .apply {
                checkCode = product.code
                commandCode = P_MODE_PRODUCT_41
                parser = PModeProductReadParser(null, product, false)
                required = true
            }
        return command
    }

    /**
     * Writes the setting's storage key as a read request. The follow-up read matches the same key
     * and is parsed by PModeSettingsParser, which is given that read command.
     */
    fun readPModeSetting(setting: SettingElement) : BleCommand<Pair<String,String>,*>
    {
        val command = BleCommand<Pair<String,String>,Pair<String,String>>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = buildByteDataFromPModeReadingCommand(setting)
        ).setDelayAfterInMilis(P_MODE_DELAY)

        command.followUpCommand = BleCommand<Pair<String,String>,Pair<String,String>>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_READ_CHARACTERISTIC_UUID
        )
            .apply {
                checkCode = setting.storageKey
                parser = PModeSettingsParser(setting, this)
                required = true
            }
        return command
    }

    /**
     * Same chain shape as the maintenance reads, with 1200 ms delays. daily selects flag 16
     * (checked bytes 10 01 00); otherwise flag 1 is used, which carries the product bitmap, so the
     * checked bytes are 01 then the two bitmap bytes.
     */
    fun readProductStatisticsData(coffeeMachine: CoffeeMachine, daily: Boolean) : BleCommand<StatisticStateEmit,*>
    {
        val stopCommand = stayInBle<StatisticStateEmit,Unit>()
        val clearBleMode = stayInBle<StatisticStateEmit,Unit>()

        // initialize reading
        val writeStatisticCommand = BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID,
            data = buildStartStatistics(coffeeMachine, if(daily) READ_DAILY_COUNTERS else READ_PRODUCT_COUNTERS))
            .setDelayAfterInMilis(P_MODE_DELAY)
        // read state machine, if sent command to the machine is completed
        val readCommand = BleCommand<String?,Boolean>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID
        ).setDelayAfterInMilis(P_MODE_DELAY).apply {
            max_retries = 10
        }
        // last three bytes of the written statistic command
        val dataHexCode = writeStatisticCommand.data?.let { byteArrayToHexString(it) }

        // Read data from CoffeeMachine
        val statisticDataRead = BleCommand<StatisticStateEmit,StatisticStateEmit>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_STATISTICS_DATA_CHARACTERISTIC_UUID,
        ).setDelayAfterInMilis(P_MODE_DELAY)
        readCommand.parser = StatisticsReadStatus(
            command = readCommand,
            parseCheckData = dataHexCode?.substring(dataHexCode.length - 6, dataHexCode.length),
            lambda = ProductStatisticsCallback(statisticDataRead)
        )
        // The parser, the statistic code below and the written flag all follow the same daily
        // switch, so they stay in step.
        statisticDataRead.parser = if(daily) DailyProductCounterStatisticsParser(null, coffeeMachine) else ProductCounterStatisticsParser(null, coffeeMachine)

        stopCommand.followUpCommand = writeStatisticCommand
        statisticDataRead.setStatisticCode(if(daily) READ_DAILY_COUNTERS else READ_PRODUCT_COUNTERS)
        writeStatisticCommand.followUpCommand = readCommand
        readCommand.followUpCommand = clearBleMode
        clearBleMode.followUpCommand = statisticDataRead

        return stopCommand
    }

    /**
     * Reads the status characteristic and decodes it with StatusParser and StatusCommandCallback.
     */
    fun readStatusCommand(coffeeMachine: CoffeeMachine) : BleCommand<Status,Status>
    {
        val commandToReturn = BleCommand<Status,Status>(
            writeOrRead = READ_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_SERVICE_MACHINE_STATUS_CHARACTERISTIC_UUID,
            data = null
        )

        commandToReturn.parser = StatusParser(null, coffeeMachine, StatusCommandCallback)

        // In IS_POS builds a stay-in-BLE write runs first and is returned as the head; otherwise
        // the read itself is returned.
        return if(BuildConfig.IS_POS)
            stayInBle<Status,Status>().apply { followUpCommand = commandToReturn  }
        else commandToReturn
    }

    /**
     * Builds the "F,05" frame: 00, code of 'F', 05.
     */
    fun resetDailyCounter() =
        BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = buildCustomPModeCommand("F,05")
        )

    /**
     * Writes the shared bootloader frame at follow-up priority.
     */
    fun sendFrogToBootloader() = BleCommand<Unit,Unit>(
        writeOrRead = WRITE_MODE,
        serviceUUIDToUse = CM_SERVICE_UUID,
        characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
        data = bootloader
    ).setPriority(BleCommand.PRIORITY_FOLLOWUP)

    /**
     * PIN change: "007F83", then the old and new PIN as four hex characters each. Either PIN being
     * null throws at its !!.
     */
    fun setPin(oldPin : Int?, newPin : Int?) : BleCommand<Boolean,Boolean> =
        BleCommand<Boolean,Boolean>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = hexStringToByteArray ("${"007F83"}${integerToPinHexAlwaysLengthFour(oldPin!!)}${integerToPinHexAlwaysLengthFour(newPin!!)}")
        ).setPinCommand(true)
            .setDelayAfterInMilis(P_MODE_DELAY)
            .apply {
                parser = DefaultParser(true)
            }

    fun stateArgumentCommand(stateArgument : StateArgument) : BleCommand<Unit,Unit>?
    {
        stateArgument.acceptCommand?.let {
            val cmd = it
                .replace(":", ",")
                .replace("@T","")
            val bytes = buildCustomPModeCommand(cmd)
            return BleCommand<Unit,Unit>(
                writeOrRead = WRITE_MODE,
                serviceUUIDToUse = CM_SERVICE_UUID,
                characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
                data = bytes)
        }
        return null
    }

    /**
     * Same bytes as disableSwitchingFor10s, but a new array and command on each call, so chains
     * can set followUpCommand without touching each other.
     */
    fun <T,D> stayInBle() : BleCommand<T,D>
    {
        return BleCommand<T,D>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = hexStringToByteArray("007F80")
        ).setPriority(BleCommand.PRIORITY_FOLLOWUP)
    }

    /**
     * Builds the "G,FF" frame: 00, code of 'G', FF.
     */
    fun stopProductStep() =
        BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = buildCustomPModeCommand(PRODUCT_STEP_STOP)
        )

    /**
     * Sends an arbitrary hex command, uppercased, as a checksummed P-mode frame followed by the
     * P-mode delay.
     */
    fun stringCommandToBleCommand(command: String): BleCommand<Unit,Unit>
    {
        val bytes = buildByteDataFromPModeCommand(command = command.uppercase(Locale.ROOT), addChecksum = true)
        return BleCommand<Unit,Unit>(
            writeOrRead = WRITE_MODE,
            serviceUUIDToUse = CM_SERVICE_UUID,
            characteristicUUIDToUse = CM_P_MODE_CHARACTERISTIC_UUID,
            data = bytes
        ).setDelayAfterInMilis(P_MODE_DELAY)
    }

    /**
     * Codes shared with other classes; LIMIT_LOAD_CODE is also the request prefix and the reply
     * commandCode used by readLimitLoadCommand.
     */
    const val PMODE_OPERATION_NOT_SUPPORTED = "00"
    const val LIMIT_LOAD_CODE_NOT_SUPPORTED = "E0"
    const val LIMIT_LOAD_CODE = "60"
}
