/*
 * Attaches a debounced click listener to the back button in the source view that calls the
 * fragment's onBackClicked. unbind removes the listener again and may run only once.
 */
package ch.zenrizo.joe.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class ImprintFragment_ViewBinding implements Unbinder {
  private ImprintFragment target;

  private View backView;

  public ImprintFragment_ViewBinding(final ImprintFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.apf_imb_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ImprintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
