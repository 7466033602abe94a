/*
 * Lets the user start a software update on the connected device or go back. init sets the title
 * from the type of Connection.frog, or shows a disconnected toast, then wires the back button to
 * pop the back stack and the start button to a check-then-navigate path. Outside debug and pretest
 * builds the start handler first asks the frog whether an update exists. It then rechecks the
 * connection and picks the Wi-Fi updating destination for WifiFrog and MockFrog or the Bluetooth
 * one for BlueFrog. Navigation runs inside the host GodActivity's actionIfAllowedByCM callback.
 */
package ch.zenrizo.joe.fragments.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.databinding.FragmentSmartConnectBeforeUpdateBinding
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.utils.extensions.showToast

import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Connection
import allatro.src.connection.wifi.MockFrog
import allatro.src.connection.wifi.WifiFrog

class SmartConnectBeforeUpdateFragment : Fragment() {

    private var _binding: FragmentSmartConnectBeforeUpdateBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSmartConnectBeforeUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    private fun init(view: View) {

        // Set Header
        if (Connection.haveConnection()) {
            val frog = Connection.frog
            // Errors while setting the title, such as resources being read while the fragment is
            // detached, are swallowed, so init still wires both buttons.
            try {
                activity?.updateTitle(resources.getString(
                    if (frog is WifiFrog) {
                        R.string.joe_smartConnectSettings_softwareUpdate_smartConnectUpdate
                    } else {
                        R.string.joe_smartConnectSettings_softwareUpdate_update
                    }
                ))
            } catch (_: Exception) {

            }
        } else {
            context?.showToast(getString(R.string.joe_menu_disconnected))
        }
        binding.backBtn.setOnClickListener { cancelSmartConnectUpdate() }
        binding.startUpdateBtn.setOnClickListener {
            // Outside debug and pretest, a null frog or any result other than true from
            // checkIfUpdateIsAvailable counts as up to date. A toast then names the device type,
            // and the handler returns without navigating.
            if (BuildConfig.BUILD_TYPE.contentEquals(
                    "debug") ||
                    BuildConfig.BUILD_TYPE.contentEquals(
                        "pretest"))
            {
                // Debug and pretest builds skip the update check.
            } else if (Connection.frog?.checkIfUpdateIsAvailable() != true){
                // Check if update is available.
                Toast.makeText(activity,
                    view.resources.getString(
                        if (Connection.frog is WifiFrog) {
                            R.string.joe_smartConnectSettings_softwareUpdate_wifiConnectUptoDate
                        } else {
                            R.string.joe_smartConnectSettings_softwareUpdate_smartConnectUptoDate
                        }),
                    Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The connection is checked again because the debug and pretest path reaches this
            // point without touching the frog.
            if (Connection.haveConnection()) {
                val frog = Connection.frog
                try{
                    // Any other frog type does nothing, and exceptions thrown while starting the
                    // update are dropped silently.
                    when (frog) {
                        is WifiFrog -> {
                            startSmartConnectUpdate(true)
                        }
                        is MockFrog -> {
                            startSmartConnectUpdate(true)
                        }
                        is BlueFrog -> {
                            startSmartConnectUpdate(false)
                        }
                        else -> {
                        }
                    }
                } catch (_: Exception){
                }
            } else {
                context?.showToast(getString(R.string.joe_menu_disconnected))
            }

        }
    }

    /**
     * Nothing happens when the context is not a GodActivity; otherwise navigation runs only if
     * actionIfAllowedByCM invokes the block.
     */
    private fun startSmartConnectUpdate(isSmartConnectUpdate: Boolean) {
        (context as? GodActivity)?.actionIfAllowedByCM {
            // Only the Wi-Fi branch catches and prints navigation exceptions; the Bluetooth branch
            // does not catch them here.
            if (isSmartConnectUpdate) {
                try {
                    findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                        R.id.action_smart_connect_updating_dest,
                        R.id.smart_connect_before_update_dest
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                    R.id.action_smart_connect_ble_updating_dest,
                    R.id.smart_connect_before_update_dest
                )
            }
        }
    }

    private fun cancelSmartConnectUpdate() {
        // Pops one entry off the back stack; does nothing when no NavController is found.
        findNavControllerOrNull()?.popBackStack()
    }
}
