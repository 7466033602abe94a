package ch.zenrizo.joe.fragments.more.addresses

import android.app.Application
import ch.zenrizo.joe.AppGraph
import ch.zenrizo.joe.AppGraph.Companion.waitFor
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.api.repositories.AddressRepository
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J30: a signed-in user's addresses on the REST API, through the address list's view model: one is
 * added, edited and deleted; one with an empty required field is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressesTest {
    private val graph = AppGraph()

    @After
    fun close() = graph.close()

    private fun address(city: String, id: String? = null) = UserAddressList(
        addressId = id, addressName = "Home", title = "Ms", firstName = "Ann", surName = "Lee", company = null,
        streetNo = "Hauptgasse 1", postCode = "4600", city = city, country = "CH", state = null, phone = "+41 62 000 00 02"
    )

    @Test
    fun addressIsAddedEditedAndDeletedAndAnEmptyCityIsRefused() {
        graph.signIn("user-" + UUID.randomUUID(), "secret", register = true).let { user -> waitFor { user.data.value } }
        val viewModel = MyAddressListviewModel(
            AddressRepository(graph.db, graph.addressApi, graph.miscApi, graph.userPrefs), graph.userPrefs, graph.prefs, graph.db
        )
        fun save(address: UserAddressList): Boolean {
            var saved: Boolean? = null
            viewModel.saveOrEditAddress(address) { saved = it }
            return waitFor { saved?.let { listOf(it) } }.single()
        }
        fun listed(city: String?) = waitFor {
            viewModel.getAddressList().value.takeIf { list -> list.map { it.city } == listOfNotNull(city) }
        }

        assertTrue(save(address("Olten")))
        viewModel.loadAddressList()
        val id = listed("Olten").single().addressId!!

        viewModel.setEditingAddress(true)
        assertTrue(save(address("Bern", id)))
        assertFalse(save(address("", id)))
        viewModel.loadAddressList()
        assertEquals(id, listed("Bern").single().addressId)

        viewModel.deleteAddress(listed("Bern").single())
        listed(null)
    }
}
