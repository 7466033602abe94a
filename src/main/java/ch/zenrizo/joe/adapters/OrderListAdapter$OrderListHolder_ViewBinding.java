/*
 * Fills the picture, name and trash-can view fields of an order row holder from its inflated
 * layout, and nulls them on unbind.
 */
package ch.zenrizo.joe.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class OrderListAdapter$OrderListHolder_ViewBinding implements Unbinder {
  private OrderListAdapter.OrderListHolder target;

  public OrderListAdapter$OrderListHolder_ViewBinding(OrderListAdapter.OrderListHolder target,
      View view) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the row lacks that id or the view is not of
    // the given class.
    target.oii_img_coffee_rv = Utils.findRequiredViewAsType(view, R.id.oii_img_coffee_rv, "field 'oii_img_coffee_rv'", AppCompatImageView.class);
    target.oii_txt_coffee_name = Utils.findRequiredViewAsType(view, R.id.oii_txt_coffee_name, "field 'oii_txt_coffee_name'", CustomTextView.class);
    target.oii_img_trashcan = Utils.findRequiredViewAsType(view, R.id.oii_img_trashcan, "field 'oii_img_trashcan'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    OrderListAdapter.OrderListHolder target = this.target;
    // A second unbind throws, as target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oii_img_coffee_rv = null;
    target.oii_txt_coffee_name = null;
    target.oii_img_trashcan = null;
  }
}
