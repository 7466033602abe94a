/*
 * ProductSyncStatus holds three flags for what still has to be synced for a product. It can be
 * stored as a Long: the constructor decodes bits with getBit, and toLong encodes them again.
 */
package ch.zenrizo.joe.room

data class ProductSyncStatus(
    val deletionNeeded: Boolean = false,
    var positionNeedsSyncing: Boolean = false,
    val parametersNeedSyncing: Boolean = false
) {
    /**
     * Bit 0 is deletion, bit 1 is position and bit 2 is parameters. For example, 5 gives deletion
     * and parameters.
     */
    constructor(status: Long) : this(
        status.getBit(0),
        status.getBit(1),
        status.getBit(2)
    )

    fun isSynced(): Boolean {
        return !(deletionNeeded || positionNeedsSyncing || parametersNeedSyncing)
    }

    private fun booleanArrayToLong(booleans: Array<Boolean>): Long {
        var result = 0L
        for (i in booleans.indices) {
            if (booleans[i]) {
                result = result or (1L shl i)
            }
        }
        return result
    }

    /**
     * The array order sets each flag's bit and must match the constructor.
     */
    fun toLong(): Long = booleanArrayToLong(arrayOf(deletionNeeded, positionNeedsSyncing, parametersNeedSyncing))

    companion object {
        // Every call returns this same all-false instance.
        private val isSynced = ProductSyncStatus(0)
        fun isSynced(): ProductSyncStatus {
            return isSynced
        }
    }
}
