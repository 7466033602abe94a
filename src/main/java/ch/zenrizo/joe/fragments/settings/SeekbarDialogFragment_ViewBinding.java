/*
 * Wires a SeekbarDialogFragment to its inflated layout. The constructor looks up the seek bar,
 * three text views and two buttons inside the given source view and stores them in the fragment's
 * fields. It also hooks each button to a fragment callback through a debouncing click listener.
 * unbind reverses this by clearing the fields and the listeners, and it can succeed only once per
 * binding.
 */
package ch.zenrizo.joe.fragments.settings;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class SeekbarDialogFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null here marks the binding as already cleared, which the guard in
     * unbind checks.
     */
    private SeekbarDialogFragment target;

    /**
     * The button views are kept apart from the fragment's fields so unbind can still detach their
     * listeners after those fields are nulled.
     */
    private View saveButton;
    private View cancelButton;

    public SeekbarDialogFragment_ViewBinding(final SeekbarDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field, if the id is absent or the view
        // has another type, so a mismatched layout fails at bind time rather than as a later null.
        target.item_dialog_seekBar = Utils.findRequiredViewAsType(source, R.id.item_dialog_seekBar, "field 'item_dialog_seekBar'", AppCompatSeekBar.class);
        target.item_dialog_txt_param_name = Utils.findRequiredViewAsType(source, R.id.item_dialog_txt_param_name, "field 'item_dialog_txt_param_name'", CustomTextView.class);
        target.item_dialog_txt_param_value = Utils.findRequiredViewAsType(source, R.id.item_dialog_txt_param_value, "field 'item_dialog_txt_param_value'", CustomTextView.class);
        // The save button is fetched once as a plain View and then cast for the field, so one
        // instance is stored, kept for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.item_dialog_bt_save, "field 'item_dialog_bt_save' and method 'onSaveClicked'");
        target.item_dialog_bt_save = Utils.castView(view, R.id.item_dialog_bt_save, "field 'item_dialog_bt_save'", AppCompatButton.class);
        saveButton = view;
        // DebouncingOnClickListener forwards clicks to doClick but drops repeats that arrive in
        // quick succession, so rapid taps do not call onSaveClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_dialog_bt_cancel, "field 'item_dialog_bt_cancel' and method 'onCancelClicked'");
        target.item_dialog_bt_cancel = Utils.castView(view, R.id.item_dialog_bt_cancel, "field 'item_dialog_bt_cancel'", AppCompatButton.class);
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked(v);
            }
        });
        target.item_dialog_txt_param_value_unit = Utils.findRequiredViewAsType(source, R.id.item_dialog_txt_param_value_unit, "field 'item_dialog_txt_param_value_unit'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        SeekbarDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before anything else, so any later unbind call throws at the guard
        // above.
        this.target = null;

        target.item_dialog_seekBar = null;
        target.item_dialog_txt_param_name = null;
        target.item_dialog_txt_param_value = null;
        target.item_dialog_bt_save = null;
        target.item_dialog_bt_cancel = null;
        target.item_dialog_txt_param_value_unit = null;

        // The listeners are removed because the anonymous listeners capture the fragment.
        saveButton.setOnClickListener(null);
        saveButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
