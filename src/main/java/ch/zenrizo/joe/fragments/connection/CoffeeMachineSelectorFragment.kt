/*
 * Lets the user pick a Bluetooth or Wi-Fi connection to the machine. The Bluetooth button first
 * checks the BLUETOOTH_CONNECT permission on Android 12 and later, then checks whether Bluetooth
 * is on. For the first check that fails it opens the permission dialog with a matching type, and
 * it goes to the connection screen only when both pass. The Wi-Fi button tries to switch Wi-Fi on
 * and then goes to the Wi-Fi setup screen. The binding exists only between onCreateView and
 * onDestroyView.
 */
package ch.zenrizo.joe.fragments.connection

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentCoffeeMachineSelectorBinding
import ch.zenrizo.joe.fragments.permission.PermissionsFragment
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import allatro.src.android_utils.GeneralUtils

class CoffeeMachineSelectorFragment : Fragment() {

    private var _binding: FragmentCoffeeMachineSelectorBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentCoffeeMachineSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.bluetoothButton.setOnClickListener {
            // Without an attached context the click does nothing.
            context?.let {
                // BLUETOOTH_CONNECT is a runtime permission only from API 31 (S), so the check is
                // skipped on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    !GeneralUtils.isPermissionGranted(it, Manifest.permission.BLUETOOTH_CONNECT)
                ) {
                    findNavControllerOrNull()?.let { navController ->
                        navController.navigateSafely(R.id.permission_dialog_dest, Bundle().apply {
                            // The int under "permissionType" tells the dialog which request to
                            // make. This branch asks for scan and connect, and the next asks only
                            // to enable Bluetooth.
                            putInt("permissionType", PermissionsFragment.ENABLE_BLUETOOTH_SCAN_AND_CONNECT)
                        })
                    }
                } else if (!GeneralUtils.isBluetoothEnabled(false, it)) {
                    findNavControllerOrNull()?.let { navController ->
                        navController.navigateSafely(R.id.permission_dialog_dest, Bundle().apply {
                            putInt("permissionType", PermissionsFragment.ENABLE_BLUETOOTH)
                        })
                    }
                } else {
                    // The second id is this fragment's own destination, which the helper receives
                    // together with the action.
                    findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                        R.id.action_coffeeMachineSelectorFragment_to_connection_dest,
                        R.id.coffeeMachineSelectorFragment
                    )
                }
            }
        }
        binding.wifiButton.setOnClickListener {
            // The ifs have no braces, so the toast appears only when Wi-Fi was off and enableWiFi
            // returned true. Navigation below runs in every case, even if enabling failed.
            if (!GeneralUtils.isWiFiEnabled(context))
                if (GeneralUtils.enableWiFi(context))
                    Toast.makeText(context, resources.getString(R.string.joe_connection_wifiEnabled), Toast.LENGTH_SHORT)
                        .show()
            findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                R.id.action_coffeeMachineSelectorFragment_to_connect_machine_to_wifi_dest,
                R.id.coffeeMachineSelectorFragment
            )
        }
    }
}
