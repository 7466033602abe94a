/*
 * Binds HomeFragment's home button and button grid: the constructor assigns both fields on the
 * target, checking each view's type, and forwards debounced clicks on the button to onHomeClicked.
 * unbind works once per binding; it clears the fragment's two fields and the button's listener,
 * and throws if the bindings were already cleared.
 */
package ch.zenrizo.joe.fragments.home;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View homeButtonView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // One view serves both a field and a method, so the description names both; it appears in the
    // exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.hf_imb_home, "field 'hf_imb_home' and method 'onHomeClicked'");
    target.hf_imb_home = Utils.castView(view, R.id.hf_imb_home, "field 'hf_imb_home'", AppCompatImageButton.class);
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked();
      }
    });
    target.hf_rv_buttons = Utils.findRequiredViewAsType(source, R.id.hf_rv_buttons, "field 'hf_rv_buttons'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hf_imb_home = null;
    target.hf_rv_buttons = null;

    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
  }
}
