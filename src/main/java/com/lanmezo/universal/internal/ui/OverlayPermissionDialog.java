/*
 * Asks the user to allow drawing over other apps and passes the yes or no to a listener. That
 * listener is the one given to show, or otherwise the activity.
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
 * Asks whether the app may draw over other apps, which the screen cast needs; the answer goes to
 * the listener.
 */
public class OverlayPermissionDialog extends BaseDialogFragment {
    private static final String TAG = OverlayPermissionDialog.class.getSimpleName();

    public interface OnRequestOverlayPermissionListener {
        void onRequestOverlayPermissionConfirmation(boolean confirm);
    }

    /**
     * Set only by show and not saved with the fragment, so after the fragment is recreated it
     * starts null.
     */
    @Nullable
    private OnRequestOverlayPermissionListener listener;

    public static void show(FragmentManager fragmentManager, OnRequestOverlayPermissionListener listener) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            final OverlayPermissionDialog dialog = new OverlayPermissionDialog();
            dialog.listener = listener;
            fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Falls back to the activity when no listener was given or it was lost with a recreation;
        // if the activity does not implement the interface, answers are dropped.
        if (listener == null && getActivity() instanceof OnRequestOverlayPermissionListener) {
            listener = (OnRequestOverlayPermissionListener) getActivity();
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.universal_notification_overlay_title)
                .setMessage(R.string.universal_notification_overlay_text)
                .setPositiveButton(R.string.universal_dialog_accept, (d, which) -> answer(true))
                .setNegativeButton(R.string.universal_dialog_deny, (d, which) -> answer(false))
                .create();
    }

    private void answer(boolean confirm) {
        // Closing the dialog without a button calls this neither way.
        if (listener != null) listener.onRequestOverlayPermissionConfirmation(confirm);
    }
}
