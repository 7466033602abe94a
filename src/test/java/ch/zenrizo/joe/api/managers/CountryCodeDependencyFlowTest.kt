package ch.zenrizo.joe.api.managers

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The per-country cache that the shop's products, the country details and the contact agency
 * (J31, J35) are read through: an answer is kept per country code, a failed (null) one is asked
 * again, and a refresh asks the api once more.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@OptIn(DelicateCoroutinesApi::class)
class CountryCodeDependencyFlowTest {

    /** Runs the call off the main thread while the main looper (its loading flag) keeps turning. */
    private fun <T> await(block: suspend () -> T): T {
        val call = GlobalScope.async(Dispatchers.IO) { block() }
        while (!call.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        return runBlocking { call.await() }
    }

    @Test
    fun answersAreCachedPerCountryFailuresAreAskedAgain() {
        var calls = 0
        var agency: String? = null
        val flow = CountryCodeDependencyFlow({ MutableStateFlow<String?>("CH") }) { code ->
            calls++
            agency?.let { "$it-$code" }
        }

        assertNull(await { flow.getFromCacheOrFetch("CH") })
        agency = "first"
        assertEquals("first-CH", await { flow.getFromCacheOrFetch("CH") })
        agency = "second"
        assertEquals("first-CH", await { flow.getFromCacheOrFetch(GlobalScope) })
        assertEquals(2, calls)
        assertEquals("second-DE", await { flow.getFromCacheOrFetch("DE") })
        assertEquals("second-CH", await { flow.fetchFromApi(GlobalScope) })
        assertEquals(4, calls)
    }
}
