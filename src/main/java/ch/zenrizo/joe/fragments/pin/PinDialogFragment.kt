/*
 * Shows a dialog that collects a numeric PIN and steps through PIN verification, setup with
 * confirmation, or removal, as chosen by a mode passed in the arguments. The view model's mode
 * LiveData works as a state machine. onCreate seeds the mode, initView's observer redraws the
 * widgets whenever it changes, and onEnterClicked either moves to the next mode or calls a view
 * model operation for the current one. SUCCESS and FAIL are handled in the observer: SUCCESS
 * closes the dialog and FAIL returns to the starting mode. The binding exists only between
 * onCreateView and onDestroyView.
 */
package ch.zenrizo.joe.fragments.pin

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentPinDialogBinding
import ch.zenrizo.joe.helpers.findNavControllerOrNull

import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_model.AuthenticationState
import allatro.src.shared_model.PinDialogMode

class PinDialogFragment: DialogFragment() {

    private var _binding: FragmentPinDialogBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so only view callbacks and the
     * observer may use it.
     */
    private val binding get() = _binding!!
    val viewModel: PinViewModel by viewModels()

    /**
     * Leaves the dialog without changing the stored security state, unlike cancel(true).
     */
    private fun abort() = findNavControllerOrNull()?.popBackStack()

    /**
     * Only a successful close on a WifiFrog stores an empty string under the frog's uniqueName and
     * sets its state to AUTHENTICATION_NEEDED. Every call then pops the back stack.
     */
    private fun cancel(success: Boolean) {
        val frog = Connection.frog
        if (frog is WifiFrog && success) {
            SecurityManager.store(frog.uniqueName, "")
            frog.authenticationStateFlow.value = AuthenticationState.AUTHENTICATION_NEEDED
        }

        findNavControllerOrNull()?.popBackStack()
    }

    /**
     * Observed with viewLifecycleOwner, so updates stop when the view is destroyed. PIN_NO_MATCH
     * and PIN_CHANGED leave the OK button as the previous mode set it.
     */
    private fun initView() = viewModel.mode.observe(viewLifecycleOwner) {
        when (it) {
            PinDialogMode.VERIFY_PIN,
            PinDialogMode.PIN_1 -> {
                binding.pinContainer.hint = resources.getString(R.string.joe_app_settings_pin_enterPin)
                binding.buttonPINOk.visibility = View.VISIBLE
                binding.progressBarPIN.visibility = View.GONE
                binding.imageViewPINCancel.visibility = View.VISIBLE
            }
            PinDialogMode.PIN_2 -> {
                binding.pinContainer.hint = resources.getString(R.string.joe_app_settings_pin_confirm)
                binding.buttonPINOk.visibility = View.VISIBLE
                binding.progressBarPIN.visibility = View.GONE
                binding.imageViewPINCancel.visibility = View.VISIBLE
            }
            PinDialogMode.PIN_NO_MATCH -> {
                binding.pinContainer.hint = resources.getString(R.string.joe_app_settings_pin_pinsNotMatch)
                binding.progressBarPIN.visibility = View.GONE
                binding.imageViewPINCancel.visibility = View.VISIBLE
            }
            PinDialogMode.PIN_CHANGED -> {
                // Unlike the other branches, this sets the hint on the input field, not on its
                // container.
                binding.pinInput.hint = resources.getString(R.string.joe_app_settings_pin_confirm)
                binding.progressBarPIN.visibility = View.GONE
                binding.imageViewPINCancel.visibility = View.VISIBLE
            }
            PinDialogMode.PIN_REMOVE -> {
                binding.buttonPINOk.visibility = View.VISIBLE
                binding.progressBarPIN.visibility = View.GONE
                binding.imageViewPINCancel.visibility = View.VISIBLE
            }
            PinDialogMode.PIN_REMOVE_PROCESS -> {
                // Runs onEnterClicked immediately, while the mode already reads
                // PIN_REMOVE_PROCESS, so removePin gets the PIN typed during PIN_REMOVE. Only a
                // BlueFrog triggers that call.
                onEnterClicked()

                binding.pinContainer.visibility = View.GONE
                binding.buttonPINOk.visibility = View.GONE
                binding.progressBarPIN.visibility = View.VISIBLE
                binding.imageViewPINCancel.visibility = View.GONE
            }
            PinDialogMode.LOADING -> {
                binding.pinContainer.visibility = View.GONE
                binding.buttonPINOk.visibility = View.GONE
                binding.progressBarPIN.visibility = View.VISIBLE
                binding.imageViewPINCancel.visibility = View.GONE
            }
            PinDialogMode.SUCCESS -> {
                binding.buttonPINOk.visibility = View.VISIBLE
                binding.pinContainer.visibility = View.VISIBLE
                binding.progressBarPIN.visibility = View.GONE
                binding.imageViewPINCancel.visibility = View.VISIBLE

                // Closes the dialog as a success, which also applies the WifiFrog handling in
                // cancel.
                cancel(true)
            }
            PinDialogMode.FAIL -> {
                binding.pinContainer.visibility = View.VISIBLE
                binding.pinContainer.hint = resources.getString(R.string.joe_app_settings_pin_enterPin)
                binding.progressBarPIN.visibility = View.GONE
                binding.imageViewPINCancel.visibility = View.VISIBLE

                // Setting the mode back to initialMode fires this observer again. For example, a
                // failed PIN_1 flow shows the PIN_1 layout again. Only the remove and verify flows
                // show the incorrect-PIN toast.
                viewModel.mode.value = viewModel.initialMode
                if (viewModel.initialMode == PinDialogMode.PIN_REMOVE || viewModel.initialMode == PinDialogMode.VERIFY_PIN)
                    Toast.makeText(context, R.string.joe_app_settings_pin_incorrectPIN, Toast.LENGTH_SHORT).show()
            }
            else -> { /* do nothing */ }
        }
    }


