package ch.zenrizo.joe.api.repositories

import allatro.src.bluetooth.XmlFactory
import allatro.src.connection.bluetooth.interfaces.Xml
import allatro.src.shared_helpers.XMLParser
import allatro.src.shared_model.CoffeeMachine
import android.app.Application
import ch.zenrizo.joe.AppGraph
import ch.zenrizo.joe.AppGraph.Companion.await
import ch.zenrizo.joe.room.UsageEventType
import ch.zenrizo.joe.room.UsageStatistic
import com.skydoves.sandwich.ApiResponse
import java.io.File
import java.util.Date
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J2: the start-up loading after acceptance: the machine XML that the documents server holds is
 * downloaded and read by the machine library's parser, and statistics older than 90 days are
 * pruned.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerDocumentsRepositoryTest {
    private val graph = AppGraph()

    @After
    fun close() = graph.close()

    @Test
    fun startUpLoadsTheServersMachineXmlAndPrunesOldStatistics() {
        val documents = graph.documents
        assertTrue(await { documents.checkVersionAndDownloadFiles() } is ApiResponse.Success)
        val (xml, version) = documents.loadHighestVersionFile(DocumentType.XML, "ST100")!!
        assertEquals(1.0f, version)
        // the global version is stored: the next check downloads nothing new
        assertEquals(1.0f, documents.loadHighestVersionFile(DocumentType.VERSION, "global")!!.second)

        Xml.pullParserFactory = XmlFactory()
        val machine = CoffeeMachine(15100).apply { modelName = "ST100" }
        // XMLParser is set up once per process (the other tests' way, if none did yet); it reads
        // the downloaded stream here
        XMLParser.initialize(allatro.src.bluetooth.Context(graph.app), { name ->
            File("stubs/data/documents/xml/$name/1.0.xml").takeIf { it.exists() }?.let { it.inputStream() to 1.0f }
        })
        XMLParser.instance!!.parse(xml, machine)
        assertTrue(machine.productList.any { it.name == "espresso" })

        val dao = graph.db.happyMomentDao()
        val day = 86400000L
        val now = System.currentTimeMillis()
        await {
            dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE, Date(now - 91 * day)))
            dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE, Date(now - day)))
            dao.pruneOldStatistics()
        }
        assertEquals(listOf(now - day), await { dao.getAllUsageStatistics().first() }.map { it.timestamp.time })
    }
}
