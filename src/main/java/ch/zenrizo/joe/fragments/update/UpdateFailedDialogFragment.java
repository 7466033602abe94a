/*
 * Dialog shown when an update fails, with one OK button that has the UpdateFailedDialogPresenter
 * confirm and then calls c(). The presenter is built once with the shared BluetoothManager when
 * the view is created, and it is stopped in h. The window is widened to full width with its height
 * fitted to the content. SmartConnectUpdateFragment sets its presenter as the optional dismiss
 * listener, which hears each dismissal after the base handling.
 */
package ch.zenrizo.joe.fragments.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseDialogFragment;
import ch.zenrizo.joe.presenter.update.UpdateFailedContract;
import ch.zenrizo.joe.presenter.update.impl.UpdateFailedDialogPresenter;

public class UpdateFailedDialogFragment extends BaseDialogFragment implements UpdateFailedContract.UpdateFailedView {
    public static final String TAG = UpdateFailedDialogFragment.class.getName();

    private UpdateFailedContract presenter;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void g() {
        super.g();

        // No resize happens when d() returns null.
        Dialog d = d();
        if (d != null)
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.a(inflater, container, savedInstanceState);

        // Kept across view recreations; only the first creation builds it.
        if (presenter == null)
            presenter = new UpdateFailedDialogPresenter(this, BluetoothManager.getInstance(), BluetoothHelper.of(BluetoothManager.getInstance()));

        return v;
    }

    @Override
    public void z() {
        super.z();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_update_failed;
    }

    @OnClick(R.id.item_dialog_bt_ok)
    public void onOkClicked(View v) {
        presenter.confirm();
        c();
    }

    @Override
    public void h() {
        super.h();
        presenter.stop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Forwarded after super.onDismiss, so the listener runs once the base class has handled
        // the dismissal.
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