    /**
     * Acts on the current mode rather than the view state. With no active frog, it closes the
     * dialog regardless of mode.
     */
    private fun onEnterClicked() {
        val pin = binding.pinInput.text.toString()
        val frog = Connection.frog

        if (frog != null) when (viewModel.mode.value) {
            PinDialogMode.VERIFY_PIN -> performIfPinHasCorrectFormat(pin, frog) { viewModel.authorizePin(pin, frog) }
            PinDialogMode.PIN_1 -> performIfPinHasCorrectFormat(pin, frog) {
                viewModel.pin1 = pin
                viewModel.mode.value = PinDialogMode.PIN_2
            }
            PinDialogMode.PIN_2 -> performIfPinHasCorrectFormat(pin, frog) {
                // pin1 was saved at the PIN_1 step. A mismatch goes to PIN_NO_MATCH, where the
                // next Enter clears pin1 and restarts at PIN_1.
                if (viewModel.pin1 == pin) viewModel.setPin(pin, frog)
                else viewModel.mode.value = PinDialogMode.PIN_NO_MATCH
            }
            PinDialogMode.PIN_NO_MATCH -> {
                viewModel.pin1 = ""
                viewModel.mode.value = PinDialogMode.PIN_1
            }
            PinDialogMode.PIN_CHANGED -> cancel(false)
            PinDialogMode.PIN_REMOVE -> viewModel.mode.value = PinDialogMode.PIN_REMOVE_PROCESS
            PinDialogMode.PIN_REMOVE_PROCESS -> {
                if (frog is BlueFrog) viewModel.removePin(pin, frog)
            }
            PinDialogMode.INVALID, null -> cancel(false)
            PinDialogMode.SUCCESS -> cancel(true)
            // Restarts the flow from the mode it began in, the same as the FAIL branch of the
            // observer.
            PinDialogMode.FAIL -> viewModel.mode.value = viewModel.initialMode
            else -> { /* do nothing */ }
        }
        else cancel(false)

        // Clears the field after every branch, so the confirmation step and any retry start empty.
        binding.pinInput.setText("")
    }

    private fun performIfPinHasCorrectFormat(pin: String, frog: Frog, lambda: () -> Unit) {
        // matches needs the whole string to fit the pattern. With pinLength 4, the pattern is
        // [0-9]{4}, which accepts "0123" but rejects "123", "12345" and "12a4".
        if (pin.matches( Regex("[0-9]{${frog.pinLength}}") )) lambda()
        else Toast.makeText(context, R.string.joe_app_settings_pin_incorrectPIN, Toast.LENGTH_SHORT).show()
    }


    ///////////////////////////////////////////////////////////////////////////
    // android override functions
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The stored int is an index into PinDialogMode.values(). A missing key gives -1 and
            // any out-of-range value gives INVALID, so for example 0 selects the first constant.
            val pinMode = it.getInt("BUNDLE_KEY_PIN_MODE", -1)

            val mode = if (pinMode in PinDialogMode.values().indices) PinDialogMode.values()[pinMode]
                       else PinDialogMode.INVALID

            viewModel.mode.value = mode
            // Kept so that a FAIL, in either the observer or onEnterClicked, can return to the
            // starting flow.
            viewModel.initialMode = mode

            if (viewModel.mode.value == PinDialogMode.INVALID)
                // Runs before any view exists. cancel only uses the connection and the nav
                // controller, not the binding.
                cancel(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentPinDialogBinding.inflate(inflater, container, false)
        val root = binding.root

        // The transparent window lets the layout draw its own background. Disabling outside
        // touches means the dialog closes only through its own buttons or flow.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Caps typing at pinSize() characters. The exact digit count is still checked against
        // frog.pinLength when Enter is pressed.
        binding.pinInput.filters = arrayOf(InputFilter.LengthFilter(viewModel.pinSize()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.pinInput.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                onEnterClicked()
            }
            false
        }

        binding.buttonPINOk.setOnClickListener { onEnterClicked() }
        binding.imageViewPINCancel.setOnClickListener { abort() }

        // Called here because the observer needs viewLifecycleOwner and a live binding.
        initView()
    }

}
