package allatro.src.connection.wifi

import androidx.compose.runtime.internal.StabilityInferred
import java.math.BigInteger
import java.net.InetAddress
import java.util.Arrays
import allatro.src.connection.CoffeeMachineGenerator
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Progress
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.common.Status
import allatro.src.connection.errors.IllegalFrogException
import allatro.src.connection.errors.ParserException
import allatro.src.connection.parser.StatusParser
import allatro.src.shared_model.AuthenticationState
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.FirstConnectDialogMode
import allatro.src.shared_model.PinDialogMode
import allatro.src.shared_model.settings.MachineSettingsLoader

/**
 * Each instance holds one parsed broadcast frame. Construction throws IllegalFrogException when
 * the frame is too short or its keyword check fails.
 */
@StabilityInferred(parameters = 0)
class WifiFrog @Throws(IllegalFrogException::class) constructor(data: ByteArray, val ipAddress: InetAddress) :
    Frog() {
    private var isTCPActive: Boolean = false
    override val shouldConsiderRemoteProgress: Boolean = false

    lateinit var allStatus: String
    var isProgressAndNotStatus: Boolean = false
        private set
    var ready: Boolean = false
    var busy: Boolean = true
    var customName: String = ""
    private var broadcastFromHUB: Boolean = false
    private var broadcastFromFrog: Boolean = false
    override val coffeeMachine: CoffeeMachine
    private val udpManagerUnicast: UDPManagerUnicast

    val tcpManager: TCPManager
    override val settingsLoader: MachineSettingsLoader
    private val wifiAdapter: CoffeeMachineAdapterWifi

    companion object {
        private val TAG = "WifiFrog"

        // frog data has to be longer than this to construct a frog
        protected var FROG_DATA_LENGTH: Int = 110

        /**
         * build wifi frog
         *
         * @param data frog data received from inetaddress
         * @param inetAddress address from which data was received
         * @return WifiFrog an Frog object for Wifi
         */
        @Throws(IllegalFrogException::class)
        fun buildWifiFrog(
            data: ByteArray,
            inetAddress: InetAddress
        ): WifiFrog {
            // The constructor parses the frame and builds the machine, so the machine already
            // exists when the status is parsed.
            val frog = WifiFrog(data, inetAddress)
            val machine: CoffeeMachine = frog.coffeeMachine
            try {
                val allStatus: String = frog.allStatus
                // Only status frames are parsed here. Progress frames, whose keyword is "V", are
                // left to the progress path.
                if (!frog.isProgressAndNotStatus) {
                    StatusParser(null, machine, frog.updateStatus).parse(allStatus)
                }
            } catch (e: ParserException) {
                // A status that fails to parse does not reject the frog. It is still returned with
                // its header fields set.
                e.printStackTrace()
            }
            return frog
        }
    }

    /**
     * wifi frog ctor
     *
     * @param data     frog data received from inetaddress
     */
    init {
        // Check if data is valid
        if (data.size <= FROG_DATA_LENGTH) {
            // The header takes 110 bytes, so a frame needs at least 111 bytes: the header plus one
            // or more status bytes.
            throw IllegalFrogException();
        }

        // Parse frog information
        // Must run before the machine is built, because the article number and custom name come
        // from parsing. (The frame holds no extended frog data: its bytes 27..54 lie in the custom
        // name, so reading them as such blanked the frog and machine versions parsed here.)
        parse(data)

        // build coffee machine for the article number
        this.coffeeMachine =
            CoffeeMachineGenerator.buildCoffeeMachineFromFrog(this.articleNumber)
        // The machine did not exist yet while parse ran, so the custom name is applied here.
        this.coffeeMachine.customName = customName

        // create udp manager
        this.udpManagerUnicast =
            UDPManagerUnicast(ipAddress, 1000L, this)

        // create tcp manager
        this.tcpManager = TCPManager(
            ipAddress,
            this.coffeeMachine,
            updateStatus,
            updateProgress,
            this.uniqueName,
            connectionSetupStateSharedFlow
        )
        this.wifiAdapter = CoffeeMachineAdapterWifi(this.tcpManager, this.coffeeMachine)
        // Needs the adapter, so it is assigned after wifiAdapter.
        this.settingsLoader = MachineSettingsLoader(this.adapter, this.uniqueName)
    }

    /**
     * get bit at the specified index
     *
     * @param b byte source
     * @param i index
     * @return 1 or 0
     */
    private fun getBit(b: Byte, i: Int): Byte {
        // Plain least-significant-first bit numbering, e.g. getBit(0x80, 7) = 1.
        return ((b.toInt() shr i) and 1).toByte()
    }

    /**
     * get bit at a specified bitposition
     *
     * @param b        byte array
     * @param position bit position
     * @return bit value
     */
    private fun getBit(b: ByteArray, position: Int): Byte {
        // Positions count back from the end of the array. For a 2-byte array, position 15 gives i
        // = 0 and reads bit 0 of byte 0. Position 0 gives i = 15 and reads bit 7 of byte 1.
        val i: Int = Byte.SIZE_BITS * b.size - position - 1
        return ((b[i / Byte.SIZE_BITS].toInt() shr i % Byte.SIZE_BITS) and 1).toByte()
    }

    /**
     * get wifi adapter that holds the managers for wifi connection
     */
    override val adapter: CoffeeMachineAdapterWifi get() {
        return this.wifiAdapter
    }

    /**
     * parse frog data
     *
     * @param data frog data received from inetaddress
     */
    @Throws(IllegalFrogException::class)
    private fun parse(data: ByteArray) {
        if (data.size <= FROG_DATA_LENGTH) {
            throw IllegalFrogException("data length (${data.size}) <= $FROG_DATA_LENGTH")
        }
        // Start parsing data
        var offset = 0
        // BigInteger reads the bytes as signed big-endian, so a first byte of 0x80 or more yields
        // a negative value. That value is then rejected by the status length check.
        val frameLength: Int = BigInteger(
            Arrays.copyOfRange(
                data,
                offset,
                2
            )
        ).toInt() // 2 bytes for length of data
        offset += 2
        parseKeyword(Arrays.copyOfRange(data, offset, offset + 2)) // leading keyword
        offset += 2
        this.frogVersionString = String(
            Arrays.copyOfRange(
                data,
                offset,
                offset + 16
            )
        ) // String representation of the frog version, bytes 4-19 of byte array
            .trim { it <= ' ' }
        offset += 16
        this.customName = String(
            data.copyOfRange(
                offset,
                offset + 32
            )
        ) // custom name, bytes 20-51 of byte array
            .trim { it <= ' ' }
        // coffee machine is not yet built while the constructor parses
        @Suppress("UNNECESSARY_SAFE_CALL")
        this.coffeeMachine?.customName = this.customName
        offset += 32
        this.coffeeMachineVersionString = String(
            data.copyOfRange(
                offset,
                offset + 16
            )
        ) // String representation of the coffee machine version, bytes 52-67 of byte array
            .trim { it <= ' ' }
        offset += 16
        parseMachineInfo(data.copyOfRange(offset, offset + 10)) // machine information
        offset += 10
        parseMilkStatus(data.copyOfRange(offset, offset + 3)) // milk status
        offset += 3
        parseMilkVersion(data.copyOfRange(offset, offset + 2)) // milk version
        offset += 2

        parseReserved(data.copyOfRange(offset, offset + 7)) // reserved 7 bytes
        offset += 7
        parseTProtocolVersion(data.copyOfRange(offset, offset + 13)) // T-Protocol version
        offset += 13
        this.hardwareAddress = ByteOperations.byteArrayToHexString(
            data.copyOfRange(
                offset,
                offset + 6
            )
        ) // 6-byte hex value containing hardware mac
        offset += 6

        parseConnectionState(data[offset]) // 1 byte
        offset += 1
        // The status starts at offset 110. The value read first counts bytes from the start of the
        // frame, so a value of 130 leaves 20 status bytes.
        val statusLength: Int = frameLength - offset

        if (statusLength < 0) {
            throw IllegalFrogException("status length ($statusLength) < 0")
        }
        // Ensures the copy below stays inside the received bytes.
        if (statusLength > data.size - offset) {
            throw IllegalFrogException("status length ($statusLength) exceeds data length (${data.size})")
        }

        val frogKeyword: String = if (this.isProgressAndNotStatus) "V" else "F"

        // The raw status bytes are wrapped as a hex text line, "@TF:…\r\n" or "@TV:…\r\n", which
        // is the form passed to StatusParser.
        this.allStatus = "@T" + frogKeyword +
                ":" +
                ByteOperations.byteArrayToHexString(
                    Arrays.copyOfRange(
                        data,
                        offset,
                        offset + statusLength
                    )
                ) +     //complete status/value data
                "\r\n"
    }

    /**
     * parse connection state
     *
     * @param data byte containing bits
     */
    private fun parseConnectionState(data: Byte) {
        // A clear bit 0 marks a progress frame. A set bit 0 marks a status frame.
        this.isProgressAndNotStatus = (getBit(data, 0) == 0.toByte())
        setRequiresPin(getBit(data, 4) == 1.toByte())
        this.ready = (getBit(data, 7) == 1.toByte())
        // busy is always the inverse of ready.
        this.busy = (getBit(data, 7) == 0.toByte())
    }

    /**
     * parse keyword
     *
     * @param data byte containing the keyword data
     */
    @Throws(IllegalFrogException::class)
    private fun parseKeyword(data: ByteArray) {
        // Only the low 12 bits of the two keyword bytes are compared. The flag bits below are read
        // with the array bit numbering of getBit.
        val keyword: Int =
            BigInteger(Arrays.copyOfRange(data, 0, 2)).toInt() and 0xfff
        if (keyword != 1523) {
            throw IllegalFrogException("value ($keyword) != 1523")
        }
        if (getBit(data, 14) != 0.toByte()) {
            throw IllegalFrogException("bit-14 is set")
        }
        if (getBit(data, 15) != 1.toByte()) {
            throw IllegalFrogException("bit-15 is not set")
        }
        this.broadcastFromHUB =
            (getBit(data, 12) == 1.toByte())
        this.broadcastFromFrog =
            (getBit(data, 13) == 1.toByte())
    }

    /**
     * parse machine information
     *
     * @param data byte array containing information
     */
    private fun parseMachineInfo(data: ByteArray) {
        // Bytes 0-9 hold five 2-byte fields in this fixed order.
        this.articleNumber = ByteOperations.getIntFromTwoBytes(data[0], data[1])
        this.machineNumber = ByteOperations.getIntFromTwoBytes(data[2], data[3])
        this.serialNumber = ByteOperations.getIntFromTwoBytes(data[4], data[5])
        this.machineProductionDate = ByteOperations.shortToDate(
            ByteOperations.getIntFromTwoBytes(
                data[6],
                data[7]
            )
        )
        this.machineProductionDateUCHI = ByteOperations.shortToDate(
            ByteOperations.getIntFromTwoBytes(
                data[8],
                data[9]
            )
        )
    }

    /**
     * parse milk status
     *
     * @param data byte array containing info
     */
    private fun parseMilkStatus(data: ByteArray) {
        val milkStatus1: Byte = data[0]
        val milkStatus2: Byte = data[1]
        val milkStatus3: Byte = data[2]
    }

    /**
     * parse milk version
     *
     * @param data byte array containing info
     */
    private fun parseMilkVersion(data: ByteArray) {
        val milkStatus1: Byte = data[0]
        val milkStatus2: Byte = data[1]
    }

    /**
     * parse reserved (7 bytes)
     *
     * @param data byte array containing info
     */
    private fun parseReserved(data: ByteArray) {
    }

    /**
     * parse t protocol version
     *
     * @param data byte array containing info
     */
    private fun parseTProtocolVersion(data: ByteArray) {
    }

    /**
     * call connect and return true if connect was successful
     */
    override fun connect(): Boolean {
        // compareAndSet makes a second connect a no-op returning false, so the managers are never
        // started twice.
        if (connected.compareAndSet(false, true)) {
            udpManagerUnicast.start()
            tcpManager.start()
            Logger.debug(TAG, "Connected to WifiFrog.")
        } else {
            return false
        }
        return true
    }

    /**
     * call a disconnect and return true if disconnect was successful
     */
    override fun disconnect(): Boolean {
        // Returns false without touching the managers unless currently connected.
        if (!connected.compareAndSet(true, false)) {
            return false
        } else {
            udpManagerUnicast.stop()
            tcpManager.stop()
            internalDisconnect()
            Logger.debug(TAG, "Disconnected from WifiFrog.")
            return true
        }
    }

    override val pinLength: Int get() {
        return 6
    }

    override fun selectAuthState() {
       // Precedence matters. A required PIN with none stored asks for the PIN first. A missing
       // hash asks for full authentication. Otherwise the stored credentials are verified.
       this.authenticationStateFlow.value = if (requiresPin() && SecurityManager.getPin(uniqueName).isEmpty()) {
            AuthenticationState.AUTHENTICATION_WITH_PIN_NEEDED
        } else if (SecurityManager.getHash(uniqueName).isEmpty()) {
            AuthenticationState.AUTHENTICATION_NEEDED
        } else {
            AuthenticationState.VERIFY_PIN_NEEDED
        }
    }

    override suspend fun authHandling(
        state: AuthenticationState,
        showFirstConnect: suspend (FirstConnectDialogMode) -> Unit,
        showPin: suspend (PinDialogMode) -> Unit,
        abortLambda: suspend () -> Unit,
        doneLambda: suspend () -> Unit
    ) {
        when (state) {
            AuthenticationState.UNKNOWN -> {
                // Only computes the state here. The next state is handled by a later call.
                selectAuthState()
            }

            AuthenticationState.AUTHENTICATION_NEEDED -> {
                // ask for auth
                showFirstConnect(FirstConnectDialogMode.LOADING)
            }

            AuthenticationState.AUTHENTICATION_WITH_PIN_NEEDED -> {
                showFirstConnect(FirstConnectDialogMode.ENTER_PIN)
            }

            AuthenticationState.VERIFY_PIN_NEEDED -> {
                this.adapter.sendConnectionSetupCommand()
            }

            AuthenticationState.DONE -> {
                // The first-connect dialog is closed before the callback runs on both the DONE and
                // ABORTED paths.
                showFirstConnect(FirstConnectDialogMode.INVALID)
                doneLambda()
            }

            AuthenticationState.ABORTED -> {
                showFirstConnect(FirstConnectDialogMode.INVALID)
                abortLambda()
            }

            else -> {
            }
        }
    }

    override fun checkIfUpdateIsAvailable(): Boolean {
        // With no known firmware version, this reports no update.
        return Connection.wifiFirmwareVersion?.let {
            Logger.debug(
                TAG,
                "Frog should update? : current version->  " + this.frogVersionString + ", new version-> " + it.first
            )
            shouldUpdateFrog(
                this.frogVersionString,
                it.first
            )
        } ?: run {
            Logger.debug(TAG, "Frog is already up to date: " + this.frogVersionString)
            false
        }
    }

    /**
     * is called when progress is received.
     * it will update the progress and publish a remote status with the current alerts
     */
    override fun internalUpdateProgress(progress: Progress) {
        progressStateFlow.value = progress
        // A progress frame carries no status bytes, so an empty status with the machine's current
        // alerts is published. The same status is also applied to the machine.
        statusStateFlow.value = Status(
            ByteArray(0),
            this.coffeeMachine.allAlerts,
            Connection.frog,
            true
        ).apply { this@WifiFrog.coffeeMachine.updateStatus(this) }
    }

    override fun internalUpdateStatus(status: Status) {
        statusStateFlow.value = status
        // A fixed command and the machine's current state arguments keep the progress flow
        // populated whenever a status arrives.
        progressStateFlow.value = Progress(
            data = "000000",
            allStateArguments = coffeeMachine.allStateArguments,
            getProductByCode = this@WifiFrog.coffeeMachine::getProductByCode,
            getProcessByCode = this@WifiFrog.coffeeMachine::getProcessByCode,
            isInvalid = true
        )
        coffeeMachine.updateStatus(status)
    }

    override suspend fun connectionSetup(storeToDB: suspend ((String, String) -> Unit)) {
        internalConnectionSetup {
            // Stores the name parsed from the most recent frame.
            storeToDB(this.uniqueName, customName)
        }
    }

    @Throws(IllegalFrogException::class)
    fun updateFrogStatus(data: ByteArray) {
        // Re-parses a whole frame with the same length rules. The machine now exists, so the
        // custom name is applied immediately, but the machine is not rebuilt.
        this.parse(data)
    }
}
