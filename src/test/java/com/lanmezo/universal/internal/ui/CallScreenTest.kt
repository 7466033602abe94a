package com.lanmezo.universal.internal.ui

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import ch.zenrizo.joe.awaitMain
import com.lanmezo.universal.Universal
import com.lanmezo.universal.internal.provider.UniversalInitProvider
import com.lanmezo.universal.internal.view.CallButton
import com.lanmezo.universal.internal.view.CallButtonBar
import net.midanex.sdk.Call
import net.midanex.sdk.Rtcc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.hosts.StubServer

/**
 * J37's call screen: the support link's call runs on the engine stand-in and opens the call
 * screen, which shows it active; hanging up ends the call through Rtcc and closes the screen.
 */
@RunWith(CallScreenTest.Runner::class)
@Config(application = Application::class)
class CallScreenTest {

    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        init {
            StubServer.start()
        }
    }

    @Test
    fun callScreenShowsTheCallAndHangsUp() {
        val app = RuntimeEnvironment.getApplication()
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        Robolectric.setupContentProvider(UniversalInitProvider::class.java, "ch.zenrizo.joe.universalinitprovider")

        Universal.start("https://support.lanmezo.example/call/joe-ch?displayname=dcs-1")
        var started: Intent? = null
        assertTrue(awaitMain {
            started = started ?: shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == CallActivity::class.java.name }
            started != null
        })
        val call = Rtcc.instance().call().get()!!
        assertEquals(Call.Status.ACTIVE, call.status())

        val activity = Robolectric.buildActivity(CallActivity::class.java, started).setup().get()
        assertFalse(activity.isFinishing)

        // the reference's use case gives the guest's bar its hang-up button
        activity.findViewById<CallButtonBar>(com.lanmezo.universal.R.id.universal_call_local_bar).find(CallButton.HANGUP)!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(awaitMain { activity.isFinishing })
        assertEquals(Call.Status.ENDED, call.status())
    }
}
