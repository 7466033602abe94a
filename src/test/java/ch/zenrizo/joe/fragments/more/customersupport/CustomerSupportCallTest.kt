package ch.zenrizo.joe.fragments.more.customersupport

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.api.repositories.DCS_VISIBILITY
import ch.zenrizo.joe.awaitMain
import com.lanmezo.universal.internal.location.LocationDialog
import com.lanmezo.universal.internal.provider.UniversalInitProvider
import com.lanmezo.universal.internal.ui.CallActivity
import com.lanmezo.universal.internal.view.CallButton
import com.lanmezo.universal.internal.view.CallButtonBar
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import net.midanex.sdk.Call
import net.midanex.sdk.MeetingPoint
import net.midanex.sdk.Participant
import net.midanex.sdk.Rtcc
import net.midanex.sdk.RtccMeetingCallBack
import net.midanex.sdk.event.call.CallEvent
import net.midanex.sdk.event.call.ProgressivexEvent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * J37 from the program's start, connected to the stand-in machine: More → customer support →
 * legal texts → permissions → the machine's readout goes to the REST API → the SDK queues the call
 * (its loading screens) → the call screen on the engine stand-in → hang-up returns to More.
 */
class CustomerSupportCallTest : RealStartBase() {
    private val app get() = start.app
    private val started = mutableListOf<ActivityController<out Activity>>()

    @After
    fun leave() {
        System.clearProperty("stubs.dcsAvailable")
        started.reversed().forEach { runCatching { it.pause() } }
    }

    private fun tapInDialog(text: String) = start.once { start.dialogs().any { it.view?.let { v -> start.tap(v, text) } == true } }

    /** Accepts the legal texts on the launcher, opens GodActivity, closes its start dialogs and opens More. */
    private fun openMore(): GodActivity {
        val god = start.start()
        god.findViewById<View>(R.id.bottom_nav_more).performClick()
        assertTrue(awaitMain { god.findNavController()?.currentDestination?.id == R.id.more_menu_destination })
        return god
    }

    /** The user scrolls the More list down to its help section. */
    private fun scrollDown(god: GodActivity) = start.views(god.window.decorView).filterIsInstance<RecyclerView>()
        .filter { it.isShown }.forEach { it.scrollBy(0, it.height / 2) }

    private fun tapSupportEntry(god: GodActivity) =
        assertTrue(start.once { scrollDown(god); start.tap(god.window.decorView, app.getString(R.string.joe_more_main_help_contact_support)) })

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
        assertTrue(start.once { start.tap(god.window.decorView, app.getString(R.string.joe_termsOfUse_accept)) })
        assertTrue(start.once { start.tap(god.window.decorView, app.getString(R.string.joe_general_next)) })
        assertTrue(awaitMain { god.findNavController()?.currentDestination?.id == R.id.connecting_digital_customer_support_dest })
        // the machine is connected: the user agrees to send its readout with the call
        assertTrue(tapInDialog(app.getString(R.string.joe_general_yes)))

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
            start.dialogs().any { d -> d.view?.let { app.getString(R.string.joe_digital_customer_support_no_agent_available_title) in start.texts(it) } == true }
        })
        assertEquals(R.id.more_menu_destination, god.findNavController()?.currentDestination?.id)
    }

    /**
     * A remote user whose display name holds a quote asks to attend: the meeting callback still
     * gets that name in valid JSON; a control the engine refuses is told with its action.
     */
    @Test
    fun meetingCallbackGetsTheQuotedNameAndTheRefusedAction() {
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        Robolectric.setupContentProvider(UniversalInitProvider::class.java, "ch.zenrizo.joe.universalinitprovider")
        val rtcc = Rtcc.instance()
        val states = mutableListOf<String>()
        rtcc.setRtccMeetingCallBack(object : RtccMeetingCallBack {
            override fun handleBlob(svcId: Int, blob: ByteBuffer, blobInfo: String) {}
            override fun handleCommand(cmd: CallEvent) {}
            override fun handleParticipant(participants: Array<Participant?>) {}
            override fun handleProgressiveXEvent(cmd: ProgressivexEvent) {}
            override fun muclState(state: String) { states += state }
            override fun handleShareStartStop(svcId: Int, param: Int) {}
            override fun handleDataInBandChannel(dataInBand: ByteArray) {}
        })
        try {
            // the engine reports the request to attend as its native callback does
            val data = MeetingPoint.DataControl::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java)
                .apply { isAccessible = true }.newInstance("mp-1", "guest-1", "Anna \"Nan\" Muster")
            Rtcc::class.java.getDeclaredMethod("jni_meetingpointCB", Int::class.java, Int::class.java, Int::class.java, Any::class.java)
                .apply { isAccessible = true }.invoke(rtcc, 0x3010, 6, 0, data)
            assertEquals("Anna \"Nan\" Muster", JSONObject(states.last()).getString("dn"))
            // the engine refuses the host's deny (action 3): the callback names that action
            Rtcc::class.java.getDeclaredMethod("jni_meetingpointErrorCB", Int::class.java, Int::class.java, String::class.java, String::class.java)
                .apply { isAccessible = true }.invoke(rtcc, 0x3010, 3, "mp-1", "not allowed")
            assertEquals("3", JSONObject(states.last()).getString("action"))
        } finally {
            rtcc.setRtccMeetingCallBack(null)
        }
    }

    /**
     * The call screen's location request, shown with a timeout, is rebuilt after a rotation and
     * still times out, also while the screen is in the background.
     */
    @Test
    fun locationRequestIsRebuiltAfterARotationAndTimesOutInTheBackground() {
        val host = Robolectric.buildActivity(LocationHost::class.java).setup().also { started += it }
        LocationDialog.show(host.get().supportFragmentManager, 1000L)
        ShadowLooper.idleMainLooper()
        host.recreate()
        host.pause().saveInstanceState(Bundle()).stop()
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(listOf(LocationDialog.LocationDialogResult.TIMEOUT), host.get().results)
    }

    /** A screen that asks for the location, as the call screen does. */
    class LocationHost : AppCompatActivity(), LocationDialog.OnLocationDialogListener {
        val results = mutableListOf<LocationDialog.LocationDialogResult>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }

        override fun onRequestLocationConfirmation(result: LocationDialog.LocationDialogResult) {
            results += result
        }
    }
}
