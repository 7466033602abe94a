/*
 * Looks up the views of one product slider row by resource id inside the given source view and
 * stores them in the holder's fields, then clears those fields on unbind. The constructor binds at
 * once, so the holder can be used as soon as it returns, and unbind may run only once per binding.
 */
package ch.zenrizo.joe.adapters;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class ProductSliderAdapter$SliderViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and uses that null to detect a second call.
   */
  private ProductSliderAdapter.SliderViewHolder target;

  public ProductSliderAdapter$SliderViewHolder_ViewBinding(ProductSliderAdapter.SliderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the layout lacks the id; the quoted field name is
    // used only in that failure message.
    target.item_settings_single_product_txt_param_name = Utils.findRequiredViewAsType(source, R.id.item_settings_single_product_txt_param_name, "field 'item_settings_single_product_txt_param_name'", CustomTextView.class);
    target.item_settings_single_product_txt_param_value = Utils.findRequiredViewAsType(source, R.id.item_settings_single_product_txt_param_value, "field 'item_settings_single_product_txt_param_value'", CustomTextView.class);
    target.item_settings_single_product_txt_param_value_unit = Utils.findRequiredViewAsType(source, R.id.item_settings_single_product_txt_param_value_unit, "field 'item_settings_single_product_txt_param_value_unit'", CustomTextView.class);
    target.item_settings_single_product_seekBar = Utils.findRequiredViewAsType(source, R.id.item_settings_single_product_seekBar, "field 'item_settings_single_product_seekBar'", AppCompatSeekBar.class);
    // The disable overlay is kept as a plain View, so no type check is done on it.
    target.view = Utils.findRequiredView(source, R.id.item_settings_single_product_disable, "field 'view'");
  }

  @Override
  public void unbind() {
    ProductSliderAdapter.SliderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_settings_single_product_txt_param_name = null;
    target.item_settings_single_product_txt_param_value = null;
    target.item_settings_single_product_txt_param_value_unit = null;
    target.item_settings_single_product_seekBar = null;
    target.view = null;
  }
}
