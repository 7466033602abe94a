/*
 * Runs a timed countdown for the preparation screen. maxProgress is fixed once, at construction,
 * from the cached COUNTDOWN setting. Once progress is observed, it emits the remaining
 * milliseconds about every 10 ms until that span has passed, then emits 0 and sets finished to
 * true.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData

import ch.zenrizo.joe.constants.AppSettings

import java.util.Date

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.shared_model.settings.AppSettingsLoader
import allatro.src.shared_model.settings.SettingCombobox

import kotlinx.coroutines.delay

class ProductPreparationTimerViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        val TAG = ProductPreparationTimerViewModel::class.simpleName

        const val COUNT_DOWN_STEP = 10L
        const val DEFAULT_TIMEOUT = 3
        const val MILLIS_PER_SECOND = 1_000L
    }

    val finished:MutableLiveData<Boolean> = MutableLiveData(false)

    val maxProgress: Long = run {
        val setting = AppSettings.entries["COUNTDOWN"] as SettingCombobox?
        val cachedSetting = setting?.let { AppSettingsLoader.getInstance()?.loadCached(it.storageKey) }

        // Falls back to 3 seconds if the setting entry, its cached value, the matching option or
        // its decimal parse is missing; for example, an option value "5" gives 5 × 1000 = 5000 ms.
        val defaultTimeout: Int = setting?.let { cachedSetting?.let { cached -> setting.options.getByValue(cached)?.value?.toInt(10) } } ?: DEFAULT_TIMEOUT
        return@run (defaultTimeout * MILLIS_PER_SECOND)
    }

    val progress: LiveData<Long> = liveData {
        val endTime = Date().time + maxProgress
        emit(0L)

        Logger.debug(TAG, "maxProgress: $maxProgress")

        var now = Date().time

        if (endTime > now) {
            delay(COUNT_DOWN_STEP)
            do {
                emit(endTime - now)
                now = Date().time

                // Leaves before the next delay so no extra step is waited once the end time has
                // passed.
                if (endTime <= now) break

                delay(COUNT_DOWN_STEP)
            } while (endTime > now)
        }

        emit(0L)
        finished.value = true
    }
}
