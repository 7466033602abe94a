/*
 * Connects the maintenance overview fragment to its layout. It assigns the button RecyclerView,
 * routes debounced taps on the home button to the fragment's no-argument onHomeClicked, and undoes
 * both in unbind.
 */
package ch.zenrizo.joe.fragments.maintenance;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class MaintenanceOverviewFragment_ViewBinding implements Unbinder {
  private MaintenanceOverviewFragment target;

  private View homeButtonView;

  @UiThread
  public MaintenanceOverviewFragment_ViewBinding(final MaintenanceOverviewFragment target,
      View source) {
    this.target = target;

    View view;
    target.mof_rv_buttons = Utils.findRequiredViewAsType(source, R.id.mof_rv_buttons, "field 'mof_rv_buttons'", RecyclerView.class);
    // The home button is bound only to a method; it is kept here so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.mof_imb_home, "method 'onHomeClicked'");
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MaintenanceOverviewFragment target = this.target;
    // The target is set to null first, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mof_rv_buttons = null;

    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
  }
}
