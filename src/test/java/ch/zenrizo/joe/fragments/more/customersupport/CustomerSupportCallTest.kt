package ch.zenrizo.joe.fragments.more.customersupport

import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.FirstStartActivity
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.api.repositories.DCS_VISIBILITY
import ch.zenrizo.joe.awaitMain
import com.lanmezo.universal.internal.provider.UniversalInitProvider
import com.lanmezo.universal.internal.ui.CallActivity
import com.lanmezo.universal.internal.view.CallButton
import com.lanmezo.universal.internal.view.CallButtonBar
import net.midanex.sdk.Call
import net.midanex.sdk.Rtcc
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.hosts.StubServer

/**
 * J37 from the program's start, connected to the stand-in machine: More → customer support →
 * legal texts → permissions → the machine's readout goes to the REST API → the SDK queues the call
 * (its loading screens) → the call screen on the engine stand-in → hang-up returns to More.
 */
@RunWith(CustomerSupportCallTest.Runner::class)
class CustomerSupportCallTest {

    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        init {
            StubServer.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val started = mutableListOf<ActivityController<out Activity>>()

    @After
    fun leave() {
        System.clearProperty("stubs.dcsAvailable")
        started.reversed().forEach { runCatching { it.pause() } }
        ScanManager.getInstance().stop()
        Connection.disconnect()
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun shown(root: View, text: String) = views(root).any { it.isShown && it is TextView && it.text.toString() == text }

    /** Taps the shown text (a view or a Compose node, or its clickable parent) in [root]; false when not shown. */
    private fun tap(root: View, text: String): Boolean {
        views(root).firstOrNull { it.isShown && it is TextView && it.text.toString() == text }?.let { shown ->
            generateSequence(shown) { it.parent as? View }.first { it.isClickable }.performClick()
            return true
        }
        var node = nodes(root).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node?.config?.get(SemanticsActions.OnClick)?.action?.invoke() != null
    }

    /** Waits until [act] (a tap) has acted, once. */
    private fun once(act: () -> Boolean): Boolean {
        var done = false
        awaitMain { done = done || act(); done }
        return done
    }

    private fun dialogs(god: GodActivity) = god.supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>()

    private fun tapInDialog(god: GodActivity, text: String) =
        once { dialogs(god).any { it.view?.let { v -> tap(v, text) } == true } }


    /** Accepts the legal texts on the launcher, opens GodActivity, closes its start dialogs and opens More. */
    private fun openMore(): GodActivity {
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().also { started += it }.get()
        assertTrue(once { tap(first.window.decorView, app.getString(R.string.joe_termsOfUse_accept)) })
        assertTrue(awaitMain { shadowOf(app).peekNextStartedActivity() != null })
        val god = Robolectric.buildActivity(GodActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            .also { started += it }.get()
        awaitMain(1000) { false }
        while (dialogs(god).isNotEmpty()) {
            dialogs(god).forEach { it.dismiss() }
            awaitMain(300) { false }
        }
        god.findViewById<View>(R.id.bottom_nav_more).performClick()
        assertTrue(awaitMain { god.findNavController()?.currentDestination?.id == R.id.more_menu_destination })
        return god
    }

    /** The user scrolls the More list down to its help section. */
    private fun scrollDown(god: GodActivity) = views(god.window.decorView).filterIsInstance<RecyclerView>()
        .filter { it.isShown }.forEach { it.scrollBy(0, it.height / 2) }

    private fun tapSupportEntry(god: GodActivity) =
        assertTrue(once { scrollDown(god); tap(god.window.decorView, app.getString(R.string.joe_more_main_help_contact_support)) })

    /** Builds each activity the app starts, as Android would, until [last] is built; returns it. */
    private fun <T : Activity> follow(last: Class<T>): T {
        var built: Activity? = null
        assertTrue(awaitMain(30000) {
            shadowOf(app).nextStartedActivity?.let { intent: Intent ->
                built = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
                    .setup().also { started += it }.get()
            }
            last.isInstance(built)
        })
        @Suppress("UNCHECKED_CAST")
        return built as T
    }

    @Test
    fun supportCallFromMoreWithTheMachineReadoutHangsUpBackToMore() {
        MachineGraph.connectedWifiFrog()
        // the permissions granted (the manifest's INTERNET at install, the support's on its permissions screen),
        // then the SDK's init provider, which needs INTERNET, runs
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        Robolectric.setupContentProvider(UniversalInitProvider::class.java, "ch.zenrizo.joe.universalinitprovider")
        val god = openMore()
        tapSupportEntry(god)
        assertTrue(awaitMain { god.findNavController()?.currentDestination?.id == R.id.dcs_legal_texts_dest })
        assertTrue(once { tap(god.window.decorView, app.getString(R.string.joe_termsOfUse_accept)) })
        assertTrue(once { tap(god.window.decorView, app.getString(R.string.joe_general_next)) })
        assertTrue(awaitMain { god.findNavController()?.currentDestination?.id == R.id.connecting_digital_customer_support_dest })
        // the machine is connected: the user agrees to send its readout with the call
        assertTrue(tapInDialog(god, app.getString(R.string.joe_general_yes)))

        val call = follow(CallActivity::class.java)
        assertEquals(Call.Status.ACTIVE, Rtcc.instance().call().get()!!.status())
        // the service's use case gives the guest's bar its hang-up button
        val hangup = call.findViewById<CallButtonBar>(com.lanmezo.universal.R.id.universal_call_local_bar).find(CallButton.HANGUP)!!
        hangup.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(awaitMain { call.isFinishing })
        assertEquals(Call.Status.ENDED, Rtcc.instance().call().get()?.status() ?: Call.Status.ENDED)
        // the app tells the call has ended and returns to More
        assertTrue(awaitMain(10000) { god.findNavController()?.currentDestination?.id == R.id.more_menu_destination })
    }

    @Test
    fun noAgentAvailableIsToldOnMore() {
        // an earlier run found the service available (the entry stays shown); now it has no agent
        app.getSharedPreferences("pref_file", Context.MODE_PRIVATE).edit().putBoolean(DCS_VISIBILITY, true).commit()
        System.setProperty("stubs.dcsAvailable", "false")
        val god = openMore()
        tapSupportEntry(god)
        assertTrue(awaitMain {
            dialogs(god).any { d -> d.view?.let { shown(it, app.getString(R.string.joe_digital_customer_support_no_agent_available_title)) } == true }
        })
        assertEquals(R.id.more_menu_destination, god.findNavController()?.currentDestination?.id)
    }
}
