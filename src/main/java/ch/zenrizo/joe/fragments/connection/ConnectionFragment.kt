/*
 * Runs the coffee machine connection screen: it scans for machines, lists each one found, and
 * shows the machine currently connected along with its state. Found machines arrive from an Rx
 * subject. For Bluetooth machines the stored custom name is looked up on the IO dispatcher, and
 * then the machine is added to the adapter on the main thread. The shared `Connection` flows are
 * observed as LiveData and drive the panel for the connected machine. The busy flag of the
 * connected frog goes through `viewModel.cmBusyState` to the status dot. Collectors live in a
 * scope built in `onStart` and cancelled in `onStop`, and the Wi-Fi receiver is registered in
 * `onResume` and unregistered in `onPause`.
 */
package ch.zenrizo.joe.fragments.connection

import android.Manifest
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.adapters.CoffeeMachineConnectionSelectionAdapter
import ch.zenrizo.joe.fragments.connection.view_model.ConnectionViewModel
import ch.zenrizo.joe.fragments.permission.PermissionsFragment
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.receiver.WIFIChangeReceiver
import ch.zenrizo.joe.room.AppDatabase

import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import allatro.src.connection.enums.ConnectionState
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_helpers.collectWithCascadingCancel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.reactive.asFlow

import io.reactivex.BackpressureStrategy

class ConnectionFragment : Fragment(), CoffeeMachineConnectionSelectionAdapter.CoffeeMachineSelectionCallback {

    /**
     * Assigned only in onCreateView, and only when a context is available; the search, scan-status
     * and resume code all read it afterwards.
     */
    private lateinit var mCoffeeMachineAdapter: CoffeeMachineConnectionSelectionAdapter


    /**
     * Scoped to the activity, so values such as isBluetoothInitialChecked and cmBusyState survive
     * when this fragment is recreated.
     */
    private val viewModel: ConnectionViewModel by activityViewModels()
    private val godActivityViewModel: GodActivityViewModel by activityViewModels()

    /**
     * Spins a full 0 to 360 degrees around the centre of the view (0.5 of its own width and
     * height); duration, repeat and interpolator are set later in initRotateAnimation.
     */
    private val mRotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    /**
     * Remembers whether the refresh button is already spinning, so that a repeated scanning signal
     * does not restart the rotation partway through.
     */
    private var isRefreshButtonAnimating: Boolean = false
    /**
     * Must stay paired: registered in onResume and unregistered in onPause, because Android throws
     * when asked to unregister a receiver that is not registered.
     */
    private var wifiReceiver = WIFIChangeReceiver()


    /**
     * Non-null only between onStart and onStop; owns the flow collectors started by
     * setFlowObserversOnStarted.
     */
    private var coroutineScopeOnStarted: CoroutineScope? = null

