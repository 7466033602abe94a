/*
 * Binds the OK button of UpdateFailedDialogFragment to onOkClicked through a debouncing listener
 * and removes that listener in unbind. The constructor throws if the layout lacks
 * item_dialog_bt_ok.
 */
package ch.zenrizo.joe.fragments.update;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class UpdateFailedDialogFragment_ViewBinding implements Unbinder {
    private UpdateFailedDialogFragment target;

    private View okButton;

    public UpdateFailedDialogFragment_ViewBinding(final UpdateFailedDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.item_dialog_bt_ok, "method 'onOkClicked'");
        okButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listener keeps later clicks from reaching the fragment.
        okButton.setOnClickListener(null);
        okButton = null;
    }
}
