/*
 * Binds the name field and the save and cancel buttons of NameChangeDialogFragment from an
 * inflated view, and forwards button clicks to onSaveClicked and onCancelClicked. unbind clears
 * the fields and listeners once; a second call throws IllegalStateException.
 */
package ch.zenrizo.joe.fragments.productsettings;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class NameChangeDialogFragment_ViewBinding implements Unbinder {
  private NameChangeDialogFragment target;

  /**
   * Kept so that unbind can remove the save button's listener.
   */
  private View saveView;

  private View cancelView;

  public NameChangeDialogFragment_ViewBinding(final NameChangeDialogFragment target, View source) {
    this.target = target;

    View view;
    // The name field has no click handler, so it is only looked up and type-checked.
    target.dcn_et_name = Utils.findRequiredViewAsType(source, R.id.dcn_et_name, "field 'dcn_et_name'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.dcn_bt_save, "field 'dcn_bt_save' and method 'onSaveClicked'");
    target.dcn_bt_save = Utils.castView(view, R.id.dcn_bt_save, "field 'dcn_bt_save'", AppCompatButton.class);
    saveView = view;
    // Debounced, so a double tap on save reports the name once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dcn_bt_cancel, "field 'dcn_bt_cancel' and method 'onCancelClicked'");
    target.dcn_bt_cancel = Utils.castView(view, R.id.dcn_bt_cancel, "field 'dcn_bt_cancel'", AppCompatButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NameChangeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dcn_et_name = null;
    target.dcn_bt_save = null;
    target.dcn_bt_cancel = null;

    // With the listeners removed, a click after unbind no longer reaches the dialog, whose view
    // fields are now null.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
