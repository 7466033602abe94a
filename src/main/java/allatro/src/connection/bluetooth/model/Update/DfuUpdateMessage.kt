/*
 * Carries a numeric update status and a progress percentage, with the companion defining the known
 * status codes, which are not in step order; for example, STATUS_CONFIRMED is 12.
 */
package allatro.src.connection.bluetooth.model.Update

/**
 * percentage defaults to 0 for status-only messages, and equality compares both fields.
 */
data class DfuUpdateMessage (val status: Int, val percentage: Float = 0f) {

    companion object {
        val STATUS_CONNECTED = 1
        val STATUS_DFU_STARTED = 2
        val STATUS_CONFIRMED = 12
        val STATUS_INIT_SENT = 3
        val STATUS_UPDATE = 4
        val STATUS_VALIDATE = 5
        val FILE_DOWNLOADED = 6
        val STATUS_UPDATE_COMPLETED = 7

        val STATUS_MILK_COOLER_UPDATE = 8
        val STATUS_MILK_NOT_CONNECTED = 9
        val STATUS_MILK_CONNECTED = 10

        val STATUS_DOWNLOAD_FAILED = 98
        val STATUS_ABORT = 99

        fun fromString(string: String) : DfuUpdateMessage?{
            return null
        }
    }
}
