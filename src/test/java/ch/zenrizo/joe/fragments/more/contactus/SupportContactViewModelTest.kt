package ch.zenrizo.joe.fragments.more.contactus

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ch.zenrizo.joe.AppGraph
import ch.zenrizo.joe.AppGraph.Companion.await
import ch.zenrizo.joe.AppGraph.Companion.waitFor
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J35: contact us shows and dials the service number of the caller's country: the country from the cloud's
 * phone redirect (CH), its agency from the REST API (stubs/data/definitions/countries.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupportContactViewModelTest {
    private val graph = AppGraph()

    @After
    fun close() = graph.close()

    @Test
    fun phoneIntentDialsTheNumberTheServerGives() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = SupportContactViewModel(graph.countryManager())
        // the number the screen shows, then dials when tapped
        assertEquals("+41 62 000 00 00", await { viewModel.countryAgencyFlow.first { it != null } }!!.phoneNumber)
        viewModel.sendPhoneIntent(activity)
        val dial = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+41 62 000 00 00", dial.data.toString())
    }
}
