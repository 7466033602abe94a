/*
 * A function object that launches the Intent passed to it as an activity from the component's
 * context.
 */
package com.lanmezo.core.experiences

import android.content.Intent
import com.lanmezo.core.getLanmeZoComponent

object DigitalFlowIntentStarter : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        getLanmeZoComponent().context().startActivity(intent)
    }
}
