/*
 * Links each of ProcessFragment's eleven bound view fields to a view inside an inflated layout,
 * and later releases those links. The constructor assigns every field, including the header,
 * background and error image that this screen restyles or hides. unbind sets all of them back to
 * null so the fragment stops holding the views. It works once per binding object and rejects any
 * later call.
 */
package ch.zenrizo.joe.fragments.process;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class ProcessFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value means the bindings were cleared.
   */
  private ProcessFragment target;

  public ProcessFragment_ViewBinding(ProcessFragment target, View source) {
    this.target = target;

    // Each field is assigned the result of Utils.a for its id, a label naming the field, and the
    // expected view class.
    target.av_txt_text = Utils.a(source, R.id.av_txt_text, "field 'av_txt_text'", CustomTextView.class);
    target.av_img_image = Utils.a(source, R.id.av_img_image, "field 'av_img_image'", AppCompatImageView.class);
    target.av_pb = Utils.a(source, R.id.av_pb, "field 'av_pb'", ProgressBar.class);
    target.av_rv_buttons = Utils.a(source, R.id.av_rv_buttons, "field 'av_rv_buttons'", RecyclerView.class);
    target.av_txt_title = Utils.a(source, R.id.av_txt_title, "field 'av_txt_title'", CustomTextView.class);
    target.av_txt_subtitle = Utils.a(source, R.id.av_txt_subtitle, "field 'av_txt_subtitle'", CustomTextView.class);
    target.av_cl_header = Utils.a(source, R.id.av_cl_header, "field 'av_cl_header'", ConstraintLayout.class);
    target.av_ll_background = Utils.a(source, R.id.av_ll_background, "field 'av_ll_background'", LinearLayoutCompat.class);
    target.av_img_error = Utils.a(source, R.id.av_img_error, "field 'av_img_error'", AppCompatImageView.class);
    target.av_imb_home = Utils.a(source, R.id.av_imb_home, "field 'av_imb_home'", AppCompatImageButton.class);
    target.av_switch_container = Utils.a(source, R.id.av_switch_container, "field 'av_switch_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProcessFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of silently clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so the check above catches any later call.
    this.target = null;

    // All eleven fields are nulled, matching the eleven assignments in the constructor.
    target.av_txt_text = null;
    target.av_img_image = null;
    target.av_pb = null;
    target.av_rv_buttons = null;
    target.av_txt_title = null;
    target.av_txt_subtitle = null;
    target.av_cl_header = null;
    target.av_ll_background = null;
    target.av_img_error = null;
    target.av_imb_home = null;
    target.av_switch_container = null;
  }
}
