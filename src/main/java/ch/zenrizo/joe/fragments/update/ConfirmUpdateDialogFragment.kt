package ch.zenrizo.joe.fragments.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import ch.zenrizo.joe.databinding.FragmentConfirmUpdateDialogBinding

/**
 * The dialog destination confirm_update_dialog_dest: shown by SmartConnectWiFiUpdatingFragment
 * while the machine waits for the update to be confirmed on it, and popped by that fragment once
 * the machine confirmed it.
 */
class ConfirmUpdateDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentConfirmUpdateDialogBinding.inflate(inflater, container, false).root
}
