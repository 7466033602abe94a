/*
 * Wires the cache-delete dialog's delete and cancel buttons to onDeleteClicked and onCancelClicked
 * through debouncing listeners. Each view is kept so unbind can remove its listener, and a second
 * unbind throws.
 */
package ch.zenrizo.joe.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class CacheDeleteDialogFragment_ViewBinding implements Unbinder {
  private CacheDeleteDialogFragment target;

  private View deleteView;

  private View cancelView;

  public CacheDeleteDialogFragment_ViewBinding(final CacheDeleteDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_dialog_bt_delete, "method 'onDeleteClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked(v);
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
    // No views are stored on the fragment, so unbind only clears target and the two listeners. A
    // null target is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
