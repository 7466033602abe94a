/*
 * Starts each Intent it receives as an activity, using the context from getLanmeZoComponent().
 */
package com.lanmezo.core.experiences

import android.content.Intent
import com.lanmezo.core.getLanmeZoComponent

object DebugIntentStarter : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        getLanmeZoComponent().context().startActivity(intent)
    }
}
