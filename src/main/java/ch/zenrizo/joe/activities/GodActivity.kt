/*
 * Hosts the navigation graph together with the shared toolbar, bottom navigation and alert list,
 * and ties them to the machine connection held in Connection. onCreate wires navigation: bottom
 * navigation items and destinations are mapped both ways, and each destination change updates
 * view-model flows for the title, alert visibility, toolbar mode and reconnect policy, while back
 * presses go through handleDestination. Between onStart and onStop a SupervisorJob scope collects
 * Connection.connectedToFrogStateFlow three times; for each connected frog, collectors launched in
 * the frog's own scope drive the top bar, authentication, readout, status and progress handling,
 * and a null frog triggers disconnect handling. onResume and onPause pair up the multicast lock,
 * the Bluetooth receiver, scanning and the title collector. The top-level extensions change the
 * toolbar only when the receiver is a GodActivity.
 */
package ch.zenrizo.joe.activities

import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.content.res.Resources
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.ActivityGodBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.MaintenanceViewModel
import ch.zenrizo.joe.fragments.more.UserViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.receiver.BluetoothReceiver
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.android_utils.GeneralUtils
import allatro.src.bluetooth.Context
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.helper.FrogUpdateHelper
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Progress
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.Status
import allatro.src.connection.enums.ConnectionState
import allatro.src.connection.enums.ProgressState
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_helpers.onEachCatchingCancellation
import allatro.src.shared_model.AuthenticationState
import allatro.src.shared_model.FirstConnectDialogMode
import allatro.src.shared_model.PinDialogMode
import allatro.src.shared_model.ProcessType
import allatro.src.shared_model.interfaces.PreselectArgument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class GodActivity : Hilt_GodActivity() {
    val viewModel: GodActivityViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()
    internal val maintenanceViewModel: MaintenanceViewModel by viewModels()
    private val productListViewModel: ProductListViewModel by viewModels()
    private val viewModelProduct: ProductViewModel by viewModels()

    /**
     * Acquired in onResume and released in onPause; stays null when no WifiManager is available,
     * so the release is skipped.
     */
    private var multicastLock: WifiManager.MulticastLock? = null
    /**
     * Exists only between onStart and onStop, so every collector launched by
     * setFlowObserversOnStarted is cancelled when the activity stops.
     */
    private var coroutineScopeOnStarted: CoroutineScope? = null
    /**
     * Kept so onResume can cancel the previous title collector before launching a new one, leaving
     * at most one collector running.
     */
    private var titleJob: Job? = null

    private lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var binding: ActivityGodBinding

    private val bottomNavBaseList = listOf(
        R.id.bottom_nav_home to R.id.idle_screen_dest,
        R.id.bottom_nav_my_machine to R.id.connection_dest,
        R.id.bottom_nav_shop to R.id.shop_product_dest,
        R.id.bottom_nav_order to R.id.order_list_destination,
        R.id.bottom_nav_more to R.id.more_menu_navigation
    )
    private val showBottomNavigation: List<Int> = DESTINATIONS_THAT_SHOW_BOTTOM_NAVIGATION
    private val bottomNavPageToDestinationMap = bottomNavBaseList.toMap()
    /**
     * Inverse of the page map, used to select the matching bottom tab after navigation; if two
     * pages shared a destination, associate would keep the later pair.
     */
    private val bottomNavDestinationToPageMap = bottomNavBaseList.associate { (k, v) -> v to k }
    private var bluetoothReceiver: BluetoothReceiver = BluetoothReceiver()
    internal val blufiNavigationList: List<Int> = ONBOARDING_DESTINATIONS
    private val smartConnectNavigationList: List<Int> = FROG_UPDATE_DESTINATIONS
    private val showAlertList = DESTINATIONS_THAT_SHOW_ALERTS
    internal val showOnlyBlockingAlerts = DESTINATIONS_SHOW_ONLY_BLOCKING_ALERTS

    private fun checkUserDataInfo() {
        if (viewModel.shouldShowUserDataPopUp()) {
            val title = getString(R.string.joe_user_data_collection_title)
            val message = getString(R.string.joe_user_data_collection_info)
            val okButton = getString(R.string.joe_general_ok)
            val dialog = GenericFragmentDialog.newInstance(title, message, null, okButton, 3)
            dialog.show(supportFragmentManager, "genericFragment")
        }
    }

    /**
     * Returns null instead of throwing when the nav host is not attached yet or has no controller,
     * so callers can use safe calls; any other exception is rethrown.
     */
    internal fun findNavController(): NavController? {
        return try {
            findNavController(R.id.my_nav_host_fragment)
        } catch (e: Exception) {
            when (e) {
                is IllegalArgumentException, is IllegalStateException -> null
                else -> throw e
            }
        }
    }

    private fun handleCustomToolbar() {
        binding.constraintMachineDetails.visibility = View.VISIBLE
        binding.imgLogo.visibility = View.VISIBLE
        val customToolbarDestinations: List<Int> = CUSTOM_TOOLBAR_DESTINATIONS
        // Custom-toolbar destinations show their own label and hide the status line and logo; all
        // other destinations show the machine name from viewModel.cmName.
        if (this.findNavController()?.currentDestination?.id in customToolbarDestinations) {
            binding.toolbarCmTitle.text = this.findNavController()?.currentDestination?.label.toString()
            binding.toolbarCmStatus.visibility = View.GONE
            binding.imgLogo.visibility = View.GONE
        } else {
            // This method runs again whenever showConnectionToolbar turns true, so old observers
            // are removed first to keep a single observer writing the title.
            viewModel.cmName.removeObservers(this@GodActivity)
            viewModel.cmName.observe(this@GodActivity) { name ->
                if (name.isNullOrEmpty()) {
                    binding.toolbarCmTitle.text = getString(R.string.joe_connection_no_machine_connected)
                    binding.toolbarCmStatus.text = getString(R.string.joe_connection_tap_here)
                } else {
                    binding.toolbarCmTitle.text = name
                }
            }
        }
    }

    /**
     * Back handling for both the system back button and the toolbar navigation icon; what happens
     * depends on the current destination.
     */
    private fun handleDestination(
        navController: NavController? = this.findNavController(),
        isFromToolbarButton: Boolean = false
    ) {
        val backQueueSize = navController?.currentBackStack?.value?.size ?: 0

        // A back stack of two entries or fewer closes the activity; finish() does not return
        // early, so the destination handling below still runs.
        if (backQueueSize <= 2) {
            finish()
        }

        when (navController?.currentDestination?.id) {
            R.id.blufi_auto_connect_dest, R.id.blufi_connection_dest, R.id.wifi_onboarding_dest,
            R.id.blufi_error_connection_dest, R.id.blufi_successful_connection_dest -> {
                // Ignore back press in these cases
            }
            R.id.maintenance_generic_step_fragment_dest -> {
                navController.popBackStack()
            }
            // Popping up to and including coffee_eye_dest removes the whole preparation flow,
            // whether the user is on the coffee eye or the countdown above it.
            R.id.coffee_eye_dest, R.id.product_preparation_countdown_dest -> {
                navController.popBackStack(R.id.coffee_eye_dest, true)
            }
            R.id.product_intake_destination, R.id.product_preparation_enjoy_dest -> {
                // only pop back to coffee_eye when not triggered by the toolbar button
                if (!isFromToolbarButton) {
                    navController.popBackStack(R.id.coffee_eye_dest, true)
                }
            }
            R.id.full_screen_alert_dest -> {
                // Back on the full-screen alert acts only while the frog reports the Wi-Fi
                // configuration progress state; it then disconnects and returns to idle, and
                // otherwise it is ignored.
                if (Connection.frog?.progressStateFlow?.value?.state == ProgressState.WIFI_CONFIGURATION.stringCodeValue) {
                    handleDisconnection(navController)
                }
            }
            else -> navController?.popBackStack()
        }
    }

    private fun handleDisconnection(navController: NavController) {
        Connection.disconnect()
        // Pops non-inclusively, so the idle screen stays on the stack and becomes the current
        // destination.
        navController.popBackStack(R.id.idle_screen_dest, false)
    }

    /**
     * Copies the title, message and picture of the progress state argument into the alert
     * arguments; a missing stateArgument leaves all three as null.
     */
    internal fun openFullScreenAlert(navController: NavController, progress: Progress) {
        val args = Bundle().apply {
            putString("TITLE_KEY", progress.stateArgument?.title)
            putString("MESSAGE_KEY", progress.stateArgument?.message)
            putString("PICTURE_KEY", progress.stateArgument?.picture)
        }
        navController.navigateSafely(R.id.full_screen_alert_dest, args)
    }

    /**
     * Loads the product for a remotely started preparation in the frog's scope and opens the
     * coffee eye only once a product has been found.
     */
    internal fun openPreparationScreen(
        navController: NavController,
        progress: Progress,
        frog: Frog
    ) {
        frog.coroutineScope.launch {
            val product = productListViewModel.productRepository.loadProductOfFrog(progress.code, frog)
            if (product != null) {
                viewModelProduct.product = product
            } else {
                // if we do not have a product by the code, we search for the doubleCupProduct
                viewModelProduct.product = null
                // Fallback: the first machine slot whose preselect argument names progress.code as
                // its double product wins. For example, if progress.code matches no product but
                // slot S lists it as the double product, the product of slot S is loaded with
                // DOUBLE_SHOT_ITEM preselected.
                for ((coffeeMachineSlot, productRecord) in frog.coffeeMachine.products.xml) {
                    val doubleProductCode = productRecord.getPreselectProductArgument()?.getDoubleProductCode()
                    if (doubleProductCode?.isNotEmpty() == true && doubleProductCode == progress.code) {
                        viewModelProduct.product =
                            productListViewModel.productRepository.loadProductOfFrog(
                                coffeeMachineSlot,
                                frog
                            )
                        viewModelProduct.preselectType = listOf(PreselectArgument.DOUBLE_SHOT_ITEM)
                        break
                    }
                }
            }
            // the product is known only once it is loaded; navigation runs on the main thread
            withContext(Dispatchers.Main) {
                // When neither lookup finds a product, nothing is navigated and the product stays
                // null.
                if (viewModelProduct.product != null) {
                    viewModelProduct.isRemoteStarted = true
                    navController.navigateSafely(R.id.coffee_eye_dest)
                }
            }
        }
    }

    private fun resetStartScanning() {
        viewModel.resetStartScanning()
    }

    /**
     * Must run after onStart has created coroutineScopeOnStarted; without a scope nothing is
     * collected. The default navController is taken once, when the method is called.
     */
    private fun setFlowObserversOnStarted(navController: NavController? = findNavController()) {
        coroutineScopeOnStarted?.let { scope ->
            Connection.connectedToFrogStateFlow.onEachCatchingCancellation { frog ->
                if (frog == null) {
                    setTopBarCMState(
                        Connection.recentCoffeeMachine?.coffeeMachineImage,
                        ConnectionState.DISCONNECTED
                    )
                } else {
                    if (frog.coffeeMachine.coffeeMachineImage == null) {
                        viewModel.getCoffeeMachineIcon(
                            frog.articleNumber.toString(),
                            CoffeeMachineImageSetter(frog)
                        )
                    }
                    // These collectors are launched in the frog's own scope, not in
                    // coroutineScopeOnStarted; they are joined here and cancelled when that
                    // scope is cancelled in onStop.
                    val connectionJob = frog.connectionStateFlow.onEachCatchingCancellation {
                        ConnectionStateUpdater(this@GodActivity, frog).update(it)
                    }.launchIn(frog.coroutineScope + Dispatchers.IO)
                    val busyJob = frog.busyStateFlow.onEachCatchingCancellation {
                        GodActivityConnectionStateCollector(this@GodActivity, frog)(it)
                    }.launchIn(frog.coroutineScope + Dispatchers.IO)
                    // Collectors of state flows never complete on their own, so joinAll keeps this
                    // block suspended until the jobs are cancelled; the finally block cancels both
                    // even when this collector is cancelled first.
                    try {
                        joinAll(connectionJob, busyJob)
                    } finally {
                        connectionJob.cancel()
                        busyJob.cancel()
                    }
                }
            }.launchIn(scope + Dispatchers.IO)
            // Second collector on the same flow: it logs every value, then sets up the connected
            // frog and runs its busy, readout and authentication collectors until they end.
            Connection.connectedToFrogStateFlow.onEachCatchingCancellation { frog ->
                GodActivityConnectedLogger()(frog)
            }.onEachCatchingCancellation { frog ->
                if (frog == null) return@onEachCatchingCancellation
                // connectionSetup gets a callback that saves the custom name; the global
                // connection state is marked CONNECTED only after this call returns.
                frog.connectionSetup(GodActivityCustomNameSaver(this@GodActivity)::invoke)
                Connection.connectionStateFlow.value = ConnectionState.CONNECTED
                // The three collectors use different dispatchers: busy logging on Main, readout
                // handling on IO and authentication handling on Default.
                listOf(
                    frog.busyStateFlow.onEachCatchingCancellation {
                        GodActivityBusyLogger()(it)
                    }.launchIn(frog.coroutineScope + Dispatchers.Main),
                    frog.readoutStateFlow.onEachCatchingCancellation {
                        GodActivityReadoutLogger()(it)
                    }.onEachCatchingCancellation {
                        GodActivityReadoutHandler(frog, this@GodActivity)(it)
                    }.launchIn(frog.coroutineScope + Dispatchers.IO),
                    frog.authenticationStateFlow.onEachCatchingCancellation {
                        logAuthenticationState(it)
                    }.onEachCatchingCancellation {
                        AuthStateHandler(frog, this@GodActivity)(it)
                    }.launchIn(frog.coroutineScope + Dispatchers.Default)
                ).also { jobs ->
                    try {
                        // As above, this suspends until the frog scope or this collector is
                        // cancelled, and the finally block cancels all three jobs.
                        jobs.joinAll()
                    } finally {
                        jobs.forEach { it.cancel() }
                    }
                }
            }.launchIn(scope + Dispatchers.IO)
            // Third collector: for a connected frog it runs the status and progress pipelines; a
            // null frog means disconnection and is handled on the main thread.
            Connection.connectedToFrogStateFlow.onEachCatchingCancellation { frog ->
                if (frog != null) {
                    // flowOn moves only the upstream steps (StatusHandlerAction and the completion
                    // handler) to Default; the navigation step and the no-op step run in the Main
                    // context of launchIn. The completion handler runs only when the flow ends
                    // with a cause.
                    val statusJob = frog.statusStateFlow.onEachCatchingCancellation { status ->
                        StatusHandlerAction(this@GodActivity, frog)(status)
                    }.onCompletion { cause ->
                        cause?.let { StatusErrorHandler(this@GodActivity)(this, it) }
                    }.flowOn(Dispatchers.Default)
                        .onEachCatchingCancellation { status ->
                            StatusNavigationHandler(navController, this@GodActivity)(status)
                        }.onEachCatchingCancellation {
                            StatusNoOpAction()(it)
                        }.launchIn(frog.coroutineScope + Dispatchers.Main)
                    val progressJob = frog.progressStateFlow.onEachCatchingCancellation { progress ->
                        handleFlowProgress(frog, navController, progress)
                    }.launchIn(frog.coroutineScope + Dispatchers.Main)
                    try {
                        joinAll(statusJob, progressJob)
                    } finally {
                        statusJob.cancel()
                        progressJob.cancel()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        handleFlowDisconnect(navController)
                    }
                }
            }.launchIn(scope + Dispatchers.Default)
        }
    }

    private fun setNavIcon(iconResId: Int) {
        updateMenuIcon(iconResId)
    }

    /**
     * Switches to Main because its callers collect on IO, and views must be touched on the main
     * thread.
     */
    internal suspend fun setTopBarCMState(coffeeMachineImage: String?, connectionState: ConnectionState) {
        withContext(Dispatchers.Main) {
            binding.ivCoffeeMachineCompose.setContent {
                TopBarCoffeeMachineIcon(
                    connectionState = connectionState,
                    coffeeMachineImage = coffeeMachineImage
                )
            }

            val state = if (connectionState == ConnectionState.DISCONNECTED) {
                R.string.joe_connection_machine_disconnected
            } else {
                R.string.joe_connection_connected
            }

            // With no machine name the toolbar shows the not-connected prompt, whatever
            // connectionState is; the connected or disconnected status text is shown only when a
            // name exists.
            if (viewModel.cmName.value.isNullOrEmpty()) {
                binding.toolbarCmTitle.text = getString(R.string.joe_connection_no_machine_connected)
                binding.toolbarCmStatus.text = getString(R.string.joe_connection_tap_here)
            } else {
                binding.toolbarCmStatus.visibility = View.VISIBLE
                binding.toolbarCmStatus.text = getString(state).ifEmpty { "" }
            }
        }
    }

    private fun setVMObservers(navController: NavController) {
        // Observed as LiveData tied to this activity, so the callback runs on the main thread and
        // only while the activity is started.
        Connection.connectionStateFlow.asLiveData().observe(this) { connectionState ->
            Logger.debug(TAG, "connectionStateFlow: $connectionState")
            if (connectionState == ConnectionState.DISCONNECTED) {
                Connection.disconnect()

                // leave the destinations that depend on an active connection
                when (findNavController()?.currentDestination?.id) {
                    // Only these destinations are left on disconnection; every other destination
                    // stays where it is.
                    R.id.maintenance_generic_step_fragment_dest, R.id.full_screen_alert_dest, R.id.coffee_eye_dest, R.id.product_preparation_countdown_dest -> {
                        handleDisconnection(navController)
                    }
                    else -> {}
                }
            }
        }
    }

    internal fun showFrogUpdateDialog() {
        // The update dialog is not opened over destinations of the frog-update flow, so it cannot
        // interrupt an update already in progress.
        if (findNavController()?.currentDestination?.id !in smartConnectNavigationList) {
            findNavController()?.let { it.navigateSafely(R.id.update_dialog_dest) }
        }
    }

    private fun startScanning() {
        viewModel.startScanning()
    }

    /**
     * Executes an given function if a connection is established and if there are no blocking alerts
     * Is used for example to ensure that only send crueial commands when there are no Blocking Alerts available.
     *
     * @param onError this function defines what should be executed in case that a error occures
     * @param action which should be executed
     */
    fun actionIfAllowedByCM(
        shouldBlockSendCommand: Boolean = false,
        onError: () -> Unit = DisconnectedToastAction(this),
        action: () -> Unit
    ) {
        val frog = Connection.frog
        val status = frog?.statusStateFlow?.value
        // Without a connected frog or a known status, onError runs and the action is skipped.
        if (frog == null || status == null) {
            onError()
            return
        }
        // Blocking alerts or an explicit block only make the alert list blink; in this branch
        // neither the action nor onError runs. For example, a status with one active blocking
        // alert sets shouldAlertBlink to true and returns.
        if (status.activeBlockingAlerts.size > 0 || shouldBlockSendCommand) {
            viewModel.shouldAlertBlink.value = true
        } else {
            // The action needs both completed authentication and the coffee-ready flag; if either
            // is missing, onError runs.
            if (frog.authenticationStateFlow.value == AuthenticationState.DONE && status.coffeeReadyFlag) {
                // Wi-Fi frogs run the action through ConnectionSetupAction on IO, with onError
                // passed along; every other frog runs it directly on the calling thread.
                if (frog is WifiFrog) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        ConnectionSetupAction(frog, action, onError).run()
                    }
                } else {
                    action()
                }
            } else {
                onError()
            }
        }
    }

    fun changeToolBarVisibility(visible: Boolean) {
        if (visible) binding.toolbar.visibility = View.VISIBLE else binding.toolbar.visibility = View.GONE
    }

    fun hideCustomToolbar() {
        binding.constraintMachineDetails.visibility = View.GONE
    }

    /**
     * Keeps only the machine's alerts whose keys are in the status's active alert set, then
     * publishes them sorted and sets the compose content of the alert list.
     */
    fun initialiseAlerts(status: Status) {
        if (status.hasAlert()) {
            Connection.frog?.coffeeMachine?.let { coffeeMachine ->
                val alertsFromBinaryString =
                    coffeeMachine.allAlerts.filterKeys { key ->
                        status.allActiveAlerts.contains(key)
                    }
                // sortedWith is stable, so the second sort decides the final order and
                // AlertTypeComparator only breaks ties between alerts that BlockedInfoComparator
                // treats as equal.
                viewModel.alertsListFlow.value = alertsFromBinaryString.values
                    .sortedWith(AlertTypeComparator())
                    .sortedWith(BlockedInfoComparator())
                lifecycleScope.launch {
                    binding.alertListComposeView.setContent {
                        AlertsThemed(this@GodActivity)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGodBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Turns off onboarding mode on the shared ScanManager when the main screen is created.
        ScanManager.getInstance().setOnboardingActive(false)
        viewModel.loadApp()
        setSupportActionBar(binding.toolbar)

        // Without the nav host fragment onCreate returns here, so none of the listeners below are
        // registered.
        val nav = supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment?
            ?: return
        appBarConfiguration = AppBarConfiguration(nav.navController.graph)

        checkUserDataInfo()
        // Only on a fresh start with no recently used machine does the app open the connection
        // screen; after a restore, the navigation state is kept.
        if (savedInstanceState == null && Connection.recentCoffeeMachine == null) {
            nav.navController.navigate(R.id.connection_dest)
        }

        viewModel.setupMediators()
        // Seeds alert visibility for the starting destination, because the destination listener
        // below is added only later.
        viewModel.showAlertsDestFlow.value = nav.navController.currentDestination?.id in showAlertList ||
            nav.navController.currentDestination?.id in showOnlyBlockingAlerts
        // combine reruns the visibility check whenever any of the three flows emits, each time
        // using the latest value of the other two.
        lifecycleScope.launch {
            combine(
                viewModel.showAlertsDestFlow,
                viewModel.alertsListFlow,
                viewModel.showAlertsStatusFlow
            ) { destinationShowsAlerts, alertsList, statusShowsAlerts ->
                AlertsVisibility(this@GodActivity, nav).check(destinationShowsAlerts, alertsList, statusShowsAlerts)
            }.collect(AlertListVisibility(this@GodActivity))
        }
        handleCustomToolbar()

        viewModel.showConnectionToolbar.observe(this) { state ->
            if (state) {
                handleCustomToolbar()
            } else {
                // INVISIBLE rather than GONE keeps the logo's space in the layout while hiding it.
                binding.constraintMachineDetails.visibility = View.GONE
                binding.imgLogo.visibility = View.INVISIBLE
            }
        }

        binding.constraintMachineDetails.setOnClickListener {
            nav.navController.navigateSafely(R.id.connection_dest)
        }
        // An item missing from the map falls back to the idle screen. Returning true marks the
        // tapped item as selected.
        binding.bottomNav.setOnItemSelectedListener { item ->
            val destinationId = bottomNavPageToDestinationMap[item.itemId] ?: R.id.idle_screen_dest
            // This check also stops a loop: the destination listener sets selectedItemId, which
            // calls this listener again, and by then the destination already matches.
            if (nav.navController.currentDestination?.id != destinationId) {
                nav.navController.navigate(destinationId)
            }
            true
        }
        // Runs on every navigation and keeps the view-model flows, the toolbar, the bottom
        // navigation and the global navigation state in step with the new destination.
        nav.navController.addOnDestinationChangedListener { _, navDestination, _ ->

            val destinationName = try {
                // Only used for the log line; ids without a resource name fall back to the numeric
                // id.
                resources.getResourceName(navDestination.id)
            } catch (e: Resources.NotFoundException) {
                navDestination.id.toString()
            }
            viewModel.destinationStateFlow.value = navDestination.id
            binding.bottomNav.visibility = if (navDestination.id in showBottomNavigation) View.VISIBLE else View.GONE
            viewModel.showAlertsDestFlow.value = navDestination.id in showAlertList ||
                navDestination.id in showOnlyBlockingAlerts

            // Dialog destinations keep the current toolbar title, so opening a dialog does not
            // replace the title of the screen beneath it.
            val title = when (navDestination.id) {
                R.id.pin_dialog_dest,
                R.id.update_dialog_dest,
                R.id.first_connect_dialog_dest,
                R.id.permission_dialog_dest,
                R.id.confirm_update_dialog_dest -> this.binding.toolbar.title.toString()
                else -> navDestination.label.toString()
            }
            viewModel.actionBarTitle.value = title

            viewModel.showConnectionToolbar.value =
                shouldShowLogo(navDestination.id, viewModel.showConnectionToolbar.value)

            // Outside the listed destinations, reconnection is limited to the offline-only case.
            Connection.reconnectOfflineOnly.set(
                navDestination.id !in DESTINATIONS_THAT_ALLOW_CONNECTING_TO_ANY_CM_IN_HISTORY
            )
            bottomNavDestinationToPageMap[navDestination.id]
                ?.takeIf {
                    it != binding.bottomNav.selectedItemId
                }
                ?.let {
                    // Only written when it differs, which avoids needless selection callbacks.
                    binding.bottomNav.selectedItemId = it
                }
            // A null icon leaves the current navigation icon unchanged; an id of 0 clears it in
            // updateMenuIcon.
            val navIconResId = getNavIconForDestination(navDestination.id)
            if (navIconResId != null) {
                setNavIcon(navIconResId)
            }
            Logger.logAdvanced(TAG, "navigated to $destinationName")
            Subjects.navigationStateFlow.value = navDestination.id
        }

        // The toolbar flag lets handleDestination keep the user on the intake and enjoy screens
        // instead of popping back to the coffee eye.
        binding.toolbar.setNavigationOnClickListener {
            handleDestination(nav.navController, isFromToolbarButton = true)
        }

        setVMObservers(nav.navController)

        userViewModel.fetchData()
        userViewModel.syncData()

        // Bound to this activity's lifecycle, so back presses are routed to handleDestination only
        // while the activity is at least started.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Logger.debug(TAG, "handleOnBackPressed() GodActivity")
                    handleDestination()
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = this.findNavController()
        return when {
            // Menu items whose ids match a destination are navigated by the nav controller;
            // everything else goes to the default handling.
            navController != null && item.onNavDestinationSelected(navController) -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // On a configuration change, scanning and the connection survive; on a real pause,
        // scanning stops and the machine is disconnected.
        if (!isChangingConfigurations) {
            resetStartScanning()
            ScanManager.getInstance().stop()
            Connection.disconnect()
        }
        multicastLock?.release()
        Logger.logAdvanced(TAG, "multicast lock released")
        // Unregisters the receiver registered in onResume; the two calls must stay paired.
        unregisterReceiver(bluetoothReceiver)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val currentFragment = supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)

        // Forwards permission results to the fragment currently shown inside the nav host, since
        // the nav host itself does not act on them.
        currentFragment?.let { fragment ->
            fragment.childFragmentManager.primaryNavigationFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()

        // The multicast lock is tagged with the app name and held only while the activity is
        // resumed.
        multicastLock = GeneralUtils.getWiFiManager(this)
            ?.createMulticastLock(this.resources.getString(R.string.joe_app_name))
            ?.apply { acquire() }
        Logger.logAdvanced(TAG, "multicast lock acquired")
        // Set the default connection state
        if (!Connection.haveConnection()) {
            // postValue makes the update asynchronous, so observers see DISCONNECTED on a later
            // main-thread pass.
            viewModel.connectionState.postValue(ConnectionState.DISCONNECTED)
        }

        // A failure while loading the frog update file is only logged, so resuming the activity
        // goes on.
        try {
            FrogUpdateHelper.getInstance().startFrogUpdateFileLoading(Context(this@GodActivity))
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.debug(TAG, "Exception $e")
        }
        // listen for bluetooth adapter state changes
        this.registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        // Scanning starts after the Bluetooth receiver is registered, so adapter state changes
        // during the scan are received.
        startScanning()

        titleJob?.cancel()
        // collectLatest cancels a title update that is still running when a newer title arrives.
        titleJob = lifecycleScope.launch {
            this@GodActivity.viewModel.actionBarTitle.collectLatest { title ->
                ToolbarTitleUpdater(this@GodActivity).update(title)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The scope is created only when absent; onStop clears it, so each start gets a fresh
        // scope.
        if (coroutineScopeOnStarted == null) {
            coroutineScopeOnStarted = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }
        // Called after the scope exists; the observers are set up again on every start.
        setFlowObserversOnStarted()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling the scope stops the three connection collectors, and through their finally
        // blocks, the jobs they launched in the frog scope.
        coroutineScopeOnStarted?.cancel()
        coroutineScopeOnStarted = null
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when no nav controller is available.
        return findNavController()?.navigateUp(appBarConfiguration) ?: false
    }

    fun showFirstConnectDialog(mode: FirstConnectDialogMode) {
        // INVALID never opens the dialog, and no dialog is stacked on the update screen or on an
        // open first-connect dialog.
        if (mode != FirstConnectDialogMode.INVALID) {
            lifecycleScope.launch {
                if (findNavController()?.currentDestination?.id !in listOf(
                        R.id.smart_connect_updating_dest,
                        R.id.first_connect_dialog_dest
                    )
                ) {
                    findNavController()?.navigateSafely(
                        R.id.first_connect_dialog_dest,
                        Bundle().apply {
                            // The mode is passed as its ordinal, so the receiving destination
                            // depends on the order of the enum constants.
                            putInt("BUNDLE_KEY_PIN_MODE", mode.ordinal)
                        }
                    )
                }
            }
        }
    }

    fun showPinDialog(mode: PinDialogMode) {
        lifecycleScope.launch {
            // Skips navigation when the PIN dialog is already showing; the mode is passed by
            // ordinal as above.
            if (findNavController()?.currentDestination?.id != R.id.pin_dialog_dest) {
                findNavController()?.navigateSafely(
                    R.id.pin_dialog_dest,
                    Bundle().apply {
                        putInt("BUNDLE_KEY_PIN_MODE", mode.ordinal)
                    }
                )
            }
        }
    }

    /**
     * Opens the maintenance flow through actionIfAllowedByCM; the process type is stored in the
     * view model before navigating, so the destination can read it.
     */
    fun startMaintenanceIfAllowed(processType: ProcessType?) {
        // Shown when there is no usable connection or the machine is not ready; the trailing Unit
        // gives the lambda the () -> Unit type that onError expects.
        val onError = {
            GenericFragmentDialog.newInstance(
                getString(R.string.joe_menu_disconnected),
                getString(
                    R.string.joe_connection_noConnection_forTheFirstTime
                ),
                getString(R.string.joe_general_ok)
            )
                .show(supportFragmentManager, "genericFragment")
            Unit
        }
        actionIfAllowedByCM(
            onError = onError,
            action = {
                maintenanceViewModel.type = processType
                findNavController()?.let {
                    it.navigateSafely(R.id.action_maintenance_generic_dest)
                }
            }
        )
    }

    companion object {
        const val TAG = "GodActivity"
    }
}

/**
 * Has no effect unless the receiver is a GodActivity. A non-zero icon hides the machine details,
 * sets a back description and sets the icon; zero only removes the icon.
 */
fun FragmentActivity?.updateMenuIcon(iconResId: Int) {
    (this as? GodActivity)?.apply {
        if (iconResId != 0) {
            hideCustomToolbar()
            binding.toolbar.setNavigationContentDescription(getString(R.string.joe_general_back))
            binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(applicationContext, iconResId))
        } else {
            binding.toolbar.navigationIcon = null
        }
    }
}

/**
 * Writes to actionBarTitle, which the collector started in onResume applies to the toolbar;
 * non-GodActivity receivers are ignored.
 */
fun FragmentActivity?.updateTitle(title: String) {
    (this as? GodActivity)?.let { activity ->
        activity.viewModel.actionBarTitle.value = title
    }
}

/**
 * Colours the action bar with the given colour resource; ignored when the receiver is null or not
 * a GodActivity.
 */
fun FragmentActivity?.updateBarDividerColor(colorRes: Int) {
    (this as? GodActivity)?.apply {
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes))
    }
}
