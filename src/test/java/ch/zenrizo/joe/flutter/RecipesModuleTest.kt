package ch.zenrizo.joe.flutter

import allatro.src.connection.common.Connection
import android.app.Application
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.awaitMain
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.machine.StandInMachine

/**
 * J20: the recipes module's channels as its Dart screen uses them: a recipe for a product the
 * machine lacks is refused, a recipe the machine supports starts its production on the machine and
 * the production progress reaches the screen to its end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecipesModuleTest {

    @Test
    fun aRecipeStartsAProduction() {
        val frog = MachineGraph.connectedWifiFrog()
        try {
            RecipesModule(FlutterIntegration(MachineGraph.app))
            val dart = FlutterIntegration(MachineGraph.app).flutterEngineCache
                .get(RecipesModule.FLUTTER_ENGINE_ID)!!.dartExecutor.dartMessenger
            val progress = mutableListOf<String>()
            dart.setMessageHandler(RecipesModule.PRODUCTION_PROGRESS_EVENT_CHANNEL_ID) { event, _ ->
                (event as? Array<*>)?.let { progress += it[0] as String }
            }
            dart.send(RecipesModule.PRODUCTION_PROGRESS_EVENT_CHANNEL_ID, MethodCall("listen", null), null)

            fun call(method: String, recipe: String): Any? {
                var reply: Any? = Unit
                dart.send(RecipesModule.METHOD_CHANNEL_ID, MethodCall(method, recipe)) { reply = it }
                assertTrue(method, awaitMain { reply != Unit })
                return (reply as? Array<*>)?.get(0)
            }
            assertEquals(false, call("Methods.DoesMachineSupport", """{"code":"2A","parameters":[]}"""))
            val recipe = """{"code":"03","parameters":[{"argument":"F3","value":"05"}]}"""
            assertEquals(true, call("Methods.DoesMachineSupport", recipe))

            val cups = StandInMachine.counter(0x03)
            assertEquals(null, call("Methods.BeginProduction", recipe))
            assertTrue(awaitMain { frog.progressStateFlow.value?.let { it.code == "03" && it.state == "3D" } == true })
            assertTrue(awaitMain(30000) { progress.any { it.contains("\"code\":\"03\"") && it.contains("\"isFinished\":true") } })
            assertTrue(awaitMain { StandInMachine.counter(0x03) == cups + 1 })
        } finally {
            Connection.disconnect()
        }
    }
}
