/*
 * Shows user addresses as generic edit rows, each with the address name and street, using a single
 * view type. The adapter hands its edit callback to each view holder when that holder is created,
 * and the holder calls it with the row's address when its selection view is tapped.
 */
package ch.zenrizo.joe.fragments.more.addresses

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.base.BaseAdapter
import ch.zenrizo.joe.databinding.ItemGenericEditBinding

class AddressListAdapter(context: Context) : BaseAdapter<UserAddressList>(context) {

    private var onEditListener: ((UserAddressList) -> Unit)? = null

    class MyAddressesViewHolder(
        val binding: ItemGenericEditBinding,
        private val onEditListener: ((UserAddressList) -> Unit)?
    ) : BaseViewHolder<UserAddressList>(binding.root) {

        private var addressItem: UserAddressList? = null

        override fun bind(item: UserAddressList?) {
            addressItem = item
            item?.let { address ->
                binding.textViewASETitle.text = address.addressName
                binding.textViewASEValue.text = address.streetNo
                binding.textViewASESelection.setOnClickListener {
                    onEditListener?.invoke(item)
                }
            }
        }
    }

    /**
     * Holders keep the listener they were given at creation, so set this before the list is shown.
     * Later calls reach only holders created after them.
     */
    fun onEditClick(onEdit: ((UserAddressList) -> Unit)?) {
        onEditListener = onEdit
    }

    override fun getViewType(position: Int) = 0

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<UserAddressList> {
        val binding = ItemGenericEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyAddressesViewHolder(binding, onEditListener)
    }
}
