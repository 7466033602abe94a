/*
 * Decodes a status byte array into bit flags, reading the most significant bit first. The init
 * block sorts the set bits that appear in alertsMap into sets by alert type. From these sets it
 * derives the read-write and read-out permissions and the blocked product group. The not-ready
 * check reads the global Connection.frog, not the frog parameter. getStatusFromAlertList does the
 * reverse, encoding a list of bit indices into bytes.
 */
package allatro.src.connection.common

import ch.zenrizo.joe.BuildConfig

import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.wifi.MockFrog
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_model.Alert
import allatro.src.shared_model.product.Product

import kotlin.math.max

/**
 * The Status object is a representation of the status data from the Joe.
 */
class Status(
    val data: ByteArray,
    val alertsMap: Map<Int, Alert>,
    val frog: Frog? = null,
    val isProgress: Boolean = false,
) {
    /**
     * Hold the bits of active alerts, grouped by type. They are filled in init, and
     * activeBlockingAlerts can also hold CUSTOM_BIT_FOR_CM_NOT_READY_ALERT.
     */
    val activeBlockingAlerts: MutableSet<Int> = HashSet()
    val activeNonBlockingInfoAlerts: MutableSet<Int> = HashSet()
    val activeNonBlockingIpAlerts: MutableSet<Int> = HashSet()
    val activeOtherAlerts: MutableSet<Int> = HashSet()

    /**
     * Filled at the end of init from the blocking, info and ip sets; alerts of any other type are
     * left out.
     */
    val allActiveAlerts: MutableSet<Int> = HashSet()

    val coffeeReadyFlag = this[BIT_INDEX_COFFEE_READY]

    /**
     * Flag that indicates if the T protocol is initialized
     * Always true for wifi and mock connections, otherwise taken from the status bit
     */
    val tProtocolInitialized =
        frog is WifiFrog || frog is MockFrog || this[BIT_INDEX_T_PROTOCOL_FINISHED_INITIALIZING]

    val powderProduct = this[BIT_INDEX_POWDER_PRODUCT]

    val incassoConnected = this[BIT_INDEX_INCASSO_CONNECTED]
    /**
     * This is null, rather than false, when alertsMap has no key equal to BIT_INDEX_COFFEE_EYE.
     */
    val coffeeEyeCupDetected = if (alertsMap.contains(BIT_INDEX_COFFEE_EYE)) {
        this[BIT_INDEX_COFFEE_EYE]
    } else {
        null
    }

    val isInteractionAllowed = coffeeReadyFlag && tProtocolInitialized

    val readWriteAllowed: Boolean
    val automaticReadOutAllowed: Boolean

    val blockedGroup: Product.ProductGroup

    val blockedProducts: MutableSet<String> = HashSet()

    /**
     * Property initializers and init blocks run in declaration order. The flags declared above are
     * therefore already set when this block reads tProtocolInitialized and isInteractionAllowed.
     */
    init {
        // Init active alerts
        for (alert in alertsMap.values) {
            // Bits 13 and 37 never become active alerts even when set; 13 is also
            // BIT_INDEX_COFFEE_READY.
            if (this[alert.bit] && !ignoredAlerts.contains(alert.bit)) {
                when (alert.type) {
                    Alert.AlertType.block -> this.activeBlockingAlerts.add(alert.bit)
                    Alert.AlertType.info -> {
                        this.activeNonBlockingInfoAlerts.add(alert.bit)
                        // Only info and ip alerts add blocked product names.
                        this.blockedProducts.addAll(alert.blockedProducts)
                    }
                    Alert.AlertType.ip -> {
                        this.activeNonBlockingIpAlerts.add(alert.bit)
                        this.blockedProducts.addAll(alert.blockedProducts)
                    }
                    else -> this.activeOtherAlerts.add(alert.bit)
                }

            }
        }

        // There are four separate copies because retainAll changes its receiver. Each copy ends up
        // holding the restricted bits that are active in one category.
        val readWriteNotAllowedBlocking = HashSet(readWriteNotAllowedArray)
        val readWriteNotAllowedNonBlocking = HashSet(readWriteNotAllowedArray)
        val readWriteNotAllowedOther = HashSet(readWriteNotAllowedArray)
        val readWriteNotAllowedNonBlockingIp = HashSet(readWriteNotAllowedArray)

        readWriteNotAllowedBlocking.retainAll(activeBlockingAlerts)
        readWriteNotAllowedNonBlocking.retainAll(activeNonBlockingInfoAlerts)
        readWriteNotAllowedOther.retainAll(activeOtherAlerts)
        readWriteNotAllowedNonBlockingIp.retainAll(activeNonBlockingIpAlerts)

        // && binds tighter than ||, so IS_POS alone makes this true. Otherwise only restricted
        // blocking alerts stop read-write, and non-blocking ones do not.
        readWriteAllowed =
            BuildConfig.IS_POS || readWriteNotAllowedBlocking.isEmpty() && tProtocolInitialized

        // Apart from IS_POS, this needs no restricted bit active in any category, plus both the
        // coffee-ready and T-protocol flags.
        automaticReadOutAllowed =
            BuildConfig.IS_POS ||
                    readWriteNotAllowedBlocking.isEmpty() && readWriteNotAllowedNonBlocking.isEmpty()
                    && readWriteNotAllowedOther.isEmpty() && readWriteNotAllowedNonBlockingIp.isEmpty() && isInteractionAllowed

        // This runs after the two permissions are set, so the custom bit cannot change them, but
        // it does force blockedGroup to A. For any other frog type, or null, the set stays as it
        // is.
        when (Connection.frog) {
            is WifiFrog ->
                // The machine counts as not ready while the wifi frog is busy or a progress is running
                if ((Connection.frog as WifiFrog).let { it.busy || it.isProgressAndNotStatus } || this.isProgress) {
                    activeBlockingAlerts.add(CUSTOM_BIT_FOR_CM_NOT_READY_ALERT)
                } else {
                    activeBlockingAlerts.remove(CUSTOM_BIT_FOR_CM_NOT_READY_ALERT)
                }
            is BlueFrog -> if (isInteractionAllowed) {
                activeBlockingAlerts.remove(CUSTOM_BIT_FOR_CM_NOT_READY_ALERT)
            } else {
                activeBlockingAlerts.add(CUSTOM_BIT_FOR_CM_NOT_READY_ALERT)
            }
        }

        // Any blocking alert, including the custom bit 999, blocks group A.
        if (activeBlockingAlerts.isNotEmpty()) {
            blockedGroup = Product.ProductGroup.A
        } else {
            var group = Product.ProductGroup.NONE
            // The first non-null group is taken, and a second, different group raises the result
            // to A. For example, an info alert blocking C and an ip alert blocking M give A, while
            // two alerts both blocking C give C.
            for (blocked in activeNonBlockingInfoAlerts) {
                // The sets hold alert.bit values, but the lookup is by map key, so each alert's
                // key must equal its bit or this throws IllegalStateException.
                val alert = alertsMap[blocked] ?: error("alert not allowed to be null")
                when (alert.blocked) {
                    null -> {
                    } // ignore
                    else ->
                        if (group == Product.ProductGroup.NONE) {
                            group = alert.blocked
                        } else if (group != alert.blocked) {
                            group = Product.ProductGroup.A
                        }

                }
            }
            for (blocked in activeNonBlockingIpAlerts) {
                val alert = alertsMap[blocked] ?: error("alert not allowed to be null")
                when (alert.blocked) {
                    null -> {
                    } // ignore
                    else ->
                        if (group == Product.ProductGroup.NONE) {
                            group = alert.blocked
                        } else if (group != alert.blocked) {
                            group = Product.ProductGroup.A
                        }

                }
            }
            // A powder product widens the block: C or CM become A, and M, T or NONE become TM.
            // With no alerts at all, a powder product therefore yields TM.
            if (this.powderProduct) {
                when (group) {
                    Product.ProductGroup.C,
                    Product.ProductGroup.CM ->
                        group = Product.ProductGroup.A
                    Product.ProductGroup.M,
                    Product.ProductGroup.T,
                    Product.ProductGroup.NONE ->
                        group = Product.ProductGroup.TM
                    else -> {} // Ignore case A
                }
                blockedGroup = group
            } else {
                blockedGroup = group
            }

        }

        allActiveAlerts.addAll(activeBlockingAlerts + activeNonBlockingInfoAlerts + activeNonBlockingIpAlerts)
    }

    /**
     * Recomputed on every access. Unlike the active sets, it keeps the ignored bits and alerts of
     * every type.
     */
    val allAlertBits: List<Int>
        get() {
            return alertsMap.values.mapNotNull {
                if (this[it.bit]) {
                    it.bit
                } else {
                    null
                }
            }
        }

    /**
     * Bit 0 is the top bit of byte 0. For example, index 13 reads byte 1 with mask 1 shl (8 - 5 -
     * 1) = 0x04. An index past the end of data reads as false.
     */
    private operator fun get(index: Int): Boolean {
        return if (index < data.size * BITS_PER_BYTE)
            data[index / BITS_PER_BYTE].toInt() and (1 shl (BITS_PER_BYTE - index % BITS_PER_BYTE - 1)) != 0
        else
            false
    }

    /**
     * Unlike allActiveAlerts, this also counts alerts of other types.
     */
    fun hasAlert(): Boolean {
        return !activeBlockingAlerts.isEmpty() || !activeNonBlockingInfoAlerts.isEmpty() || !activeNonBlockingIpAlerts.isEmpty() || !activeOtherAlerts.isEmpty()
    }

    override fun toString() = "@TF:" + ByteOperations.byteArrayToHexString(data)

    companion object {
        private const val BITS_PER_BYTE = 8

        const val BIT_INDEX_COFFEE_READY = 13
        const val BIT_INDEX_POWDER_PRODUCT = 28
        const val BIT_INDEX_INCASSO_CONNECTED = 145
        const val BIT_INDEX_T_PROTOCOL_FINISHED_INITIALIZING = 150

        const val BIT_INDEX_COFFEE_EYE = 56

        private val ignoredAlerts = hashSetOf(13, 37)

        /**
         * Flags that are used to check if a read write command can be executed
         */
        private val readWriteNotAllowedArray = hashSetOf(
            0, 1,
            2, 3,
            4,
            5,
            6,
            8,
            9,
            11,
            12,
            17,
            18,
            19, 20, 21, 22, 23, 24, 25, 26,
            27,
            28,
            29,
            30,
            31,
            40,
            47, 48
        )

        // init adds or removes this bit directly; it is not read from the data.
        const val CUSTOM_BIT_FOR_CM_NOT_READY_ALERT = 999

        const val BIT_INDEX_DECALC_ALERT = 33
        const val BIT_INDEX_CAPPUCLEAN_ALERT = 41

        /**
         * Creates a [Status] object using a list representing active alerts
         *
         * @param activeAlerts - each int represents a bit in the status message
         * @param alertsMap - the alerts known for the device
         *
         * @return the Status object
         */
        fun getStatusFromAlertList(activeAlerts: List<Int>, alertsMap: Map<Int, Alert>): Status {

            // the status is large enough for bit 64 or the highest bit index
            val statusData = ByteArray(max(64, activeAlerts.maxOrNull() ?: 0) / BITS_PER_BYTE + 1)
            statusData.fill(0)

            // The array size is max(64, highest index) / 8 + 1. For example, [3, 70] gives 70 / 8
            // + 1 = 9 bytes, covering bits 0–71, and an empty list also gives 9 bytes. Each bit is
            // set with the same most-significant-first mask that get reads.
            for (index in activeAlerts) {
                statusData[index / BITS_PER_BYTE] =
                    (statusData[index / BITS_PER_BYTE].toInt() or (1 shl (BITS_PER_BYTE - index % BITS_PER_BYTE - 1))).toByte()
            }

            // The result takes the global Connection.frog and keeps isProgress false.
            return Status(statusData, alertsMap, Connection.frog)
        }
    }
}
