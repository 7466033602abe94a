/*
 * Launches the given Intent as an activity from getLanmeZoComponent()'s context, and fits wherever
 * an (Intent) -> Unit is expected.
 */
package com.lanmezo.core.experiences

import android.content.Intent
import com.lanmezo.core.getLanmeZoComponent

object LoginIntentStarter : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        getLanmeZoComponent().context().startActivity(intent)
    }
}
