/*
 * Binds the alert screen's views to AlertFragment's fields and wires the home button to
 * onBackClicked. The constructor looks up each view by id in the inflated source and assigns it to
 * the fragment, so it must run after inflation. unbind reverses this: it clears the fields,
 * removes the click listener and forbids a second call.
 */
package ch.zenrizo.joe.fragments.alert;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class AlertFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null value is how a repeated unbind is detected.
   */
  private AlertFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View homeButtonView;

  public AlertFragment_ViewBinding(final AlertFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has another type, so a
    // layout change fails at binding instead of later.
    target.av_txt_text = Utils.findRequiredViewAsType(source, R.id.av_txt_text, "field 'av_txt_text'", CustomTextView.class);
    target.av_img_image = Utils.findRequiredViewAsType(source, R.id.av_img_image, "field 'av_img_image'", AppCompatImageView.class);
    target.av_pb = Utils.findRequiredViewAsType(source, R.id.av_pb, "field 'av_pb'", ProgressBar.class);
    target.av_rv_buttons = Utils.findRequiredViewAsType(source, R.id.av_rv_buttons, "field 'av_rv_buttons'", RecyclerView.class);
    target.av_txt_title = Utils.findRequiredViewAsType(source, R.id.av_txt_title, "field 'av_txt_title'", CustomTextView.class);
    target.av_txt_subtitle = Utils.findRequiredViewAsType(source, R.id.av_txt_subtitle, "field 'av_txt_subtitle'", CustomTextView.class);
    target.av_switch_container = Utils.findRequiredViewAsType(source, R.id.av_switch_container, "field 'av_switch_container'", LinearLayout.class);
    target.av_switch = Utils.findRequiredViewAsType(source, R.id.av_switch, "field 'av_switch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.av_imb_home, "method 'onBackClicked'");
    homeButtonView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been
    // processed, so a fast double tap calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AlertFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.av_txt_text = null;
    target.av_img_image = null;
    target.av_pb = null;
    target.av_rv_buttons = null;
    target.av_txt_title = null;
    target.av_txt_subtitle = null;
    target.av_switch_container = null;
    target.av_switch = null;

    // Detaching the listener stops the view from holding the fragment through the anonymous class
    // after unbinding.
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
  }
}
