/*
 * Binds AlertListFragment's list and home button and routes home clicks to onHomeClicked. It must
 * be built after the layout is inflated. unbind clears both fields and the listener, and a second
 * call throws.
 */
package ch.zenrizo.joe.fragments.alert;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class AlertListFragment_ViewBinding implements Unbinder {
  private AlertListFragment target;

  private View homeButtonView;

  public AlertListFragment_ViewBinding(final AlertListFragment target, View source) {
    this.target = target;

    View view;
    target.alf_rv = Utils.findRequiredViewAsType(source, R.id.alf_rv, "field 'alf_rv'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the found view is cast to the
    // button type and reused for the listener.
    view = Utils.findRequiredView(source, R.id.alf_imb_home, "field 'alf_imb_home' and method 'onHomeClicked'");
    target.alf_imb_home = Utils.castView(view, R.id.alf_imb_home, "field 'alf_imb_home'", AppCompatImageButton.class);
    homeButtonView = view;
    // Debounced, so rapid taps call onHomeClicked only once per processed click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHomeClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AlertListFragment target = this.target;
    // A null target means unbind already ran, and a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alf_rv = null;
    target.alf_imb_home = null;

    // Removing the listener drops the view's reference to the fragment held through the anonymous
    // listener.
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
  }
}
