/*
 * Presents two switches, one for the terms of use and one for the privacy policy, plus an accept
 * button. The button calls onTermsOfUseAccepted on f_() cast to TermsOfUseActivity, but only when
 * both switches are on. Switch states persist in AppPrefs under TERMS_OF_USE_CACHE and
 * PRIVACY_POLICY_CACHE: z() reads them into the switches, while h() and both open methods write
 * them back. Tapping a document's text saves the switches and pushes that document's accept
 * fragment, which overwrites just its own key.
 */
package ch.zenrizo.joe.fragments.termsOfUse;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.util.AppPrefs;
import ch.zenrizo.joe.util.Translator;
import ch.zenrizo.joe.activities.TermsOfUseActivity;
import ch.zenrizo.joe.interfaces.termsOfUse.TermsListener;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public class TermsOfUseFragment extends BaseFragment implements TermsListener {

    public static final String TAG = TermsOfUseFragment.class.getName();

    @BindView(R.id.tou_privacy_policy_switch)
    SwitchCompat pp_switch;
    @BindView(R.id.tou_terms_of_use_switch)
    SwitchCompat tou_switch;
    @BindView(R.id.tou_button_accept)
    CustomButtonView accept_button;
    @BindView(R.id.tou_terms_of_use_text_view)
    CustomTextView tou_terms_of_use_text_view;
    @BindView(R.id.tou_privacy_policy_text_view)
    CustomTextView tou_privacy_policy_text_view;
    @BindView(R.id.tou_terms_of_use_container)
    LinearLayout tou_container;
    @BindView(R.id.tou_privacy_policy_container)
    LinearLayout pp_container;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_term_of_use;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // With a privacy policy present, the translated text is parsed as HTML and made tappable.
        // Without one, the key is preset to true and the row hidden, so once z() loads it, the
        // unseen switch reads as on and cannot block acceptance.
        if (AppPrefs.hasPrivacyPolicy(f_().getApplicationContext())) {
            Spanned ppSpan = Html.fromHtml(Translator.getInstance().translate("termsOfUse.acceptedPrivacyPolicy"));
            tou_privacy_policy_text_view.setText(ppSpan);

            tou_privacy_policy_text_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPrivacyPolicy();
                }
            });
        } else {
            AppPrefs.setBoolean(f_().getApplicationContext(), "PRIVACY_POLICY_CACHE",true);
            pp_container.setVisibility(View.GONE);
        }


        // Same pattern for the terms of use, presetting TERMS_OF_USE_CACHE when there is nothing
        // to show.
        if(AppPrefs.hasTermsOfUse(f_().getApplicationContext())) {
            Spanned touSpan = Html.fromHtml(Translator.getInstance().translate("termsOfUse.acceptedTermsOfUse"));
            tou_terms_of_use_text_view.setText(touSpan);

            tou_terms_of_use_text_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTermsOfUse();
                }
            });
        } else {
            AppPrefs.setBoolean(f_().getApplicationContext(), "TERMS_OF_USE_CACHE",true);
            tou_container.setVisibility(View.GONE);
        }
        // Colors the button from the switches as they stand now; each later switch change recolors
        // it again.
        updateAcceptButton();

        return view;
    }

    @Override
    public boolean allowsBackNavigation() {
        return false;
    }

    @Override
    public void z() {
        super.z();
        boolean ppAccepted = AppPrefs.getBoolean(f_().getApplicationContext(), "PRIVACY_POLICY_CACHE");
        // setChecked fires the switch's change listener when the value actually changes, which
        // runs ppCheckChanged and recolors the button.
        pp_switch.setChecked(ppAccepted);
        boolean touAccepted = AppPrefs.getBoolean(f_().getApplicationContext(), "TERMS_OF_USE_CACHE");
        tou_switch.setChecked(touAccepted);
    }

    @Override
    public void h() {
        super.h();

        // Persists both switch positions so the next z() restores them.
        saveAcceptedState();
    }

    @OnClick
    public void acceptTermsOfUse() {

        // This check is what enforces acceptance, because the button's color never disables it. A
        // null f_() skips the callback, while a non-TermsOfUseActivity makes the cast throw.
        if(tou_switch.isChecked() && pp_switch.isChecked()) {

            TermsOfUseActivity activity = (TermsOfUseActivity) f_();
            if(activity != null) {
                activity.onTermsOfUseAccepted();
            }
        } else {
            // Any switch still off shows the translated alert for a long toast, and nothing else
            // happens.
            Toast.makeText(f_().getApplicationContext(), Translator.getInstance().translate("termsOfUse.alert.message"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ignores which switch changed and its new value; updateAcceptButton re-reads both switches
     * itself.
     */
    @OnCheckedChanged
    public void touCheckChanged() {
        updateAcceptButton();
    }

    @OnCheckedChanged
    public void ppCheckChanged() {
        updateAcceptButton();
    }

    private void updateAcceptButton() {
        // button_gray when both switches are on, button_light_gray otherwise. Only the color
        // differs.
        if(tou_switch.isChecked() && pp_switch.isChecked()) {
            accept_button.setBackgroundColor(ContextCompat.getColor(f_().getApplicationContext(),
                    R.color.button_gray));
        } else {
            accept_button.setBackgroundColor(ContextCompat.getColor(f_().getApplicationContext(),
                    R.color.button_light_gray));
        }
    }

    /**
     * Writes both keys from the switches, replacing any stored answer, including the presets made
     * in onCreateView.
     */
    private void saveAcceptedState() {
        boolean termsOfUseChecked = tou_switch.isChecked();
        AppPrefs.setBoolean(f_().getApplicationContext(), "TERMS_OF_USE_CACHE", termsOfUseChecked);

        boolean privacyPolicyChecked = pp_switch.isChecked();
        AppPrefs.setBoolean(f_().getApplicationContext(), "PRIVACY_POLICY_CACHE", privacyPolicyChecked);
    }

    public void openTermsOfUse() {
        // Saving first keeps the other switch's position in prefs. The accept fragment then
        // replaces only TERMS_OF_USE_CACHE, and z() reads both keys back.
        saveAcceptedState();
        showFragment(TermsOfUseAcceptFragment.class, true, TermsOfUseAcceptFragment.TAG);
    }

    public void openPrivacyPolicy() {
        // Mirrors openTermsOfUse, except the pushed fragment overwrites only PRIVACY_POLICY_CACHE.
        saveAcceptedState();

        showFragment(PrivacyPolicyAcceptFragment.class, true, PrivacyPolicyAcceptFragment.TAG);
    }
}
