/*
 * Wraps a platform preferences editor so edits can be chained through IEditor. Each put or clear
 * call forwards to the platform editor and wraps the editor it returns in a new Editor, and apply
 * saves the pending changes.
 */
package allatro.src.bluetooth

import android.content.SharedPreferences.Editor as AndroidEditor

import allatro.src.connection.bluetooth.interfaces.IEditor

class Editor(private val editor: AndroidEditor): IEditor {
    override fun apply() = editor.apply()

    override fun clear(): IEditor =
        Editor(
            editor.clear()
        )

    override fun putBoolean(key: String?, value: Boolean): IEditor =
        Editor(
            editor.putBoolean(key, value)
        )

    override fun putInt(key: String?, value: Int): IEditor =
        Editor(
            editor.putInt(key, value)
        )

    override fun putLong(key: String?, value: Long): IEditor =
        Editor(
            editor.putLong(key, value)
        )

    override fun putString(key: String?, value: String?): IEditor =
        Editor(
            editor.putString(key, value)
        )
}
