/*
 * Shows a full-screen dialog that lets the user edit one line of text, prefilled with a title and
 * a starting value taken from the fragment arguments. The caller builds it with newInstance,
 * assigns listener, then shows it. onCreate copies the arguments into fields, onViewCreated puts
 * them into the views, and the save button compares the edited text with the starting value. It
 * reports either a save or a cancel before closing, while the cancel button closes without any
 * callback.
 */
package ch.zenrizo.joe.fragments.generic

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentInputTextFragmentBinding

class InputTextFragment : DialogFragment() {

    private var _binding: FragmentInputTextFragmentBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, where _binding is
     * non-null.
     */
    private val binding: FragmentInputTextFragmentBinding get() = _binding!!

    private var titleString: String = ""
    private var currentText: String = ""
    private var colorSchema: Int = R.color.grey_4
    /**
     * Set directly by the caller rather than through arguments; while it is null, both buttons
     * only close the dialog.
     */
    var listener: InputTextCallback? = null

    companion object {
        const val TAG = "InputTextFragment"

        /**
         * Init a new instance of this input text dialog fragment.
         *
         * @param title                  Title of this dialog
         * @param productName            Initial content in the edit text
         */
        fun newInstance(title: String, productName: String?): InputTextFragment {
            // The title and the starting text travel in the arguments bundle and are read back
            // under the same keys in onCreate.
            val fragment = InputTextFragment()
            val args = Bundle()
            args.putString("INTENT_EXTRA_SEND_TITLE", title)
            args.putString("INTENT_EXTRA_SEND_STRING", productName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Closes this fragments dialog.
     */
    private fun dismissDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getString with a default returns that default both for a missing key and for
            // a stored null, so a null productName leaves currentText as "".
            it.getString("INTENT_EXTRA_SEND_TITLE", "")?.let { args ->
                titleString = args
            }
        }

        arguments?.let {
            it.getString("INTENT_EXTRA_SEND_STRING", "")?.let { args ->
                currentText = args
            }
        }
        arguments?.let {
            colorSchema = it.getInt("INTENT_EXTRA_COLOR_BACKGROUND", R.color.grey)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInputTextFragmentBinding.inflate(inflater, container, false)
        // A transparent window background lets the inflated layout supply the visible background,
        // and touches outside the dialog do not close it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Resize dialog to fit screen
        dialog?.window?.apply { setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dialogTitle.setText(titleString)
        binding.nicknameInput.setText(currentText)
        binding.cancelAction.setOnClickListener { dismissDialog() }
        binding.buttonSave.setOnClickListener {
            // The save button reports a change only when the text differs: starting with "Milk"
            // and saving "Milk" calls onCancelClick, while "Milk 2" calls onSaveClick("Milk 2").
            // The dialog closes in both cases.
            if (currentText != binding.nicknameInput.text.toString()) {
                listener?.onSaveClick(binding.nicknameInput.text.toString())
            } else {
                listener?.onCancelClick()
            }
            dismissDialog()
        }
    }
}
