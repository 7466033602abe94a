/*
 * On READY, offers a frog update, reads units and three settings from the adapter into
 * CMUtilManager, then sets the readout flow to DONE; other states do nothing.
 */
package ch.zenrizo.joe.activities

import androidx.lifecycle.lifecycleScope

import allatro.src.connection.common.CMUtilManager
import allatro.src.connection.common.Frog
import allatro.src.shared_model.ReadoutState

class GodActivityReadoutHandler(private val frog: Frog, private val activity: GodActivity) {

    suspend operator fun invoke(state: ReadoutState) {
        when(state) {
            ReadoutState.READY -> {
                if (frog.checkIfUpdateIsAvailable())
                    // The dialog is launched separately and waits for the resumed state, so the
                    // reads below go on without waiting for it.
                    activity.lifecycleScope.launchWhenResumed {
                        activity.showFrogUpdateDialog()
                    }
                // Read units and settings from the machine, store them, then mark the readout as done
                frog.adapter.readUnits()?.let {
                    CMUtilManager.store(uniqueName = frog.uniqueName, unit = it)
                }
                // Each setting is stored as true only when it reads exactly "01"; a null read
                // skips storing that value.
                frog.adapter.readSingleSetting("62")?.let {
                    CMUtilManager.store(uniqueName = frog.uniqueName, boilerPreheatActive =  it == "01")
                }
                frog.adapter.readSingleSetting("63")?.let {
                    CMUtilManager.store(uniqueName = frog.uniqueName, milkfoamPreheatActive =  it == "01")
                }
                frog.adapter.readSingleSetting("61")?.let {
                    CMUtilManager.store(uniqueName = frog.uniqueName, milkfoamPulsing =  it == "01")
                }
                // Set last, so DONE is only reached after every read above has returned.
                frog.readoutStateFlow.value = ReadoutState.DONE
            }
            else -> {}
        }
    }
}
