/*
 * Connects the dialog's No and OK buttons to onCancelClicked and onOkClicked. It fills no view
 * fields, so the button views are kept only to remove their listeners in unbind, which may be
 * called once.
 */
package ch.zenrizo.joe.fragments.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class OrderNotSameMachineDialogFragment_ViewBinding implements Unbinder {
    private OrderNotSameMachineDialogFragment target;
    private View noButton;
    private View okButton;

    public OrderNotSameMachineDialogFragment_ViewBinding(final OrderNotSameMachineDialogFragment target, View source) {
        this.target = target;

        View view;
        // The description names the handler method in the error raised when this id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.item_dialog_bt_no, "method 'onCancelClicked'");
        this.noButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_dialog_bt_ok, "method 'onOkClicked'");
        this.okButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.noButton.setOnClickListener(null);
            this.noButton = null;
            this.okButton.setOnClickListener(null);
            this.okButton = null;
        }
    }
}
