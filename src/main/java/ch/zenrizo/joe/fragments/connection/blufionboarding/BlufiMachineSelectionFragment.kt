/*
 * Lists Bluetooth devices found by a BLUFI scan and starts onboarding for the one the user taps.
 * onStart shows a loading indicator, resets the adapter and starts the scan on the IO dispatcher.
 * It then subscribes to ScanManager's newBlufiCMFlow in a scope that onStop cancels, so each start
 * subscribes once. Each reported device is decoded from its name, given an icon through the shared
 * view model and added to the adapter. A tap stores the built coffee machine in the
 * activity-scoped shared view model, hands the device and barcode to ScanManager, stops the scan
 * and navigates on.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentBlufiMachineSelectionBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.adapter.BlufiMachineSelectionAdapter
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.BlufiSelectionViewModel
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.helpers.openURL
import allatro.src.connection.CoffeeMachineGenerator
import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import allatro.src.shared_helpers.onEachCatchingCancellation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlufiMachineSelectionFragment : Fragment() {
    /**
     * Set in onCreateView. The binding getter below throws if it is read before then.
     */
    private var _binding: FragmentBlufiMachineSelectionBinding? = null

    private val binding get() = _binding!!

    /**
     * Activity-scoped, so the coffee machine and onboarding flag set here are still there for the
     * fragments reached by navigation.
     */
    private val sharedViewModel: SharedOnboardingViewModel by activityViewModels()
    private val viewModel: BlufiSelectionViewModel by viewModels()

    /**
     * Non-null only between onStart and onStop. The null check in onStart relies on this to avoid
     * a second flow subscription.
     */
    private var coroutineScopeOnStarted: CoroutineScope? = null

    /**
     * Created in onCreateView only when a context exists. onViewCreated and startScanning read it,
     * so they must run after that.
     */
    internal lateinit var blufiMachineAdapter: BlufiMachineSelectionAdapter

    private fun onBlufiItemClicked(item: IBluetoothDevice, selectedCoffeeMachineImage: String?) {
        lifecycleScope.launch {
            // Indicate in the shared view model, that a onboarding process starts
            sharedViewModel.setOnboardingActive(true)
            // The part of the device name after the first "_" is hex. Bytes 0-1 give the machine
            // number, 2-3 the week and 4-5 the year. If decoding fails or yields fewer than six
            // bytes, nothing is selected, but onboarding is already marked active.
            item.name?.substringAfter("_")?.let { hexBluetoothName ->
                try {
                    // Any exception from decoding becomes null, which ends the click handling
                    // quietly.
                    with(ByteOperations) { hexBluetoothName.decodeHex() }
                } catch (e: Exception) {
                    null
                }?.takeIf { it.size >= 6 }?.let { decodedInfos ->
                    // convert bytes to coffee machine object, barcode and manufacturing week
                    val cmNumber = ByteOperations.getIntFromTwoBytes(
                        decodedInfos[0],
                        decodedInfos[1]
                    )
                    // The mask keeps the low 16 bits. If the combined value were -1, it becomes
                    // 65535 before shortToDate sees it.
                    val manufacturingWeek =
                        ByteOperations.shortToDate(
                            ByteOperations.getIntFromTwoBytes(
                                decodedInfos[2],
                                decodedInfos[3]
                            ) and 0xffff
                        )
                    val manufacturingYear = ByteOperations.getIntFromTwoBytes(
                        decodedInfos[4],
                        decodedInfos[5]
                    )

                    // The year's decimal digits are appended directly after the week string, with
                    // no separator.
                    val barcode = Frog.dateToString(manufacturingWeek) + manufacturingYear

                    // The image is set through a safe call on the machine just built. If
                    // buildCoffeeMachineFromFrog gives null, the image is dropped.
                    sharedViewModel.coffeeMachine = CoffeeMachineGenerator.buildCoffeeMachineFromFrog(cmNumber)
                    sharedViewModel.coffeeMachine?.coffeeMachineImage =
                        selectedCoffeeMachineImage
                    // The device and barcode are handed over before the scan stops. Navigation
                    // comes last, so the next screen finds them set.
                    ScanManager.getInstance().setBlufiDevice(item, barcode)
                    ScanManager.getInstance().stop()
                    findNavControllerOrNull()?.navigateSafely(R.id.action_set_cm_name_dest)
                }
            }
        }
    }

    /**
     * Without a context nothing is collected. Each emitted device is handled on the main thread
     * because it touches the adapter and views.
     */
    private fun setFlowObserversOnStarted(coroutineScope: CoroutineScope) {
        context?.let { context ->
            // Setting up all Listener (BLUFI) newly detected Coffee Machines
            ScanManager.getInstance().newBlufiCMFlow
                .onEachCatchingCancellation { device ->
                    withContext(Dispatchers.Main) {
                        // A name whose suffix is not valid hex leaves machineInfo null, so the
                        // device is still listed. Its number then becomes the string
                        // "null".
                        val machineInfo: Pair<Int, String?>? = try {
                            val bluetoothName = device.name
                                ?.substringAfter("_")

                            val decodedName = bluetoothName?.let { with(ByteOperations) { it.decodeHex() } }

                            // The pair's first element is used as the machine number for the icon
                            // lookup and the adapter. The second is passed to the adapter
                            // unchanged.
                            decodedName?.let { viewModel.parseMachineInfo(it) }
                        } catch (e: Exception) {
                            null
                        }

                        var coffeeImage: String? = null

                        // The device is added inside the callback, so it is listed only when
                        // getCoffeeMachineIcon calls back.
                        sharedViewModel.getCoffeeMachineIcon(machineInfo?.first.toString()) {
                            coffeeImage = it
                            blufiMachineAdapter.addMachine(
                                device,
                                machineInfo?.second,
                                coffeeImage,
                                machineInfo?.first.toString()
                            )
                        }

                        // Hidden as soon as any device arrives, whether or not the icon callback
                        // has run yet.
                        binding.loadingIndicator.hide(binding.root)
                    }
                }
                .launchIn(coroutineScope)
        }
    }

    private fun startScanning() {
        blufiMachineAdapter.resetData()
        // The adapter is reset on the calling thread first. The scan start then runs on the IO
        // dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            ScanManager.getInstance().start(50000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBlufiMachineSelectionBinding.inflate(inflater, container, false)
        // Inflate the layout for this fragment
        val root: View = binding.root
        context?.let { context ->
            blufiMachineAdapter = BlufiMachineSelectionAdapter(context) { item, coffeeMachineImage ->
                onBlufiItemClicked(item, coffeeMachineImage)
            }
        }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change such as rotation, the QR onboarding and timer are kept. If
        // activity is null, the check is still true, so both are hidden and stopped.
        if (activity?.isChangingConfigurations != true) {
            sharedViewModel.hideQrOnboarding()
            sharedViewModel.stopTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        // The same check on pause stops them as soon as the screen is left, before any destroy.
        if (activity?.isChangingConfigurations != true) {
            sharedViewModel.hideQrOnboarding()
            sharedViewModel.stopTimer()
        }
    }

    override fun onStart() {
        super.onStart()
        binding.loadingIndicator.show(binding.root)
        startScanning()

        if (coroutineScopeOnStarted == null) {
            // The SupervisorJob keeps one failing child from cancelling the whole scope. Main
            // matches the UI work done by the collector.
            coroutineScopeOnStarted = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            coroutineScopeOnStarted!!.let { coroutineScope ->
                setFlowObserversOnStarted(coroutineScope)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling ends the flow collection. Clearing the field lets the next onStart build a
        // fresh scope and subscribe again.
        coroutineScopeOnStarted?.cancel()
        coroutineScopeOnStarted = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Depends on the adapter already created in onCreateView.
        binding.recyclerView.adapter = blufiMachineAdapter
        viewModel.startTimer()

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed rather
        // than when the fragment is.
        viewModel.showQrCodeOnboardingButtonLiveData.observe(viewLifecycleOwner) { visible ->
            val visibility = if (visible) View.VISIBLE else View.GONE
            binding.buttonQrCodeOnboarding.visibility = visibility
            binding.qrOnboardingTv.visibility = visibility
        }

        // Opens the help page only while the fragment is attached to a context.
        binding.helpBtn.setOnClickListener {
            context?.let {
                val url = "https://help.example/wifi"
                openURL(it, url)
            }
        }

        binding.buttonQrCodeOnboarding.setOnClickListener {
            findNavControllerOrNull()?.navigateSafely(R.id.qr_code_scanning_dest)
        }
    }

    companion object {
        /**
         * Fixed string identifier for this fragment.
         */
        const val TAG = "BlufiMachineSelectionFragment"
    }
}
