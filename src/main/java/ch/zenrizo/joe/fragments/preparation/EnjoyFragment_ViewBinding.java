/*
 * Connects EnjoyFragment's view fields and click handlers to the inflated layout, and disconnects
 * them again. The constructor looks up each view by id and sets the name view, image and save
 * button fields. It also attaches debouncing click listeners that call saveProductToApp and
 * onBackClicked. unbind nulls those fields, removes both listeners and may run only once.
 */
package ch.zenrizo.joe.fragments.preparation;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class EnjoyFragment_ViewBinding implements Unbinder {
  private EnjoyFragment target;

  /**
   * Both clicked views are kept so that unbind can remove their listeners.
   */
  private View saveButton;

  private View backButton;

  public EnjoyFragment_ViewBinding(final EnjoyFragment target, View source) {
    this.target = target;

    View view;
    target.enjoy_txt_finished_name = Utils.findRequiredViewAsType(source, R.id.enjoy_txt_finished_name, "field 'enjoy_txt_finished_name'", CustomTextView.class);
    target.enjoy_img_finished = Utils.findRequiredViewAsType(source, R.id.enjoy_img_finished, "field 'enjoy_img_finished'", AppCompatImageView.class);
    // The save button is both a field and a click target, so it is looked up once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.enjoy_btn_save, "field 'enjoy_btn_save' and method 'saveProductToApp'");
    target.enjoy_btn_save = Utils.castView(view, R.id.enjoy_btn_save, "field 'enjoy_btn_save'", Button.class);
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveProductToApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.enjoy_imb_back, "method 'onBackClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnjoyFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enjoy_txt_finished_name = null;
    target.enjoy_img_finished = null;
    target.enjoy_btn_save = null;

    saveButton.setOnClickListener(null);
    saveButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
