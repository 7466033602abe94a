/*
 * Binds an EmailSettingsFragment to its layout. The constructor assigns the check button, the
 * label, the text field and the error text from the source view. It sends taps on the check button
 * to onSaveClicked and taps on the home button to onBackClicked. Both clicked views are held here
 * so that unbind can remove their listeners. unbind nulls the four fields and fails if run twice.
 */
package ch.zenrizo.joe.fragments.settings;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class EmailSettingsFragment_ViewBinding implements Unbinder {
  private EmailSettingsFragment target;

  /**
   * The check button, which serves both as a fragment field and as the save trigger.
   */
  private View checkView;

  /**
   * The home button is bound only for its click, so the fragment gets no field for it.
   */
  private View homeView;

  public EmailSettingsFragment_ViewBinding(final EmailSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView, because the view is needed both as a plain View for
    // the listener and as an AppCompatImageButton for the field. Either call throws
    // IllegalStateException on a missing id or a wrong type.
    view = Utils.findRequiredView(source, R.id.asf_imb_check, "field 'asf_imb_check' and method 'onSaveClicked'");
    target.asf_imb_check = Utils.castView(view, R.id.asf_imb_check, "field 'asf_imb_check'", AppCompatImageButton.class);
    checkView = view;
    // Debounced so that a fast second tap does not trigger a second save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    target.ev_email_tv = Utils.findRequiredViewAsType(source, R.id.ev_email_tv, "field 'ev_email_tv'", CustomTextView.class);
    target.ev_email_txt = Utils.findRequiredViewAsType(source, R.id.ev_email_txt, "field 'ev_email_txt'", EditText.class);
    target.ev_email_wrong_error = Utils.findRequiredViewAsType(source, R.id.ev_email_wrong_error, "field 'ev_email_wrong_error'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.asf_imb_home, "method 'onBackClicked'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmailSettingsFragment target = this.target;
    // target becomes null on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asf_imb_check = null;
    target.ev_email_tv = null;
    target.ev_email_txt = null;
    target.ev_email_wrong_error = null;

    checkView.setOnClickListener(null);
    checkView = null;
    homeView.setOnClickListener(null);
    homeView = null;
  }
}
