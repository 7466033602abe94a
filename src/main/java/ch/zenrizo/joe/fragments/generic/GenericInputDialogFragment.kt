/*
 * Shows a full-screen dialog with a transparent window background, an optional title, a text field
 * with a hint and up to two buttons. newInstance packs the settings into a Bundle, and onCreate
 * reads them back. onViewCreated fills or hides the views and wires the buttons through
 * setListeners. When a regex is given, it also re-checks the field after every edit through
 * checkIfEmailIsValid. The button callbacks are plain properties that the caller assigns on the
 * instance and are not part of the Bundle. Both buttons run their callback first and then dismiss
 * the dialog.
 */
package ch.zenrizo.joe.fragments.generic

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.DialogFragmentInputGenericBinding
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.UiUtils

class GenericInputDialogFragment : DialogFragment() {

    private var _binding: DialogFragmentInputGenericBinding? = null
    /**
     * Non-null access to _binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws NullPointerException.
     */
    private val binding get() = _binding!!

    var title: String? = null
    var inputHint: String? = null
    var handleRegex: String? = null
    var leftOptionText: String? = null
    var rightOptionText: String? = null
    var onLeftOptionClicked: (() -> Unit)? = null
    /**
     * Gets the field's text as it stands at the moment the right button is tapped.
     */
    var onRightOptionClicked: ((String) -> Unit)? = null

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_INPUT_HINT = "hint"
        const val ARG_LEFT_OPTION_TEXT = "leftOptionText"
        const val ARG_RIGHT_OPTION_TEXT = "rightOptionText"
        const val ARG_REGEX = "regex"

        /**
         * inputHint is the only required argument; a null title or option text makes onViewCreated
         * hide that view.
         */
        fun newInstance(
            title: String? = null,
            inputHint: String,
            leftOptionText: String? = null,
            rightOptionText: String? = null,
            handleRegex: String? = null
        ): GenericInputDialogFragment {
            val args = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_INPUT_HINT, inputHint)
                putString(ARG_LEFT_OPTION_TEXT, leftOptionText)
                putString(ARG_RIGHT_OPTION_TEXT, rightOptionText)
                putString(ARG_REGEX, handleRegex)
            }
            return GenericInputDialogFragment().apply { arguments = args }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle values overwrite these properties whenever arguments exist, so a value assigned
        // directly before onCreate is replaced, even by null; without arguments the assigned
        // values stay.
        arguments?.let {
            title = it.getString(ARG_TITLE)
            inputHint = it.getString(ARG_INPUT_HINT)
            leftOptionText = it.getString(ARG_LEFT_OPTION_TEXT)
            rightOptionText = it.getString(ARG_RIGHT_OPTION_TEXT)
            handleRegex = it.getString(ARG_REGEX)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentInputGenericBinding.inflate(inflater, container, false)
        // The transparent window lets the layout draw its own background, and taps outside the
        // dialog no longer cancel it.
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
        // Runs in onStart, once the dialog window exists, so the full-screen size is applied each
        // time the dialog starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null or empty title removes the header from the layout; both buttons below follow the
        // same rule.
        if (title.isNullOrEmpty()) {
            binding.dialogTitle.visibility = View.GONE
        } else {
            binding.dialogTitle.visibility = View.VISIBLE
            binding.dialogTitle.text = title
        }

        binding.editTextContainer.hint = inputHint
        binding.editTextInput.requestFocus()

        if (!leftOptionText.isNullOrEmpty()) {
            binding.buttonLeft.visibility = View.VISIBLE
            binding.buttonLeft.text = leftOptionText
        } else {
            binding.buttonLeft.visibility = View.GONE
        }

        if (!rightOptionText.isNullOrEmpty()) {
            binding.buttonRight.visibility = View.VISIBLE
            binding.buttonRight.text = rightOptionText
        } else {
            binding.buttonRight.visibility = View.GONE
        }

        setListeners()

        // Validation is attached only when a regex was supplied; until the first edit, the right
        // button keeps whatever enabled state the layout gives it.
        handleRegex?.let { regex ->
            binding.editTextInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Fires on every keystroke, paste or deletion, so the border colour and the right
                // button track the current text.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val input = s.toString()
                    checkIfEmailIsValid(input, regex)
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    fun setListeners() {
        binding.buttonRight.setOnClickListener {
            // The text is read at tap time, so the callback receives exactly what the field
            // currently holds.
            onRightOptionClicked?.invoke(binding.editTextInput.text.toString())
            dismissDialog()
        }

        binding.buttonLeft.setOnClickListener {
            onLeftOptionClicked?.invoke()
            dismissDialog()
        }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * A match from GenericUtils' matchRegex paints the container border beige and enables the
     * right button; a mismatch paints it red and disables the button. For example, a pattern that
     * needs at least one character disables the button again once the field is cleared. Without a
     * context, nothing changes.
     */
    fun checkIfEmailIsValid(input: String, regex: String) {
        if (with(GenericUtils) { input.matchRegex(regex) }) {
            context?.let {
                binding.editTextContainer.setBoxStrokeColor(ContextCompat.getColor(it, R.color.beige))
                with(UiUtils) { binding.buttonRight.setViewEnabled(true) }
            }
        } else {
            context?.let {
                binding.editTextContainer.setBoxStrokeColor(ContextCompat.getColor(it, R.color.red))
                with(UiUtils) { binding.buttonRight.setViewEnabled(false) }
            }
        }
    }
}
