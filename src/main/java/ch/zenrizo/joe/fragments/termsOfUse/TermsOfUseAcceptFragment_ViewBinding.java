/*
 * Hooks the shared accept and decline views to the terms-of-use handlers through Butter Knife,
 * after the base binding constructor has run. It holds the target and both views so that unbind
 * can remove the click listeners once and then delegate upward.
 */
package ch.zenrizo.joe.fragments.termsOfUse;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.base.BasePdfFragment_ViewBinding;

public class TermsOfUseAcceptFragment_ViewBinding extends BasePdfFragment_ViewBinding {
  private TermsOfUseAcceptFragment target;

  private View acceptView;

  private View declineView;

  public TermsOfUseAcceptFragment_ViewBinding(final TermsOfUseAcceptFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Missing pdf_accept makes findRequiredView throw with the method name in the message.
    // Debouncing turns taps that come together into one acceptTermsOfUse call.
    view = Utils.findRequiredView(source, R.id.pdf_accept, "method 'acceptTermsOfUse'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptTermsOfUse();
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_decline, "method 'declineTermsOfUse'");
    declineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.declineTermsOfUse();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first unbind succeeds; later calls throw IllegalStateException. Listeners are
    // nulled so the views release the fragment.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
    declineView.setOnClickListener(null);
    declineView = null;

    super.unbind();
  }
}
