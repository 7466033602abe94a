/*
 * Shows a full-screen modal dialog with an optional title, a description and up to two option
 * buttons. The newInstance factories store texts, gravity and optional resource ids in the
 * fragment arguments. onCreate copies these into the public fields, and onViewCreated applies the
 * fields to the inflated view binding. A button click runs the matching callback, supplied through
 * setListener or the callback fields, and then dismisses the dialog. The binding exists only
 * between onCreateView and onDestroyView.
 */
package ch.zenrizo.joe.fragments.generic

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import ch.zenrizo.joe.databinding.FragmentGenericDialogFragmentBinding

class GenericFragmentDialog : DialogFragment() {

    private var _binding: FragmentGenericDialogFragmentBinding? = null

    /**
     * Throws if read outside the view's lifetime, because _binding is non-null only between
     * onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    var title: String? = null
    var description: String? = null
    var leftOptionText: String? = null
    var rightOptionText: String? = null
    /**
     * Applied to the description text only; the default centres it.
     */
    var textGravity: Int = Gravity.CENTER
    /** Drawable and colour resource ids; 0 keeps the layout's own. */
    var background: Int = 0
    var leftOptionColor: Int = 0
    var rightOptionColor: Int = 0

    /**
     * These are not stored in the arguments, so they are held only in these fields; a null
     * callback still lets its button dismiss the dialog.
     */
    var onLeftOptionClicked: (() -> Unit)? = null
    var onRightOptionClicked: (() -> Unit)? = null

    /**
     * Hands both button clicks to one callback object.
     */
    fun setListener(callback: GenericDialogCallback) {
        onLeftOptionClicked = callback::onLeftOptionClicked
        onRightOptionClicked = callback::onRightOptionClicked
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are present they overwrite any values already set on the fields. A
        // missing string key yields null and a missing int key yields 0, which also applies to
        // textGravity.
        arguments?.let {
            title = it.getString(ARG_TITLE)
            description = it.getString(ARG_DESCRIPTION)
            leftOptionText = it.getString(ARG_LEFT_OPTION_TEXT)
            rightOptionText = it.getString(ARG_RIGHT_OPTION_TEXT)
            textGravity = it.getInt(ARG_TEXT_GRAVITY)
            background = it.getInt(ARG_BACKGROUND)
            leftOptionColor = it.getInt(ARG_LEFT_OPTION_COLOR)
            rightOptionColor = it.getInt(ARG_RIGHT_OPTION_COLOR)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the view is returned to the fragment rather than added to
        // the container here.
        _binding = FragmentGenericDialogFragmentBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // A transparent window background leaves only the layout's own drawing visible, and
        // outside touches do not cancel the dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so no views are held after the view is gone.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window is sized after super.onStart, by which point the dialog has been shown, so it
        // fills the screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null or empty title removes the title view from the layout.
        if (title.isNullOrEmpty()) {
            binding.dialogTitle.visibility = View.GONE
        } else {
            binding.dialogTitle.visibility = View.VISIBLE
            binding.dialogTitle.text = title
        }

        if (background != 0) binding.dialogView.setBackgroundResource(background)
        // Colour ids are resolved against the view's context, so they must be colour resource ids,
        // not packed colour values.
        if (leftOptionColor != 0) binding.buttonLeft.setTextColor(ContextCompat.getColor(view.context, leftOptionColor))
        if (rightOptionColor != 0) binding.buttonRight.setTextColor(ContextCompat.getColor(view.context, rightOptionColor))
        binding.textViewDescription.text = description
        binding.textViewDescription.gravity = textGravity

        // A button with null or empty text is removed from the layout; otherwise a click runs its
        // callback first and then dismisses the dialog.
        if (!leftOptionText.isNullOrEmpty()) {
            binding.buttonLeft.text = leftOptionText
            binding.buttonLeft.setOnClickListener {
                onLeftOptionClicked?.invoke()
                dismissDialog()
            }
        } else {
            binding.buttonLeft.visibility = View.GONE
        }

        if (!rightOptionText.isNullOrEmpty()) {
            binding.buttonRight.text = rightOptionText
            binding.buttonRight.setOnClickListener {
                onRightOptionClicked?.invoke()
                dismissDialog()
            }
        } else {
            binding.buttonRight.visibility = View.GONE
        }
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_DESCRIPTION = "description"
        const val ARG_LEFT_OPTION_TEXT = "leftOptionText"
        const val ARG_RIGHT_OPTION_TEXT = "rightOptionText"
        const val ARG_TEXT_GRAVITY = "textgravity"
        const val ARG_BACKGROUND = "background"
        const val ARG_LEFT_OPTION_COLOR = "leftOptionColor"
        const val ARG_RIGHT_OPTION_COLOR = "rightOptionColor"

        /**
         * The description is the only required argument. The background and colour keys are not
         * written, so onCreate reads them as 0 and the layout keeps its own look.
         */
        fun newInstance(title: String? = null,
                        description: String,
                        leftOptionText: String? = null,
                        rightOptionText: String? = null,
                        textGravity: Int = Gravity.CENTER) = GenericFragmentDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_DESCRIPTION, description)
                putString(ARG_LEFT_OPTION_TEXT, leftOptionText)
                putString(ARG_RIGHT_OPTION_TEXT, rightOptionText)
                putInt(ARG_TEXT_GRAVITY, textGravity)
            }
        }

        /**
         * The form with a background drawable and a text colour per option; a null id keeps the
         * layout's own.
         */
        fun newInstance(title: String?,
                        description: String,
                        background: Int?,
                        leftOptionText: String?,
                        leftOptionColor: Int?,
                        rightOptionText: String?,
                        rightOptionColor: Int?) = newInstance(title, description, leftOptionText, rightOptionText).apply {
            // Adds to the bundle created by the first form, which is never null here. Gravity
            // keeps that form's CENTER default, and a null id is stored as 0.
            arguments?.putInt(ARG_BACKGROUND, background ?: 0)
            arguments?.putInt(ARG_LEFT_OPTION_COLOR, leftOptionColor ?: 0)
            arguments?.putInt(ARG_RIGHT_OPTION_COLOR, rightOptionColor ?: 0)
        }
    }
}
