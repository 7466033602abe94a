/*
 * Shows a dialog that takes a PIN or shows authorization progress for the current connection, with
 * the view driven by the `mode` LiveData in the view model. The starting mode is read from the
 * fragment arguments and kept as `initialMode`, so that timed error messages can return to it.
 * While the fragment is started, the progress flow from `Connection.frog` updates `pmodeActiveLD`,
 * which switches between the pmode message and the main container. In LOADING mode, that observer
 * also sends the authorization command. Every exit goes through `finishPinDialog`, which hides the
 * keyboard and pops this dialog from the navigation back stack.
 */
package ch.zenrizo.joe.fragments.first_connect

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentFirstConnectDialogBinding
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.room.AppDatabase
import io.reactivex.disposables.Disposable
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_helpers.onEachCatchingCancellation
import allatro.src.shared_model.FirstConnectDialogMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn

class FirstConnectDialogFragment : DialogFragment() {
    /**
     * Scoped to this fragment through `viewModels()`. It holds `mode`, `initialMode`, `pin1`,
     * `finishJob` and `commandsSent`, so these outlive the view.
     */
    internal val viewModel: FirstConnectPinViewModelActivity by viewModels()
    /**
     * Created in `onStart` and cancelled and nulled in `onStop`, so the progress flow is collected
     * only while the fragment is started. The null check in `onStart` stops a second collector
     * from being launched.
     */
    private var coroutineScopeOnStarted: CoroutineScope? = null
    private var progressDisposable: Disposable?= null
    private var _binding: FragmentFirstConnectDialogBinding? = null
    /**
     * Throws if read before `onCreateView` has inflated the layout.
     */
    private val binding: FragmentFirstConnectDialogBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as owner before the view exists. LiveData delivers only
        // once the owner is started, and by then `binding` is set.
        viewModel.pmodeActiveLD.observe(this, { pmodeActive ->
            if (pmodeActive && !viewModel.commandsSent.get()) {
                // The pmode message is shown only while pmode is active and the view model reports
                // that no commands have been sent yet.
                binding.pmodeMessageContainer.visibility = View.VISIBLE
                binding.mainContainer.visibility = View.GONE
            } else {
                binding.pmodeMessageContainer.visibility = View.GONE
                binding.mainContainer.visibility = View.VISIBLE
                // Only a dialog opened in LOADING mode sends the command, and only when the frog
                // is a `WifiFrog`; otherwise the observer returns without sending.
                if (viewModel.initialMode == FirstConnectDialogMode.LOADING) {
                    val frog = Connection.frog as? WifiFrog ?: return@observe
                    viewModel.sendAuthorizationCommand(frog)
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFirstConnectDialogBinding.inflate(inflater, container, false)
        val rv = binding.root
        // A transparent window background lets the layout's own background and the full-screen
        // size set in `onStart` show through.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(true)
        return rv
    }

    override fun onStart() {
        super.onStart()
        if (coroutineScopeOnStarted == null) {
            val coroutineScope = CoroutineScope(
                SupervisorJob() +
                    Dispatchers.Main
            )
            setFlowObserversOnStarted(coroutineScope)
            coroutineScopeOnStarted = coroutineScope
        }
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.customEditInput.apply {
            // Limits typed input to `pinSize()` characters, so with a size of 4 a fifth digit is
            // refused. The exact format is still checked against `frog.pinLength` on enter.
            filters = listOf(InputFilter.LengthFilter(viewModel.pinSize())).toTypedArray()
        }
    }

    override fun onStop() {
        super.onStop()
        coroutineScopeOnStarted?.cancel()
        coroutineScopeOnStarted = null
        progressDisposable?.dispose()
        progressDisposable = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument is an index into `FirstConnectDialogMode.values()`. A missing key gives -1,
        // and an index equal to `values().size` also fails the range check, so both become
        // INVALID. If there are no arguments at all, the mode is left unchanged.
        arguments?.getInt("BUNDLE_KEY_PIN_MODE", -1)?.let {
            viewModel.mode.value = (it >= 0 && it <= FirstConnectDialogMode.values().lastIndex).let { valid ->
                if (valid) FirstConnectDialogMode.values()[it]
                else FirstConnectDialogMode.INVALID
            }
            // The value was assigned on the line above, so `!!` does not throw here.
            viewModel.initialMode = viewModel.mode.value!!
            if (viewModel.mode.value == FirstConnectDialogMode.INVALID) finishPinDialog()
        }
        // Only the ENTER key-up event triggers a submit. Returning false leaves the event
        // unconsumed.
        binding.customEditInput.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER)
                onEnterClicked()
            false
        }


        binding.buttonPINOk.setOnClickListener { onEnterClicked() }
        binding.imageViewPINCancel.setOnClickListener { cancelClicked() }
        binding.imageViewPModeMessageCancel.setOnClickListener { cancelClicked() }

        this.initView()
    }

    /**
     * Outside REMOVE_PIN, cancelling also marks the machine as removed manually, keyed by its
     * `uniqueName`, and disconnects. The database write only runs once the lifecycle is resumed,
     * and it runs on IO.
     */
    private fun cancelClicked() {
        finishPinDialog()
        if (viewModel.mode.value != FirstConnectDialogMode.REMOVE_PIN) {
            context?.let { context ->
                Connection.frog?.uniqueName?.let {
                    lifecycleScope.launchWhenResumed {
                        withContext(Dispatchers.IO) {
                            AppDatabase.getDatabase(context).coffeeMachineDao()
                                .updateRemovedManually(it, 1)
                        }
                    }
                }
            }
            Connection.disconnect()
        }
    }

    /**
     * Callers include the key listener, the buttons, mode observers and a coroutine on IO, so this
     * can be reached more than once.
     */
    internal fun finishPinDialog() {
        context?.let { context ->
            GeneralUtils.hideKeyboardFrom(context, binding.customEditInput)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // Pops only while this dialog is visible and is the current destination. A second call
            // after the pop therefore does not pop another screen.
            if (isVisible && findNavControllerOrNull(this@FirstConnectDialogFragment)?.currentDestination?.id == R.id.first_connect_dialog_dest) {
                findNavControllerOrNull(this@FirstConnectDialogFragment)?.popBackStack()
            }
        }
    }

    private fun setFlowObserversOnStarted(coroutineScope: CoroutineScope) {
        // Any state other than "00" or "EF" counts as pmode active, and a null progress counts as
        // active too: "00" gives false, while "12" or null give true. `postValue` is used because
        // the flow is collected on IO.
        Connection.frog?.progressStateFlow?.onEachCatchingCancellation { progress ->
                viewModel.pmodeActiveLD.postValue(progress?.state != "00" && progress?.state != "EF")
            }?.launchIn(coroutineScope + Dispatchers.IO)
    }

    private fun initView() {
        // Each emission first hides the input, the message and the OK button, and then each mode
        // shows only what it needs.
        viewModel.mode.observe(viewLifecycleOwner, { mode ->
            binding.customEditContainer.visibility = View.GONE
            binding.processMessageTv.visibility = View.GONE
            binding.buttonPINOk.visibility = View.INVISIBLE
            when (mode) {
                FirstConnectDialogMode.INVALID -> finishPinDialog()
                FirstConnectDialogMode.REMOVE_PIN, FirstConnectDialogMode.ENTER_PIN -> {
                    binding.customEditContainer.visibility = View.VISIBLE
                    binding.buttonPINOk.visibility = View.VISIBLE
                }
                FirstConnectDialogMode.PIN_NO_MATCH -> {
                    binding.processMessageTv.text =
                        resources.getString(R.string.joe_app_settings_pin_pinsNotMatch)
                    binding.processMessageTv.visibility = View.VISIBLE
                    // The delay runs on IO, and the mode is then set from a Main coroutine,
                    // because `LiveData.value` must be set on the main thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        delay(FirstConnectPinViewModelActivity.MESSAGE_TIMEOUT)
                        lifecycleScope.launch(Dispatchers.Main) {
                            viewModel.mode.value = viewModel.initialMode
                        }
                    }
                }
                FirstConnectDialogMode.LOADING -> {
                    // The message key comes from the machine type info and is resolved by name. If
                    // any link in that chain is null, `joe_389` is shown instead.
                    Connection.frog?.coffeeMachine?.wifiCMTypeInfo?.firstConnectText?.let {
                        binding.processMessageTv.text =
                            resources.getString(resources.getStringByKey(it))
                    } ?: run {
                        binding.processMessageTv.text = resources.getString(R.string.joe_389)
                    }
                    binding.processMessageTv.visibility = View.VISIBLE
                }
                FirstConnectDialogMode.SUCCESS -> {
                    binding.processMessageTv.text =
                        if (Connection.frog?.requiresPin() == true)
                            resources.getString(R.string.joe_first_connect_pin_was_correct)
                        else
                            resources.getString(R.string.joe_first_connect_authenticated)
                    binding.processMessageTv.visibility = View.VISIBLE
                    // Cancelling the previous job means repeated SUCCESS emissions schedule only
                    // one close. The job is kept in the view model.
                    viewModel.finishJob?.cancel()
                    viewModel.finishJob = lifecycleScope.launch(Dispatchers.IO) {
                        delay(1250)
                        finishPinDialog()
                    }
                }
                FirstConnectDialogMode.FAIL_RETRY -> {
                    binding.processMessageTv.text =
                        resources.getString(
                            if (Connection.frog?.requiresPin() != true) R.string.joe_watchapp_connectionerror_text
                            else R.string.joe_app_settings_pin_incorrectPIN
                        )
                    binding.processMessageTv.visibility = View.VISIBLE
                    // Unlike FAIL, a retryable failure returns to the initial mode after the
                    // timeout instead of closing.
                    lifecycleScope.launchWhenResumed {
                        delay(FirstConnectPinViewModelActivity.MESSAGE_TIMEOUT)
                        viewModel.mode.value = viewModel.initialMode
                    }
                }
                FirstConnectDialogMode.FAIL -> {
                    binding.processMessageTv.text =
                        resources.getString(
                            if (Connection.frog?.requiresPin() != true) R.string.joe_watchapp_connectionerror_text
                            else R.string.joe_app_settings_pin_incorrectPIN
                        )
                    binding.processMessageTv.visibility = View.VISIBLE
                    lifecycleScope.launchWhenResumed {
                        delay(FirstConnectPinViewModelActivity.MESSAGE_TIMEOUT)
                        finishPinDialog()
                    }
                }
                null -> finishPinDialog()
            }
        })
    }

