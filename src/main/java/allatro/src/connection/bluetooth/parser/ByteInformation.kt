package allatro.src.connection.bluetooth.parser

/**
 * String keys for product fields; only STEAM_TEMP carries an underscore suffix.
 */
object ByteInformation {
    val COFFEE_STRENGTH = "F3"
    val WATER = "F4"
    val MILK = "F5"
    val MILK_FOAM = "F6"
    val STEAM_TEMP = "F14_1"
    val WATER_TEMP = "F7"
    val BYPASS = "F10"
    val PAUSE = "F11"
    val INCASO_PRODUCT_ID = "F12"
}
