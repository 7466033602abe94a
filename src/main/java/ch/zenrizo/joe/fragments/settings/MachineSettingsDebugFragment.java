/*
 * Shows a machine debug screen with a growing text log and a stop button, driven by a
 * DebugPresenter built on the shared Bluetooth connection manager. z() starts the presenter and
 * h() stops it. The presenter adds lines through appendLog. Back taps go to the presenter's
 * goBack, and the hardness handler asks the presenter for a hardness reading.
 */
package ch.zenrizo.joe.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.presenter.settings.DebugPresenter;
import ch.zenrizo.joe.presenter.settings.impl.DebugPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothConnectionManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MachineSettingsDebugFragment extends BaseFragment implements DebugPresenter.View {
    public static final String CLASS_NAME = MachineSettingsDebugFragment.class.getName();

    @BindView(R.id.msdf_txt_log)
    CustomTextView msdf_txt_log;
    @BindView(R.id.msdf_btn_stop)
    Button msdf_btn_stop;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_debug_machine_settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Created once per fragment object, so a rebuilt view keeps the same presenter even though
        // the log is cleared below.
        if (presenter == null) {
            presenter = new DebugPresenterImpl(this, BluetoothConnectionManager.getInstance(),
                    BluetoothHelper.create(BluetoothConnectionManager.getInstance()));
        }

        // The log starts empty on every view creation, so earlier lines are lost when the view is
        // rebuilt.
        msdf_txt_log.setText("");

        return view;
    }

    @OnClick
    public void onBackClicked(final View view) {

        ((DebugPresenter) presenter).goBack();
    }

    @Override
    public void close() {

        r().b();
    }

    @Override
    public void appendLog(final String message) {
        // Each call re-reads the whole text and appends a new line prefixed with the device's
        // local time, for example "\n14:03:27 connected". Nothing is trimmed, so even the first
        // line starts after a newline.
        String oldText = msdf_txt_log.getText().toString();

        // Locale.ROOT keeps the time digits and format fixed whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
        Date date = new Date();

        msdf_txt_log.setText(oldText + "\n" + sdf.format(date) + " " + message);
    }

    @Override
    public void z() {
        super.z();
        presenter.start();
    }

    @Override
    public void h() {
        super.h();
        presenter.stop();
    }

    @OnClick
    public void readHardness() {
        ((DebugPresenter) presenter).requestHardness();
    }
}
