/*
 * Extends the base binding with click routing for the save and reset buttons of
 * ProductSettingsFragment. The base constructor binds the shared views first. unbind removes these
 * two listeners and then lets the base clear its own bindings.
 */
package ch.zenrizo.joe.fragments.productsettings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.base.BasicProductSettingsFragment_ViewBinding;

public class ProductSettingsFragment_ViewBinding extends BasicProductSettingsFragment_ViewBinding {
  /**
   * Separate from the base binding's reference; here it only guards against a second unbind.
   */
  private ProductSettingsFragment target;

  private View saveView;

  private View resetView;

  public ProductSettingsFragment_ViewBinding(final ProductSettingsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Only methods are bound, so no fragment field is set for these buttons.
    view = Utils.findRequiredView(source, R.id.psf_btn_save, "method 'onSaveClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.psf_btn_reset, "method 'onResetClicked'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    saveView.setOnClickListener(null);
    saveView = null;
    resetView.setOnClickListener(null);
    resetView = null;

    // Called last, after this class has released its own views.
    super.unbind();
  }
}
