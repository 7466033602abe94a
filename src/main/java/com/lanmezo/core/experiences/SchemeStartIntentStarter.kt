package com.lanmezo.core.experiences

import android.content.Intent
import com.lanmezo.core.getLanmeZoComponent

/**
 * The intent is started from the shared component context, not an Activity.
 */
object SchemeStartIntentStarter : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        getLanmeZoComponent().context().startActivity(intent)
    }
}
