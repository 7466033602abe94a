package ch.zenrizo.joe.fragments.connection.mymachine

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.room.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.machine.StandInMachine

/**
 * J7 from the program's start: on My machine the stand-in found by the scan is connected, then
 * saved and listed among the saved machines; swiped away it is removed and gone, from the list
 * and from the database. A machine no longer found leaves the list of found machines.
 */
class MyMachineTest : RealStartBase() {
    @Test
    fun connectedMachineIsSavedListedThenRemoved() {
        val god = start.start()
        val frog = start.connectStandIn()
        val saved = AppDatabase.getDatabase(god).userCoffeeMachineDao()
        assertTrue(start.waitFor { start.rows(R.id.recycler_saved_machines).any { StandInMachine.name() in it } })
        assertTrue(start.waitFor { runBlocking { saved.getUserCoffeeMachine(frog.uniqueName, "") } != null })

        val fragment = god.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .fragments.filterIsInstance<MyMachineFragment>().single()
        // the row swiped away
        val row = god.findViewById<RecyclerView>(R.id.recycler_saved_machines).findViewHolderForAdapterPosition(0)!!
        ItemTouchCallback(fragment).onSwiped(row, ItemTouchHelper.LEFT)
        assertTrue(start.waitFor { runBlocking { saved.getUserCoffeeMachine(frog.uniqueName, "") } == null })
        assertTrue(start.waitFor { fragment.mSavedMachineAdapter.currentList.isEmpty() })

        // a machine no longer found is removed from a list of found machines (one of its own here,
        // as the scan's next sightings refill the screen's)
        val found = DiscoveredMachineFragmentAdapter(god, fragment, fragment.lifecycleScope)
        found.submitList(listOf(frog))
        assertTrue(start.waitFor { found.itemCount == 1 })
        found.removeMachine(frog)
        assertTrue(start.waitFor { found.itemCount == 0 })
    }
}
