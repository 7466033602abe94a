package ch.zenrizo.joe

import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.wifi.WifiFrog
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.activities.FirstStartActivity
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.start.Browser
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowLooper
import stubs.hosts.StubServer
import stubs.machine.StandInMachine

/**
 * The program's start as a new user meets it (the real ApplicationBase, FirstStartActivity, then
 * GodActivity on My machine) against the stub server, and the stand-in machine connected from My
 * machine's list of found machines.
 */
class RealStart {

    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        init {
            StubServer.start()
        }
    }

    val app get() = RuntimeEnvironment.getApplication() as ApplicationBase
    lateinit var controller: ActivityController<GodActivity>
    val god: GodActivity get() = controller.get()
    private val frame by lazy { Canvas(Bitmap.createBitmap(360, 1000, Bitmap.Config.ARGB_8888)) }

    fun waitFor(ms: Long = 20000, done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // Compose lays a changed screen out when the window draws its next frame (native graphics only)
            if (::controller.isInitialized && ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
                god.window.decorView.draw(frame)
            }
            Thread.sleep(20)
        }
        return done()
    }

    fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The first Compose node in [view] with a text that [matches]. */
    fun node(view: View, matches: (String) -> Boolean) = nodes(view).firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { matches(it.text) } == true
    }

    /** Taps the shown text (a view or a Compose node, or its clickable parent) in [root]; false when not shown. */
    fun tap(root: View, text: String): Boolean {
        views(root).firstOrNull { it.isShown && it is TextView && it.text.toString() == text }?.let { shown ->
            generateSequence(shown) { it.parent as? View }.first { it.isClickable }.performClick()
            return true
        }
        var node = node(root) { it == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node?.config?.get(SemanticsActions.OnClick)?.action?.invoke() != null
    }

    /** Waits until [act] (a tap) has acted, once. */
    fun once(act: () -> Boolean): Boolean {
        var done = false
        waitFor { done = done || act(); done }
        return done
    }

    fun dialogs() = god.supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>()

    /** Accepts the legal texts on the launcher (a later start skips them), opens GodActivity and (if told) closes the start dialogs. */
    fun start(closingDialogs: Boolean = true): GodActivity {
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
        fun opened() = shadowOf(app).peekNextStartedActivity() != null
        check(once { opened() || tap(first.window.decorView, app.getString(R.string.joe_termsOfUse_accept)) })
        check(waitFor { opened() })
        val next = shadowOf(app).nextStartedActivity
        check(next.component?.className == GodActivity::class.java.name)
        controller = Robolectric.buildActivity(GodActivity::class.java, next).setup()
        if (closingDialogs) closeDialogs()
        return god
    }

    fun closeDialogs() {
        waitFor(1000) { false }
        while (dialogs().isNotEmpty()) {
            dialogs().forEach { it.dismiss() }
            waitFor(300) { false }
        }
    }

    /** The rows of one of My machine's lists, as the rows' texts. */
    fun rows(list: Int): List<List<String>> = god.findViewById<RecyclerView>(list)?.let { recycler ->
        (0 until recycler.childCount).map { texts(recycler.getChildAt(it)) }
    } ?: emptyList()

    /**
     * On My machine: waits for the stand-in among the found machines, gives the app its PIN as
     * the PIN dialog would, taps its Connect and waits until the machine is connected; with
     * [overWifiAlone] its BLE module is off, so the app meets it over Wi-Fi.
     */
    fun connectStandIn(overWifiAlone: Boolean = false): Frog {
        StandInMachine.start()
        if (overWifiAlone) StandInMachine.bluetooth(false) // else the first sighting decides the route
        check(waitFor { ApplicationDataLoader.applicationDataLoading.value == true }) { "application data not loaded" }
        check(waitFor { found().isNotEmpty() && rows(R.id.recycler_discovered_machines).isNotEmpty() }) {
            "stand-in not listed: found ${found().keys}, rows ${rows(R.id.recycler_discovered_machines)}"
        }
        val frog = found().values.first()
        SecurityManager.store(frog.uniqueName, pin = StandInMachine.pin())
        val recycler = god.findViewById<RecyclerView>(R.id.recycler_discovered_machines)
        recycler.getChildAt(0).findViewById<View>(R.id.tv_connect).performClick()
        check(waitFor { Connection.frog?.statusStateFlow?.value != null }) { "no status from ${Connection.frog}" }
        // over Wi-Fi the stand-in answers the app's status requests on the app's scan port, so it takes
        // that port before a scan that the next screen starts can
        check(waitFor { Connection.frog !is WifiFrog || StandInMachine.answeringStatus() }) { "stand-in not answering status" }
        closeDialogs()
        return Connection.frog!!
    }

    private fun found() = ScanManager.instance.foundMachinesFlow.replayCache.lastOrNull().orEmpty()

    /** Leaving the app stops its scan (it holds the machines' UDP port). */
    fun stop() {
        if (::controller.isInitialized) controller.pause()
        ScanManager.getInstance().stop()
        Connection.disconnect()
    }
}

/**
 * Creates an account for [user] from More as a new user does: "create account" opens the sign-in
 * service's registration page (the stub server), the user's browser posts its form, and the page's
 * answer (the app's redirect) goes back to the More menu, which exchanges it for the user's token.
 * The host's browser is installed first (before More first opens: AppAuth picks a browser when its
 * service is made).
 */
fun RealStart.register(user: String) {
    Browser.install(app)
    god.findViewById<View>(R.id.bottom_nav_more).performClick()
    check(once { god.findViewById<View>(R.id.btn_create_account)?.takeIf { it.isShown }?.performClick() == true })
    val started = shadowOf(god).nextStartedActivityForResult.intent
    val request = AuthorizationRequest.jsonDeserialize(started.getStringExtra("authRequest")!!)
    @Suppress("DEPRECATION")
    val page = URL(started.getParcelableExtra<Intent>("authIntent")!!.data.toString())
    val form = "username=$user&password=secret&email=$user%40example.org&firstName=Ann"
    val answer = (page.openConnection() as HttpURLConnection).run {
        instanceFollowRedirects = false
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(form.toByteArray()) }
        getHeaderField("Location").also { disconnect() }
    }
    val response = AuthorizationResponse.Builder(request).fromUri(Uri.parse(answer)).build()
    shadowOf(god).receiveResult(started, Activity.RESULT_OK, response.toIntent())
    check(waitFor { god.findViewById<View>(R.id.constraint_account)?.isShown == true })
}
