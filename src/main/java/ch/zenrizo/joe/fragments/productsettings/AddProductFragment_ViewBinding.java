/*
 * Binds AddProductFragment's back button, product list and add button from an inflated view, and
 * routes their clicks to onHomeClicked and onAddClicked. The constructor does all the lookups.
 * unbind undoes them once; a second call throws IllegalStateException.
 */
package ch.zenrizo.joe.fragments.productsettings;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomButtonView;

public class AddProductFragment_ViewBinding implements Unbinder {
  private AddProductFragment target;

  /**
   * Kept only so that unbind can remove the back button's click listener.
   */
  private View backView;

  private View addView;

  public AddProductFragment_ViewBinding(final AddProductFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.apf_imb_back, "field 'apf_imb_back' and method 'onHomeClicked'");
    target.apf_imb_back = Utils.castView(view, R.id.apf_imb_back, "field 'apf_imb_back'", AppCompatImageButton.class);
    backView = view;
    // Debounced listener, so a quick double tap does not call onHomeClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClicked(p0);
      }
    });
    target.apf_rv_products = Utils.findRequiredViewAsType(source, R.id.apf_rv_products, "field 'apf_rv_products'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.apf_bt_add, "field 'apf_bt_add' and method 'onAddClicked'");
    target.apf_bt_add = Utils.castView(view, R.id.apf_bt_add, "field 'apf_bt_add'", CustomButtonView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apf_imb_back = null;
    target.apf_rv_products = null;
    target.apf_bt_add = null;

    // Listeners are removed as well as fields, so the buttons no longer reach the fragment after
    // unbind.
    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
