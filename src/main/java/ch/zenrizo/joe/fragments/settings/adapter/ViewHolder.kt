/*
 * Fills one settings row in a RecyclerView, in one of three ways. A SettingElement row shows a
 * title and then loads its current value in a background coroutine. A SettingDisplayElement row
 * either navigates or runs a lambda when clicked. A SettingDisplayElement switch row shows a
 * SwitchCompat. Because rows are recycled, boundEntry records which SettingElement this row shows
 * last, so a late load result is written only if the row still shows that entry. Both
 * SettingDisplayElement binds clear boundEntry.
 */
package ch.zenrizo.joe.fragments.settings.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.settings.LoadingState
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.model.SettingDisplayElement
import allatro.src.bluetooth.Context
import allatro.src.connection.common.Connection
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_model.settings.MachineSettingsLoader
import allatro.src.shared_model.settings.SettingElement
import allatro.src.shared_model.settings.SettingsLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var boundEntry: SettingElement? = null

    /**
     * The loading callback is called once on this thread with LOADING, then again from the
     * background coroutine with FINISHED or LOADING_ERROR.
     */
    fun bind(entry: SettingElement, settingsLoader: SettingsLoader, loading: (LoadingState) -> Unit, navigate: (SettingElement) -> Unit) {
        boundEntry = entry
        itemView.findViewById<TextView>(R.id.textViewASETitle)?.text = itemView.context.getString(
            itemView.resources.getStringByKey(entry.textKey)!!
        )

        // The old selection text is hidden until the new value arrives, so a recycled row never
        // shows the previous entry's value.
        itemView.findViewById<ImageView>(R.id.imageViewASE)?.visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.textViewASESelection)?.visibility = View.GONE

        loading(LoadingState.LOADING)

        GlobalScope.launch {
            // For MachineSettingsLoader, loadOnErrorNull is used, so a failed load gives null and
            // ends in LOADING_ERROR below. A null from the other loaders ends the same way.
            val selection = if (settingsLoader is MachineSettingsLoader) {
                settingsLoader.loadOnErrorNull(entry)
            } else {
                settingsLoader.load(entry)
            }
            if (selection != null) {
                loading(LoadingState.FINISHED)
                (GlobalScope.launch(Dispatchers.Main) {
                    // If the row was rebound while the load ran, for example after scrolling, the
                    // view now belongs to another entry and is left untouched.
                    if (boundEntry !== entry) return@launch
                    // Each key that toString hands to the lambda is turned into text through
                    // getStringByKey and the string resources.
                    itemView.findViewById<TextView>(R.id.textViewASESelection)?.text = entry.toString(selection) {
                        itemView.context.resources.getString(itemView.resources.getStringByKey(it)!!)
                    }

                    itemView.findViewById<TextView>(R.id.textViewASESelection)?.visibility = View.VISIBLE
                }) ?: loading(LoadingState.LOADING_ERROR)
            } else {
                loading(LoadingState.LOADING_ERROR)
            }
        }

        itemView.setOnClickListener {
            navigate(entry)
        }
    }

    fun bind(entry: SettingDisplayElement, navigate: (SettingDisplayElement) -> Unit) = run {
        boundEntry = null
        if (entry.textKey != null) {
            itemView.findViewById<TextView>(R.id.textViewASETitle)?.text = itemView.context.getString(entry.textKey!!)

            itemView.findViewById<TextView>(R.id.textViewASETitle)?.visibility = View.VISIBLE

        } else {
            itemView.findViewById<TextView>(R.id.textViewASETitle)?.visibility = View.GONE
        }

        // The arrow and the click handler appear only when the entry has a stringKey or isPrivacy.
        // Otherwise the listener is cleared so a recycled row does not keep an old handler.
        itemView.findViewById<ImageView>(R.id.imageViewASE)?.let { image ->
            if (entry.stringKey != null || entry.isPrivacy != null) {
                // The arrow takes the title's visibility
                image.visibility = if (entry.textKey != null) View.VISIBLE else View.GONE

                itemView.setOnClickListener {
                    navigate(entry)
                }
            } else {
                image.visibility = View.GONE
                itemView.setOnClickListener(null)
            }
        }

        itemView.findViewById<TextView>(R.id.textViewASESelection)?.visibility = View.GONE

        // This is set after the listener above, so a lambda replaces any navigate handler on the
        // same row.
        entry.lambda?.let { lambda ->
            itemView.setOnClickListener {
                lambda.invoke(Context(itemView.context))
            }
        }

        // The update button's title is replaced according to whether the current connection is a
        // WifiFrog.
        if (entry.textKey == R.string.joe_smartConnectSettings_softwareVersion_updateButton) {
            itemView.findViewById<TextView>(R.id.textViewASETitle)?.text = itemView.context.getString(
                if (Connection.frog is WifiFrog) {
                    R.string.joe_smartConnectSettings_softwareUpdate_wifiConnect
                } else {
                    R.string.joe_smartConnectSettings_softwareUpdate_smartConnect
                }
            )
        }

        if (entry.isVersion) {
            Connection.frog?.frogVersionString?.let {
                itemView.findViewById<TextView>(R.id.textViewASESelection)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.textViewASESelection)?.text = it
            }
        }

        if (entry.isName) {
            Connection.coffeeMachine?.customName?.let {
                itemView.findViewById<TextView>(R.id.textViewASESelection)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.textViewASESelection)?.text = it
            }
        }
    }

    fun bind(entry: SettingDisplayElement): Job? =
            itemView.findViewById<TextView>(R.id.textViewASESelection)?.run {
                visibility = View.GONE
            }.let {
                boundEntry = null
                if (entry.textKey != null) {
                    itemView.findViewById<TextView>(R.id.textViewASETitle)?.text = itemView.context.getString(
                        entry.textKey!!
                    )
                }

                itemView.findViewById<SwitchCompat>(R.id.switchASE)?.visibility = View.VISIBLE

                // The listener is removed before switchState sets the switch, so setting the state
                // for a recycled row cannot fire the previous row's listener.
                itemView.findViewById<SwitchCompat>(R.id.switchASE)?.setOnCheckedChangeListener(null)
                itemView.findViewById<SwitchCompat>(R.id.switchASE)?.run {
                    entry.switchState?.invoke(this)
                }.also {
                    itemView.setOnClickListener {
                        // A click on the row passes the opposite of the current checked state. An
                        // unchecked switch gives true, and a missing switch gives false.
                        entry.switchLambda?.invoke(itemView, itemView.findViewById<SwitchCompat>(R.id.switchASE)?.isChecked?.not() ?: false)
                    }
                }
            }

}
