/*
 * Shows regulation states from a RegulationProcessPresenter on its own regulation layout, which
 * has a title, a text and an image. The presenter is created once, started in onStart and stopped
 * in onStop. Each showState call sets the translated title and shows the message and picture only
 * when they are non-empty.
 */
package ch.zenrizo.joe.fragments.process;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.mvp.process.RegulationContract;
import ch.zenrizo.joe.mvp.process.presenter.RegulationProcessPresenter;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.StateArgument;
import ch.zenrizo.joe.text.ImageResolver;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.views.CustomTextView;

public class RegulationProcessFragment extends BaseFragment implements RegulationContract.RegulationView {

    /**
     * The fully qualified class name, usable as a tag for this fragment.
     */
    public static final String TAG = RegulationProcessFragment.class.getName();

    @BindView(R.id.rf_txt_title)
    CustomTextView rf_txt_title;
    @BindView(R.id.rf_txt_text)
    CustomTextView rf_txt_text;
    @BindView(R.id.rf_img)
    AppCompatImageView rf_img;

    private Translator localizer = Translator.getInstance();

    public RegulationProcessFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // presenter comes from BaseFragment; it is built only when absent, so a recreated view
        // keeps the same presenter.
        if (presenter == null) {
            presenter = new RegulationProcessPresenter(BluetoothManager.getInstance(), this, BluetoothHelper.create(BluetoothManager.getInstance()));
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the listener from BaseFragment; with no listener, pressing back here does
        // nothing.
        if (getBackListener() != null) getBackListener().onBack();
    }

    @Override
    public void showState(StateArgument state) {
        rf_txt_title.setText(localizer.translate(state.getTitle()));

        // An empty message hides the text view.
        if (!state.getMessage().isEmpty()) {
            rf_txt_text.setVisibility(View.VISIBLE);
            rf_txt_text.setText(localizer.translate(state.getMessage()));
        } else rf_txt_text.setVisibility(View.GONE);

        // A null or empty picture name hides the image instead of resolving it, so ImageResolver
        // only receives a non-empty name.
        if (state.getPicture() == null || state.getPicture().isEmpty()) {
            rf_img.setVisibility(View.GONE);
        } else {
            rf_img.setVisibility(View.VISIBLE);
            rf_img.setImageResource(ImageResolver.resolve(state.getPicture(), getContext()));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the presenter started in onStart, so states are only pushed while the fragment is
        // visible.
        presenter.stop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_regulation;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }
}
