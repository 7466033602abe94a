/*
 * Shows a status screen whose content is pushed by a BlockingProcessPresenter. The fragment
 * creates that presenter once, from the shared BluetoothManager instance and a BluetoothHelper
 * built over it. It starts the presenter in onStart and stops it in onStop. Each showState call
 * fills the title, message and picture through Translator and ImageResolver, and switches between
 * a progress bar and a subtitle. The button list, home button and switch container of the alert
 * layout are hidden at creation and nothing here shows them again.
 */
package ch.zenrizo.joe.fragments.process;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.mvp.process.BlockingContract;
import ch.zenrizo.joe.mvp.process.presenter.BlockingProcessPresenter;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.StateArgument;
import ch.zenrizo.joe.text.ImageResolver;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.views.CustomTextView;

public class BlockingProcessFragment extends BaseFragment implements BlockingContract.BlockingView {

    /**
     * The fully qualified class name, usable as a tag for this fragment.
     */
    public static final String TAG = BlockingProcessFragment.class.getName();

    @BindView(R.id.av_txt_text)
    CustomTextView av_txt_text;
    @BindView(R.id.av_img_image)
    AppCompatImageView av_img_image;
    @BindView(R.id.av_pb)
    ProgressBar av_pb;
    @BindView(R.id.av_rv_buttons)
    RecyclerView av_rv_buttons;
    @BindView(R.id.av_txt_title)
    CustomTextView av_txt_title;
    @BindView(R.id.av_txt_subtitle)
    CustomTextView av_txt_subtitle;
    @BindView(R.id.av_imb_home)
    AppCompatImageButton av_imb_home;
    @BindView(R.id.av_switch_container)
    LinearLayout av_switch_container;

    /**
     * Taken from Translator.getInstance() once, when the fragment is constructed, and used for
     * every text this screen sets.
     */
    private Translator localizer = Translator.getInstance();

    public BlockingProcessFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // presenter is inherited from BaseFragment; the null check keeps an existing presenter
        // when onCreateView runs again for the same fragment instance.
        if (presenter == null) {
            presenter = new BlockingProcessPresenter(BluetoothManager.getInstance(), this, BluetoothHelper.create(BluetoothManager.getInstance()));
        }

        // These three views come from the alert layout and stay hidden, because this screen
        // exposes no buttons, home action or switches.
        av_rv_buttons.setVisibility(View.GONE);
        av_imb_home.setVisibility(View.GONE);
        av_switch_container.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter starts only after super.onStart, when the views bound during onCreateView
        // are already in place for its showState calls.
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the listener from BaseFragment; if none is set, pressing back here
        // does nothing.
        if (getBackListener() != null) getBackListener().onBack();
    }

    @Override
    public void showState(StateArgument state, int progress) {
        av_txt_title.setText(localizer.translate(state.getTitle()));
        av_txt_text.setText(localizer.translate(state.getMessage()));
        av_img_image.setImageResource(ImageResolver.resolve(state.getPicture(), getContext()));

        // Without progress, the bar is hidden and the title is repeated as the subtitle. With
        // progress, the bar is shown with the value and the subtitle is hidden. setMax is not called, so progress is read against the
        // bar's existing maximum.
        if (!state.isProgress()) {
            av_pb.setVisibility(View.GONE);

            av_txt_subtitle.setText(localizer.translate(state.getTitle()));
            av_txt_subtitle.setVisibility(View.VISIBLE);
        } else {
            av_pb.setVisibility(View.VISIBLE);
            av_pb.setProgress(progress);
            av_txt_subtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the presenter, which pairs with the start in onStart, so updates are only pushed
        // while the fragment is visible.
        presenter.stop();
    }

    @Override
    public int getLayoutId() {
        // The same layout that ProcessFragment uses, which is why the unused alert-view parts are
        // hidden in onCreateView.
        return R.layout.fragment_alert_view;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }
}
