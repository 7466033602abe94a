/*
 * Wires the Cancel and Update buttons of UpdateDialogFragment to onCancelClicked and
 * onUpdateClicked through debouncing click listeners, and detaches both in unbind. Both ids are
 * required, so a layout missing either one makes the constructor throw.
 */
package ch.zenrizo.joe.fragments.update;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class UpdateDialogFragment_ViewBinding implements Unbinder {
    private UpdateDialogFragment target;

    /**
     * Both button views are kept so unbind can remove their listeners.
     */
    private View cancelButton;
    private View updateButton;

    public UpdateDialogFragment_ViewBinding(final UpdateDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.item_dialog_bt_cancel, "method 'onCancelClicked'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_dialog_bt_update, "method 'onUpdateClicked'");
        updateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Throws on a second call. After the first call, target is null and both listeners are
        // gone, so no later click reaches the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
        updateButton.setOnClickListener(null);
        updateButton = null;
    }
}
