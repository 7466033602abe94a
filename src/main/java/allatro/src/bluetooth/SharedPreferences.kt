package allatro.src.bluetooth

import android.content.SharedPreferences as AndroidSharedPreferences

import allatro.src.connection.bluetooth.interfaces.IEditor
import allatro.src.connection.bluetooth.interfaces.ISharedPreferences

class SharedPreferences(private val sharedPreferences: AndroidSharedPreferences) : ISharedPreferences {
    override fun edit(): IEditor =
        Editor(
            sharedPreferences.edit()
        )
}
