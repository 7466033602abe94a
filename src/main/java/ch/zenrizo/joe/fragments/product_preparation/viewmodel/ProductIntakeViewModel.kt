/*
 * Follows a product preparation on a connected machine and sends it commands. It exposes the
 * shared progress subject as LiveData, and it keeps the countdown and unit settings flows replayed
 * for late collectors. Order, next-step and cancel commands go through the adapter of the current
 * Connection.frog on the IO dispatcher. startProduct uses the started flag so that only its first
 * call orders, and it then records a usage statistic. handleTCPCommunicationIfNoProgress can hold
 * back its action while a Wi-Fi connection has unresolved commands.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.api.repositories.AppSettingsRepository
import ch.zenrizo.joe.model.IntakeProgressState
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.UsageEventType
import ch.zenrizo.joe.room.UsageStatistic

import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.BackpressureStrategy

import javax.inject.Inject

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.CMUtilManager
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Progress
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_helpers.consecutive
import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ProductStartData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@HiltViewModel
class ProductIntakeViewModel @Inject constructor(
    application: Application,
    appSettingsRepository: AppSettingsRepository,
) : AndroidViewModel(application) {

    /**
     * With the BUFFER strategy, emissions the LiveData subscriber has not yet requested are kept
     * rather than dropped.
     */
    val state = LiveDataReactiveStreams.fromPublisher(
        Subjects.progressStateSubject.subject.toFlowable(
            BackpressureStrategy.BUFFER
        )
    )

    /**
     * Connection.frog is read once, when the view model is built. A null status or a null coffee
     * ready flag counts as false. Every emission of consecutive becomes true, and replay 1 lets a
     * late first() receive it. With no frog or no status flow, a single true is used, so any wait
     * on this flow ends at once.
     */
    private val shouldCancelIntakeDueToCMNotSendingProcess: Flow<Boolean> =
        Connection.frog?.statusStateFlow?.consecutive(COUNT_OF_COFFEE_READY_FLAG) {
            it?.coffeeReadyFlag ?: false
        }?.map {
            true
        }?.shareIn(viewModelScope + Dispatchers.IO, SharingStarted.Eagerly, 1)
            ?: listOf(true).asFlow()

    val changed = MutableLiveData<Int?>(null)
    val intakeProgressStateFlow = MutableStateFlow(IntakeProgressState())

    var started: Boolean = false

    var isFakeSweetFoamShown = false
    var isEnjoyShown = false

    var progressReceived = false
    var receivedProgress = false

    val countdownDurationFlow = appSettingsRepository.appSettingCountdownFlow.shareIn(
        viewModelScope,
        SharingStarted.Eagerly,
        replay = 1
    )

    val unitsFlow = appSettingsRepository.appSettingUnitFlow.shareIn(
        viewModelScope,
        SharingStarted.Eagerly,
        replay = 1
    )

    fun getProgressOfCurrentStep(progress: Progress): Double {
        // A null current progress counts as 0 and a null maximum as 1. For example, 3 of 4 gives
        // 0.75.
        return (progress.currentProgress ?: 0).toDouble() / (progress.maxProgress ?: 1)
    }


    fun getImageNumberForProgressAndArgument(progress: Progress, argument: ProductArgument): String {
        val minPercent = argument.picture?.progressFrom?.toDouble()
        val maxPercent = argument.picture?.progressTo?.toDouble()
        val currentProgress = progress.currentProgress?.toDouble()
        val maxProgress = progress.maxProgress?.toDouble()

        // The step fraction is mapped into the picture's percent range. For example, a range of 10
        // to 50 at progress 2 of 4 gives 10 + 40 × 0.5 = 30, so the result is "30". The value is
        // clamped to 0..99 and padded, so 5.4 becomes "05". Any null value or a zero maximum gives
        // "00".
        if (minPercent != null && maxPercent != null && currentProgress != null && maxProgress != null && maxProgress != 0.0) {
            val percentageValue = minPercent + (maxPercent - minPercent) * (currentProgress / maxProgress)
            return min(99.0, max(0.0, percentageValue)).roundToInt().toString().padStart(2, '0')
        }
        return "00"
    }

    fun forceCloseTCPConnection() {
        val frog = Connection.frog
        if (frog is WifiFrog) {
            // Only Wi-Fi connections hold unresolved intake commands. Any other kind of connection
            // is left untouched.
            frog.tcpManager?.removeIntakeUnresolved()
        }
    }

    fun handleTCPCommunicationIfNoProgress(takeAction: () -> Unit) {
        viewModelScope.launch {
            // If there is no frog, takeAction never runs.
            Connection.frog?.let { frog ->
                // only wait when a Wi-Fi connection still has unresolved commands
                if (frog !is WifiFrog || frog.tcpManager?.isUnresolvedEmpty() != false) {
                    takeAction()
                    return@launch
                } else {
                    Logger.logAdvanced(TAG, "unresolved commands")
                }
                // Suspends until the shared flow above emits. The intake commands are then dropped
                // before acting, so the wait cannot repeat on them.
                shouldCancelIntakeDueToCMNotSendingProcess.first()

                if (frog is WifiFrog) {
                    frog.tcpManager?.removeIntakeUnresolved()
                }

                takeAction()
            }
        }
    }

    fun cancelStep() {
        viewModelScope.launch(Dispatchers.IO) {
            // Does nothing when there is no frog or no adapter.
            Connection.frog?.adapter?.cancelProductStep()
        }
    }

    fun nextStep() {
        viewModelScope.launch(Dispatchers.IO) {
            Connection.frog?.adapter?.nextProductStep()
        }
    }

    fun startProduct(
        product: AppProduct,
        preselectType: List<PreselectArgument>,
        isRemoteStarted: Boolean,
        productStartCommandSentLambda: () -> Unit
    ) {
        // started is set on the calling thread right after the launch, not after the command is
        // sent. A second call made while the first coroutine is still running is therefore ignored
        // too.
        if (!started) {
            viewModelScope.launch(Dispatchers.IO) {
                // A remote start sends no order, but it still records a statistic.
                if (!isRemoteStarted) {
                    Connection.frog?.let { frog ->
                        frog.adapter?.orderProduct(
                            product,
                            ProductStartData(
                                preselectType,
                                CMUtilManager.getFrotherInstructions(frog.uniqueName),
                                CMUtilManager.getGrinderInstructions(frog.uniqueName)
                            ),
                        )
                    }
                }
                // the use that HappyMomentDao.checkHappyMoment counts: an order sent, or a remote start followed
                AppDatabase.getDatabase(getApplication()).happyMomentDao()
                    .insertUsageStatistic(UsageStatistic(if (isRemoteStarted) UsageEventType.INTAKE else UsageEventType.ORDER))
                // Runs on the IO dispatcher, after the database insert.
                productStartCommandSentLambda()
            }
            started = true
        }
    }
    companion object {
        /**
         * The count passed to consecutive on the status flow.
         */
        const val COUNT_OF_COFFEE_READY_FLAG = 5

        const val TAG = "ProductPreparationProcessViewModel"
    }
}
