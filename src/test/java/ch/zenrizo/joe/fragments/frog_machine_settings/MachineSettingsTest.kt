package ch.zenrizo.joe.fragments.frog_machine_settings

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers
import stubs.machine.StandInMachine

/**
 * J12 from the program's start: the connected machine's cockpit opens its settings, which list the
 * values read from the stand-in machine; the water hardness is changed on its edit screen and
 * saved to the machine, and the settings opened again read the new value back from it.
 */
class MachineSettingsTest : RealStartBase() {
    private fun hardnessRow(): View? = start.god.findViewById<RecyclerView>(R.id.recyclerViewAS)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> "Water hardness" in start.texts(row) }
    }

    private fun openSettings(): List<String> {
        start.god.findViewById<View>(R.id.settingsButton).performClick()
        // the list, read from the machine, scrolled down to the machine's own settings
        assertTrue(start.waitFor {
            start.god.findViewById<RecyclerView>(R.id.recyclerViewAS)?.let { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1); hardnessRow() } != null
        })
        return start.texts(hardnessRow()!!)
    }

    @Test
    fun settingIsChangedAndReadBack() {
        StandInMachine.start()
        StandInMachine.bluetooth(false) // over Wi-Fi
        val god = start.start()
        start.connectStandIn()
        assertTrue(start.once { start.views(god.window.decorView).firstOrNull { it.id == R.id.view_cockpit && it.isShown }?.performClick() == true })
        assertTrue(start.waitFor { god.findViewById<View>(R.id.settingsButton)?.isShown == true })
        assertTrue("10 °dH" in openSettings())

        hardnessRow()!!.performClick()
        assertTrue(start.waitFor { god.findViewById<SeekBar>(R.id.seekBarASE)?.isShown == true })
        val bar = god.findViewById<SeekBar>(R.id.seekBarASE)
        // the user's drag to 14 °dH (progress counts from the minimum, 1)
        ReflectionHelpers.callInstanceMethod<Any>(bar, "onStartTrackingTouch")
        bar.progress = 13
        ReflectionHelpers.callInstanceMethod<Any>(bar, "onStopTrackingTouch")
        assertEquals("14 °dH", god.findViewById<TextView>(R.id.textViewASESelection).text.toString())
        god.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(start.waitFor { StandInMachine.setting("02") == "0E" })

        // back on the cockpit, the settings read from the machine again
        god.onBackPressedDispatcher.onBackPressed()
        assertTrue(start.waitFor { god.findViewById<View>(R.id.settingsButton)?.isShown == true })
        assertTrue("14 °dH" in openSettings())
    }
}
