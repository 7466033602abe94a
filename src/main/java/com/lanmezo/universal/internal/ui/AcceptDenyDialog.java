/*
 * Shows a single accept/deny dialog and reports the choice to a callback. show adds the dialog
 * under a fixed tag unless one is already present, and newInstance stores the message code in the
 * arguments and the callback in a field. onCreateDialog reads the code back, picks the title and
 * wires both buttons to the callback.
 */
package com.lanmezo.universal.internal.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmezo.universal.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AcceptDenyDialog extends BaseDialogFragment {

    private static final String TAG = AcceptDenyDialog.class.getSimpleName();

    /**
     * Message codes stored under ARG_MESSAGE; each selects one dialog title in onCreateDialog.
     */
    public final static int ACTIVATE_CAMERA = 1;
    public final static int ACTIVATE_MICROPHONE = 2;
    public final static int SWITCH_GUEST = 3;

    public final static String ARG_MESSAGE = TAG + ".message";

    public interface OnAcceptDenyCallback {
        void onAccept();

        void onDeny();
    }

    /**
     * Held only in a field, not in the arguments, so a dialog the FragmentManager recreates after
     * a configuration change has a null callback and its buttons do nothing.
     */
    private OnAcceptDenyCallback callback;

    public static AcceptDenyDialog newInstance(@MessageType int message, OnAcceptDenyCallback callback) {
        final AcceptDenyDialog dialog = new AcceptDenyDialog();
        dialog.attachCallback(callback);
        final Bundle arguments = new Bundle();
        arguments.putInt(ARG_MESSAGE, message);
        dialog.setArguments(arguments);
        return dialog;
    }

    public static void show(FragmentManager fragmentManager, @MessageType int message, OnAcceptDenyCallback callback) {
        // At most one dialog exists under TAG; if one is already shown, this call is ignored along
        // with its message and callback.
        final Fragment dialog = fragmentManager.findFragmentByTag(TAG);
        if (dialog == null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(newInstance(message, callback), TAG);
            // commitAllowingStateLoss lets the dialog be added even after the activity saved its
            // state, at the cost of it being lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    protected void attachCallback(OnAcceptDenyCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final @StringRes int title;
        // getInt returns 0 when the key is missing, which falls to the default branch below.
        final @MessageType int message = arguments.getInt(ARG_MESSAGE);
        switch (message) {
            // default shares the camera branch, so any unknown code, such as 0 or 7, shows the
            // camera title.
            default:
            case ACTIVATE_CAMERA:
                title = R.string.universal_dialog_activate_camera;
                break;
            case ACTIVATE_MICROPHONE:
                title = R.string.universal_dialog_activate_microphone;
                break;
            case SWITCH_GUEST:
                title = R.string.universal_dialog_switch_role;
                break;
        }

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.universal_dialog_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Guards against the null callback a recreated dialog carries.
                        if (callback != null) {
                            callback.onAccept();
                        }
                    }
                })
                .setNegativeButton(R.string.universal_dialog_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onDeny();
                        }
                    }
                })
                .create();
        // getButton may return null, so each button is checked before its content description is
        // set.
        final View positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final View negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (positiveButton != null) {
            positiveButton.setContentDescription("hf_use_description|Accept");
        }
        if (negativeButton != null) {
            negativeButton.setContentDescription("hf_use_description|Deny");
        }
        return dialog;
    }

    /**
     * Lint limits MessageType parameters to these three codes; with SOURCE retention the check has
     * no runtime effect.
     */
    @IntDef({
            ACTIVATE_CAMERA,
            ACTIVATE_MICROPHONE,
            SWITCH_GUEST
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface MessageType {
    }
}