    companion object {
        private val TAG = javaClass.canonicalName
        /**
         * Milliseconds for one full turn of the refresh button.
         */
        private const val ROTATE_DURATION = 800L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val result = inflater.inflate(R.layout.fragment_connection_fragment, container, false)

        if (context != null) {
            // Passes this fragment as the selection callback, so a tapped machine comes back
            // through onCoffeeMachineSelectedForConnection.
            mCoffeeMachineAdapter = CoffeeMachineConnectionSelectionAdapter(context!!, this)
        }

        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Marks the current machine as removed manually (1) in the database before disconnecting;
        // onCoffeeMachineSelectedForConnection writes 0 for the same field.
        requireView().findViewById<Button>(R.id.cm_disconnect_btn)?.setOnClickListener {

            // The database write runs on the IO dispatcher and in GlobalScope, so it is not tied
            // to this fragment's lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                context?.let {ctx ->
                    Connection.frog?.let { frog ->
                        frog.uniqueName?.let { name ->
                            AppDatabase.getDatabase(ctx)?.coffeeMachineDao()?.updateRemovedManually(name, 1)
                        }
                    }
                }

                if(Connection.haveConnection())
                    Connection.disconnect()
            }
        }


        requireView().findViewById<ImageButton>(R.id.refresh_img_btn)?.setOnClickListener {
            initiateMachineSearch()
        }

        // The observers use viewLifecycleOwner, so this must run only after the view exists, which
        // holds inside onViewCreated.
        setListeners()

        initiateMachineSearch()
    }


    override fun onStart() {
        super.onStart()

        // The null check keeps a second scope, with duplicate collectors, from being created if
        // onStart runs again before onStop.
        if (coroutineScopeOnStarted == null) {
            // SupervisorJob means that a failure in one collector does not cancel the others, and
            // Dispatchers.Main lets the collectors touch views directly.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).also {
                setFlowObserversOnStarted(it)
                coroutineScopeOnStarted = it
            }
        }
    }

    override fun onStop() {
        super.onStop()
        coroutineScopeOnStarted?.cancel()
        // Clearing the field lets the next onStart build a fresh scope, since a cancelled scope
        // cannot launch anything.
        coroutineScopeOnStarted = null
    }


    private fun setFlowObserversOnStarted(coroutineScope: CoroutineScope) {

        // The new-machine flow is set up only when both a context and the database are available.
        // The Rx subject becomes a Flowable with BUFFER so that emissions are queued rather than
        // dropped while the collector is busy.
        context?.let { ctx ->
            AppDatabase.getDatabase(ctx)?.let { appDatabase ->
                //New Machine Flow
                Subjects.frogFoundSubject.subject.toFlowable(BackpressureStrategy.BUFFER).asFlow()
                    .onEach {
                        // Only Bluetooth frogs get their custom name from the database, keyed by
                        // uniqueName; other frogs pass through unchanged.
                        if (it is BlueFrog) {
                            // is in BLE
                            appDatabase.coffeeMachineDao().getCustomName(it.uniqueName)?.let { customName ->
                                it.coffeeMachine.customName = customName
                            }
                        }
                    }
                    .flowOn(Dispatchers.IO)
                    .onEach {
                        // flowOn affects only the operators above it, so the database lookup runs
                        // on IO while this step runs on the scope's Main dispatcher.
                        notifyAboutANewMachine(it)
                    }
                    .launchIn(coroutineScope)
            }
        }

        //connectedToFrogStateFlow
        Connection.connectedToFrogStateFlow
                .onEach { frog ->
                    frog?.let {
                        // A null frog, meaning no connection, is skipped; for a connected frog
                        // every busy state is posted with postValue, since this collector runs on
                        // IO.
                        val cmBusyStateFlow = frog.busyStateFlow.onEach { busyState ->
                            viewModel.cmBusyState.postValue(busyState)
                        }
                        // Collected in the frog's own coroutineScope rather than
                        // coroutineScopeOnStarted, so cancelling in onStop does not stop this
                        // collection.
                        cmBusyStateFlow.collectWithCascadingCancel(frog.coroutineScope)
                    }
                }.launchIn(coroutineScope + Dispatchers.IO)

    }


    private fun startMachineSearch() {
        // The list is cleared and the refresh button starts spinning before the Bluetooth check,
        // so the spin begins even when the scan does not start.
        notifyAboutAdapterChanged()
        if (GeneralUtils.isBluetoothEnabled(false)) {
            ScanManager.getInstance().start()

            // Only configures the rotation; the button actually spins from
            // updateRefreshButton(true).
            startAnimation()
        } else {
            GeneralUtils.askToEnableBluetooth(context, false)
        }
    }

    private fun initiateMachineSearch() {
        // Nothing happens while permissions or location are missing; the permission dialog has
        // been opened instead.
        if (!requestPermissionsNeeded()) {
            // Stopping first and then checking isScanning makes a repeated refresh restart the
            // scan rather than overlapping a running one.
            ScanManager.getInstance().stop()

            if (!ScanManager.getInstance().isScanning) {
                startMachineSearch()
            }
        }
    }

    /**
     * Opens the permission dialog when the location permission is missing or location is off.
     * @return true if the search has to wait for the user
     */
    private fun requestPermissionsNeeded(): Boolean {
        // Returns true when there is no context as well, so no search starts without one.
        context?.let { context ->
            if (!GeneralUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The dialog reads which request to show from the "permissionType" integer
                // argument.
                findNavController().navigateSafely(R.id.permission_dialog_dest, Bundle().apply { putInt("permissionType", PermissionsFragment.LOCATION_PERMISSION) })
                return true
            }
            // Checked only once the permission is granted; location services must also be switched
            // on.
            if (!GeneralUtils.isLocationEnabled(context)) {
                findNavController().navigateSafely(R.id.permission_dialog_dest, Bundle().apply { putInt("permissionType", PermissionsFragment.ENABLE_LOCATION) })
                return true
            }
            return false
        }
        return true
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items contributed by the activity or other fragments, so that only the add menu
        // is shown here.
        menu.clear()
        inflater.inflate(R.menu.toolbar_menu_add, menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = findNavController()
        return when (item.itemId) {
            R.id.toolbar_menu_add_action -> {
                // Passes connection_dest as the expected current destination for the move to the
                // Wi-Fi setup screen.
                navController.navigateIfCurrentDestinationCorrect(R.id.action_connection_dest_to_connect_machine_to_wifi_dest, R.id.connection_dest)
                true
            }
            else -> {
                (item.onNavDestinationSelected(navController)
                        || super.onOptionsItemSelected(item))
            }

        }
    }


    private fun setListeners() {
        viewModel.blueState.observe(viewLifecycleOwner, Observer<Boolean> { this.onBluetoothStateChanged(it) })
        viewModel.wifiState.observe(viewLifecycleOwner, Observer<Boolean> { this.onWifiStateChanged(it) })
        // Each state first updates the connected-machine panel. SCANNING then clears the list and
        // spins the button, and both stopped states halt the spin.
        Connection.connectionStateFlow.asLiveData().observe(viewLifecycleOwner, {
            updateViewOnConnectionChange(it)
            when (it) {
                ConnectionState.CONNECTING,
                ConnectionState.DISCONNECTED,
                ConnectionState.CONNECTED -> {
                    Logger.debug(TAG, "updateConnectedMachine")
                }
                ConnectionState.SCANNING -> {
                    notifyAboutAdapterChanged()
                    Logger.debug(TAG, "notifyAboutAdapterChanged")
                }
                ConnectionState.SCANNING_STOPPED_WITHOUT_DEVICE,
                ConnectionState.SCANNING_STOPPED_WITH_DEVICE -> {
                    scanningStopped()
                    Logger.debug(TAG, "scanningStopped")
                }
                else -> {
                }

            }

        })

        // A null frog means that no machine is connected, which shows the disconnected panel.
        Connection.connectedToFrogStateFlow.asLiveData().observe(viewLifecycleOwner, {
            if (it != null) {
                updateViewOnFrogChange(it)
            } else {
                showDisconnectedCM()
            }
        })

        // The busy flag set in setFlowObserversOnStarted picks the colour of the status dot.
        viewModel.cmBusyState.observe(viewLifecycleOwner, {
            cmConnectionStateUi(it)
        })
    }


    internal fun notifyAboutANewMachine(coffeeMachine: Frog?) {

        // A null machine adds nothing, but the scan status text is still refreshed.
        if (coffeeMachine != null)
            mCoffeeMachineAdapter.addMachine(coffeeMachine)

        updateScanningMachineStatus()
    }


    private fun scanningStopped() {
        updateRefreshButton(false)
    }


    /**
     * For true, the rotation is started only if it is not already running. For false, the
     * animation is always cleared. Two SCANNING events in a row therefore start the spin once.
     */
    private fun updateRefreshButton(isScanning: Boolean) {
        isRefreshButtonAnimating = if (isScanning) {
            if (!isRefreshButtonAnimating)
                requireView().findViewById<View>(R.id.refresh_img_btn).startAnimation(mRotateAnimation)
            true
        } else {
            requireView().findViewById<View>(R.id.refresh_img_btn).clearAnimation()
            false
        }

    }


    private fun notifyAboutAdapterChanged() {
        // Replaces the list with an empty one, so each new scan starts from no machines.
        mCoffeeMachineAdapter.setData(ArrayList())
        updateRefreshButton(true)

    }


    ///////////////////////////////////////START UI////////////////////////////////////////////////
    override fun onResume() {
        super.onResume()

        // isBluetoothInitialChecked lives in the activity-scoped view model, so this prompt
        // appears at most once while that view model exists.
        if (!GeneralUtils.isBluetoothEnabled(false) && !viewModel.isBluetoothInitialChecked) {
            viewModel.isBluetoothInitialChecked = true
            GeneralUtils.askToEnableBluetooth(context, false)
        }

        // Searches on every resume when either radio is on. The first display also searches from
        // onViewCreated, and the stop-then-check in initiateMachineSearch turns the second call
        // into a restart.
        if (GeneralUtils.isBluetoothEnabled(false) || GeneralUtils.isWiFiEnabled(context)) {
            initiateMachineSearch()
        }


        val mLayoutManager = LinearLayoutManager(context)
        // Layout manager and adapter are attached again on every resume, using the adapter built
        // in onCreateView.
        requireView().findViewById<RecyclerView>(R.id.coffee_machines_recyclerview)?.layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.coffee_machines_recyclerview)?.adapter = mCoffeeMachineAdapter

        setWifiAndBleClickListeners()

        startAnimation()

        // Listens for the connectivity-change broadcast action; this registration must match the
        // unregister call in onPause.
        activity?.registerReceiver(wifiReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(wifiReceiver)
    }


    private fun startAnimation() {
        if (GeneralUtils.isBluetoothEnabled(false) || GeneralUtils.isWiFiEnabled(context)) {
            initRotateAnimation()
        }
    }

    private fun initRotateAnimation() {
        // Animation.isInitialized becomes true once a view has started the animation, so the
        // settings are applied only before the first run.
        if (mRotateAnimation.isInitialized) return
        mRotateAnimation.duration = ROTATE_DURATION
        // Repeats endlessly, so the button keeps turning until updateRefreshButton(false) clears
        // it.
        mRotateAnimation.repeatCount = Animation.INFINITE
        mRotateAnimation.interpolator = LinearInterpolator()
    }


    private fun setWifiAndBleClickListeners() {
        // Only prompts when Bluetooth is off; the tap does nothing when it is already on.
        requireView().findViewById<ImageButton>(R.id.ble_img_btn).setOnClickListener {
            if (!GeneralUtils.isBluetoothEnabled(false)) {
                GeneralUtils.askToEnableBluetooth(context, false)
            }
        }

        requireView().findViewById<ImageButton>(R.id.wifi_img_btn).setOnClickListener {
            // Because && short-circuits, enableWiFi is called only while Wi-Fi is off, and the
            // toast appears only when that call returns true.
            if (!GeneralUtils.isWiFiEnabled(context) && GeneralUtils.enableWiFi(context)) {
                Toast.makeText(context, resources.getString(R.string.joe_connection_wifiEnabled), Toast.LENGTH_SHORT).show()
            }
        }

        requireView().findViewById<ImageButton>(R.id.info_img_btn)?.setOnClickListener {
        }
    }


    //////////////////////////////////MACHINE CONNECTION ADAPTER CALLBACK//////////////////////////
    override fun onCoffeeMachineSelectedForConnection(frog: Frog) {
        // Clears the removed-manually flag (0) on the IO dispatcher before connecting, which
        // undoes the 1 written by the disconnect button.
        GlobalScope.launch(Dispatchers.IO) {
            context?.let {ctx ->
                AppDatabase.getDatabase(ctx)?.coffeeMachineDao()?.updateRemovedManually(frog.uniqueName, 0)
            }
            Connection.connect(frog)
        }
    }

    //////////////////////////////////UI HANDLING//////////////////////////////////////////////////

    private fun onBluetoothStateChanged(isEnabled: Boolean) {
        // Losing Bluetooth stops the refresh spin; the radio status text is refreshed in every
        // case.
        if (!isEnabled) {
            scanningStopped()
        }
        showWifiAndBleEnabled()
    }

    private fun onWifiStateChanged(@Suppress("UNUSED_PARAMETER") isEnabled: Boolean) {
        // The flag itself is ignored; showWifiAndBleEnabled reads both radios again through
        // GeneralUtils.
        showWifiAndBleEnabled()
    }

    private fun updateViewOnFrogChange(frog: Frog) {

        // Bluetooth and Wi-Fi frogs each get their own icon; any other frog type keeps the icon
        // that was already there.
        if (frog is BlueFrog) {
            requireView().findViewById<ImageView>(R.id.cm_icon_iv)?.setImageResource(R.drawable.bluetooth)
        } else if (frog is WifiFrog) {
            requireView().findViewById<ImageView>(R.id.cm_icon_iv)?.setImageResource(R.drawable.wifi_cm)
        }
        // Full opacity undoes the 0.25 alpha set by showDisconnectedCM.
        requireView().findViewById<ImageView>(R.id.cm_icon_iv)?.alpha = 1.0f
        requireView().findViewById<TextView>(R.id.cm_name_tv)?.text = frog.coffeeMachine.name

        val customName = frog.coffeeMachine.customName
        // An empty custom name hides the nickname line; makeViewsVisibleOrGone(View.VISIBLE) on
        // the next connecting or connected state shows it again.
        if (customName.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.cm_nickname_tv)?.text = customName
        } else {
            requireView().findViewById<TextView>(R.id.cm_nickname_tv)?.visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.cm_article_nr_tv)?.text = (frog.coffeeMachine.articleNumber.toString())
    }


    private fun updateViewOnConnectionChange(connectionState: ConnectionState) {
        when (connectionState) {

            // Connecting and connected share one layout: the details are shown and the icon moves
            // left to a horizontal bias of 0.35.
            ConnectionState.CONNECTING,
            ConnectionState.CONNECTED -> {
                makeViewsVisibleOrGone(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.cm_connection_title_tv).text = resources.getString(R.string.joe_connection_connectedToCM)
                // The cast requires the icon to sit inside a ConstraintLayout, and it is outside
                // the try block below.
                val params = (requireView().findViewById<ImageView>(R.id.cm_icon_iv)?.layoutParams) as ConstraintLayout.LayoutParams
                params.horizontalBias = 0.35f
                requireView().findViewById<ImageView>(R.id.cm_icon_iv)?.layoutParams = params
                // Any exception while updating the status falls back to the disconnected panel.
                try {
                    // Clears the fade from an earlier CONNECTING state before the current state is
                    // applied.
                    requireView().findViewById<ImageView>(R.id.cm_icon_iv).clearAnimation()
                    if (connectionState == ConnectionState.CONNECTING) {
                        requireView().findViewById<TextView>(R.id.cm_status_tv)?.text = resources.getText(R.string.joe_waitView_connecting)

                        // Connecting shows a fading icon and a red dot. The connected branch sets
                        // only the text and leaves the dot colour to cmConnectionStateUi.
                        requireView().findViewById<ImageView>(R.id.cm_icon_iv).startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out_fade_in))
                        requireView().findViewById<ImageView>(R.id.cm_status_iv).setImageResource(R.drawable.red_filled_circle)
                    } else if (connectionState == ConnectionState.CONNECTED) {
                        requireView().findViewById<TextView>(R.id.cm_status_tv)?.text = resources.getText(R.string.joe_connection_connected)
                    }
                } catch (e: Exception) {
                    showDisconnectedCM()
                }
            }

            // Other states, such as the scanning ones, leave the panel as it is.
            ConnectionState.DISCONNECTED -> {
                showDisconnectedCM()
            }

            else -> {
            }

        }

        // After any state change, the radio status line and the scan status text are both
        // refreshed.
        showWifiAndBleEnabled()
        updateScanningMachineStatus()
    }

    private fun cmConnectionStateUi(isBusy: Boolean) {
        if (isBusy) {
            requireView().findViewById<ImageView>(R.id.cm_status_iv).setImageResource(R.drawable.yellow_filled_circle)
        } else {
            requireView().findViewById<ImageView>(R.id.cm_status_iv).setImageResource(R.drawable.green_filled_circle)
        }
    }


    private fun updateScanningMachineStatus() {
        // For example, three listed machines show the "found machines" text, while an empty list
        // shows the scan-empty text.
        if (mCoffeeMachineAdapter.itemCount > 0) {
            requireView().findViewById<TextView>(R.id.scan_status_tv)?.text = resources.getString(R.string.joe_connection_foundMachines)
        } else {
            requireView().findViewById<TextView>(R.id.scan_status_tv)?.text = resources.getString(R.string.joe_connection_scanEmpty)
        }
    }


    private fun showWifiAndBleEnabled() {
        val isBluetoothEnabledManager = GeneralUtils.isBluetoothEnabled(false)
        val isWifiEnabled = GeneralUtils.isWiFiEnabled(context)
        // Checked in order: both radios, Bluetooth only, Wi-Fi only, then neither. With Bluetooth
        // on and Wi-Fi off, the second branch shows the Bluetooth-enabled text.
        requireView().findViewById<TextView>(R.id.wifi_ble_status_tv)?.text = if (isBluetoothEnabledManager && isWifiEnabled)
            resources.getString(R.string.joe_connection_wifiAndBluetoothEnabled)
        else if (isBluetoothEnabledManager)
            resources.getString(R.string.joe_connection_bluetoothEnabled)
        else if (isWifiEnabled)
            resources.getString(R.string.joe_connection_wifiEnabled)
        else
            resources.getString(R.string.joe_connection_wifiAndBluetoothDisabled)


        // An imageAlpha of 255 is fully opaque; 127 draws a disabled radio's button at about half
        // opacity.
        if (isBluetoothEnabledManager) {
            requireView().findViewById<ImageButton>(R.id.ble_img_btn).imageAlpha = 255
        } else {
            requireView().findViewById<ImageButton>(R.id.ble_img_btn).imageAlpha = 127
        }
        if (isWifiEnabled) {
            requireView().findViewById<ImageButton>(R.id.wifi_img_btn).imageAlpha = 255
        } else {
            requireView().findViewById<ImageButton>(R.id.wifi_img_btn).imageAlpha = 127
        }
    }

    private fun showDisconnectedCM() {
        // Reverses the connected layout: details hidden, icon centred at a bias of 0.5, inactive
        // icon at 0.25 alpha, and the fade stopped.
        makeViewsVisibleOrGone(View.GONE)
        requireView().findViewById<TextView>(R.id.cm_connection_title_tv).text = resources.getString(R.string.joe_connection_disconnectedFromCM)
        val params = requireView().findViewById<ImageView>(R.id.cm_icon_iv).layoutParams as ConstraintLayout.LayoutParams
        params.horizontalBias = 0.5f
        requireView().findViewById<ImageView>(R.id.cm_icon_iv)?.layoutParams = params
        requireView().findViewById<ImageView>(R.id.cm_icon_iv)?.setImageResource(R.drawable.bluetooth_machine_inactive)
        requireView().findViewById<ImageView>(R.id.cm_icon_iv)?.alpha = 0.25f
        requireView().findViewById<ImageView>(R.id.cm_icon_iv)?.clearAnimation()
        requireView().findViewById<TextView>(R.id.cm_status_tv)?.text = resources.getText(R.string.joe_menu_disconnected)
    }


    /**
     * Toggles all six detail views together, including the disconnect button, so that button is
     * visible only while connecting or connected.
     */
    private fun makeViewsVisibleOrGone(visibility: Int) {
        requireView().findViewById<TextView>(R.id.cm_name_tv)?.visibility = visibility
        requireView().findViewById<TextView>(R.id.cm_nickname_tv)?.visibility = visibility
        requireView().findViewById<TextView>(R.id.cm_article_nr_tv)?.visibility = visibility
        requireView().findViewById<ImageView>(R.id.cm_status_iv)?.visibility = visibility
        requireView().findViewById<TextView>(R.id.cm_status_tv)?.visibility = visibility
        requireView().findViewById<Button>(R.id.cm_disconnect_btn)?.visibility = visibility
    }

}
