/*
 * Shows the current order list, and switches to an empty state with an add-product prompt when
 * there are no items. a() keeps one presenter and one adapter, attaches them to the list and asks
 * the presenter to load the order. The presenter then calls back to show items, disable product
 * groups and open other screens, and it reads and writes the items through AppState by way of
 * getOrderItems and saveOrderItems. When the order belongs to another machine, the fragment shows
 * OrderNotSameMachineDialogFragment with itself as the listener and handles the answer in onClick.
 */
package ch.zenrizo.joe.fragments.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.OrderListAdapter;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.fragments.connection.CoffeeMachineConnectionSelectionFragment;
import ch.zenrizo.joe.fragments.preparation.ProductPreparationFragment;
import ch.zenrizo.joe.fragments.tutorial.TutorialFragment;
import ch.zenrizo.joe.model.product.OrderItem;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.presenter.order.OrderOverviewPresenter;
import ch.zenrizo.joe.presenter.order.impl.OrderOverviewPresenterImpl;
import ch.zenrizo.joe.text.AppState;
import ch.zenrizo.joe.views.CustomButtonView;

import java.util.ArrayList;
import java.util.List;

public class OrderOverviewFragment extends BaseFragment implements DialogInterface.OnClickListener, OrderOverviewPresenter.View {
    public static final String className = OrderOverviewFragment.class.getCanonicalName();
    @BindView(R.id.orf_button_container)
    ConstraintLayout orf_button_container;
    @BindView(R.id.olf_bt_add)
    CustomButtonView olf_bt_add;
    @BindView(R.id.olf_rv_products)
    RecyclerView olf_rv_products;
    /**
     * Built together with the presenter and only once, so it survives later runs of a().
     */
    private OrderListAdapter orderAdapter;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.a(inflater, container, savedInstanceState);
        if (presenter == null) {
            this.presenter = new OrderOverviewPresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()));
            this.orderAdapter = new OrderListAdapter(e_(), (OrderOverviewPresenter) this.presenter);
        }

        this.olf_rv_products.setLayoutManager(new LinearLayoutManager(e_()));
        this.olf_rv_products.setAdapter(this.orderAdapter);
        ((OrderOverviewPresenter) this.presenter).loadOrder();

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_overview;
    }

    @OnClick
    public void onBackClicked() {
        ((OrderOverviewPresenter) this.presenter).goBack();
    }

    @OnClick
    public void onButtonClicked() {
        ((OrderOverviewPresenter) this.presenter).openAddProduct();
    }

    @OnClick
    public void onAddProductClicked(View view) {
        ((OrderOverviewPresenter) this.presenter).openAddProduct();
    }

    @Override
    public void A() {
        super.A();
        this.presenter.start();
    }

    @Override
    public void onNavigateBack() {
        if (r() != null) {
            r().b();
        }
    }

    @Override
    public void showOrderItems(List<OrderItem> items) {
        orderAdapter.setItems(items);
        // Example: with two items the list and the add button are shown and the button container
        // is hidden; with zero items the container is shown instead, the same state that
        // showEmptyStateDelayed sets.
        if (items.size() > 0) {
            this.olf_bt_add.setVisibility(View.VISIBLE);
            this.olf_rv_products.setVisibility(View.VISIBLE);
            this.orf_button_container.setVisibility(View.GONE);
        } else {
            this.olf_bt_add.setVisibility(View.GONE);
            this.olf_rv_products.setVisibility(View.GONE);
            this.orf_button_container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProductGroup(Product.ProductGroup group, List<String> positions) {
        // The group and positions go straight to the adapter, which decides what to disable.
        this.orderAdapter.updateDisabledState(group, positions);
    }

    @Override
    public void openPreparation() {
        this.showFragment(ProductPreparationFragment.class, true, ProductPreparationFragment.TAG);
    }

    @Override
    public void openOrderProductOverview() {
        this.showFragment(OrderProductOverviewFragment.class, true, OrderProductOverviewFragment.TAG);
    }

    @Override
    public List<OrderItem> getOrderItems() {
        List<OrderItem> result = new ArrayList<>();
        // When e_() returns null, the result is an empty list rather than the stored items.
        Context context = e_();
        if (context != null) {
            result = AppState.loadOrderItems(context);
        }

        return result;
    }

    @Override
    public void saveOrderItems(List<OrderItem> items) {
        Context context = e_();
        // Without a context the items are not saved, and nothing reports that.
        if (context != null) {
            AppState.saveOrderItems(items, context);
        }
    }

    @Override
    public void showNotSameMachineDialog() {
        if (e_() != null){
            FragmentManager fm = r();
            // The dialog is shown only when e_() and r() return non-null and r().f() is false;
            // otherwise the request is dropped without notice.
            if (fm != null && !fm.f()) {
                OrderNotSameMachineDialogFragment dialog = new OrderNotSameMachineDialogFragment();
                // This fragment becomes the listener, so the dialog's answer arrives in onClick.
                dialog.setClickListener(this);
                dialog.a(fm, OrderNotSameMachineDialogFragment.className);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive reloads the order after the dialog's presenter has confirmed; negative opens
        // the machine connection selection screen; any other value does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ((OrderOverviewPresenter) this.presenter).loadOrder();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.showFragment(CoffeeMachineConnectionSelectionFragment.class, true, CoffeeMachineConnectionSelectionFragment.TAG);
        }
    }

    @Override
    public void showEmptyStateDelayed() {
        // Handler() uses the looper of the thread that calls this method, so the switch runs on
        // that thread one second later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each view is checked for null because the bound fields may have been cleared
                // during the one-second wait.
                if (OrderOverviewFragment.this.olf_bt_add != null){
                    OrderOverviewFragment.this.olf_bt_add.setVisibility(View.GONE);
                }
                if (OrderOverviewFragment.this.olf_rv_products != null){
                    OrderOverviewFragment.this.olf_rv_products.setVisibility(View.GONE);
                }
                if (OrderOverviewFragment.this.orf_button_container != null){
                    OrderOverviewFragment.this.orf_button_container.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }
}
