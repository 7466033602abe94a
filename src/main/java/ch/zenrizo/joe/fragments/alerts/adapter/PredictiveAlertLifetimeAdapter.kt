/*
 * Shows maintenance alert cards in a RecyclerView, one card per pair in maintenanceListToProcess,
 * where the Boolean chooses whether the ProcessType is looked up in the connected machine's
 * lifetime list or its predictive list. onBindViewHolder resolves each pair to a MaintenanceAlert
 * and hands it to ViewHolder.updateUI, which fills the card and wires its buttons to
 * predictiveAlertLifetimeCallback. The list is replaced by setMaintenanceList or shortened from
 * the front by popCard. Listeners capture the callback held at bind time, so it should be set
 * before cards are bound.
 */
package ch.zenrizo.joe.fragments.alerts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.CoffeePictureHelper
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.helpers.openURL
import ch.zenrizo.joe.views.CustomProgressBar

import allatro.src.connection.common.Connection
import allatro.src.shared_model.MaintenanceAlert
import allatro.src.shared_model.ProcessType

/**
 * Simple [RecyclerView.Adapter] implementation for predictive and lifetime maintenance alerts
 */
class PredictiveAlertLifetimeAdapter(
    var maintenanceListToProcess: List<Pair<ProcessType, Boolean>>,
    val context: Context?
) : RecyclerView.Adapter<PredictiveAlertLifetimeAdapter.ViewHolder>() {

    /**
     * variable to provide event handler
     */
    var predictiveAlertLifetimeCallback: PredictiveAlertLifetimeCallback? = null

    /**
     * Replaces the maintenance list and refreshes the view
     * @param maintenanceListToProcess New maintenance list
     * @see [notifyDataSetChanged]
     */
    fun setMaintenanceList(maintenanceListToProcess: List<Pair<ProcessType, Boolean>>) {
        this.maintenanceListToProcess = maintenanceListToProcess
        // Every card is rebound because no per-item change is computed between the old and new
        // lists.
        this.notifyDataSetChanged()
    }

    /**
     * Creates ViewHolder by inflating fragment_predictive_alert_lifetime.xml
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_predictive_alert_lifetime, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binds fragment_predictive_alert_lifetime.xml to real data
     * @see ViewHolder
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes the current list. true selects maintenanceLifetimeAlertList and
        // false selects predictiveMaintenanceAlertList.
        val (processType, isLifetimeMaintenance) = maintenanceListToProcess[position]
        if (isLifetimeMaintenance) {
            // If the connection, machine, list or a matching alert is null or absent, updateUI is
            // not called and the holder's views are left as they are.
            Connection.frog?.coffeeMachine?.let {
                // Only the first alert with the same processType is used, so later duplicates are
                // never shown.
                it.maintenanceLifetimeAlertList?.let { lifetimeList ->
                    val maintenance = lifetimeList.firstOrNull { maintenanceAlert ->
                        maintenanceAlert.processType == processType
                    }
                    maintenance?.let { maintenanceAlert ->
                        holder.updateUI(maintenanceAlert, predictiveAlertLifetimeCallback)
                    }
                }
            }
        } else {
            // This is the same lookup as above, run against the predictive list.
            Connection.frog?.coffeeMachine?.let {
                it.predictiveMaintenanceAlertList?.let { predictiveMaintenanceList ->
                    val maintenance =
                        predictiveMaintenanceList.firstOrNull { maintenanceAlert ->
                            maintenanceAlert.processType == processType
                        }
                    maintenance?.let { maintenanceAlert ->
                        holder.updateUI(maintenanceAlert, predictiveAlertLifetimeCallback)
                    }
                }
            }
        }
    }

    /**
     * Deletes first Card from recycler view
     */
    fun popCard() {
        // The guard keeps removeAt(0) from throwing on an empty list.
        if (maintenanceListToProcess.isNotEmpty()) {
            // The read-only list is copied so its head can be removed. For example, [A, B, C]
            // becomes [B, C], and the next card shows B.
            maintenanceListToProcess = maintenanceListToProcess.toMutableList()
                .apply { removeAt(0) }
                .toList()
            this.notifyDataSetChanged()
        }
        // This is checked after the removal, so popping the last card closes the view. It also
        // fires when popCard is called on an already empty list.
        if (maintenanceListToProcess.isEmpty()) {
            predictiveAlertLifetimeCallback?.onCloseClicked()
        }
    }

    /**
     * Get the count of all items
     */
    override fun getItemCount(): Int {
        return maintenanceListToProcess.size
    }

    /**
     * ViewHolder for Predictive/Lifetime picture card
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Fills the card with the data of the given maintenance alert
         */
        fun updateUI(
            maintenance: MaintenanceAlert,
            callback: PredictiveAlertLifetimeCallback?
        ) {
            val context = itemView.context
            val resource = itemView.resources

            val imagePath = maintenance.picture
            val imageView = itemView.findViewById<ImageView>(R.id.alertDialogImage)
            // The picture field is turned into a drawable id by CoffeePictureHelper using this
            // context.
            imageView.setImageResource(CoffeePictureHelper.getPictureResId(imagePath, context))

            val title = maintenance.title
            val titleView = itemView.findViewById<TextView>(R.id.alertDialogTitle)
            // title holds a resource key, not display text. getStringByKey maps it to a string id,
            // which getString then resolves.
            val titleString = context.getString(resource.getStringByKey(title))
            titleView.text = titleString

            val messageText = maintenance.messageText
            val messageTextView = itemView.findViewById<TextView>(R.id.alertDialogDesc)
            val messageTextString = context.getString(resource.getStringByKey(messageText))
            messageTextView.text = messageTextString

            val dismissText = maintenance.dismissText
            // When dismissText is null, the toggle description keeps its current text.
            dismissText?.let {
                val dismissTextView = itemView.findViewById<TextView>(R.id.textToggleDescription)
                val dismissTextString = context.getString(resource.getStringByKey(dismissText))
                dismissTextView.text = dismissTextString
            }

            val progressBar = itemView.findViewById<CustomProgressBar>(R.id.progressBarMaintenance)
            progressBar.setProgress(maintenance.currentProgress)
            // Progress is set for lifetime alerts too, but the bar is only shown for predictive
            // ones.
            progressBar.visibility =
                if (maintenance.isLifetime) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            val closeBtn = itemView.findViewById<ImageButton>(R.id.closeAlertDialogIv)
            closeBtn?.let {
                it.setOnClickListener {
                    // Close reports the switch's state at the moment of the click, then closes.
                    // Because the toggle listener below already reported each change, the same
                    // state can be sent twice.
                    callback?.updateMaintenanceAlert(Connection.frog?.uniqueName, maintenance.processType, itemView.findViewById<SwitchCompat>(R.id.toggleSwitch).isChecked)
                    callback?.onCloseClicked()

                }
            }

            // Each flip of the switch is sent at once with the machine's uniqueName, read when the
            // switch changes.
            itemView.findViewById<SwitchCompat>(R.id.toggleSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
                callback?.updateMaintenanceAlert(Connection.frog?.uniqueName, maintenance.processType, isChecked)
            }

            // Null and empty URLs both hide the shop link. Both visibility branches are set
            // because recycled holders keep their last state.
            if (!maintenance.shopURL.isNullOrEmpty()) {
                itemView.findViewById<ConstraintLayout>(R.id.shopContainer).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        itemView.context?.let { it.openURL(maintenance.shopURL) }
                    }
                }

            } else {
                itemView.findViewById<ConstraintLayout>(R.id.shopContainer).visibility = View.GONE
            }

            // The video link follows the same rule as the shop link.
            if (!maintenance.videoURL.isNullOrEmpty()) {
                itemView.findViewById<ConstraintLayout>(R.id.videoContainer).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        itemView.context?.let { it.openURL(maintenance.videoURL) }
                    }
                }

            } else {
                itemView.findViewById<ConstraintLayout>(R.id.videoContainer).visibility = View.GONE
            }

            // The lookup allows a null result, so a layout without an OK button just gets no
            // listener.
            val btn = itemView.findViewById<Button?>(R.id.okDialogBtn)
            btn?.let {
                it.setOnClickListener {
                    // Only the process type is passed on, and the card is not removed here.
                    callback?.onStartProcessClicked(maintenance.processType)
                }
            }
        }
    }
}
