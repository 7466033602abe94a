/*
 * Shows a PDF screen where the user accepts or declines the terms of use. The answer is saved as
 * true or false under TERMS_OF_USE_CACHE, and then onBackPressed is called on f_().
 */
package ch.zenrizo.joe.fragments.termsOfUse;

import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.util.AppPrefs;
import ch.zenrizo.joe.fragments.pdf.PdfViewFragment;

public class TermsOfUseAcceptFragment extends PdfViewFragment {

    @OnClick
    public void acceptTermsOfUse() {
        // Same key that TermsOfUseFragment reads back into its terms switch.
        AppPrefs.setBoolean(f_().getApplicationContext(), "TERMS_OF_USE_CACHE",true);
        f_().onBackPressed();
    }

    @OnClick
    public void declineTermsOfUse() {
        AppPrefs.setBoolean(f_().getApplicationContext(), "TERMS_OF_USE_CACHE",false);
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
