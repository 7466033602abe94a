/*
 * Shows a list of permission prompts in a RecyclerView, with each row's title, description and
 * button label looked up from string resource ids on its PermissionItem. Assigning a new list
 * rebinds every row. Close and grant clicks are forwarded to the one callback registered through
 * setPermissionCallback, and until one is registered, clicks do nothing.
 */
package ch.zenrizo.joe.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.databinding.PermissionItemBinding

import allatro.src.shared_model.permission.PermissionItem

class PermissionsAdapter(permissions: ArrayList<PermissionItem>) : RecyclerView.Adapter<PermissionsAdapter.ViewHolder>() {


    class ViewHolder(view: PermissionItemBinding) : RecyclerView.ViewHolder(view.root) {
        val mClosePermissionDialogIv: TextView? = view.cancelAction
        val mPermissionDialogTitleTv: TextView = view.permissionDialogTitle
        val mPermissionDialogDescTv: TextView = view.permissionDialogDesc
        val mOkDialogBtn: Button = view.okDialogBtn
    }

    interface PermissionCallback {
        fun onClosePermissionClicked()
        fun onGrantPermissionClicked(permissionItem: PermissionItem)
    }

    /**
     * Assigning a new list calls notifyDataSetChanged, so all visible rows are rebound; adding to
     * or removing from the current list in place skips the setter and sends no notification.
     */
    var permissions: ArrayList<PermissionItem> = permissions
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var mPermissionCallback: PermissionCallback? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val permissionItem = permissions[position]
        // Only the row at position 0 is made clickable; for example, a row bound at position 2
        // gets isClickable false.
        holder.itemView.isClickable = (position == 0)
        holder.mPermissionDialogTitleTv.text = holder.itemView.context.resources.getString(permissionItem.titleResId)
        holder.mPermissionDialogDescTv.text = holder.itemView.context.resources.getString(permissionItem.descriptionResId)
        holder.mOkDialogBtn.text = holder.itemView.context.resources.getString(permissionItem.buttonTextResId)
        // The close view is nullable in the binding, so the close listener is attached only when
        // that view exists.
        holder.mClosePermissionDialogIv?.setOnClickListener {
            mPermissionCallback?.onClosePermissionClicked()
        }
        // The listener captures this row's item, so a grant click reports the permission that was
        // bound to the row at that time.
        holder.mOkDialogBtn.setOnClickListener {
            mPermissionCallback?.onGrantPermissionClicked(permissionItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(PermissionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return permissions.size
    }

    fun setPermissionCallback(permissionCallback: PermissionCallback) {
        mPermissionCallback = permissionCallback
    }
}
