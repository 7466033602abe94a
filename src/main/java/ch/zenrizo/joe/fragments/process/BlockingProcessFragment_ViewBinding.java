/*
 * Links each of BlockingProcessFragment's eight bound view fields to a view inside an inflated
 * layout, and later releases those links. The constructor assigns every field from the source view
 * by its layout id. unbind sets the fields back to null so the fragment stops holding the views,
 * and it may run only once per binding object.
 */
package ch.zenrizo.joe.fragments.process;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class BlockingProcessFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null here marks the binding as already cleared.
   */
  private BlockingProcessFragment target;

  public BlockingProcessFragment_ViewBinding(BlockingProcessFragment target, View source) {
    this.target = target;

    // Each field is assigned the result of Utils.a for its id, a label naming the field, and the
    // expected view class.
    target.av_txt_text = Utils.a(source, R.id.av_txt_text, "field 'av_txt_text'", CustomTextView.class);
    target.av_img_image = Utils.a(source, R.id.av_img_image, "field 'av_img_image'", AppCompatImageView.class);
    target.av_pb = Utils.a(source, R.id.av_pb, "field 'av_pb'", ProgressBar.class);
    target.av_rv_buttons = Utils.a(source, R.id.av_rv_buttons, "field 'av_rv_buttons'", RecyclerView.class);
    target.av_txt_title = Utils.a(source, R.id.av_txt_title, "field 'av_txt_title'", CustomTextView.class);
    target.av_txt_subtitle = Utils.a(source, R.id.av_txt_subtitle, "field 'av_txt_subtitle'", CustomTextView.class);
    target.av_imb_home = Utils.a(source, R.id.av_imb_home, "field 'av_imb_home'", AppCompatImageButton.class);
    target.av_switch_container = Utils.a(source, R.id.av_switch_container, "field 'av_switch_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BlockingProcessFragment target = this.target;
    // A second unbind call fails here with IllegalStateException rather than clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    // All eight fields are nulled, matching the assignments in the constructor.
    target.av_txt_text = null;
    target.av_img_image = null;
    target.av_pb = null;
    target.av_rv_buttons = null;
    target.av_txt_title = null;
    target.av_txt_subtitle = null;
    target.av_imb_home = null;
    target.av_switch_container = null;
  }
}
