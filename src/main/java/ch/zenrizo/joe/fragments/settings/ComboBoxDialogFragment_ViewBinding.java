/*
 * Connects a ComboBoxDialogFragment to its layout. The constructor finds the spinner, the
 * parameter name text and the save and cancel buttons in the source view, and assigns them to the
 * fragment's fields. It forwards button clicks, with the clicked view, to onSaveClicked and
 * onCancelClicked. The two button views are also held here so that unbind can remove their
 * listeners before clearing the fragment's fields. unbind may run only once.
 */
package ch.zenrizo.joe.fragments.settings;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class ComboBoxDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a null here means the bindings are already gone.
   */
  private ComboBoxDialogFragment target;

  private View saveView;

  private View cancelView;

  public ComboBoxDialogFragment_ViewBinding(final ComboBoxDialogFragment target, View source) {
    this.target = target;

    View view;
    // Lookups throw IllegalStateException when the id is absent or the view has a different class.
    // The message names the field described in the string given here.
    target.item_dialog_spinner = Utils.findRequiredViewAsType(source, R.id.item_dialog_spinner, "field 'item_dialog_spinner'", AppCompatSpinner.class);
    target.item_dialog_txt_param_name = Utils.findRequiredViewAsType(source, R.id.item_dialog_txt_param_name, "field 'item_dialog_txt_param_name'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.item_dialog_bt_save, "field 'item_dialog_bt_save' and method 'onSaveClicked'");
    target.item_dialog_bt_save = Utils.castView(view, R.id.item_dialog_bt_save, "field 'item_dialog_bt_save'", AppCompatButton.class);
    // Kept only for unbind, which has to detach the listener from this exact view.
    saveView = view;
    // Clicks are debounced, so a fast second tap is dropped rather than saving twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_dialog_bt_cancel, "field 'item_dialog_bt_cancel' and method 'onCancelClicked'");
    target.item_dialog_bt_cancel = Utils.castView(view, R.id.item_dialog_bt_cancel, "field 'item_dialog_bt_cancel'", AppCompatButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ComboBoxDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_dialog_spinner = null;
    target.item_dialog_txt_param_name = null;
    target.item_dialog_bt_save = null;
    target.item_dialog_bt_cancel = null;

    // Dropping the listeners breaks the reference from the views to the fragment, which the
    // anonymous listener classes hold by capturing target.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
