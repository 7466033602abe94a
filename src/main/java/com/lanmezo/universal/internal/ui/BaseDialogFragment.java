package com.lanmezo.universal.internal.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the SDK's dialogs: hands the context that the dialog is attached to on to
 * onAttachToContext.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /** Called when the dialog is attached to its context; nothing by default. */
    protected void onAttachToContext(Context context) {
    }
}
