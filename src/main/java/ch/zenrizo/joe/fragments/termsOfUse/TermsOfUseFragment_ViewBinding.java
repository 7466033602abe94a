/*
 * Binds TermsOfUseFragment's seven view fields from its layout and attaches three listeners. Each
 * switch forwards any checked change to ppCheckChanged or touCheckChanged, and the accept button
 * forwards debounced clicks to acceptTermsOfUse. Because fields are assigned directly, the
 * fragment's fields cannot be private. unbind undoes all of this exactly once, nulling the fields
 * before detaching the listeners.
 */
package ch.zenrizo.joe.fragments.termsOfUse;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public class TermsOfUseFragment_ViewBinding implements Unbinder {
  private TermsOfUseFragment target;

  private View ppSwitchView;

  private View touSwitchView;

  private View acceptButtonView;

  public TermsOfUseFragment_ViewBinding(final TermsOfUseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // SwitchCompat. The description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tou_privacy_policy_switch, "field 'pp_switch' and method 'ppCheckChanged'");
    target.pp_switch = Utils.castView(view, R.id.tou_privacy_policy_switch, "field 'pp_switch'", SwitchCompat.class);
    ppSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // buttonView and isChecked are discarded; the handler works from the switches' current
        // states.
        target.ppCheckChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.tou_terms_of_use_switch, "field 'tou_switch' and method 'touCheckChanged'");
    // The raw view is also kept in touSwitchView, because unbind needs it after the fragment field
    // has been nulled.
    target.tou_switch = Utils.castView(view, R.id.tou_terms_of_use_switch, "field 'tou_switch'", SwitchCompat.class);
    touSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.touCheckChanged();
      }
    });
    // The debouncing listener means taps arriving together produce one acceptTermsOfUse call.
    view = Utils.findRequiredView(source, R.id.tou_button_accept, "field 'accept_button' and method 'acceptTermsOfUse'");
    target.accept_button = Utils.castView(view, R.id.tou_button_accept, "field 'accept_button'", CustomButtonView.class);
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptTermsOfUse();
      }
    });
    // These four views are only assigned. The text-view click listeners come from the fragment's
    // own onCreateView and are not cleared here.
    target.tou_terms_of_use_text_view = Utils.findRequiredViewAsType(source, R.id.tou_terms_of_use_text_view, "field 'tou_terms_of_use_text_view'", CustomTextView.class);
    target.tou_privacy_policy_text_view = Utils.findRequiredViewAsType(source, R.id.tou_privacy_policy_text_view, "field 'tou_privacy_policy_text_view'", CustomTextView.class);
    target.tou_container = Utils.findRequiredViewAsType(source, R.id.tou_terms_of_use_container, "field 'tou_container'", LinearLayout.class);
    target.pp_container = Utils.findRequiredViewAsType(source, R.id.tou_privacy_policy_container, "field 'pp_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TermsOfUseFragment target = this.target;
    // The target is copied to a local first so that its fields can still be nulled after
    // this.target is cleared. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads the switches, button or containers must not run.
    target.pp_switch = null;
    target.tou_switch = null;
    target.accept_button = null;
    target.tou_terms_of_use_text_view = null;
    target.tou_privacy_policy_text_view = null;
    target.tou_container = null;
    target.pp_container = null;

    ((CompoundButton) ppSwitchView).setOnCheckedChangeListener(null);
    // The listener was detached just above while ppSwitchView was still set; only now is that
    // reference dropped.
    ppSwitchView = null;
    ((CompoundButton) touSwitchView).setOnCheckedChangeListener(null);
    touSwitchView = null;
    // Detaching the click listener means no later tap can reach acceptTermsOfUse on the unbound
    // fragment.
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
  }
}
