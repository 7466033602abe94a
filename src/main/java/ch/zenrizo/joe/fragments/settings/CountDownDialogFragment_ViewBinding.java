/*
 * Binds a CountDownDialogFragment to its layout. The constructor fills the seek bar and the three
 * text fields from the source view, and forwards taps on the save and cancel buttons, with the
 * clicked view, to onSaveClicked and onCancelClicked. The buttons are stored only here, not on the
 * fragment, so that unbind can take their listeners off. unbind then nulls the four fields and may
 * run only once.
 */
package ch.zenrizo.joe.fragments.settings;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class CountDownDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked there to reject a second call.
   */
  private CountDownDialogFragment target;

  private View saveView;

  private View cancelView;

  public CountDownDialogFragment_ViewBinding(final CountDownDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view is not of the
    // given class.
    target.item_dialog_seekBar = Utils.findRequiredViewAsType(source, R.id.item_dialog_seekBar, "field 'item_dialog_seekBar'", AppCompatSeekBar.class);
    target.item_dialog_txt_param_name = Utils.findRequiredViewAsType(source, R.id.item_dialog_txt_param_name, "field 'item_dialog_txt_param_name'", CustomTextView.class);
    target.item_dialog_txt_param_value = Utils.findRequiredViewAsType(source, R.id.item_dialog_txt_param_value, "field 'item_dialog_txt_param_value'", CustomTextView.class);
    target.item_dialog_txt_param_value_unit = Utils.findRequiredViewAsType(source, R.id.item_dialog_txt_param_value_unit, "field 'item_dialog_txt_param_value_unit'", CustomTextView.class);
    // Only the click method needs this button, so it is looked up with findRequiredView and is
    // never cast or assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.item_dialog_bt_save, "method 'onSaveClicked'");
    saveView = view;
    // DebouncingOnClickListener ignores taps until it re-enables, so a quick double tap on save is
    // not sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_dialog_bt_cancel, "method 'onCancelClicked'");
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
    CountDownDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_dialog_seekBar = null;
    target.item_dialog_txt_param_name = null;
    target.item_dialog_txt_param_value = null;
    target.item_dialog_txt_param_value_unit = null;

    // Removing the listeners lets the buttons drop the anonymous listeners that still reference
    // the fragment.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
