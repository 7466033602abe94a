/*
 * Base for deep links: execute only logs the link under the DEEPLINK tag, and CallSuper obliges
 * overrides to call it.
 */
package com.lanmezo.universal.util

import android.content.Context
import androidx.annotation.CallSuper
import net.midanex.sdk.util.OldLogger

open class Deeplink {

    protected val logger: OldLogger = OldLogger.get("DEEPLINK")

    @CallSuper
    open fun execute(context: Context) {
        logger.d("execute(%s)", this)
    }

}
