/*
 * Screen that walks through a firmware update and ticks off each step as the UpdatePresenter
 * reports it. The presenter is created once with the shared BluetoothManager when the view is
 * built, started in z and stopped in h; h also cancels any running download. startUpdate picks the
 * current package from UpdateRepository and hands it, with the presenter, to the download. The
 * mark and progress methods each update one text view. The finish or failure dialog is then shown,
 * and the screen is left with auto-connect turned on.
 */
package ch.zenrizo.joe.fragments.update;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.model.Update;
import ch.zenrizo.joe.bluetooth.update.UpdateRepository;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.presenter.update.UpdateContract;
import ch.zenrizo.joe.presenter.update.impl.UpdatePresenter;
import ch.zenrizo.joe.views.CustomTextView;

public class SmartConnectUpdateFragment extends BaseFragment implements UpdateContract.UpdateView {
    public static final String TAG = SmartConnectUpdateFragment.class.getName();

    /**
     * Handle of the download started in startUpdate, kept so h can cancel it. It stays null until
     * a current package has been found.
     */
    private AsyncTask updateTask;

    @BindView(R.id.su_txt_download) CustomTextView su_txt_download;
    @BindView(R.id.su_txt_connected) CustomTextView su_txt_connected;
    @BindView(R.id.su_txt_dfu_start) CustomTextView su_txt_dfu_start;
    @BindView(R.id.su_txt_initial) CustomTextView su_txt_initial;
    @BindView(R.id.su_txt_update) CustomTextView su_txt_update;
    @BindView(R.id.su_txt_validate) CustomTextView su_txt_validate;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.a(inflater, container, savedInstanceState);

        // Only built when absent, so a second view creation keeps the same presenter and its
        // state.
        if (presenter == null)
            presenter = new UpdatePresenter(this, BluetoothManager.getInstance(), BluetoothHelper.of(BluetoothManager.getInstance()));

        return v;
    }

    @Override
    public void z() {
        super.z();
        presenter.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_software_update;
    }

    @OnClick(R.id.sf_imb_home)
    public void onBackClicked(View v) {
        ((UpdateContract) presenter).handleBack();
    }

    @Override
    public void leaveScreen() {
        // Auto-connect is switched on in the shared BluetoothManager before r().b() runs; both
        // dialog methods end here.
        BluetoothManager.getInstance().setAutoConnect(true);
        r().b();
    }

    @Override
    public void h() {
        super.h();

        presenter.stop();

        // Null when startUpdate never ran or found no current package. cancel(true) allows the
        // running task to be interrupted.
        if (updateTask != null)
            updateTask.cancel(true);
    }

    // region Presenter

    @Override
    public void startUpdate() {
        // Takes the first package whose isCurrent() is true; if none is current, p stays null and
        // no download starts.
        Update.Package p = null;
        for (Update.Package pack : UpdateRepository.getInstance().getPackages()) {
            if (pack.isCurrent()) {
                p = pack;
                break;
            }
        }

        // The presenter, cast to UpdateContract, is passed to the download together with e_() and
        // the package. The returned AsyncTask is kept so it can be cancelled later.
        if (p != null)
            updateTask = UpdateRepository.getInstance().downloadUpdate(e_(), p, (UpdateContract) presenter);
    }

    @Override
    public void markDownloadDone() {
        // Guarded because su_txt_download is set to null once the binding is released.
        if (su_txt_download != null)
            su_txt_download.setText("✓");
    }

    @Override
    public void markConnected() {
        su_txt_connected.setText("✓");
    }

    @Override
    public void markDfuStarted() {
        su_txt_dfu_start.setText("✓");
    }

    @Override
    public void markInitialDone() {
        su_txt_initial.setText("✓");
    }

    @Override
    public void setProgress(float progress) {
        // Only the upper end is clamped. For example, 123.4 shows as "100.00 %" and 42.5 shows as
        // "42.50 %".
        if (progress > 100)
            progress = 100;

        su_txt_update.setText(String.format("%.02f", progress) + " %");
    }

    @Override
    public void markValidated() {
        su_txt_validate.setText("✓");
    }

    @Override
    public void showFinishDialog() {
        // Without a presenter the dialog is skipped, but leaveScreen still runs.
        if (presenter != null) {
            UpdateFinishDialogFragment fragment = new UpdateFinishDialogFragment();
            // The presenter hears the dialog's dismissal through this listener.
            fragment.setDismissListener((UpdateContract) presenter);
            fragment.a(r(), UpdateFinishDialogFragment.TAG);
        }

        leaveScreen();
    }

    @Override
    public void showFailedDialog() {
        if (presenter != null) {
            UpdateFailedDialogFragment fragment = new UpdateFailedDialogFragment();
            fragment.setDismissListener((UpdateContract) presenter);
            fragment.a(r(), UpdateFailedDialogFragment.TAG);
        }

        leaveScreen();
    }

    // endregion
}
