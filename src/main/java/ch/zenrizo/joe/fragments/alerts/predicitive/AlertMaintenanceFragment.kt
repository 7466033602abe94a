/*
 * Shows pending predictive maintenance alerts as a full-screen dialog of swipeable cards, one per
 * process type, which the user dismisses by swiping down. onCreate builds the view model and fills
 * its maintenance list from two parallel bundle arrays, zipping process type names with booleans
 * into pairs. onCreateView observes that list and hands each value to the adapter, and
 * onViewCreated configures the card stack and binds the adapter. Swipes pop the top card, checkbox
 * changes go to the view model, and starting a process navigates to the maintenance screen only if
 * the connected machine offers it.
 */
package ch.zenrizo.joe.fragments.alerts.predicitive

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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.alerts.adapter.PredictiveAlertLifetimeAdapter
import ch.zenrizo.joe.fragments.alerts.adapter.PredictiveAlertLifetimeCallback
import ch.zenrizo.joe.fragments.alerts.predicitive.view_model.AlertViewModel
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.shared_model.ProcessType

class AlertMaintenanceFragment : DialogFragment(), CardStackListener, PredictiveAlertLifetimeCallback {

    companion object {
        private val TAG = AlertMaintenanceFragment::class.java.name
    }

    /**
     * Stays null when no activity is attached at onCreate, and then every later view model call
     * here is skipped.
     */
    private var viewModel: AlertViewModel? = null

    /**
     * Passes this fragment as listener, so swipe events from the stack arrive in the
     * CardStackListener callbacks below.
     */
    private val mCardStackManager by lazy {
        CardStackLayoutManager(context, this)
    }

    /**
     * Starts empty and is filled in init and by the observer set up in onCreateView.
     */
    private val alertAdapter by lazy { PredictiveAlertLifetimeAdapter(arrayListOf(), context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // init viewModel
        activity?.application?.let {
            this.viewModel = AlertViewModel(it)
        }

        // init maintenanceListToProcess from arguments
        this.arguments?.let { bundle ->
            val maintenanceListToProcess =
                bundle.getStringArrayList("INTENT_EXTRA_MAINTENANCE_LIST_OF_PROCESS")
                    ?.map { ProcessType.valueOf(it) }
            // ProcessType.valueOf in the mapping above throws if a string is not an enum constant
            // name.
            val checks =
                bundle.getBooleanArray("INTENT_EXTRA_MAINTENANCE_LIST_OF_PROCESS_BOOLEAN")?.toList()
            // Both arrays must be present and equal in length because zip pairs by index, e.g. two
            // types with [true, false] give [(first, true), (second, false)]; otherwise the list
            // stays unset.
            if (maintenanceListToProcess != null && checks != null && maintenanceListToProcess.size == checks.size) {
                this.viewModel?.maintenanceListToProcess?.let {
                    val value = maintenanceListToProcess.zip(checks)

                    Logger.debug(TAG, value.toString())

                    it.value = value
                }
            } else {
                Logger.debug(TAG, "wrong data found in bundle")
            }
        }
        // Lets the adapter's checkbox and button events call back into this fragment.
        this.alertAdapter.predictiveAlertLifetimeCallback = this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_stack_view, container, false)

        // A transparent window leaves only the card layout visible, and disabling outside-touch
        // cancel keeps the dialog open until dismiss is called.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)

        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        this.viewModel?.maintenanceListToProcess?.observe(viewLifecycleOwner, { list ->
            this.alertAdapter.maintenanceListToProcess = list
        })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    override fun onStart() {
        super.onStart()

        // Applied in onStart, once the dialog window exists, to stretch it to full screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun init() {
        // Portrait stacks cards from the top, landscape from the right.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCardStackManager.setStackFrom(StackFrom.Top)
        } else {
            mCardStackManager.setStackFrom(StackFrom.Right)
        }
        mCardStackManager.setVisibleCount(5)
        mCardStackManager.setTranslationInterval(12.0f)
        mCardStackManager.setScaleInterval(0.95f)
        mCardStackManager.setSwipeThreshold(0.3f)
        // Only downward swipes count, and a drag must pass 30% of the threshold distance to
        // complete.
        mCardStackManager.setDirections(listOf(Direction.Bottom))
        mCardStackManager.setCanScrollHorizontal(false)
        mCardStackManager.setCanScrollVertical(true)
        // Allows both finger drags and the programmatic swipe() in onCloseClicked.
        mCardStackManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        mCardStackManager.setOverlayInterpolator(LinearInterpolator())

        val stackView = requireView().findViewById<CardStackView>(R.id.stackView)

        stackView.layoutManager = mCardStackManager

        requireView().findViewById<CardStackView>(R.id.stackView).adapter = alertAdapter
        // Covers a list already set in onCreate before the observer delivers it.
        viewModel?.maintenanceListToProcess?.value?.let {
            this.alertAdapter.setMaintenanceList(it)
        }

        val itemAnimator = requireView().findViewById<CardStackView>(R.id.stackView).itemAnimator
        // Turns off change animations so rebinding a card does not crossfade.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    /*
        CardStackView Callbacks
     */

    override fun onCardDragging(direction: Direction?, ratio: Float) {
        // not needed
    }

    /**
     * Every completed swipe, manual or automatic, removes the top card from the adapter, keeping
     * its list in step with the stack.
     */
    override fun onCardSwiped(direction: Direction?) {
        this.alertAdapter.popCard()
    }

    override fun onCardRewound() {
        // not needed
    }

    override fun onCardCanceled() {
        // not needed
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // not needed
    }

    override fun onCardDisappeared(view: View?, position: Int) {
        // not needed
    }

    /*
        Button Callbacks
     */

    override fun onCloseClicked() {
        // Builds a downward, accelerating swipe, which must be set on the manager before swipe()
        // uses it.
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Bottom)
            .setDuration(Duration.Normal.duration)
            .setInterpolator(AccelerateInterpolator())
            .build()
        mCardStackManager.setSwipeAnimationSetting(setting)
        requireView().findViewById<CardStackView>(R.id.stackView)?.swipe()

        // Dismisses only if the adapter list is empty at the moment of this check.
        if (this.alertAdapter.maintenanceListToProcess.isEmpty()) {
            dismiss()
        }
    }

    /*
        Checkbox Callback
     */

    override fun updateMaintenanceAlert(
        coffeeMachineName: String?,
        processType: ProcessType?,
        neverAskAgain: Boolean
    ) {
        // A null machine name or type is ignored.
        if (coffeeMachineName != null && processType != null) {
            this.viewModel?.updateMaintenanceAlert(
                coffeeMachineName,
                processType,
                neverAskAgain
            )
        }
    }

    /**
     * Nothing happens if no machine is connected or it has no process of this type.
     */
    override fun onStartProcessClicked(type: ProcessType) {
        // check if type exists in coffeeMachine.processList
        Connection.coffeeMachine?.processMap?.values?.firstOrNull { process ->
            process.type == type
        }?.let {
            val action = findNavController()
            val bundle = Bundle()
            // The destination receives the alert flag and the process type name.
            bundle.putBoolean("INTENT_EXTRA_MAINTENANCE_SHOW_ALERT", true)
            bundle.putString("BUNDLE_KEY_MAINTENANCE_TYPE", type.name)
            // Passes the action, this dialog's destination id and the bundle to the helper.
            action.navigateIfCurrentDestinationCorrect(
                R.id.action_alert_predictive_maintenance_to_navigation_maintenance,
                R.id.alert_predictive_maintenance,
                bundle
            )
        }
    }
}
