/*
 * A view model for a PIN lock dialog that checks, sets and removes the app PIN. It keeps its state
 * in the shared ApplicationBase.appSettings object and reports each outcome by posting a
 * PinDialogMode to currentStatus. Every change that must survive goes through updateAppSettings,
 * which saves the values on an IO coroutine. initialStatus should be set before verifyPin or
 * isUnlockDialogBlocked is called. It decides whether wrong tries are counted and which mode is
 * restored once the dialog is not blocked.
 */
package ch.zenrizo.joe.fragments.pin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.ApplicationBase
import allatro.src.shared_model.PinDialogMode
import allatro.src.shared_model.settings.AppSettingsLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class UnlockViewModel : ViewModel() {

    var pin1: String = ""
    var maxAttempts = 4
    val currentStatus = MutableLiveData(PinDialogMode.INVALID)
    var initialStatus = PinDialogMode.INVALID

    var needsToUpdate = MutableLiveData(false)

    fun removePin(pinString: String) {
        if (pinString == ApplicationBase.appSettings.appPin) {
            // Stores pin1 as the new PIN; while pin1 is empty, setPin marks the app as unlocked.
            setPin(pin1)
            currentStatus.postValue(PinDialogMode.SUCCESS)
        } else {
            currentStatus.postValue(PinDialogMode.FAIL)
        }
    }

    private fun updateAppSettings() {
        // The values are read when the coroutine runs, not when it is launched, so the save holds
        // whatever appSettings holds at that moment.
        viewModelScope.launch(Dispatchers.IO) {
            AppSettingsLoader.getInstance()?.save("PREFERENCE_KEY_MENU_LOCK_PIN", ApplicationBase.appSettings.appPin)

            AppSettingsLoader.getInstance()?.save(
                "PREFERENCE_KEY_MENU_LOCK_NUMBER_TRIES",
                ApplicationBase.appSettings.nrOfWrongTries.toString())

            // store the lock time, or "0" when there is none
            ApplicationBase.appSettings.dateOfLock?.let { dateOfLock ->
                AppSettingsLoader.getInstance()?.save(
                    "PREFERENCE_KEY_COUNTDOWN",
                    dateOfLock.time.toString())
            } ?: AppSettingsLoader.getInstance()?.save(
                "PREFERENCE_KEY_COUNTDOWN",
                "0")
        }
    }

    fun verifyPin(pin: String) {

        if (pin == ApplicationBase.appSettings.appPin) {
            currentStatus.postValue(PinDialogMode.SUCCESS)
            ApplicationBase.appSettings.isLocked = false
            ApplicationBase.appSettings.nrOfWrongTries = 0
            ApplicationBase.appSettings.dateOfLock = null
            updateAppSettings()
        } else if (initialStatus == PinDialogMode.VERIFY_PIN) {
            // Wrong tries are counted only in VERIFY_PIN mode; in other modes a mismatch just
            // posts FAIL.
            ApplicationBase.appSettings.nrOfWrongTries++

            if (isNumberTriesPassTheThreshold()) {
                currentStatus.postValue(PinDialogMode.WAIT_TO_UNLOCK)
            } else {
                currentStatus.postValue(PinDialogMode.FAIL_NUMBER_OF_TIMES)
            }
        } else
            currentStatus.postValue(PinDialogMode.FAIL)
    }

    fun setPin(pin: String) {
        // An empty pin turns the lock off.
        ApplicationBase.appSettings.isLocked = pin.isNotEmpty()
        ApplicationBase.appSettings.appPin = pin
        ApplicationBase.appSettings.nrOfWrongTries = 0
        updateAppSettings()
        currentStatus.postValue(PinDialogMode.SUCCESS)
    }

    fun isNumberTriesPassTheThreshold(): Boolean {
        // With maxAttempts 4, the fourth wrong try brings the count to 4 and returns true.
        return if (ApplicationBase.appSettings.nrOfWrongTries >= maxAttempts) {
            // The lock time is set only once, so later wrong tries do not push the end of the wait
            // further out.
            if (ApplicationBase.appSettings.dateOfLock == null) {
                ApplicationBase.appSettings.dateOfLock = Date()
            }
            updateAppSettings()
            true
        } else {
            return false
        }
    }

    fun pinSize(): Int {
        return 4
    }

    fun isUnlockDialogBlocked(): Boolean {
        if(ApplicationBase.appSettings.dateOfLock != null) {
            val dateNow = Date().time
            val dateLock = ApplicationBase.appSettings.dateOfLock!!.time
            // minutes since the lock started
            val diff = (dateNow - dateLock) / (1000 * 60)
            var isLocked = false
            // The dialog stays blocked for minutes 0 to 59 after the lock; at a diff of 60 the
            // counters are reset.
            if (ApplicationBase.appSettings.isLocked && diff < 60) {
                isLocked = true
            } else {
                if(ApplicationBase.appSettings.isLocked) {
                    // lock period is over
                    ApplicationBase.appSettings.nrOfWrongTries = 0
                    ApplicationBase.appSettings.dateOfLock = null
                    updateAppSettings()
                }
                // When the dialog is not blocked, it goes back to the mode it started in.
                currentStatus.postValue(initialStatus)
            }
            return isLocked
        } else {
            currentStatus.postValue(initialStatus)
        }
        return false
    }

}
