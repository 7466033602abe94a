/*
 * Shows a full-screen PIN dialog that sets, confirms, verifies and removes a PIN and handles the
 * lockout after too many wrong entries, as a state machine over PinDialogMode. onCreate reads the
 * starting mode from the fragment arguments and stores it in an activity-scoped view model as both
 * currentStatus and initialStatus. The Enter key and the OK button both lead to onEnterClicked,
 * which reads the typed text and then either calls the view model or moves currentStatus on; the
 * observer in initView redraws the views for each mode and in some modes acts itself. Failure and
 * lockout messages open a GenericFragmentDialog whose button callbacks come back through
 * decideIfContinueAskPin, and cancel closes the dialog and posts needsToUpdate.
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import ch.zenrizo.joe.ApplicationBase
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.generic.GenericDialogCallback
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import java.util.Date
import allatro.src.shared_model.PinDialogMode

/**
 * Implements GenericDialogCallback so the message dialogs it opens can report button presses back
 * to this fragment.
 */
class UnlockMenuDialogFragment : DialogFragment(), GenericDialogCallback {
    /**
     * Scoped to the activity, so currentStatus, initialStatus, pin1 and needsToUpdate outlive this
     * dialog and are shared with anything else in the activity that asks for UnlockViewModel.
     */
    val viewModel: UnlockViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments nothing in this block runs, and currentStatus keeps whatever value the
        // shared view model already held.
        arguments?.let {
            // A missing key yields -1, which fails the range check below and so becomes INVALID.
            val pinDialogMode = it.getInt("BUNDLE_KEY_PIN_MODE", -1)

            // The ordinal is range-checked before indexing values(): 2 selects the third constant,
            // while -1 or any number past lastIndex becomes INVALID instead of throwing.
            val inputData = if (pinDialogMode in 0..PinDialogMode.values().lastIndex) {
                PinDialogMode.values()[pinDialogMode]
            } else {
                PinDialogMode.INVALID
            }
            viewModel.currentStatus.value = inputData
            // initialStatus is kept separately so that FAIL can send the user back to the mode the
            // dialog was opened with.
            viewModel.initialStatus = inputData

            if (viewModel.currentStatus.value == PinDialogMode.INVALID) cancel()

            // check if app is still locked
            if (viewModel.isNumberTriesPassTheThreshold() && viewModel.isUnlockDialogBlocked()) {
                viewModel.currentStatus.value = PinDialogMode.WAIT_TO_UNLOCK
                viewModel.initialStatus = PinDialogMode.WAIT_TO_UNLOCK
            }
        }
        // This is reset to false when the dialog is created and set to true only in cancel.
        viewModel.needsToUpdate.postValue(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pin_dialog, container, false)

