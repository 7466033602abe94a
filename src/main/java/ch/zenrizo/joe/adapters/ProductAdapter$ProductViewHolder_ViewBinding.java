/*
 * Links the container, image, name, extra-icon and bypass-icon views of a product tile to
 * ProductViewHolder's fields. unbind nulls them again so the holder no longer refers to those
 * views.
 */
package ch.zenrizo.joe.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class ProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private ProductAdapter.ProductViewHolder target;

  public ProductAdapter$ProductViewHolder_ViewBinding(ProductAdapter.ProductViewHolder target,
      View view) {
    this.target = target;

    // Each lookup needs the id to exist in the tile and the view to match the stated class.
    // Otherwise it fails with the quoted field name in the message.
    target.item_product_container = Utils.findRequiredViewAsType(view, R.id.item_product_container, "field 'item_product_container'", LinearLayoutCompat.class);
    target.item_product_img = Utils.findRequiredViewAsType(view, R.id.item_product_img, "field 'item_product_img'", AppCompatImageView.class);
    target.item_product_txt_name = Utils.findRequiredViewAsType(view, R.id.item_product_txt_name, "field 'item_product_txt_name'", CustomTextView.class);
    target.item_product_extra_img = Utils.findRequiredViewAsType(view, R.id.item_product_extra_img, "field 'item_product_extra_img'", AppCompatImageView.class);
    target.item_product_bypass_img = Utils.findRequiredViewAsType(view, R.id.item_product_bypass_img, "field 'item_product_bypass_img'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ProductAdapter.ProductViewHolder target = this.target;
    // Throws on a second unbind because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_product_container = null;
    target.item_product_img = null;
    target.item_product_txt_name = null;
    target.item_product_extra_img = null;
    target.item_product_bypass_img = null;
  }
}
