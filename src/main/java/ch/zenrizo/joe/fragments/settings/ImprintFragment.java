/*
 * Shows a static imprint screen from its layout, whose only action, the back button, calls
 * onBackPressed on f_().
 */
package ch.zenrizo.joe.fragments.settings;

import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.base.BaseFragment;

public class ImprintFragment extends BaseFragment {
    public static final String CLASS_NAME = ImprintFragment.class.getName();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imprint;
    }

    @OnClick
    public void onBackClicked() {

        f_().onBackPressed();
    }
}
