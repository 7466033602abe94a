/*
 * Shows preselect items as rows in a RecyclerView, using one view-binding holder per row. The
 * adapter holds the item list, a single disabled flag and a click callback, and passes all three
 * to the holder whenever a row is bound. The holder sets the row's text, colour and icons from the
 * item. It then either disables the row or sets a click that blinks the text when the callback
 * returns false. submitPreselectItems replaces the list contents in place and redraws every row.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.SpinnerPreselectBinding
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.utils.UiUtils

class ProductPreselectAdapter(val context: Context, val arePreselectsDisabled: Boolean, private var preselectItemList: MutableList<PreselectItem>, private val onPreselectClick: (PreselectItem) -> Boolean): RecyclerView.Adapter<ProductPreselectAdapter.PreselectViewHolder>() {
    override fun onBindViewHolder(holder: PreselectViewHolder, position: Int) {
        holder.bind(preselectItemList[position], onPreselectClick, context, arePreselectsDisabled)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreselectViewHolder {
        return PreselectViewHolder.from(parent)
    }

    override fun getItemCount(): Int {
        return preselectItemList.size
    }

    /**
     * Clears and refills the list passed to the constructor, so that same list object is changed;
     * notifyDataSetChanged rebinds every row because no diff is computed.
     */
    fun submitPreselectItems(newItemList: List<PreselectItem>) {
        preselectItemList.clear()
        preselectItemList.addAll(newItemList)
        notifyDataSetChanged()
    }

    class PreselectViewHolder(view: SpinnerPreselectBinding) : RecyclerView.ViewHolder(view.root) {
        val binding: SpinnerPreselectBinding = view

        fun bind(preselectItem: PreselectItem, onClickAction: (PreselectItem) -> Boolean, context: Context, arePreselectsDisabled: Boolean) {
            binding.textViewPreselect.setText(context.getText(preselectItem.type.textKey))
            invokeViews(binding ,preselectItem, context)
            // The same disabled flag is passed to every bind, so all rows are either enabled or
            // disabled together.
            if (arePreselectsDisabled) with(UiUtils) { binding.root.setViewEnabled(false) } else {
                with(UiUtils) { binding.root.setViewEnabled(true) }
                binding.textViewPreselect.setOnClickListener {
                    // When the callback returns false, the text runs blinkingAnimation(3) instead.
                    if (!onClickAction(preselectItem))
                        with(UiUtils) { binding.textViewPreselect.blinkingAnimation(3) }
                }
            }
        }

        fun invokeViews(binding: SpinnerPreselectBinding, preselectItem: PreselectItem, context: Context) {
            // Grayed-out items use the grey colour for both the text and the tinted start icon;
            // all other items use white.
            val textColor = if (preselectItem.isGrayedOut) {
                R.color.generic_greyText
            } else {
                R.color.white
            }

            // Only selected items show the end icon; null leaves that slot empty.
            var drawableArrow: Drawable? = null
            if (preselectItem.isSelected) {
                drawableArrow = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_selected, null)
            }

            val drawableStart = with(UiUtils) { context.changeDrawableColor(textColor, preselectItem.type.drawable) }

            binding.textViewPreselect.setTextColor(context.getColor(textColor))
            // The start and end icons keep their intrinsic sizes, and the top and bottom slots
            // stay empty.
            binding.textViewPreselect.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, drawableArrow, null)
        }


        companion object {
            fun from(parent: ViewGroup): PreselectViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = SpinnerPreselectBinding.inflate(layoutInflater, parent, false)
                return PreselectViewHolder(binding)
            }
        }
    }
}
