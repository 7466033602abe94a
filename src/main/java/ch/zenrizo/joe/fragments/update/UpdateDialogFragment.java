/*
 * Dialog asking whether to start an update. Cancel only calls c(), while Update first has the
 * UpdateDialogPresenter confirm and then calls c(). The presenter is built once with the shared
 * BluetoothManager and stopped in h. openSmartConnect, the view method of the presenter contract,
 * opens SmartConnectUpdateFragment. A listener set through setDismissListener is told of each
 * dismissal after the base class handles it.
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
import ch.zenrizo.joe.presenter.update.UpdateDialogContract;
import ch.zenrizo.joe.presenter.update.impl.UpdateDialogPresenter;

public class UpdateDialogFragment extends BaseDialogFragment implements UpdateDialogContract.UpdateDialogView {
    public static final String TAG = UpdateDialogFragment.class.getName();

    private UpdateDialogContract presenter;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void g() {
        super.g();

        // d() may return null, in which case the window is left as is. Otherwise the dialog spans
        // the full width and is as tall as its content.
        Dialog d = d();
        if (d != null)
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.a(inflater, container, savedInstanceState);

        // Created only once, so a recreated view reuses the same presenter.
        if (presenter == null)
            presenter = new UpdateDialogPresenter(this, BluetoothManager.getInstance(), BluetoothHelper.of(BluetoothManager.getInstance()));

        return v;
    }

    @Override
    public void z() {
        super.z();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_update;
    }

    @OnClick(R.id.item_dialog_bt_cancel)
    public void onCancelClicked(View v) {
        c();
    }

    @OnClick(R.id.item_dialog_bt_update)
    public void onUpdateClicked(View v) {
        // The presenter confirms first and c() runs after it; the Cancel button skips the confirm
        // step.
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

        // The listener is optional; with none set, dismissal runs only the base handling.
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    // region Presenter

    @Override
    public void openSmartConnect() {
        // Opens the update screen under SmartConnectUpdateFragment.TAG, which is the class name.
        openFragment(SmartConnectUpdateFragment.class, true, SmartConnectUpdateFragment.TAG);
    }

    // endregion
}