    private fun onEnterClicked() {
        val enteredData = binding.customEditInput.text.toString()
        // `Connection.frog` is read once, so the frog that was null-checked is the same one passed
        // to the view model.
        Connection.frog.let { frog ->
            if (frog == null) {
                finishPinDialog()
            } else {
                when (viewModel.mode.value) {
                    FirstConnectDialogMode.ENTER_PIN -> {
                        performIfPinHasCorrectFormat(enteredData, frog) {
                            viewModel.authorizePin(enteredData, frog)
                        }
                    }
                    FirstConnectDialogMode.REMOVE_PIN -> {
                        performIfPinHasCorrectFormat(enteredData, frog) {
                            viewModel.removePin(enteredData,frog)
                        }
                    }
                    // Clears the stored first PIN so that entry starts again from ENTER_PIN.
                    FirstConnectDialogMode.PIN_NO_MATCH -> {
                        viewModel.pin1 = ""
                        viewModel.mode.value = FirstConnectDialogMode.ENTER_PIN
                    }
                    FirstConnectDialogMode.SUCCESS -> finishPinDialog()
                    FirstConnectDialogMode.FAIL_RETRY -> viewModel.mode.value =
                        viewModel.initialMode
                    FirstConnectDialogMode.FAIL, FirstConnectDialogMode.INVALID -> finishPinDialog()
                    null -> finishPinDialog()
                    else -> {}
                }
            }
        }
        // The field is cleared after every submit, including one rejected by the format check.
        binding.customEditInput.setText("")
    }

    /**
     * The lambda runs only when the format matches. The length comes from the frog's `pinLength`,
     * not from the view model's `pinSize()`.
     */
    private fun performIfPinHasCorrectFormat(enteredData: String, frog: Frog, lambda: () -> Unit) {
        // Requires exactly pinLength digits over the whole string. With length 4, "0123"
        // passes, while "123" and "12a4" show the incorrect-PIN toast.
        if (enteredData.matches("[0-9]{${frog.pinLength}}".toRegex())) {
            lambda()
        } else {
        Toast.makeText(context, R.string.joe_app_settings_pin_incorrectPIN, Toast.LENGTH_SHORT).show()
        }
    }
}
