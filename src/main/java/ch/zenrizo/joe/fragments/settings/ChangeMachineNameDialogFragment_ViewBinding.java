/*
 * Wires a ChangeMachineNameDialogFragment to its inflated layout. The constructor looks up the
 * name field, the title text and the save and cancel buttons inside the source view, stores them
 * in the fragment's fields, and routes button clicks to onSaveClicked and onCancelClicked. The two
 * button views are also kept here so that unbind can detach their listeners. unbind may run only
 * once, and after it the fragment's view fields are null.
 */
package ch.zenrizo.joe.fragments.settings;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class ChangeMachineNameDialogFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and serves as the marker that the bindings were already cleared.
   */
  private ChangeMachineNameDialogFragment target;

  private View saveView;

  private View cancelView;

  public ChangeMachineNameDialogFragment_ViewBinding(final ChangeMachineNameDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing from source or the
    // view has another class, so a layout mismatch shows up at bind time instead of as a later
    // null.
    target.dcn_et_name = Utils.findRequiredViewAsType(source, R.id.dcn_et_name, "field 'dcn_et_name'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.dcn_bt_save, "field 'dcn_bt_save' and method 'onSaveClicked'");
    target.dcn_bt_save = Utils.castView(view, R.id.dcn_bt_save, "field 'dcn_bt_save'", AppCompatButton.class);
    saveView = view;
    // The debouncing listener drops further taps until it re-enables itself, which keeps a quick
    // double tap from reaching the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dcn_bt_cancel, "field 'dcn_bt_cancel' and method 'onCancelClicked'");
    target.dcn_bt_cancel = Utils.castView(view, R.id.dcn_bt_cancel, "field 'dcn_bt_cancel'", AppCompatButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    target.dcn_txt_title = Utils.findRequiredViewAsType(source, R.id.dcn_txt_title, "field 'dcn_txt_title'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ChangeMachineNameDialogFragment target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dcn_et_name = null;
    target.dcn_bt_save = null;
    target.dcn_bt_cancel = null;
    target.dcn_txt_title = null;

    // The listeners are removed so the buttons stop holding the anonymous listeners, which capture
    // the fragment.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
