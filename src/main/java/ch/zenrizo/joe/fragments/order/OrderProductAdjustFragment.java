/*
 * Shows product settings for an order being adjusted and passes its events to an order-adjust
 * presenter. createPresenter builds that presenter from the order items stored in AppState, the
 * BluetoothManager instance and a BluetoothHelper built from it. onCreateView casts the inherited
 * basePresenter to OrderAdjustPresenter after the superclass's onCreateView returns, so the cast
 * fails if that field holds another presenter type. The presenter calls back through
 * saveOrderItems to store items, and through navigateToOverview or onNavigateBack to hand a target
 * tag to the fragment manager.
 */
package ch.zenrizo.joe.fragments.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.util.AppState;
import ch.zenrizo.joe.presenter.product.BasePresenter;
import ch.zenrizo.joe.presenter.product.ProductPresenter;
import ch.zenrizo.joe.presenter.order.OrderAdjustPresenter;
import ch.zenrizo.joe.presenter.order.impl.OrderAdjustPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BasicProductSettingsFragment;
import ch.zenrizo.joe.model.product.OrderItem;
import ch.zenrizo.joe.model.product.Product;

import java.util.ArrayList;
import java.util.List;

public class OrderProductAdjustFragment extends BasicProductSettingsFragment implements OrderAdjustPresenter.View {
    
    /**
     * OrderProductOverviewFragment.navigateToAdjust passes this as the name when it navigates
     * here, and getClassName returns it.
     */
    public static final String TAG = OrderProductAdjustFragment.class.getName();
    
    /**
     * Holds the same object as basePresenter under the narrower type. It stays null until
     * onCreateView runs, so z() and the click and callback methods depend on that order.
     */
    private OrderAdjustPresenter presenter;
    
    @Override
    public BasePresenter createPresenter() {
        return createOrderAdjustPresenter();
    }
    
    /**
     * Without a Context the presenter starts from an empty list instead of the stored order items.
     */
    public ProductPresenter createOrderAdjustPresenter() {
        Context ctx = e_();
        List<OrderItem> orderItems;
        if (ctx != null) {
            orderItems = AppState.loadOrderItems(ctx);
        } else {
            orderItems = new ArrayList<>();
        }
        return new OrderAdjustPresenterImpl(
                this, BluetoothManager.getInstance(), BluetoothHelper.create(BluetoothManager.getInstance()), orderItems);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        presenter = (OrderAdjustPresenter) basePresenter;
        return ret;
    }
    
    @Override
    public void z() {
        super.z();
        // The presenter resumes after the superclass's z() on every call, which requires
        // onCreateView to have set presenter first.
        presenter.resume();
    }
    
    @Override
    public int getColor() {
        return 2;
    }
    
    @Override
    public String getClassName() {
        return TAG;
    }
    
    @Override
    public boolean onBackPressed() {
        // Gives the product overview's tag and 0 to the fragment manager. The method returns false
        // in every case, including when there is no manager.
        FragmentManager fm = r();
        if (fm != null) {
            fm.a(OrderProductOverviewFragment.TAG, 0);
        }
        return false;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_product_adjust;
    }
    
    @OnClick
    public void onOrderClicked(View view) {
        presenter.onOrderClicked();
    }
    
    @Override
    public void adjustProduct(Product product) {
        presenter.adjustProduct(product);
    }
    
    @Override
    public void saveOrderItems(List<OrderItem> items) {
        // Without a Context the items are not stored and no error is reported, so the call has no
        // effect.
        Context ctx = e_();
        if (ctx != null) {
            AppState.saveOrderItems(items, ctx);
        }
    }
    
    @Override
    public void navigateToOverview() {
        // With a fragment manager, the manager is given the overview's className. Only when the
        // manager is null does the code navigate to a new OrderOverviewFragment instead.
        FragmentManager fm = r();
        if (fm != null) {
            fm.a(OrderOverviewFragment.className, 0);
        } else {
            navigateTo(OrderOverviewFragment.class, true, OrderOverviewFragment.className);
        }
    }
    
    @Override
    public void onNavigateBack() {
        // Uses the same target tag as onBackPressed but returns nothing. When r() returns null,
        // nothing happens.
        if (r() != null) {
            r().a(OrderProductOverviewFragment.TAG, 0);
        }
    }
}
