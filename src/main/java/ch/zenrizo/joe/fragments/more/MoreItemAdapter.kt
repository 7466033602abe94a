/*
 * Shows MoreItemElement entries as either section titles or setting rows, picking the row layout
 * from each element's type. getViewType maps the element type to a private view-type constant, and
 * onCreateViewHolder turns that constant back into a holder built on the matching view binding.
 * Both holders look up text and icons through the Context given to the adapter, so a holder with a
 * null context leaves its icon and description untouched. Setting rows reset their optional parts
 * when an element lacks them, because a recycled row may still show the previous element's icon or
 * description.
 */
package ch.zenrizo.joe.fragments.more

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible

import ch.zenrizo.joe.base.BaseAdapter
import ch.zenrizo.joe.databinding.ItemGenericSettingElementBinding
import ch.zenrizo.joe.databinding.ItemGenericTitleBinding
import ch.zenrizo.joe.model.ElementType
import ch.zenrizo.joe.model.MoreItemElement

class MoreItemAdapter(private val context : Context) :
    BaseAdapter<MoreItemElement>(context) {
    companion object {
        private const val VIEW_TYPE_ELEMENT = 1
        private const val VIEW_TYPE_TITLE = 2
    }

    override fun getViewType(position: Int): Int {
        // No else branch is needed because both ElementType values are covered, so adding a new
        // ElementType stops this from compiling until it is mapped here.
        return when (getItem(position).type) {
            ElementType.ELEMENT -> VIEW_TYPE_ELEMENT
            ElementType.TITLE -> VIEW_TYPE_TITLE
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<MoreItemElement> {
        // Any unrecognized view type falls back to a title row instead of throwing.
        return when (viewType) {
            VIEW_TYPE_ELEMENT -> {
                // Layouts are inflated with the parent's context, while the adapter's own context
                // is handed to the holder for resource lookups.
                MoreItemElementViewHolder(
                    ItemGenericSettingElementBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ), context
                )
            }
            VIEW_TYPE_TITLE -> {
                MoreItemTitleHolder(
                    ItemGenericTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ), context
                )
            }
            else -> {
                MoreItemTitleHolder(
                    ItemGenericTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ), context
                )
            }
        }
    }

    class MoreItemTitleHolder(
        val binding: ItemGenericTitleBinding,
        val context: Context?
    ) : BaseViewHolder<MoreItemElement>(binding.root) {
        override fun bind(item: MoreItemElement?) {
            item?.let {
                // A null item leaves the row unchanged, while a null context sets the text to
                // null, which shows an empty title.
                binding.tvTitle.text = context?.getString(it.elementTitleResource)
            }
        }
    }

    class MoreItemElementViewHolder(
        val binding: ItemGenericSettingElementBinding,
        val context : Context?
    ) : BaseViewHolder<MoreItemElement>(binding.root) {
        override fun bind(item: MoreItemElement?) {
            item?.let { element ->
                context?.let { context ->
                    element.iconResource?.let {
                        // Without the null-clearing branch below, a recycled row would keep the
                        // icon of the element it showed before.
                        binding.ivSymbol.setImageDrawable(AppCompatResources.getDrawable(context, it))
                    } ?: binding.ivSymbol.setImageDrawable(null)
                    element.elementDescriptionResource?.let {
                        // Visibility is set again on every bind, since an earlier element without
                        // a description may have hidden this recycled view.
                        binding.tvDescription.isVisible = true
                        binding.tvDescription.text = context.getString(it)
                    } ?: run { binding.tvDescription.isVisible = false }
                    // The title resource is not nullable, so every setting row gets a title
                    // whenever a context is present.
                    binding.tvTitle.text = context.getString(element.elementTitleResource)
                }
            }
        }
    }
}
