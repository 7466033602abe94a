/*
 * Backs a popup list of preselect rows, each showing an item's localized text, tint and optional
 * icon. Clicks on a row go to the onClickPreselect callback. getView reuses a recycled row by
 * rebinding it, then resets the listener, text, description and colors, so nothing from the row's
 * previous item survives. When the callback returns false, the row blinks instead.
 */
package ch.zenrizo.joe.fragments.idle_screen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.SpinnerPreselectBinding
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.utils.UiUtils

class PopUpPreselectAdapter(
    val context: Context,
    var mDataSource: List<PreselectItem>,
    val onClickPreselect: (value: PreselectItem) -> Boolean
) : BaseAdapter() {

    /**
     * The item's color resource tints both the text and the end-side icon.
     */
    private fun setColorAndDrawable(binding: SpinnerPreselectBinding, preselectItem: PreselectItem) {
        val color = preselectItem.color
        binding.textViewPreselect.setTextColor(context.getColor(color))
        // A drawable id of 0 means the type has no icon, so an earlier row's icon is cleared.
        if (preselectItem.type.drawable != 0) {
            val drawable =
                with(UiUtils) { context.changeDrawableColor(color, preselectItem.type.drawable) }
            binding.textViewPreselect.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            binding.textViewPreselect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    override fun getCount() = mDataSource.size

    override fun getItem(position: Int): PreselectItem {
        return mDataSource[position]
    }

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var binding: SpinnerPreselectBinding
        lateinit var view: View

        // With no recycled view, a new row is inflated without attaching, since the list attaches
        // it. Otherwise the existing row's views are bound again.
        if (convertView == null) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding = SpinnerPreselectBinding.inflate(inflater, parent, false)
            view = binding.root
        } else {
            view = convertView
            binding = SpinnerPreselectBinding.bind(view)
        }

        val currentListItem = getItem(position)

        // The listener is replaced on every bind, so it captures this position's item and never
        // one the recycled row showed before.
        binding.textViewPreselect.setOnClickListener {
            if (!onClickPreselect(currentListItem)) {
                with(UiUtils) { binding.textViewPreselect.blinkingAnimation(3) }
            }
            // After a clear, the row announces that the selection was cleared, until the next bind
            // restores the item's own description.
            if (currentListItem.type == PreselectType.NONE_ITEM) {
                binding.textViewPreselect.contentDescription =
                    context.getString(R.string.joe_accesibillity_preselection_cleared)
            }
        }

        binding.textViewPreselect.text = context.getText(currentListItem.type.textKey)
        binding.textViewPreselect.contentDescription =
            currentListItem.contentDescription(context)
        setColorAndDrawable(binding, currentListItem)

        return view
    }
}
