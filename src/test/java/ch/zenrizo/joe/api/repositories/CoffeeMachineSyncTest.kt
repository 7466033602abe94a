package ch.zenrizo.joe.api.repositories

import android.app.Application
import ch.zenrizo.joe.AppGraph
import ch.zenrizo.joe.AppGraph.Companion.await
import ch.zenrizo.joe.AppGraph.Companion.waitFor
import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.StandInWifi
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J7's REST API sync: a machine saved by a signed-in user is uploaded and kept by the server
 * (a fresh local copy gets it back from the user's data), and removing it removes it there too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoffeeMachineSyncTest {
    private val graph = AppGraph()

    @After
    fun close() = graph.close()

    /** The user's machines as the REST API holds them. */
    private fun serverMachines(): String = runBlocking(Dispatchers.IO) {
        (URL(BuildConfig.JOE_API_URL + "users/get-user").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer " + graph.userPrefs.getToken())
            JSONObject(inputStream.use { String(it.readAllBytes()) }).getJSONArray("coffee_machines").toString()
        }
    }

    @Test
    fun savedMachineIsUploadedAndRemovedFromTheServer() {
        val user = graph.signIn("user-" + UUID.randomUUID(), "secret", register = true)
        val userId = waitFor { graph.userPrefs.getUser().ifEmpty { null } }
        val frog = StandInWifi.frog()
        val machines = graph.db.userCoffeeMachineDao()

        await { graph.machines.initializeNewCoffeeMachineAndUpload(frog) }
        assertTrue(await { machines.getAllUnSynced(userId) }.isEmpty())
        assertTrue(serverMachines().contains(frog.uniqueName))

        // a fresh local copy: the user's data from the server brings the machine back
        await { graph.machines.deleteAllLocalCoffeeMachinesOfUser(userId) }
        user.fetchData()
        val restored = await { machines.getAllCoffeeMachinesForUser(userId).first { it.isNotEmpty() } }
        assertEquals(frog.uniqueName, restored.single().machineId)

        await { graph.machines.deleteCoffeeMachineAndDisconnect(frog) }
        assertTrue(await { machines.getAllCoffeeMachinesForUser(userId).first() }.isEmpty())
        assertFalse(serverMachines().contains(frog.uniqueName))
    }
}
