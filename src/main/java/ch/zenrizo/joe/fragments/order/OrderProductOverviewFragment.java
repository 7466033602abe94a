/*
 * Shows products in a grid and forwards button taps to an OrderProductOverviewPresenter.
 * onCreateView creates the presenter and adapter only while basePresenter is still null, so a
 * recreated view reuses them. On every call it builds a new grid layout manager and spacing
 * decoration for the current orientation. The presenter sends products back through showProducts
 * and requests navigation through navigateToAdjust, navigateToAddProduct and onNavigateBack. h()
 * destroys the presenter after the superclass's h() runs.
 */
package ch.zenrizo.joe.fragments.order;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.ProductAdapter;
import ch.zenrizo.joe.adapters.ProductAdapterConfig;
import ch.zenrizo.joe.adapters.custom.SpacingItemDecoration;
import ch.zenrizo.joe.presenter.order.OrderProductOverviewPresenter;
import ch.zenrizo.joe.presenter.order.impl.OrderProductOverviewPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.product.Product;

import java.util.List;

public class OrderProductOverviewFragment extends BaseFragment implements OrderProductOverviewPresenter.View {
    
    public static final String TAG = OrderProductOverviewFragment.class.getName();
    
    /**
     * Replaced on every onCreateView, unlike productAdapter, which is kept as long as the
     * presenter.
     */
    private GridLayoutManager layoutManager;
    /**
     * Built only in the same branch as the presenter and kept when the view is recreated.
     */
    private ProductAdapter productAdapter;
    
    @BindView(R.id.pso_imb_back)
    AppCompatImageButton pso_imb_back;
    @BindView(R.id.pso_imb_add)
    AppCompatImageButton pso_imb_add;
    @BindView(R.id.pso_rv_products)
    RecyclerView pso_rv_products;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        if (basePresenter == null) {
            basePresenter = new OrderProductOverviewPresenterImpl(this, BluetoothManager.getInstance());
            ProductAdapterConfig config = new ProductAdapterConfig(3, false,
                    Product.provideIdlePosComperator(), Product.provideActiveFilter(), -1, 4, false);
            productAdapter = new ProductAdapter(inflater.getContext(), (OrderProductOverviewPresenter) basePresenter, config);
        }
        // Portrait uses 2 columns and landscape uses 4, and the decoration is given the same span
        // count as the layout manager. The 2 dp spacing is converted to pixels using the display
        // density and truncated to an int. For example, 2 dp at density 3.0 gives 6 px, and at
        // density 1.5 gives 3 px.
        if (q().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(e_(), 2);
            SpacingItemDecoration decoration = new SpacingItemDecoration((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2,
                    q().getDisplayMetrics()
            ), 2);
            pso_rv_products.a(decoration);
        } else {
            layoutManager = new GridLayoutManager(e_(), 4);
            SpacingItemDecoration decoration = new SpacingItemDecoration((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2,
                    q().getDisplayMetrics()
            ), 4);
            pso_rv_products.a(decoration);
            // Only in landscape are the left and right margins set to zero, while the top and
            // bottom margins keep their layout values. The cast requires the RecyclerView's layout
            // params to be ConstraintLayout params; otherwise it throws a ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pso_rv_products.getLayoutParams();
            layoutParams.setMargins(0, layoutParams.topMargin, 0, layoutParams.bottomMargin);
        }
        pso_rv_products.setLayoutManager(layoutManager);
        pso_rv_products.setAdapter(productAdapter);
        return ret;
    }
    
    @Override
    public void z() {
        super.z();
        // The presenter resumes after the superclass's z() each time.
        basePresenter.resume();
    }
    
    @OnClick
    public void onHomeClicked(View view) {
        ((OrderProductOverviewPresenter) basePresenter).onHomeClicked();
    }
    
    @OnClick
    public void onAddClicked(View view) {
        ((OrderProductOverviewPresenter) basePresenter).onAddClicked();
    }
    
    @Override
    public void showProducts(List<Product> products) {
        // Passes the whole list to the adapter, which requires the adapter built in onCreateView.
        productAdapter.updateProducts(products);
    }
    
    @Override
    public void onNavigateBack() {
        if (r() != null) {
            // Calls b() on the manager instead of naming a target tag, as the adjust fragment
            // does. Nothing happens when r() returns null.
            r().b();
        }
    }
    
    @Override
    public void navigateToAdjust() {
        navigateTo(OrderProductAdjustFragment.class, true, OrderProductAdjustFragment.TAG);
    }
    
    @Override
    public void navigateToAddProduct() {
        navigateTo(OrderAddProductFragment.class, true, OrderAddProductFragment.TAG);
    }
    
    @Override
    public void h() {
        super.h();
        // The presenter is destroyed after super.h(). The field is not cleared, so basePresenter
        // stays non-null afterwards.
        basePresenter.destroy();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_product_overview;
    }
}
