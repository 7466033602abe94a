package allatro.src.connection.bluetooth.interfaces

/**
 * Preferences handed out by IContext.getSharedPreferences; changes go through the [IEditor].
 */
interface ISharedPreferences {
    fun edit(): IEditor

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getString(key: String, defValue: String?): String?
}
