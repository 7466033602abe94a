/*
 * Asks the user to confirm when the order belongs to another machine and reports the choice to a
 * listener that the caller sets. The presenter is created in a() when absent and started in A().
 * OK first calls the presenter's confirm and then sends BUTTON_POSITIVE to the listener, No only
 * sends BUTTON_NEGATIVE, and both then call c(). Items the presenter passes to showItems are saved
 * to AppState, not shown.
 */
package ch.zenrizo.joe.fragments.order;

import android.app.Dialog;
import android.content.Context;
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
import ch.zenrizo.joe.model.product.OrderItem;
import ch.zenrizo.joe.presenter.order.OrderNotSameMachinePresenter;
import ch.zenrizo.joe.presenter.order.impl.OrderNotSameMachinePresenterImpl;
import ch.zenrizo.joe.text.AppState;

import java.util.List;

public class OrderNotSameMachineDialogFragment extends BaseDialogFragment implements OrderNotSameMachinePresenter.View {
    public static final String className = OrderNotSameMachineDialogFragment.class.getCanonicalName();
    private OrderNotSameMachinePresenter presenter;
    private DialogInterface.OnClickListener clickListener;

    @Override
    public void g() {
        super.g();
        Dialog dialog = this.d();
        if (dialog != null) {
            // Stretches the window to full width while its height follows the content; skipped
            // when d() returns null.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void A() {
        super.A();
        this.presenter.start();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View rootView = super.a(inflater, container, savedInstanceState);
        if (presenter == null) {
            this.presenter = new OrderNotSameMachinePresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()));
        }
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_oder_not_same_machine;
    }

    @OnClick(R.id.item_dialog_bt_no)
    public void onCancelClicked(View view) {
        // setClickListener must be called before either button is tapped, because clickListener is
        // used here without a null check.
        clickListener.onClick(this.d(), DialogInterface.BUTTON_NEGATIVE);
        this.c();
    }

    @OnClick(R.id.item_dialog_bt_ok)
    public void onOkClicked(View view) {
        // confirm runs before the listener gets BUTTON_POSITIVE, so its effects are already in
        // place when OrderOverviewFragment reloads the order in response.
        this.presenter.confirm();
        clickListener.onClick(this.d(), DialogInterface.BUTTON_POSITIVE);
        this.c();
    }

    @Override
    public void showItems(List<OrderItem> items) {
        Context context = this.e_();
        if (context != null) {
            AppState.saveOrderItems(items, context);
        }
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
