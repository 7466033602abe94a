/*
 * Shows a full-screen dialog with an optional title, description, icon, two optional buttons and
 * an optional list of tappable strings. newInstance passes these through a Bundle, and onCreate
 * reads them back. onViewCreated fills or hides each view and wires the clicks; every click path
 * invokes its callback and then dismisses the dialog. The nested ItemAdapter draws the list and
 * reports the tapped row's index to onItemClick. The callbacks are properties the caller sets on
 * the instance and are not stored in the Bundle.
 */
package ch.zenrizo.joe.fragments.generic

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.GenericItemDialogFragmentBinding
import ch.zenrizo.joe.databinding.ItemDialogRecyclerBinding

class GenericItemDialogFragment : DialogFragment() {

    private var _binding: GenericItemDialogFragmentBinding? = null
    /**
     * Non-null access to _binding, valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private var title: String? = null
    private var description: String? = null
    private var leftOptionText: String? = null
    private var rightOptionText: String? = null
    /**
     * Drawable resource id; newInstance always stores one, with R.drawable.ic_info as the default.
     */
    private var icon: Int? = null
    private var items: ArrayList<String>? = null

    var onLeftOptionClicked: (() -> Unit)? = null
    var onRightOptionClicked: (() -> Unit)? = null
    /**
     * Receives the tapped row's adapter position, e.g. 0 for the first string in items.
     */
    var onItemClick: ((Int) -> Unit)? = null

    companion object {
        const val TAG = "GenericItemDialogFragment"
        const val ARG_TITLE = "title"
        const val ARG_DESCRIPTION = "description"
        const val ARG_LEFT_OPTION_TEXT = "leftOptionText"
        const val ARG_RIGHT_OPTION_TEXT = "rightOptionText"
        const val ARG_ICON = "icon"
        const val ARG_ITEMS = "items"

        fun newInstance(
            title: String? = null,
            description: String? = null,
            leftOptionText: String? = null,
            rightOptionText: String? = null,
            icon: Int = R.drawable.ic_info,
            items: ArrayList<String>? = null
        ) = GenericItemDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_DESCRIPTION, description)
                putString(ARG_LEFT_OPTION_TEXT, leftOptionText)
                putString(ARG_RIGHT_OPTION_TEXT, rightOptionText)
                putInt(ARG_ICON, icon)
                putStringArrayList(ARG_ITEMS, items)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These values come only from the arguments; if a Bundle lacks the icon key, getInt gives
        // 0.
        arguments?.apply {
            title = getString(ARG_TITLE)
            description = getString(ARG_DESCRIPTION)
            leftOptionText = getString(ARG_LEFT_OPTION_TEXT)
            rightOptionText = getString(ARG_RIGHT_OPTION_TEXT)
            icon = getInt(ARG_ICON)
            items = getStringArrayList(ARG_ITEMS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GenericItemDialogFragmentBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists, and stretches it to fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context the method returns before any view is filled or any listener is set.
        val context = context ?: return

        // Only null hides a view here; an empty string keeps the view visible with no text.
        title?.let {
            binding.dialogTitle.text = it
        } ?: run {
            binding.dialogTitle.visibility = View.GONE
        }

        description?.let {
            binding.dialogDescription.text = it
        } ?: run {
            binding.dialogDescription.visibility = View.GONE
        }

        // icon is non-null whenever arguments were present, so the drawable is placed on the left
        // side of the title.
        icon?.let {
            binding.dialogTitle.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(context, it),
                null,
                null,
                null
            )
        }

        leftOptionText?.let {
            binding.buttonNegative.text = it
        } ?: run {
            binding.buttonNegative.visibility = View.GONE
        }

        rightOptionText?.let {
            binding.buttonPositive.text = it
        } ?: run {
            binding.buttonPositive.visibility = View.GONE
        }

        // A null list leaves the recycler as the layout defines it, with no adapter; an empty list
        // hides it; otherwise each string becomes one row.
        items?.let {
            if (it.isEmpty()) {
                binding.itemsRecycler.visibility = View.GONE
            } else {
                binding.itemsRecycler.apply {
                    layoutManager = LinearLayoutManager(context)
                    // A row tap reports its position and then closes the dialog, in the same order
                    // as the buttons.
                    adapter = ItemAdapter(it) { position ->
                        onItemClick?.invoke(position)
                        this@GenericItemDialogFragment.dismiss()
                    }
                }
            }
        }

        binding.buttonPositive.setOnClickListener {
            onRightOptionClicked?.invoke()
            dismiss()
        }

        binding.buttonNegative.setOnClickListener {
            onLeftOptionClicked?.invoke()
            dismiss()
        }
    }

    /**
     * Keeps the list it is given and never modifies it, so getItemCount is simply items.size, e.g.
     * 3 rows for three strings.
     */
    class ItemAdapter(
        private val items: List<String>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemDialogRecyclerBinding.inflate(inflater, parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item, onItemClick)
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(val binding: ItemDialogRecyclerBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: String, onItemClick: (Int) -> Unit) {
                binding.textView.text = item
                // The listener is replaced on every bind, and absoluteAdapterPosition is read when
                // the tap happens, so a recycled holder reports the row it currently shows rather
                // than the one it was first bound to.
                itemView.setOnClickListener {
                    onItemClick(absoluteAdapterPosition)
                }
            }
        }
    }
}
