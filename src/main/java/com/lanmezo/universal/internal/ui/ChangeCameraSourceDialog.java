/*
 * Asks the user to confirm a camera source change and reports the choice to the hosting activity.
 * show stores the source's enum name in the fragment arguments. onCreateDialog turns it back with
 * valueOf, so the dialog survives recreation, and each button passes the source and true or false
 * to answer.
 */
package com.lanmezo.universal.internal.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.lanmezo.universal.R;

import net.midanex.sdk.VideoModule;

/**
 * Asks whether the camera may switch to the source the other side asks for; the answer goes to
 * the activity.
 */
public class ChangeCameraSourceDialog extends BaseDialogFragment {
    private static final String TAG = ChangeCameraSourceDialog.class.getSimpleName();
    private static final String ARG_SOURCE = TAG + ".source";

    public interface OnRequestCameraSourceListener {
        void onRequestCameraSourceConfirmation(VideoModule.CameraSource cameraSource, boolean confirm);
    }

    public static void show(FragmentManager fragmentManager, @NonNull VideoModule.CameraSource source) {
        // The tag check keeps one such dialog at a time; a second request while one shows is
        // dropped.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            final ChangeCameraSourceDialog dialog = new ChangeCameraSourceDialog();
            final Bundle arguments = new Bundle();
            arguments.putString(ARG_SOURCE, source.name());
            dialog.setArguments(arguments);
            // Allowing state loss avoids an exception when shown after the activity saved its
            // state, at the cost that the dialog may not come back after a restore.
            fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final VideoModule.CameraSource source = VideoModule.CameraSource.valueOf(requireArguments().getString(ARG_SOURCE));
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.universal_video_source)
                .setPositiveButton(R.string.universal_dialog_accept, (d, which) -> answer(source, true))
                .setNegativeButton(R.string.universal_dialog_deny, (d, which) -> answer(source, false))
                .create();
    }

    private void answer(VideoModule.CameraSource source, boolean confirm) {
        // When the activity does not implement the listener, the answer goes nowhere; closing the
        // dialog without a button calls answer neither way.
        if (getActivity() instanceof OnRequestCameraSourceListener) {
            ((OnRequestCameraSourceListener) getActivity()).onRequestCameraSourceConfirmation(source, confirm);
        }
    }
}
