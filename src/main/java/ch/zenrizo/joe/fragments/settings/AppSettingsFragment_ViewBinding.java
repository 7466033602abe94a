/*
 * Connects AppSettingsFragment to its layout. The constructor looks up the menu RecyclerView and
 * the home button in the given root view and sends home-button clicks to onBackClicked through a
 * debouncing listener. unbind clears the RecyclerView reference and the listener, and throws if it
 * is called a second time.
 */
package ch.zenrizo.joe.fragments.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class AppSettingsFragment_ViewBinding implements Unbinder {
  private AppSettingsFragment target;

  private View homeView;

  public AppSettingsFragment_ViewBinding(final AppSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.asf_rv_menu = Utils.findRequiredViewAsType(source, R.id.asf_rv_menu, "field 'asf_rv_menu'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.asf_imb_home, "method 'onBackClicked'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the check above catch a repeated unbind.
    this.target = null;

    target.asf_rv_menu = null;

    homeView.setOnClickListener(null);
    homeView = null;
  }
}
