/*
 * Shows an alert the user cannot dismiss from the screen itself. It reuses the regular alert
 * layout but hides the buttons, home button and switch row. The presenter is started on resume and
 * stopped on stop, and it fills the screen through showAlert. Closing is gated by canClose, which
 * delegates to the presenter, and onCloseRequested asks the host listener to close.
 */
package ch.zenrizo.joe.fragments.alert;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.utils.ImageResolver;
import ch.zenrizo.joe.utils.Translator;
import ch.zenrizo.joe.mvp.alert.BlockingAlertContract;
import ch.zenrizo.joe.mvp.alert.presenter.BlockingAlertPresenter;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.Alert;
import ch.zenrizo.joe.views.CustomTextView;

public class BlockingAlertFragment extends BaseFragment implements BlockingAlertContract.BlockingAlertView {
    public static final String TAG = "ch.zenrizo.joe.fragments.alert.BlockingAlertFragment";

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
    @BindView(R.id.av_switch)
    SwitchCompat av_switch;

    private Translator translator = Translator.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);


        // Created once, so a retained presenter keeps its state across view recreation.
        if (presenter == null) {
            // Create the presenter
            presenter = new BlockingAlertPresenter(BluetoothManager.getInstance(), this, BluetoothHelper.create(BluetoothManager.getInstance()));
        }

        // With the button grid and home button hidden, the view offers no control for leaving;
        // closing depends on the presenter and the host.
        av_rv_buttons.setVisibility(View.GONE);
        av_imb_home.setVisibility(View.GONE);
        av_switch_container.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starting on each resume lets the presenter pick up the current device state whenever the
        // screen becomes visible.
        presenter.start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_alert_view;
    }

    /**
     * The host asks this before closing, and the presenter decides whether the blocking alert may
     * go away.
     */
    @Override
    public boolean canClose() {
        return ((BlockingAlertContract) presenter).canClose();
    }

    @Override
    public void onCloseRequested() {
        // Closing goes through the host listener and is skipped when none is attached.
        if (getListener() != null) {
            getListener().close();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the presenter started in onResume.
        presenter.stop();
    }

    @Override
    public void showAlert(Alert alert) {
        // Set translations
        av_txt_title.setText(translator.translate(alert.getTitle()));
        av_txt_text.setText(translator.translate(alert.getMessage()));
        av_img_image.setImageResource(ImageResolver.getDrawableId(alert.getPicture(), getContext()));

        // This check is the reverse of AlertFragment's: a "block" alert hides the progress bar and
        // repeats the translated title as subtitle, while every other type shows a full bar and
        // hides the subtitle.
        if (alert.getType() == Alert.AlertType.block) {
            av_pb.setVisibility(View.GONE);
            av_txt_subtitle.setText(translator.translate(alert.getTitle()));
        } else {
            av_pb.setProgress(100);
            av_txt_subtitle.setVisibility(View.GONE);
        }
    }
}
