/*
 * Connects the idle product fragment to its layout. It looks up the home button and the product
 * RecyclerView, assigns them to the fragment's fields, and routes clicks and long presses to the
 * fragment's handlers. unbind reverses every step.
 */
package ch.zenrizo.joe.fragments.idleView;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class IdleViewProductFragment_ViewBinding implements Unbinder {
  private IdleViewProductFragment target;

  private View homeButtonView;

  private View menubarContainerView;

  @UiThread
  public IdleViewProductFragment_ViewBinding(final IdleViewProductFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout;
    // castView throws if the view has a different type.
    view = Utils.findRequiredView(source, R.id.hpf_imb_home, "field 'hpf_imb_home' and method 'onHomeClicked'");
    target.hpf_imb_home = Utils.castView(view, R.id.hpf_imb_home, "field 'hpf_imb_home'", AppCompatImageButton.class);
    homeButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before they reach onHomeClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked(v);
      }
    });
    target.hpf_rv_products = Utils.findRequiredViewAsType(source, R.id.hpf_rv_products, "field 'hpf_rv_products'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hpf_menubar_container, "method 'onLongClickMenu'");
    menubarContainerView = view;
    // Forwards the fragment's return value, so the long press counts as consumed when
    // onLongClickMenu returns true.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickMenu(v);
      }
    });
  }

  @Override
  public void unbind() {
    IdleViewProductFragment target = this.target;
    // The target is set to null first, so a second unbind call fails here instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hpf_imb_home = null;
    target.hpf_rv_products = null;

    // Removing the listeners stops views that outlive the binding from calling back into the
    // fragment.
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    menubarContainerView.setOnLongClickListener(null);
    menubarContainerView = null;
  }
}
