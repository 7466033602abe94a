/*
 * Stores string and boolean values in named preference files reached through an IContext. Ordinary
 * values live in PREF_FILE, which clear() wipes together with three other files. The permanent
 * methods use a separate file that clear() leaves untouched. Keys that were never written read
 * back as false or null.
 */
package ch.zenrizo.joe.helpers

import allatro.src.connection.bluetooth.interfaces.IContext

object PreferenceHelper {

    const val PREF_FILE = "pref_file"
    const val PHONE_NUMBER_SHARE_PREFERENCES = "PHONE_NUMBER_SHARE_PREFERENCES"

    const val BLUETOOTH_PERMISSION = "BLUETOOTH_PERMISSION"
    private const val BLUETOOTH_SHARED_PREF_FILE_NAME = "BLUETOOTH_SHARED_PREF_FILE_NAME"
    private const val BLUETOOTH_SHARED_PREF_MACHINE_ADDRESS = "BLUETOOTH_SHARED_PREF_MACHINE_ADDRESS"
    // a file that clear() leaves alone, for marks that outlive a log-out
    private const val PERMANENT_PREF_FILE = "permanent_pref_file"

    /**
     * Every access passes the IContext's own MODE_PRIVATE value through this one accessor.
     */
    private fun IContext.getMODE_PRIVATE() = MODE_PRIVATE

    fun saveProperty(context: IContext, key: String, property: String){
        context.getSharedPreferences(PREF_FILE, context.getMODE_PRIVATE()).edit()
            .putString(key, property).apply()
    }

    fun saveProperty(context: IContext, key: String, property: Boolean){
        context.getSharedPreferences(PREF_FILE, context.getMODE_PRIVATE()).edit()
            .putBoolean(key, property).apply()
    }

    /**
     * The bluetooth constants serve as file names here, alongside the literal PASSED_TUTORIAL
     * file.
     */
    fun clear(context:IContext){
        context.getSharedPreferences(PREF_FILE, context.getMODE_PRIVATE()).edit().clear().apply()
        context.getSharedPreferences(BLUETOOTH_SHARED_PREF_FILE_NAME, context.getMODE_PRIVATE()).edit().clear().apply()
        context.getSharedPreferences(BLUETOOTH_SHARED_PREF_MACHINE_ADDRESS, context.getMODE_PRIVATE()).edit().clear().apply()
        context.getSharedPreferences("PASSED_TUTORIAL", context.getMODE_PRIVATE()).edit().clear().apply()
    }

    /**
     * A missing key reads as false, so it cannot be told apart from a stored false.
     */
    fun getBooleanProperty(context: IContext, key: String): Boolean {
        val pref = context.getSharedPreferences(PREF_FILE, context.getMODE_PRIVATE())
        return pref.getBoolean(key, false)
    }

    fun getStringProperty(context: IContext, key: String): String? {
        val pref = context.getSharedPreferences(PREF_FILE, context.getMODE_PRIVATE())
        // Null when the key was never saved or has been cleared.
        return pref.getString(key, null)
    }

    fun savePermanentProperty(context: IContext, key: String, property: Boolean){
        context.getSharedPreferences(PERMANENT_PREF_FILE, context.getMODE_PRIVATE()).edit()
            .putBoolean(key, property).apply()
    }

    /**
     * Defaults to false like the ordinary getter, but clear() never resets it.
     */
    fun getPermanentBooleanProperty(context: IContext, key: String): Boolean {
        return context.getSharedPreferences(PERMANENT_PREF_FILE, context.getMODE_PRIVATE()).getBoolean(key, false)
    }

    const val TAG = "PREFERENCEHELPER"
}
