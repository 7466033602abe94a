/*
 * Sets up Sentry crash reporting for the Android app and passes exceptions and messages to the
 * global Sentry SDK that init configures. Events go to a production environment, and debug-level
 * events are filtered out before sending.
 */
package ch.zenrizo.joe.sentry

import android.content.Context
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid

object JoeSentry {

    fun init(context: Context) {
        val dsn: String = "https://SENTRY_PUBLIC_KEY@o0.ingest.sentry.io/0"
        if (dsn.isNotEmpty()) {
            SentryAndroid.init(context) {
                it.dsn = dsn
                // A null sample rate leaves performance tracing off, so only errors and messages
                // are reported.
                it.tracesSampleRate = null
                it.environment = "Production"
                // drop debug-level events
                it.setBeforeSend { event, hint ->
                    if (event.level == SentryLevel.DEBUG) {
                        // Returning null from beforeSend discards the event.
                        null
                    } else {
                        event
                    }
                }
            }
        }
    }

    fun captureException(throwable: Throwable) { Sentry.captureException(throwable) }

    fun captureMessage(message: String) { Sentry.captureMessage(message) }

}
