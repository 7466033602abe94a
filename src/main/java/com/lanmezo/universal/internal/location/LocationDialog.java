/*
 * Shows a yes/no location request that the user cannot cancel, and reports the answer or a timeout
 * to the host context if that context implements OnLocationDialogListener. The static show methods
 * add at most one instance under a fixed tag, and newInstance stores the optional timeout in the
 * fragment arguments. On attach the timeout is read back and a main-looper handler posts the
 * timeout runner. onDetach removes that runner and drops the listener, so a detached dialog never
 * reports TIMEOUT. The two buttons report ACCEPTED or DECLINED before the AlertDialog closes
 * itself.
 */
package com.lanmezo.universal.internal.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmezo.universal.R;
import com.lanmezo.universal.internal.ui.BaseDialogFragment;

public class LocationDialog extends BaseDialogFragment {

    /**
     * Doubles as the fragment tag, which showDialog uses to find a dialog that is already shown.
     */
    private static final String TAG = LocationDialog.class.getSimpleName();
    /**
     * Absent from the arguments when no timeout was given, which leaves the timeout field null.
     */
    private static final String ARG_TIMEOUT = "timeout";

    /**
     * One handler per instance; it only ever holds timeoutRunner, so clearing all its callbacks
     * clears just that.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper once the timeout elapses, reports TIMEOUT and then closes the
     * dialog, also when the host has saved its state meanwhile (in the background).
     */
    private final Runnable timeoutRunner = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onRequestLocationConfirmation(LocationDialogResult.TIMEOUT);
            dismissAllowingStateLoss();
        }
    };

    /**
     * Delay in milliseconds, as postDelayed expects; null, zero or negative means the dialog waits
     * for a button.
     */
    @Nullable
    private Long timeout;
    /**
     * Null before attach, after detach, or when the host does not implement the interface, hence
     * the null checks before each report.
     */
    @Nullable
    private OnLocationDialogListener listener;

    public static void show(@NonNull FragmentManager fm) {
        showDialog(fm, null);
    }

    /**
     * For example, a timeout of 5000 reports TIMEOUT and closes the dialog after five seconds
     * unless a button is pressed first.
     */
    public static void show(@NonNull FragmentManager fm, @Nullable Long timeout) {
        showDialog(fm, timeout);
    }


    public LocationDialog() {
    }

    /**
     * The bundle stays empty when timeout is null, so containsKey fails on attach and no timer
     * starts.
     */
    public static LocationDialog newInstance(@Nullable Long timeout) {
        final LocationDialog dialog = new LocationDialog();
        final Bundle arguments = new Bundle();
        if (timeout != null) arguments.putLong(ARG_TIMEOUT, timeout);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Repeated calls while a dialog with this tag exists do nothing, so dialogs don't stack;
     * commitAllowingStateLoss lets the add go through after the host has saved its state.
     */
    private static void showDialog(@NonNull FragmentManager manager, @Nullable Long timeout) {
        final String tag = TAG;
        if (manager.findFragmentByTag(tag) == null) {
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(newInstance(timeout), tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Each attach posts a fresh full delay, so a dialog the system recreates counts down from the
     * start again.
     */
    private void startTimeoutHandler() {
        if (timeout != null && timeout > 0)
            timeoutHandler.postDelayed(timeoutRunner, timeout);
    }

    private void stopTimeoutHandler() {
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachToContext(Context context) {
        // The timeout is kept in the arguments, so a dialog the system recreates keeps it too.
        final Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(ARG_TIMEOUT)) timeout = arguments.getLong(ARG_TIMEOUT);
        // The timer starts on attach, not when the dialog becomes visible.
        startTimeoutHandler();
        if (context instanceof OnLocationDialogListener)
            listener = (OnLocationDialogListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The listeners run before the AlertDialog dismisses itself; the timeout runner stays
        // posted until onDetach removes it.
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.universal_location_request)
                .setPositiveButton(R.string.universal_location_request_yes, (d, which) -> {
                    if (listener != null)
                        listener.onRequestLocationConfirmation(LocationDialogResult.ACCEPTED);
                })
                .setNegativeButton(R.string.universal_location_request_no, (d, which) -> {
                    if (listener != null)
                        listener.onRequestLocationConfirmation(LocationDialogResult.DECLINED);
                }).setCancelable(false)
                .create();
        // Cancelling is turned off on the builder, the dialog and the fragment, so back presses
        // and outside taps are ignored and only a button or the timeout closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach, including after a button press, so a dialog that is already closed
        // never reports TIMEOUT later.
        stopTimeoutHandler();
        // Drops the reference to the host.
        listener = null;
    }

    /**
     * One value per way the dialog can end.
     */
    public enum LocationDialogResult {
        ACCEPTED,
        DECLINED,
        TIMEOUT;
    }

    public interface OnLocationDialogListener {
        void onRequestLocationConfirmation(@NonNull LocationDialogResult result);
    }

}
