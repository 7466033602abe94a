/*
 * Runs one product preparation on the connected machine. startProduct builds a
 * ProductPreparationLogic on the IO dispatcher and orders the product unless it was started
 * remotely, then sets loaded. Step actions (cancel, next, progress diffs) go to the connection
 * adapter in background coroutines. state mirrors the shared progress subject, and two helpers
 * turn a Progress into a fraction or a two-digit image number.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.constants.AppSettings
import ch.zenrizo.joe.helpers.UnitHelper
import ch.zenrizo.joe.model.product.AppProduct

import io.reactivex.BackpressureStrategy

import allatro.src.connection.Subjects
import allatro.src.connection.common.CMUtilManager
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Progress
import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ProductStartData
import allatro.src.shared_model.settings.AppSettingsLoader
import allatro.src.shared_model.settings.SettingCombobox

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductPreparationProcessViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Emissions from the shared subject are buffered rather than dropped, then exposed as
     * LiveData.
     */
    val state: LiveData<String> = LiveDataReactiveStreams.fromPublisher(
            Subjects.progressStateSubject.subject
                    .toFlowable(BackpressureStrategy.BUFFER))

    val changed: MutableLiveData<Int?> = MutableLiveData(null)
    val loaded = MutableLiveData(false)
    /**
     * Assigned inside the startProduct coroutine, so reading it before loaded becomes true throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logic: ProductPreparationLogic
    var started: Boolean = false

    fun startProduct(product: AppProduct, preselectType: PreselectArgument, isRemoteStarted: Boolean) {
        // started is set right after the launch, not when the coroutine finishes, so a second call
        // returns here even while the first is still running; nothing here resets it.
        if (started)
            return
        viewModelScope.launch(Dispatchers.IO) {
            val unit = UnitHelper.getUnit((AppSettings.entries["UNITS"] as SettingCombobox?)?.let { AppSettingsLoader.getInstance()?.load(it) })
            val frogUniqueName = Connection.frog?.uniqueName
            val frogUnit = CMUtilManager.getUnit(frogUniqueName)
            // postValue is passed as the callback because this code runs off the main thread.
            logic = ProductPreparationLogic(product, unit, frogUnit, ::updateCurrentStep, changed::postValue)
            // A remotely started product is not ordered again; only the local logic is built.
            if (!isRemoteStarted)
                Connection.frog?.adapter?.orderProduct(product, ProductStartData(listOf(preselectType), CMUtilManager.getFrotherInstructions(frogUniqueName), CMUtilManager.getGrinderInstructions(frogUniqueName)))
            loaded.postValue(true)
        }
        started = true
    }

    fun cancelStep() {
        viewModelScope.launch(Dispatchers.IO) {
            Connection.frog?.adapter?.cancelProductStep()
        }
    }

    fun nextStep() {
        viewModelScope.launch(Dispatchers.IO) {
            Connection.frog?.adapter?.nextProductStep()
        }
    }

    fun getProgressOfCurrentStep(progress: Progress): Double {
        // A null maximum defaults to 1, so the current progress passes through unchanged; 3 of 4
        // gives 0.75.
        val maxProgress = (progress.maxProgress ?: 1).toDouble()
        // A maximum of zero counts as no progress yet.
        if (maxProgress == 0.0)
            return 0.0
        return (progress.currentProgress ?: 0).toDouble() / maxProgress
    }

    private fun updateCurrentStep(diff: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            Connection.frog?.adapter?.updateProductProgress(diff)
        }
    }

    fun getImageNumberForProgressAndArgument(progress: Progress, argument: ProductArgument): String {
        val progressFrom = argument.picture?.progressFrom?.toDouble()
        val progressTo = argument.picture?.progressTo?.toDouble()
        val currentProgress = progress.currentProgress?.toDouble()
        val maxProgress = progress.maxProgress?.toDouble()

        if (progressFrom != null && progressTo != null && currentProgress != null && maxProgress != null && maxProgress != 0.0)
            // Interpolates between the picture's range and clamps to 0..99; from 10 to 50 at 3 of
            // 4 gives 10 + 40 × 0.75 = 40, so "40", while 5.4 rounds to "05".
            return min(99.0, max(0.0, progressFrom + (progressTo - progressFrom) * (currentProgress / maxProgress))).roundToInt().toString().padStart(2, '0')

        // Reached when any value is null or the maximum is zero.
        return "00"
    }
}
