/*
 * Shows a fixed list of software information rows, each a label string resource paired with a text
 * value. The app version name, the build code and the date of the machine file are filled in when
 * the adapter is created.
 */
package ch.zenrizo.joe.fragments.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.R
import java.text.SimpleDateFormat
import java.util.Locale
import allatro.src.shared_helpers.MachinesFileLoader

class AppVersionAdapter : RecyclerView.Adapter<ViewHolderAppVersion>() {

    /**
     * The third row has an empty value. The machine file date uses the pattern dd.MM.yyyy with the
     * root locale, so the output does not depend on the device language.
     */
    val entries = listOf(
        Pair(
            R.string.joe_app_settings_softwareVersion_appVersion,
            BuildConfig.VERSION_NAME
        ),
        Pair(
            R.string.joe_app_settings_softwareVersion_build,
            BuildConfig.VERSION_CODE.toString()
        ),
        Pair(
            R.string.joe_app_settings_softwareVersion_version,
            ""
        ),
        Pair(
            R.string.joe_app_settings_softwareVersion_fileVersionOfMachine,
            SimpleDateFormat("dd.MM.yyyy",Locale.ROOT).format(MachinesFileLoader.date)
        ),
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderAppVersion {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_app_setting_entry, parent, false)
        return ViewHolderAppVersion(view)
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onBindViewHolder(holder: ViewHolderAppVersion, position: Int) {
        // The position indexes entries directly, because getItemCount returns entries.size.
        val prepared = entries[position]
        holder.bind(prepared.first, prepared.second)
    }
}
