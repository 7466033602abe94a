/*
 * Shows a fixed collection ("Incasso") alert: it builds a presenter over the shared Bluetooth
 * connection and fills the common alert layout with translated text and a static image. The
 * fragment hides the button list, home button, switch and progress bar, so the alert has no
 * controls of its own. Pause and resume are passed to the presenter after the base class handles
 * them. Dismissal and confirmation are decided outside the fragment's own views.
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
import ch.zenrizo.joe.bluetooth.connection.BluetoothConnection;
import ch.zenrizo.joe.bluetooth.machine.MachineHelper;
import ch.zenrizo.joe.mvp.presenter.AlertPresenter;
import ch.zenrizo.joe.mvp.presenter.impl.IncassoAlertPresenter;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.views.CustomTextView;

public class IncassoAlertFragment extends BaseFragment implements AlertPresenter.AlertView
{


    /**
     * Fully qualified class name, usable as a unique tag for this fragment.
     */
    public static final String TAG = IncassoAlertFragment.class.getName();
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
    /**
     * Taken once from the Translator singleton in the constructor and reused for every text
     * lookup.
     */
    private Translator translator;

    public IncassoAlertFragment()
    {
        translator = Translator.getInstance();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.createView(inflater, container, savedInstanceState);
        // The presenter is built only once per fragment instance, so recreating the view keeps the
        // same presenter and its state.
        if (presenter == null)
        {
            // The same BluetoothConnection singleton is passed directly and also used to derive
            // the MachineHelper.
            presenter = new IncassoAlertPresenter(this, BluetoothConnection.getInstance(),
                    MachineHelper.from(BluetoothConnection.getInstance()));

        }
        // The view fields are used only after super.createView returns, so they rely on it having
        // inflated and bound the layout.
        av_rv_buttons.setVisibility(View.GONE);
        av_imb_home.setVisibility(View.GONE);
        av_switch_container.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void pauseAlert()
    {
        super.pauseAlert();
        presenter.pause();
    }

    @Override
    public boolean isConfirmed()
    {
        // This cast holds only while the presenter assigned in createView implements
        // AlertPresenter.
        return ((AlertPresenter) presenter).isConfirmed();
    }

    @Override
    public void dismissAlert()
    {
        // r() is checked before use, so dismissing while it returns null does nothing.
        if (r() != null)
            r().b();
    }

    @Override
    public void resumeAlert()
    {
        super.resumeAlert();
        presenter.resume();
    }

    @Override
    public void populateTexts()
    {
        // Both header text views are filled from the same translation key.
        av_txt_title.setText(translator.translate("alerts.inkasso.title"));
        av_txt_subtitle.setText(translator.translate("alerts.inkasso.title"));
        av_txt_text.setText(translator.translate("alerts.inkasso.message"));
        av_img_image.setImageResource(R.drawable.alarm_signal);
        // The shared layout contains a progress bar, but this alert shows no progress.
        av_pb.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId()
    {
        // This is the same layout the maintenance alert uses, which is why unused widgets are
        // hidden in createView.
        return R.layout.fragment_alert_view;
    }
}
