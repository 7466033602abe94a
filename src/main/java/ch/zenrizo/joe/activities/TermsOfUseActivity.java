/*
 * Shows TermsOfUseFragment once for each activity instance and, once the user accepts, saves the
 * current terms and privacy texts as the accepted ones. A saved-state flag stops a recreated
 * activity from adding the fragment again. Back presses are handed to the top fragment, which can
 * refuse them.
 */
package ch.zenrizo.joe.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.activities.base.BaseActivity;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.fragments.termsOfUse.TermsOfUseFragment;
import ch.zenrizo.joe.text.AppPrefs;
import ch.zenrizo.joe.text.TermsResources;
import ch.zenrizo.joe.text.TextFileReader;

public class TermsOfUseActivity extends BaseActivity {

    /**
     * Stays true until the fragment is shown. It is saved in onSaveInstanceState and restored in
     * onCreate, so a recreated activity does not show the fragment a second time.
     */
    private boolean initializeFragment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            initializeFragment = savedInstanceState.getBoolean("INITIALIZE_FRAGMENT");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, and only the first resume after a fresh start shows the
        // fragment, because showTermsFragment clears the flag.
        if (initializeFragment) {
            showTermsFragment();
        }
    }

    private void showTermsFragment() {
        initializeFragment = false;
        // onBackPressed finds this fragment only if the name of the back stack entry equals this
        // tag.
        showFragment(TermsOfUseFragment.class, true, TermsOfUseFragment.TAG);
    }


    /**
     * Order: read both current texts from their resources, store them under the accepted-text
     * keys, set both cache flags to false, then finish. All of this happens only when acceptTerms
     * is called on this activity.
     */
    public void acceptTerms() {

        // read the current terms and privacy texts
        String values = TextFileReader.read(getApplicationContext(), TermsResources.getTermsOfUseRes(getResources()));
        String policy = TextFileReader.read(getApplicationContext(), TermsResources.getPrivacyPolicyRes(getResources()));

        // store last accepted terms and privacy
        AppPrefs.put(getApplicationContext(), AppPrefs.getPrivacyPolicyKey(), policy);
        AppPrefs.put(getApplicationContext(), AppPrefs.getTermsOfUseKey(), values);

        // reset cache flags
        AppPrefs.put(getApplicationContext(), "TERMS_OF_USE_CACHE", false);
        AppPrefs.put(getApplicationContext(), "PRIVACY_POLICY_CACHE", false);

        // close activity
        finish();
    }

    @Override
    public Integer getFragmentContainerId() {
        return R.id.tou_frame;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_terms_of_use;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("INITIALIZE_FRAGMENT", initializeFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack nothing happens, so back never closes this activity. Otherwise
        // the top entry's name is used as a fragment tag. A missing fragment, or one that is not a
        // BaseFragment, gets the default handling, while a BaseFragment decides through
        // allowBackPressed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            String backEntryName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(backEntryName);
            if (fragment == null || !(fragment instanceof BaseFragment)) {
                super.onBackPressed();
            } else if (((BaseFragment) fragment).allowBackPressed()) {
                super.onBackPressed();
            }
        }
    }
}
