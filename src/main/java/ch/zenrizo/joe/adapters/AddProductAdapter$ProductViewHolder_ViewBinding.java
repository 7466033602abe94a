/*
 * Binds the four view fields of an AddProductAdapter.ProductViewHolder to views found in a row's
 * source view, and nulls them again on unbind. The constructor fills every field once, looking
 * each one up by its R.id and expected class through Utils.a. unbind then drops the target and
 * clears the same four fields, so it works exactly once per binding.
 */
package ch.zenrizo.joe.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class AddProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
    private AddProductAdapter.ProductViewHolder target;

    public AddProductAdapter$ProductViewHolder_ViewBinding(AddProductAdapter.ProductViewHolder target, View source) {
        this.target = target;

        target.item_product_container = Utils.a(source, R.id.item_product_container, "field 'item_product_container'", LinearLayoutCompat.class);
        target.item_product_img = Utils.a(source, R.id.item_product_img, "field 'item_product_img'", AppCompatImageView.class);
        target.item_product_bypass_img = Utils.a(source, R.id.item_product_bypass_img, "field 'item_product_bypass_img'", AppCompatImageView.class);
        target.item_product_txt_name = Utils.a(source, R.id.item_product_txt_name, "field 'item_product_txt_name'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        AddProductAdapter.ProductViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the check above also blocks
        // later calls.
        this.target = null;

        target.item_product_container = null;
        target.item_product_img = null;
        target.item_product_bypass_img = null;
        target.item_product_txt_name = null;
    }
}
