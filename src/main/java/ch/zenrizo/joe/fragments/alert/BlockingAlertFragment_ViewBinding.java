/*
 * Binds BlockingAlertFragment's views from the inflated layout, including the home button as a
 * plain field. No click listener is installed, because that screen hides the button. unbind clears
 * every field and throws if called twice.
 */
package ch.zenrizo.joe.fragments.alert;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class BlockingAlertFragment_ViewBinding implements Unbinder {
  private BlockingAlertFragment target;

  /**
   * Must be called after inflation; each required lookup throws if its id is missing or the view
   * has another type.
   */
  public BlockingAlertFragment_ViewBinding(BlockingAlertFragment target, View source) {
    this.target = target;

    target.av_txt_text = Utils.findRequiredViewAsType(source, R.id.av_txt_text, "field 'av_txt_text'", CustomTextView.class);
    target.av_img_image = Utils.findRequiredViewAsType(source, R.id.av_img_image, "field 'av_img_image'", AppCompatImageView.class);
    target.av_pb = Utils.findRequiredViewAsType(source, R.id.av_pb, "field 'av_pb'", ProgressBar.class);
    target.av_rv_buttons = Utils.findRequiredViewAsType(source, R.id.av_rv_buttons, "field 'av_rv_buttons'", RecyclerView.class);
    target.av_txt_title = Utils.findRequiredViewAsType(source, R.id.av_txt_title, "field 'av_txt_title'", CustomTextView.class);
    target.av_txt_subtitle = Utils.findRequiredViewAsType(source, R.id.av_txt_subtitle, "field 'av_txt_subtitle'", CustomTextView.class);
    // The home button is bound only so the fragment can hide it.
    target.av_imb_home = Utils.findRequiredViewAsType(source, R.id.av_imb_home, "field 'av_imb_home'", AppCompatImageButton.class);
    target.av_switch_container = Utils.findRequiredViewAsType(source, R.id.av_switch_container, "field 'av_switch_container'", LinearLayout.class);
    target.av_switch = Utils.findRequiredViewAsType(source, R.id.av_switch, "field 'av_switch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    BlockingAlertFragment target = this.target;
    // Clearing target first marks the binding as released, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the discarded view hierarchy be collected while the fragment
    // instance lives on.
    target.av_txt_text = null;
    target.av_img_image = null;
    target.av_pb = null;
    target.av_rv_buttons = null;
    target.av_txt_title = null;
    target.av_txt_subtitle = null;
    target.av_imb_home = null;
    target.av_switch_container = null;
    target.av_switch = null;
  }
}
