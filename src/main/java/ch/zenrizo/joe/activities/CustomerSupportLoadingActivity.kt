/*
 * Shows a queue screen while a support call through Universal and Rtcc is being set up, and closes
 * itself once that call is active or the scenario has ended. onStart registers the activity for
 * scenario status events, checks the current status once, and starts a loop that reopens a bottom
 * sheet at each interval; onStop undoes all three. The sheet lets the user keep waiting, cancel,
 * or cancel and send an email. Both cancel paths go through cancelCall, which stops the session
 * and finishes.
 */
package ch.zenrizo.joe.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.BottomSheetFunctions
import ch.zenrizo.joe.compose.components.ButtonType
import ch.zenrizo.joe.compose.components.JoeTextButton
import ch.zenrizo.joe.compose.components.joeBottomSheet
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.fragments.more.contactus.SupportContactViewModel
import ch.zenrizo.joe.fragments.more.customersupport.DCSLoadingScreen
import com.lanmezo.universal.Universal
import com.lanmezo.universal.scenario.Scenario
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.midanex.sdk.Call
import net.midanex.sdk.Rtcc
import net.midanex.sdk.event.Event

/**
 * Delay in milliseconds between sheet appearances: 2 * 60 * 1000 = 120000, so two minutes.
 */
private const val SHOW_POPUP_FREQUENCY = 2 * 60 * 1000L

@AndroidEntryPoint
class CustomerSupportLoadingActivity : Hilt_CustomerSupportLoadingActivity() {
    /**
     * Set during composition and replaced on each recomposition. Until then it is null, and the
     * safe calls make show and hide do nothing.
     */
    private var sheetFunctions: BottomSheetFunctions? = null
    /**
     * Kept so onStop can cancel the loop, and so onStart never leaves an older loop running beside
     * a new one.
     */
    private var popupJob: Job? = null

    /**
     * Only hides the sheet. The popup loop keeps running, so the sheet shows again after the next
     * interval.
     */
    private fun closeSheet() {
        sheetFunctions?.hide?.invoke()
    }

    private fun cancelCall() {
        // Stops the LanmeZo session before closing, so leaving this screen also ends the queued
        // call.
        Universal.stop()
        finish()
    }

    /**
     * Returns true exactly when it called finish. For example, a scenario that is ACTIVE while the
     * call is not yet ACTIVE gives false, so the screen stays; no scenario at all gives true.
     */
    private fun finishIfLanmeZoIsNotLoading(): Boolean {
        val shouldFinish = when (Universal.scenario().get()?.status()) {
            // Finish only once the call itself is active
            Scenario.Status.IDLE, Scenario.Status.ACTIVE -> {
                // If there is no call yet, the comparison with ACTIVE is false, so the activity
                // keeps waiting.
                Rtcc.instance()
                    .call()
                    .get()
                    ?.status() == Call.Status.ACTIVE
            }
            // These statuses are either finished or inactive
            null, Scenario.Status.ENDED -> true
            // Every other status shouldn't lead to finishing of the activity
            else -> false
        }

        if (shouldFinish) {
            finish()
        }

        return shouldFinish
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        splashScreenTransition()

        setContent {
            BaseScreenTemplate {
                val supportContactViewModel: SupportContactViewModel = hiltViewModel()

                sheetFunctions = joeBottomSheet(
                    title = stringResource(id = R.string.joe_dcs_popup_title),
                    description = stringResource(id = R.string.joe_dcs_popup_message),
                    buttons = {
                        JoeTextButton(
                            text = stringResource(id = R.string.joe_dcs_popup_wait),
                            modifier = Modifier.fillMaxWidth(),
                            buttonType = ButtonType.Black,
                            onClick = ::closeSheet
                        )

                        JoeTextButton(
                            text = stringResource(id = R.string.joe_dcs_popup_cancel),
                            modifier = Modifier.fillMaxWidth(),
                            buttonType = ButtonType.Black,
                            onClick = ::cancelCall
                        )

                        JoeTextButton(
                            text = stringResource(id = R.string.joe_dcs_popup_email),
                            modifier = Modifier.fillMaxWidth(),
                            buttonType = ButtonType.Black,
                            onClick = {
                                cancelCall()
                                supportContactViewModel.sendEmailIntent(this@CustomerSupportLoadingActivity)
                            }
                        )
                    },
                    content = {
                        DCSLoadingScreen(stringResource(id = R.string.joe_digital_customer_support_queue_message), stringResource(id = R.string.joe_digital_customer_support_queue_title), ::cancelCall) }
                )
            }
        }
    }

    /**
     * The event's contents are not read. Each status change makes the handler query the current
     * scenario and call status again.
     */
    @Event
    fun onScenarioStatusEvent(event: Scenario.StatusEvent) {
        finishIfLanmeZoIsNotLoading()
    }

    override fun onStart() {
        super.onStart()

        // Registering comes before the status check, so a change that happens right after the
        // check still reaches onScenarioStatusEvent.
        Universal.register(this)

        finishIfLanmeZoIsNotLoading()

        // Each onStart launches the loop in the activity's lifecycleScope; onStop cancels it. The
        // first sheet appears only after one full interval, then again every interval.
        popupJob?.cancel()
        popupJob = lifecycleScope.launch {
            while (isActive) {
                delay(SHOW_POPUP_FREQUENCY)
                sheetFunctions?.show?.invoke()
            }
        }
    }

    override fun onStop() {
        // Pairs with the register call in onStart, so status events stop arriving while the
        // activity is stopped.
        Universal.unregister(this)
        popupJob?.cancel()
        popupJob = null
        super.onStop()
    }
}
