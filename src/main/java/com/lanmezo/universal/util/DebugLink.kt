/*
 * Toggles debug mode: on execute it sets logger verbosity to VERBOSE when enabled or WARN when
 * disabled, sets the API interceptor to match, and shows a long toast.
 */
package com.lanmezo.universal.util

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.lanmezo.universal.Universal

open class DebugLink private constructor(val isEnabled: Boolean) : Deeplink() {
    override fun execute(context: Context) {
        // Required by CallSuper on the base method; it logs this link before the settings change.
        super.execute(context)
        Universal.settings().apply {
            loggerVerbosity().set(if (isEnabled) Log.VERBOSE else Log.WARN)
            apiInterceptor().set(isEnabled)
        }
        Toast.makeText(context, "Debug mode ${if (isEnabled) "enabled" else "disabled"}", Toast.LENGTH_LONG).show()
    }

    companion object {

        fun create(isEnabled: Boolean): DebugLink {
            return DebugLink(isEnabled)
        }

    }

}
