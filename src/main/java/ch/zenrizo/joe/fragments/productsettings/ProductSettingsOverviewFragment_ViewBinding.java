/*
 * Binds ProductSettingsOverviewFragment's back and add buttons and its product list from an
 * inflated view, and sends button taps to onHomeClicked and onAddClicked. The constructor fails if
 * any of the three ids is missing. unbind releases everything once and throws
 * IllegalStateException if called again.
 */
package ch.zenrizo.joe.fragments.productsettings;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class ProductSettingsOverviewFragment_ViewBinding implements Unbinder {
  private ProductSettingsOverviewFragment target;

  /**
   * Held so that unbind can detach the back button's listener.
   */
  private View backView;

  private View addView;

  public ProductSettingsOverviewFragment_ViewBinding(
      final ProductSettingsOverviewFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pso_imb_back, "field 'pso_imb_back' and method 'onHomeClicked'");
    target.pso_imb_back = Utils.castView(view, R.id.pso_imb_back, "field 'pso_imb_back'", AppCompatImageButton.class);
    backView = view;
    // Debounced, so a rapid double tap navigates home only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pso_imb_add, "field 'pso_imb_add' and method 'onAddClicked'");
    target.pso_imb_add = Utils.castView(view, R.id.pso_imb_add, "field 'pso_imb_add'", AppCompatImageButton.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked(p0);
      }
    });
    // The list gets no listener; the fragment sets up its layout manager and adapter itself in
    // onCreateView.
    target.pso_rv_products = Utils.findRequiredViewAsType(source, R.id.pso_rv_products, "field 'pso_rv_products'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductSettingsOverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pso_imb_back = null;
    target.pso_imb_add = null;
    target.pso_rv_products = null;

    // With the listeners removed, taps after unbind cannot reach the fragment, whose view fields
    // are already null.
    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
