/*
 * Binds BasicProductSettingsFragment's views and wires three click targets: the back button to
 * onHomeClicked, and the name and image pens to onNameChangeClicked and onImageChangeClicked.
 * unbind() nulls the fragment fields and detaches the listeners, and it may run only once.
 */
package ch.zenrizo.joe.fragments.base;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class BasicProductSettingsFragment_ViewBinding implements Unbinder {
  private BasicProductSettingsFragment target;

  private View backView;

  private View imagePenView;

  private View namePenView;

  public BasicProductSettingsFragment_ViewBinding(final BasicProductSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    target.product_settings_img_scroll_up = Utils.findRequiredViewAsType(source, R.id.product_settings_img_scroll_up, "field 'product_settings_img_scroll_up'", AppCompatImageView.class);
    target.product_settings_img_scroll_down = Utils.findRequiredViewAsType(source, R.id.product_settings_img_scroll_down, "field 'product_settings_img_scroll_down'", AppCompatImageView.class);
    target.product_settings_rv_sliders = Utils.findRequiredViewAsType(source, R.id.product_settings_rv_sliders, "field 'product_settings_rv_sliders'", RecyclerView.class);
    target.product_settings_img_product = Utils.findRequiredViewAsType(source, R.id.product_settings_img_product, "field 'product_settings_img_product'", AppCompatImageView.class);
    target.product_settings_txt_product_name = Utils.findRequiredViewAsType(source, R.id.product_settings_txt_product_name, "field 'product_settings_txt_product_name'", CustomTextView.class);
    target.product_settings_img_bypass = Utils.findRequiredViewAsType(source, R.id.product_settings_img_bypass, "field 'product_settings_img_bypass'", AppCompatImageView.class);
    // The back button is both a field and a click target, so it is found once, cast to
    // AppCompatImageButton for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.product_settings_imb_back, "field 'product_settings_imb_back' and method 'onHomeClicked'");
    // castView checks the same found view against AppCompatImageButton before assigning it to the
    // field.
    target.product_settings_imb_back = Utils.castView(view, R.id.product_settings_imb_back, "field 'product_settings_imb_back'", AppCompatImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked(v);
      }
    });
    // The two pen views get click handlers only; they are not stored on the fragment, just kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.product_settings_img_product_name_pen, "method 'onNameChangeClicked'");
    namePenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNameChangeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_settings_img_product_img_pen, "method 'onImageChangeClicked'");
    imagePenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageChangeClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BasicProductSettingsFragment target = this.target;
    // The target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.product_settings_img_scroll_up = null;
    target.product_settings_img_scroll_down = null;
    target.product_settings_rv_sliders = null;
    target.product_settings_img_product = null;
    target.product_settings_txt_product_name = null;
    target.product_settings_img_bypass = null;
    // The back button field is cleared with the other fields; its listener is removed below
    // through backView.
    target.product_settings_imb_back = null;

    // Each clickable view loses its listener before its reference is dropped, so no debounced
    // click can reach the unbound fragment.
    backView.setOnClickListener(null);
    backView = null;
    namePenView.setOnClickListener(null);
    namePenView = null;
    imagePenView.setOnClickListener(null);
    imagePenView = null;
  }
}
