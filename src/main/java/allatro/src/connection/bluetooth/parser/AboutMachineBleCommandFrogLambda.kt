package allatro.src.connection.bluetooth.parser

import allatro.src.connection.common.Frog

internal class AboutMachineBleCommandFrogLambda(private val frog: Frog) : (ByteArray) -> Unit {
    /**
     * Passes the raw response bytes to frog as extended data, unparsed here.
     */
    override fun invoke(value: ByteArray) {
        frog.setExtendedFrogData(value)
    }
}
