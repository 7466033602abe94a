/*
 * Binds BasePdfFragment's views from an inflated layout and wires the back button to onBackClick;
 * unbind() undoes both. Each binding object can be unbound only once.
 */
package ch.zenrizo.joe.fragments.base;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.PdfReaderViewPager;
import ch.zenrizo.joe.views.CustomTextView;

public class BasePdfFragment_ViewBinding implements Unbinder {
  private BasePdfFragment target;

  private View goBackView;

  public BasePdfFragment_ViewBinding(final BasePdfFragment target, View source) {
    this.target = target;

    View view;
    target.tv_go_back = Utils.findRequiredViewAsType(source, R.id.tv_go_back, "field 'tv_go_back'", CustomTextView.class);
    target.cl_back = Utils.findRequiredViewAsType(source, R.id.cl_back, "field 'cl_back'", ConstraintLayout.class);
    target.vp_pdf = Utils.findRequiredViewAsType(source, R.id.vp_pdf, "field 'vp_pdf'", PdfReaderViewPager.class);
    // The back button is not stored on the fragment. It is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.ib_go_back, "method 'onBackClick'");
    goBackView = view;
    // The debouncing listener forwards the click to the fragment's onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    BasePdfFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_go_back = null;
    target.cl_back = null;
    target.vp_pdf = null;

    // The listener is cleared before the reference is dropped, so the button no longer points back
    // into the fragment.
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
