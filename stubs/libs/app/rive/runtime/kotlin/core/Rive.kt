// Stand-in for the Rive renderer (app.rive:rive-android; its native library can't load here):
// only the members this app calls. There is no native library to load.
package app.rive.runtime.kotlin.core

import android.content.Context

object Rive {
    fun init(context: Context) {
    }
}
