/*
 * Shows an alert saying the call's network connection was lost, with a single OK button.
 */
package com.lanmezo.universal.internal.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.lanmezo.universal.R;

/**
 * Tells that the call's network connection is lost; at most one is shown.
 */
public class NetworkLostDialog extends BaseDialogFragment {
    private static final String TAG = NetworkLostDialog.class.getSimpleName();

    public static void show(FragmentManager fragmentManager) {
        // While one is shown, further calls do nothing; state loss is allowed so it can still be
        // shown after the activity saved its state.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            fragmentManager.beginTransaction().add(new NetworkLostDialog(), TAG).commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.universal_network_connection_lost)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
