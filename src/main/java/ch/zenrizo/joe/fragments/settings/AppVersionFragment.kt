/*
 * Shows a list through AppVersionAdapter and holds the controls for saving a log file.
 * onViewCreated attaches the adapter to the RecyclerView and then runs initLogging, which hides
 * the whole log container. updateLogStatusUI keeps the share and delete buttons and the logging
 * switch in line with the log file and the "SAVE_LOGS_KEY" preference. It is called from onChange
 * and from DeleteLogsClickListener. onChange stores each toggle, writes a start or stop line
 * through LogUtil, and then refreshes the controls from the real file state.
 */
package ch.zenrizo.joe.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.settings.adapter.AppVersionAdapter
import ch.zenrizo.joe.helpers.PreferenceHelper
import java.util.Date
import allatro.src.bluetooth.Context
import allatro.src.connection.bluetooth.interfaces.Logger

class AppVersionFragment : Fragment() {

    /**
     * Stays null until onViewCreated builds it.
     */
    private var adapter: AppVersionAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_version, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.adapter = AppVersionAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvAppVersion)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvAppVersion)?.layoutManager = LinearLayoutManager(context)
        // The log setup runs only while the fragment has a context, which it wraps in the
        // library's Context type.
        context?.let {
            initLogging(it, Context(it))
        }
    }

    // Log saving is currently disabled, so the log controls stay hidden.
    private fun initLogging(context: android.content.Context, bluetoothContext: Context) {
        requireView().findViewById<ConstraintLayout>(R.id.logContainer)?.visibility = View.GONE
    }

    /**
     * Both buttons are enabled only when a log file is present, so there is nothing to share or
     * delete otherwise.
     */
    internal fun updateLogStatusUI(isLogFileExist: Boolean) {
        requireView().findViewById<Button>(R.id.buttonShareLogs)?.isEnabled = isLogFileExist
        requireView().findViewById<Button>(R.id.buttonDeleteLogs)?.isEnabled = isLogFileExist

        context?.let { ctx ->
            // Detach the listener so restoring the saved state does not trigger it
            requireView().findViewById<Switch>(R.id.switchLogAppVersion)!!.setOnCheckedChangeListener(null)
            requireView().findViewById<Switch>(R.id.switchLogAppVersion)?.isChecked = PreferenceHelper.getBooleanProperty(
                Context(ctx),
                "SAVE_LOGS_KEY"
            )
            // Reattached only after the value is set, so later user toggles reach onChange again.
            requireView().findViewById<Switch>(R.id.switchLogAppVersion)!!.setOnCheckedChangeListener(this.onChange)
        }
    }

    private val onChange: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, checked ->
            context?.let {
                PreferenceHelper.saveProperty(Context(it), "SAVE_LOGS_KEY", checked)
                // With append = !checked, switching on truncates the file so it starts with a
                // fresh "start logging" line, while switching off appends a "stop logging" line to
                // the existing log.
                LogUtil.writeLogs(
                    it,
                    "${Logger.simpleDateFormat.format(Date())}: ${if (checked) "start" else "stop"} logging\r\n",
                    !checked
                )
                // After switching on, the file exists, so the buttons become enabled and the
                // switch is restored from the preference that was just saved.
                updateLogStatusUI(LogUtil.logExists(it))
            }
        }
}
