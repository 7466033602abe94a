/*
 * Shows the running call's message history as a dialog holding a single list. show() and isShown()
 * look the dialog up by one fragment tag, so a second show() finds the first dialog and adds no
 * other. The list is filled once, when its view is created, from the history of the current call.
 */
package com.lanmezo.universal.internal.messaging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import net.midanex.sdk.Rtcc;

/**
 * The message history of the running call, in arrival order.
 */
public class MessagesDialogFragment extends DialogFragment {

    private static final String TAG = "MessagesDialogFragment";

    /**
     * Does nothing when a fragment with this tag is already in the manager.
     */
    public static void show(@NonNull FragmentManager fragmentManager) {
        if (!isShown(fragmentManager)) {
            new MessagesDialogFragment().show(fragmentManager, TAG);
        }
    }

    public static boolean isShown(@NonNull FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(TAG) != null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code with no layout resource, and the list itself is the dialog's
        // whole content.
        final BottomLockedRecyclerView list = new BottomLockedRecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        final MessagesAdapter adapter = new MessagesAdapter();
        list.setAdapter(adapter);
        final Rtcc rtcc = Rtcc.instance();
        adapter.addMessages(Messaging.from(rtcc, rtcc.call().get()).get());
        return list;
    }
}
