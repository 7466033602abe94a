/*
 * Adapts Android's SharedPreferences to the library's ISharedPreferences: each read passes its key
 * and default straight through, and each edit() wraps a new Android editor in the library's
 * Editor.
 */
package allatro.src.bluetooth

import android.content.SharedPreferences as AndroidSharedPreferences

import allatro.src.connection.bluetooth.interfaces.IEditor
import allatro.src.connection.bluetooth.interfaces.ISharedPreferences

class SharedPreferences(private val sharedPreferences: AndroidSharedPreferences) : ISharedPreferences {
    override fun edit(): IEditor =
        Editor(
            sharedPreferences.edit()
        )

    override fun getBoolean(key: String, defValue: Boolean): Boolean = sharedPreferences.getBoolean(key, defValue)

    override fun getString(key: String, defValue: String?): String? = sharedPreferences.getString(key, defValue)
}
