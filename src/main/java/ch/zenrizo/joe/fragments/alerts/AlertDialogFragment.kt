/*
 * Shows the coffee machine's pending alerts as a swipeable card stack in a full-screen dialog that
 * cannot be cancelled, filtered by the alert type passed in the arguments. updateActiveAlerts
 * rebuilds the filtered list from the machine's alertsToShow indices and hands it to the adapter,
 * first by direct assignment and afterwards as an update. A coroutine run in the frog's scope
 * repeats that rebuild on every status emission and pops the dialog off the back stack once the
 * count reaches zero. Swiping a card down, or the adapter's shrunk-swipe callback, cancels that
 * alert on the machine, and removing the last card dismisses the dialog. Cancelled alerts are
 * cleared on first creation and on final destruction, but not across configuration changes.
 */
package ch.zenrizo.joe.fragments.alerts

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.AlertCardStackAdapter
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import allatro.src.connection.common.Connection
import allatro.src.shared_helpers.runInOtherScopeWithCascadingCancel
import allatro.src.shared_model.Alert
import allatro.src.shared_model.Alert.AlertType
import allatro.src.shared_model.ProcessType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class AlertDialogFragment : DialogFragment(), AlertCardStackAdapter.ISwipe, CardStackListener {
    internal val viewModel: AlertDialogViewModel by viewModels()
    /**
     * Decides whether updateActiveAlerts replaces the adapter list outright or passes it to
     * updateAlertsFromCoffeeMachine.
     */
    private var isInitialSet = true
    private var alertType: AlertType = AlertType.all
    /**
     * First used in init() during onCreateView, when context is attached. The fragment is passed
     * as the listener so swipe events reach onCardSwiped.
     */
    private val mCardStackManager: CardStackLayoutManager by lazy { CardStackLayoutManager(context, this) }
    private val mAlertCardAdapter: AlertCardStackAdapter by lazy { AlertCardStackAdapter(arrayListOf()) }

    companion object {
        const val DELAY = 500L
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_alert_dialog, container, false)

        var alerts: MutableList<Alert> = mutableListOf()
        // Reset on every view creation so the first updateActiveAlerts call below assigns the list
        // directly.
        isInitialSet = true

        // The cast throws if the "alertType" argument is missing or of another type, so callers
        // must always pass it.
        alertType = arguments?.get("alertType") as AlertType
        Connection.coffeeMachine?.alertsToShow?.toMutableList()

        // transparent background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // don't dismiss dialog when touching outside
        dialog?.setCanceledOnTouchOutside(false)

        // With this and the touch-outside setting, neither back press nor tapping outside closes
        // the dialog. It closes only through dismissDialog or the back-stack pop below.
        setCancelable(false)

        init()

        // set alerts
        updateActiveAlerts()

        // clear cancelled alerts, but not when the view is recreated after a configuration change
        if (savedInstanceState == null) {
            Connection.frog?.coffeeMachine?.clearCancelledAlerts()
        }

        // Each status emission is mapped to updateActiveAlerts on the Main dispatcher, since that
        // call touches the adapter. first suspends until an emission yields a count of 0.
        lifecycleScope.launch {
            viewModel.frog?.let { frog ->
                val frogScope = frog.coroutineScope +  Dispatchers.Default

                runInOtherScopeWithCascadingCancel(frogScope) {
                    val localFlow = frog.statusStateFlow.map { _ ->
                        updateActiveAlerts()
                    }.flowOn(Dispatchers.Main)

                    // wait until no alerts are left
                    localFlow.first { it == 0 }

                    (this + Dispatchers.Main).launch {
                        val navController = activity?.findNavController(R.id.my_nav_host_fragment)

                        // The destination check keeps the pop from removing another screen if the
                        // user has already moved on, for example to maintenance via
                        // onProcessStart. isActive skips the pop if the coroutine was cancelled
                        // meanwhile.
                        if (navController?.currentDestination?.id == R.id.alert_dialog_dest && isActive)
                            navController?.popBackStack()
                    }
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init card stack adapter
        requireView().findViewById<CardStackView>(R.id.card_stack_view).layoutManager = mCardStackManager;
        requireView().findViewById<CardStackView>(R.id.card_stack_view).adapter = mAlertCardAdapter;
        // Registers the fragment for the adapter's ISwipe callbacks: onItemShrunkSwipe,
        // closeDialogPopup and onProcessStart.
        mAlertCardAdapter.setShrunkCallback(this)

        (requireView().findViewById<CardStackView>(R.id.card_stack_view).itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations =
            false
    }

    /*
     * initialize the card stack layout
     */
    private fun init() {
        // set position dependent on orientation
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCardStackManager.setStackFrom(StackFrom.Top)
        } else {
            mCardStackManager.setStackFrom(StackFrom.None) // center vertical
        }
        mCardStackManager.setVisibleCount(5)
        mCardStackManager.setTranslationInterval(12.0f)
        mCardStackManager.setScaleInterval(0.95f)
        mCardStackManager.setSwipeThreshold(0.3f)
        // Only downward swipes are allowed, the same direction onItemShrunkSwipe uses for its
        // programmatic swipe.
        mCardStackManager.setDirections(listOf(Direction.Bottom));
        mCardStackManager.setCanScrollHorizontal(false)
        mCardStackManager.setCanScrollVertical(true)
        // allow automatic and manual swiping
        mCardStackManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        mCardStackManager.setOverlayInterpolator(LinearInterpolator());
    }

    override fun onStart() {
        super.onStart()
        // make the dialog fullscreen
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun dismissDialog() {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped during rotation so the cleanup pairs with the savedInstanceState check in
        // onCreateView and runs once per real dialog lifetime.
        if (activity?.isChangingConfigurations != true) {
            Connection.frog?.coffeeMachine?.clearCancelledAlerts()
        }
    }

    /**
     * Returns the number of alerts kept, and the flow in onCreateView waits for 0. If frog or
     * coffeeMachine is null, the list is empty and the result is 0. Example: alertsToShow holds 3
     * and 7, allAlerts[7] is null and allAlerts[3] has type X. With alertType all, or with
     * alertType X, the result is 1. With any other type it is 0.
     */
    internal fun updateActiveAlerts(): Int {
        val localActiveAlerts = arrayListOf<Alert>()
        viewModel.frog?.let { frog ->
            frog.coffeeMachine?.let { cm ->
                cm.alertsToShow.forEach { alertNumber ->
                    val alertIndex = alertNumber.toInt()
                    val alert = cm.allAlerts[alertIndex]
                    alert?.let{
                        if (alertType == AlertType.all) {
                            localActiveAlerts.add(alert)
                        } else if (alertType == alert.type) {
                            localActiveAlerts.add(alert)
                        }
                    }
                }
            }
        }

        // Only the first call after view creation assigns the list; every later call goes through
        // the adapter's update method.
        if (isInitialSet) {
            mAlertCardAdapter.alerts = localActiveAlerts
            isInitialSet = false
        } else {
            mAlertCardAdapter.updateAlertsFromCoffeeMachine(localActiveAlerts)
        }

        return localActiveAlerts.size
    }

    /**
     * Called with 0 from onCardSwiped, so the first alert is also the one at position. When the
     * position is out of range the list is already empty, so the dialog is simply dismissed.
     */
    private fun removeItemAtPosition(position: Int) {
        if (position < mAlertCardAdapter.alerts.size) {
            Connection.frog?.coffeeMachine?.cancelAlert(mAlertCardAdapter.alerts.first().bit) // cancel the first. this is the most recently removed item
            mAlertCardAdapter.alerts.removeAt(position)
            // Refreshes the whole stack, because the list was changed in place.
            mAlertCardAdapter.notifyDataSetChanged()

            if (mAlertCardAdapter.alerts.size == 0) {
                dismissDialog()
            }
        } else {
            dismissDialog()
        }
    }

    override fun onCardDragging(direction: Direction, ratio: Float) {
    }

    override fun onCardSwiped(direction: Direction?) {
        removeItemAtPosition(0); // remove first item
    }

    override fun onCardRewound() {

    }

    override fun onCardCanceled() {

    }

    override fun onCardAppeared(view: View, position: Int) {

    }

    override fun onCardDisappeared(view: View, position: Int) {

    }

    /**
     * Runs a programmatic downward swipe with an accelerating animation. It completes through
     * onCardSwiped, which removes the top card, and this method also cancels the alert it received
     * on the machine.
     */
    override fun onItemShrunkSwipe(alert: Alert) {
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Bottom)
            .setDuration(Duration.Normal.duration)
            .setInterpolator(AccelerateInterpolator())
            .build()
        mCardStackManager.setSwipeAnimationSetting(setting);
        requireView().findViewById<CardStackView>(R.id.card_stack_view)?.swipe()
        Connection.frog?.coffeeMachine?.cancelAlert(alert.bit)
    }

    override fun closeDialogPopup() {
        dismissDialog()
    }

    /**
     * Navigates to the maintenance screen only while the alert dialog is the current destination.
     * It passes the process type by name, a show-alert flag and a starting progress of 0.
     */
    override fun onProcessStart(processType: ProcessType) {
        // open start dialog
        val navController = this.findNavController()
        val bundle = Bundle()
        bundle.putBoolean("INTENT_EXTRA_MAINTENANCE_SHOW_ALERT", true)
        bundle.putString("BUNDLE_KEY_MAINTENANCE_TYPE", processType.name)
        bundle.putInt("BUNDLE_KEY_MAINTENANCE_PROGRESS", 0)
        navController.navigateIfCurrentDestinationCorrect(R.id.action_maintenance_dest, R.id.alert_dialog_dest, bundle)
    }
}
