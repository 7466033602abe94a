/*
 * Connects ProductPreparationFragment's own view fields and cancel click to the layout, after the
 * base settings binding has bound the inherited ones. The constructor looks up by id the cancel
 * button, the bottom countdown views, the heating fill and the top timer views. unbind nulls all
 * of these, removes the cancel listener, and then lets the base binding clear its part. That
 * clearing is why the fragment's countdown tick checks ppf_pb for null.
 */
package ch.zenrizo.joe.fragments.preparation;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.base.BasicProductSettingsFragment_ViewBinding;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public class ProductPreparationFragment_ViewBinding extends BasicProductSettingsFragment_ViewBinding {
  /**
   * Kept apart from the base binding's own target, so this class can clear its own fields and
   * detect a second unbind.
   */
  private ProductPreparationFragment target;

  /**
   * Held only so that unbind can remove the cancel click listener.
   */
  private View cancelButton;

  public ProductPreparationFragment_ViewBinding(final ProductPreparationFragment target, View source) {
    // The base binding runs first, so the inherited views are in place before this class binds its
    // own.
    super(target, source);
    this.target = target;

    View view;
    // Required lookups throw when the id is not in the inflated layout.
    view = Utils.findRequiredView(source, R.id.ppf_btn_cancel, "field 'ppf_btn_cancel' and method 'onCancelClicked'");
    target.ppf_btn_cancel = Utils.castView(view, R.id.ppf_btn_cancel, "field 'ppf_btn_cancel'", CustomButtonView.class);
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    target.ppf_cl_countdown_container = Utils.findRequiredViewAsType(source, R.id.ppf_cl_countdown_container, "field 'ppf_cl_countdown_container'", ConstraintLayout.class);
    target.ppf_pb = Utils.findRequiredViewAsType(source, R.id.ppf_pb, "field 'ppf_pb'", ProgressBar.class);
    target.ppf_txt_timer_text = Utils.findRequiredViewAsType(source, R.id.ppf_txt_timer_text, "field 'ppf_txt_timer_text'", CustomTextView.class);
    target.ppf_img_heating_fill = Utils.findRequiredViewAsType(source, R.id.ppf_img_heating_fill, "field 'ppf_img_heating_fill'", AppCompatImageView.class);
    target.ppf_cl_countdown_container_top = Utils.findRequiredViewAsType(source, R.id.ppf_cl_countdown_container_top, "field 'ppf_cl_countdown_container_top'", ConstraintLayout.class);
    target.ppf_pb_top = Utils.findRequiredViewAsType(source, R.id.ppf_pb_top, "field 'ppf_pb_top'", ProgressBar.class);
    target.ppf_txt_timer_text_top = Utils.findRequiredViewAsType(source, R.id.ppf_txt_timer_text_top, "field 'ppf_txt_timer_text_top'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ProductPreparationFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ppf_btn_cancel = null;
    target.ppf_cl_countdown_container = null;
    target.ppf_pb = null;
    target.ppf_txt_timer_text = null;
    target.ppf_img_heating_fill = null;
    target.ppf_cl_countdown_container_top = null;
    target.ppf_pb_top = null;
    target.ppf_txt_timer_text_top = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;

    // The base clearing runs last, after this class's fields and listener are released.
    super.unbind();
  }
}
