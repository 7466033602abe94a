package ch.zenrizo.joe.fragments.more

import android.app.Application
import ch.zenrizo.joe.AppGraph
import ch.zenrizo.joe.AppGraph.Companion.settle
import ch.zenrizo.joe.AppGraph.Companion.waitFor
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J28 and J29 through the More menu's sign-in (AppAuth against the sign-in stand-in) and the user
 * view model: a new user registers and gets an account on the REST API; logs out; a wrong password
 * is refused; the profile changed on the account page is read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTest {
    private val graph = AppGraph()
    private val user = "user-" + UUID.randomUUID()

    @After
    fun close() = graph.close()

    @Test
    fun registerLogOutAndLogInAgainWhereAWrongPasswordIsRefused() {
        val viewModel = graph.signIn(user, "secret", register = true)
        val account = waitFor { viewModel.data.value }
        assertEquals("$user@example.org", account.email)
        assertEquals(account.userId, waitFor { graph.userPrefs.getUser().ifEmpty { null } })
        assertTrue(graph.userPrefs.isAccessTokenValid())

        viewModel.logout()
        assertEquals("", graph.userPrefs.getUser())
        graph.signIn(user, "wrong", viewModel = viewModel)
        settle()
        assertNull(graph.userPrefs.getToken())
        assertNull(viewModel.data.value)

        graph.signIn(user, "secret", viewModel = viewModel)
        assertEquals(account.userId, waitFor { viewModel.data.value?.userId })
    }

    @Test
    fun profileChangedOnTheAccountPageIsReadBack() {
        val viewModel = graph.signIn(user, "secret", register = true)
        waitFor { viewModel.data.value }
        // the account page that ProfileInfoFragment opens, filled in by the user
        graph.browse(
            "https://keycloak.example/realms/app/account/",
            "username" to user, "password" to "secret", "firstName" to "Ann", "lastName" to "Lee"
        )
        viewModel.updateUserData()
        val profile = waitFor { viewModel.data.value?.takeIf { it.givenName == "Ann" } }
        assertEquals("Lee", profile.lastName)
    }
}