        // A transparent window background leaves only the inflated layout visible. Ignoring
        // outside touches means a stray tap does not close the dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Enter is handled on key-up only, so one press runs onEnterClicked once. Returning false
        // leaves the event unconsumed for the EditText's default handling.
        requireView().findViewById<EditText>(R.id.editTextPIN)
            ?.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                    // If the event is a key-up event on the "enter" button
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                        onEnterClicked()
                    }
                    return false
                }
            })

        requireView().findViewById<Button>(R.id.buttonPINOk)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onEnterClicked()
                }
            })

        // The cancel icon closes the dialog from any mode in which it is visible.
        requireView().findViewById<ImageView>(R.id.imageViewPINCancel)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    cancel()
                }
            })

        // initView is called here because its observer is bound to viewLifecycleOwner and uses
        // requireView, and both need the view to exist.
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Sizing the window here overrides the default dialog size, so the dialog fills the
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        requireView().findViewById<EditText>(R.id.editTextPIN).apply {
            // The length filter stops input after pinSize() characters; with a size of 4, a fifth
            // digit is rejected.
            this.filters = arrayOf(InputFilter.LengthFilter(viewModel.pinSize()))
        }
    }

    private fun initView() {
        // LiveData delivers the current value on registration and then each change while the view
        // is at least started, so every mode is drawn here. Several branches also act: they
        // trigger removal, close the dialog or open message dialogs.
        viewModel.currentStatus.observe(viewLifecycleOwner, object : Observer<PinDialogMode> {
            override fun onChanged(status: PinDialogMode) {
                status?.let {
                    when (status) {
                        PinDialogMode.VERIFY_PIN -> {
                            // Only VERIFY_PIN makes dialogLayout visible again after
                            // showLockTimeDialog has hidden it.
                            requireView().findViewById<ConstraintLayout>(R.id.dialogLayout)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.text =
                                resources.getString(R.string.joe_app_settings_pin_enterPin)

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.VISIBLE
                        }
                        PinDialogMode.PIN_1 -> {
                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.text =
                                resources.getString(R.string.joe_app_settings_pin_enterPin)

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.VISIBLE
                        }
                        PinDialogMode.PIN_2 -> {
                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.text =
                                resources.getString(R.string.joe_app_settings_pin_confirm)

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.VISIBLE
                        }

                        // The PIN field is first shown and then hidden, so in this mode it ends up
                        // GONE. The user can continue only with the OK button, which clears pin1
                        // and restarts at PIN_1.
                        PinDialogMode.PIN_NO_MATCH -> {
                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.text =
                                resources.getString(R.string.joe_app_settings_pin_pinsNotMatch)

                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.VISIBLE
                        }

                        // Shows the confirm message with the field hidden; pressing OK in this
                        // mode closes the dialog through cancel.
                        PinDialogMode.PIN_CHANGED -> {
                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.text =
                                resources.getString(R.string.joe_app_settings_pin_confirm)

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.VISIBLE
                        }

                        PinDialogMode.PIN_REMOVE -> {
                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<Button>(R.id.buttonPINOk)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.VISIBLE
                        }

                        // Reached when OK is pressed in PIN_REMOVE. onEnterClicked sets this
                        // value, and LiveData calls this observer immediately. The nested
                        // onEnterClicked call then reads PIN_REMOVE_PROCESS and passes the
                        // still-typed text to removePin before either call clears the field. After
                        // that, the views switch to the progress state.
                        PinDialogMode.PIN_REMOVE_PROCESS -> {
                            onEnterClicked()

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.visibility =
                                View.GONE

                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<Button>(R.id.buttonPINOk)?.visibility =
                                View.GONE

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.GONE
                        }

                        PinDialogMode.LOADING -> {
                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<Button>(R.id.buttonPINOk)?.visibility =
                                View.GONE

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.visibility =
                                View.GONE

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.GONE
                        }

                        // The buttons and message are shown briefly, and then cancel pops the back
                        // stack and dismisses the dialog.
                        PinDialogMode.SUCCESS -> {
                            requireView().findViewById<Button>(R.id.buttonPINOk)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.VISIBLE

                            cancel()
                        }

                        // The entry views are redrawn, and then currentStatus goes back to
                        // initialStatus, so the next OK is handled by the original mode. For
                        // example, a dialog opened in VERIFY_PIN goes to FAIL and then back to
                        // VERIFY_PIN.
                        PinDialogMode.FAIL -> {
                            requireView().findViewById<EditText>(R.id.editTextPIN)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.text =
                                resources.getString(R.string.joe_app_settings_pin_enterPin)

                            requireView().findViewById<TextView>(R.id.textViewPINMessage)?.visibility =
                                View.VISIBLE

                            requireView().findViewById<ProgressBar>(R.id.progressBarPIN)?.visibility =
                                View.GONE

                            requireView().findViewById<ImageView>(R.id.imageViewPINCancel)?.visibility =
                                View.VISIBLE

                            viewModel.currentStatus.value = viewModel.initialStatus

                            // Add notification that it is a wrong try
                            if (viewModel.initialStatus == PinDialogMode.PIN_REMOVE) {
                                Toast.makeText(
                                    this@UnlockMenuDialogFragment.context,
                                    R.string.joe_app_settings_pin_incorrectPIN,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        // Until the threshold check passes, the user sees how many attempts
                        // remain; after that, the lock-time message is shown instead.
                        PinDialogMode.FAIL_NUMBER_OF_TIMES -> {
                            if (!viewModel.isNumberTriesPassTheThreshold()) {
                                showHowManyTimesFailed()
                            } else {
                                showLockTimeDialog()
                            }
                        }

                        // Opening directly in a locked state, as set in onCreate, leads straight
                        // to the lock-time message.
                        PinDialogMode.WAIT_TO_UNLOCK -> {
                            showLockTimeDialog()
                        }

                        else -> {}
                    }
                }
            }
        })
    }

    private fun showLockTimeDialog() {
        // The activity is needed for its fragment manager. If dateOfLock is null, the layout is
        // still hidden but no message appears.
        activity?.let { activity ->
            requireView().findViewById<ConstraintLayout>(R.id.dialogLayout)?.visibility =
                View.GONE

            // calculate how many minutes until the app will unlock again
            ApplicationBase.appSettings.dateOfLock?.let { date ->
                val diff = Date().time - date.time
                // Elapsed milliseconds are turned into whole minutes by integer division and
                // subtracted from 60. A lock 25 min 40 s old gives 1,540,000 ms, which is 25
                // minutes, so 35 is shown.
                val minutesDiff = 60 - (diff / (60 * 1000))

                val dialog = GenericFragmentDialog.newInstance(
                    "",
                    getString(
                        R.string.joe_app_settings_pin_applicationLocked, minutesDiff
                    ),
                    null,
                    getString(R.string.joe_general_ok),
                    null,
                    null,
                    null
                )

                // Passing this fragment as the listener lets the message dialog's buttons call
                // back into onLeftOptionClicked and onRightOptionClicked below.
                dialog.setListener(this@UnlockMenuDialogFragment)
                dialog.show(activity.supportFragmentManager, "genericFragment")
            }
        }
    }

    /**
     * The remaining count is maxAttempts minus the stored wrong tries; with 5 allowed and 2 wrong,
     * the message shows 3.
     */
    private fun showHowManyTimesFailed() {
        activity?.let { activity ->
            // show how much is left
            val dialog = GenericFragmentDialog.newInstance("",
                getString(
                    R.string.joe_app_settings_pin_wrongPin,
                    viewModel.maxAttempts - ApplicationBase.appSettings.nrOfWrongTries
                ), null, getString(R.string.joe_general_ok), null, null, null)
            dialog.setListener(this)
            dialog.show(activity.supportFragmentManager, "genericFragment")
        }
    }

    /**
     * The same key or button means something different in each mode. The field is cleared at the
     * end of every path, including a failed format check and cancel, so each attempt starts empty.
     */
    private fun onEnterClicked() {
        // The text is read before any state change, because switching to PIN_REMOVE_PROCESS
        // re-enters this method through the observer while the text is still present.
        val pin = requireView().findViewById<EditText>(R.id.editTextPIN).text.toString()

        viewModel.currentStatus.value?.let { pinStatus ->
            when (pinStatus) {
                PinDialogMode.VERIFY_PIN -> {
                    // verifyPin receives the raw text; the digit-format check is applied only in
                    // the two setup modes.
                    viewModel.verifyPin(pin)
                }
                PinDialogMode.PIN_1 -> {
                    // The first entry is kept in pin1 until the confirmation step compares it.
                    performIfPinHasCorrectFormat(pin) {
                        viewModel.pin1 = pin
                        viewModel.currentStatus.value = PinDialogMode.PIN_2
                    }
                }
                PinDialogMode.PIN_2 -> {
                    performIfPinHasCorrectFormat(pin) {
                        // A match hands the PIN to setPin; a mismatch switches to PIN_NO_MATCH.
                        if (viewModel.pin1 == pin) viewModel.setPin(pin)
                        else viewModel.currentStatus.value = PinDialogMode.PIN_NO_MATCH
                    }
                }
                PinDialogMode.PIN_NO_MATCH -> {
                    viewModel.pin1 = ""
                    viewModel.currentStatus.value = PinDialogMode.PIN_1
                }
                PinDialogMode.PIN_CHANGED -> {
                    cancel()
                }
                PinDialogMode.PIN_REMOVE -> {
                    // No removal happens in this branch. The switch to PIN_REMOVE_PROCESS makes
                    // the observer call this method again, and that second call reaches removePin.
                    viewModel.currentStatus.value = PinDialogMode.PIN_REMOVE_PROCESS
                }
                PinDialogMode.PIN_REMOVE_PROCESS -> {
                    viewModel.removePin(pin)
                }
                PinDialogMode.SUCCESS -> {
                    cancel()
                }
                PinDialogMode.FAIL -> {
                    // Returns to the starting mode, the same step the FAIL branch of the observer
                    // takes.
                    viewModel.currentStatus.value = viewModel.initialStatus
                }
                PinDialogMode.FAIL_NUMBER_OF_TIMES -> {
                    if (!viewModel.isNumberTriesPassTheThreshold()) {
                        showHowManyTimesFailed()
                    } else {
                        showLockTimeDialog()
                    }
                }
                PinDialogMode.WAIT_TO_UNLOCK -> {
                    showLockTimeDialog()
                }
                PinDialogMode.INVALID -> {
                    cancel()
                }
                else -> {
                    // do nothing
                }
            }
        } ?: kotlin.run {
            // A null currentStatus also closes the dialog.
            cancel()
        }

        requireView().findViewById<EditText>(R.id.editTextPIN).setText("")
    }

    private fun performIfPinHasCorrectFormat(pin: String, lambda: () -> Unit) {
        // matches requires the whole string to fit the pattern. With pinSize() 4 the pattern is
        // [0-9]{4}: "1234" passes, while "123" or "12a4" shows the incorrect-PIN toast and skips
        // the lambda.
        if (pin.matches("[0-9]{${viewModel.pinSize()}}".toRegex())) {
            lambda()
        } else {
            Toast.makeText(
                context, R.string.joe_app_settings_pin_incorrectPIN, Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun cancel() {
        // postValue delivers true on a later main-thread pass, after the back stack pop and
        // dismiss below have already been requested.
        viewModel.needsToUpdate.postValue(true)
        findNavController().popBackStack()
        dismiss()
    }

    /**
     * Called from both message-dialog buttons. In WAIT_TO_UNLOCK, acknowledging the message closes
     * the PIN dialog. Otherwise, only a wrong-try count exactly equal to maxAttempts posts
     * WAIT_TO_UNLOCK; any other count posts FAIL, which returns to initialStatus. postValue
     * applies the change on a later main-thread pass, after this callback returns.
     */
    private fun decideIfContinueAskPin() {
        if (viewModel.currentStatus.value == PinDialogMode.WAIT_TO_UNLOCK) {
            cancel()
        } else {
            if (ApplicationBase.appSettings.nrOfWrongTries == viewModel.maxAttempts) {
                viewModel.currentStatus.postValue(PinDialogMode.WAIT_TO_UNLOCK)
            } else {
                viewModel.currentStatus.postValue(PinDialogMode.FAIL)
            }
        }
    }

    /**
     * Both buttons of the message dialog lead to the same decision.
     */
    override fun onLeftOptionClicked() {
        decideIfContinueAskPin()
    }

    override fun onRightOptionClicked() {
        decideIfContinueAskPin()
    }
}
