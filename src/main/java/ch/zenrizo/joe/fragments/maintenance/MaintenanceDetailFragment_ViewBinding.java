/*
 * Connects the maintenance detail fragment to its layout. The constructor looks up each required
 * view by id, assigns it, after a type check, to the matching fragment field, and routes taps on
 * the home button to onBackClicked. unbind clears those fields and the listener, and may be called
 * only once per binding.
 */
package ch.zenrizo.joe.fragments.maintenance;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class MaintenanceDetailFragment_ViewBinding implements Unbinder {
  private MaintenanceDetailFragment target;

  private View homeButtonView;

  @UiThread
  public MaintenanceDetailFragment_ViewBinding(final MaintenanceDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field description if the id is missing or the view has
    // the wrong class. The constructor therefore fails fast on a layout that lacks any of these
    // views.
    target.av_txt_text = Utils.findRequiredViewAsType(source, R.id.av_txt_text, "field 'av_txt_text'", CustomTextView.class);
    target.av_img_image = Utils.findRequiredViewAsType(source, R.id.av_img_image, "field 'av_img_image'", AppCompatImageView.class);
    target.av_pb = Utils.findRequiredViewAsType(source, R.id.av_pb, "field 'av_pb'", ProgressBar.class);
    target.av_rv_buttons = Utils.findRequiredViewAsType(source, R.id.av_rv_buttons, "field 'av_rv_buttons'", RecyclerView.class);
    target.av_txt_title = Utils.findRequiredViewAsType(source, R.id.av_txt_title, "field 'av_txt_title'", CustomTextView.class);
    target.av_txt_subtitle = Utils.findRequiredViewAsType(source, R.id.av_txt_subtitle, "field 'av_txt_subtitle'", CustomTextView.class);
    target.av_cl_header = Utils.findRequiredViewAsType(source, R.id.av_cl_header, "field 'av_cl_header'", ConstraintLayout.class);
    target.av_ll_background = Utils.findRequiredViewAsType(source, R.id.av_ll_background, "field 'av_ll_background'", LinearLayoutCompat.class);
    target.av_img_error = Utils.findRequiredViewAsType(source, R.id.av_img_error, "field 'av_img_error'", AppCompatImageView.class);
    target.av_switch_container = Utils.findRequiredViewAsType(source, R.id.av_switch_container, "field 'av_switch_container'", LinearLayout.class);
    target.av_cl_background = Utils.findRequiredViewAsType(source, R.id.av_cl_background, "field 'av_cl_background'", LinearLayoutCompat.class);
    // The view with the home-button id is bound only to a method, not to a field, so it is kept
    // here just so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.av_imb_home, "method 'onBackClicked'");
    homeButtonView = view;
    // The debouncing listener filters out rapid repeat taps before onBackClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MaintenanceDetailFragment target = this.target;
    // Reading and nulling the target first makes a second call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.av_txt_text = null;
    target.av_img_image = null;
    target.av_pb = null;
    target.av_rv_buttons = null;
    target.av_txt_title = null;
    target.av_txt_subtitle = null;
    target.av_cl_header = null;
    target.av_ll_background = null;
    target.av_img_error = null;
    target.av_switch_container = null;
    target.av_cl_background = null;

    // Removing the click listener stops a retained view from calling into a fragment that is no
    // longer bound.
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
  }
}
