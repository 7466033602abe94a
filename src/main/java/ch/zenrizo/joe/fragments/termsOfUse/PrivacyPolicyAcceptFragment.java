/*
 * Shows a PDF screen whose accept and decline buttons record the privacy-policy answer and then
 * leave it. Either choice is stored as a boolean under PRIVACY_POLICY_CACHE before onBackPressed
 * runs on f_().
 */
package ch.zenrizo.joe.fragments.termsOfUse;

import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.util.AppPrefs;
import ch.zenrizo.joe.fragments.pdf.PdfFragment;

public class PrivacyPolicyAcceptFragment extends PdfFragment {

    @OnClick
    public void acceptPrivacyPolicy() {
        // The key is written before going back, so the screen underneath can read the answer when
        // it returns.
        AppPrefs.setBoolean(f_().getApplicationContext(),"PRIVACY_POLICY_CACHE",true);
        f_().onBackPressed();
    }

    @OnClick
    public void declinePrivacyPolicy() {
        AppPrefs.setBoolean(f_().getApplicationContext(),"PRIVACY_POLICY_CACHE",false);
        f_().onBackPressed();
    }

    @Override
    protected int getBackgroundColorResId() {
        return R.color.grey;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_accept_pdf_view;
    }
}
