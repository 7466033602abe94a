/*
 * Lets the user pick a product from a carousel and add it through AddProductPresenter. a() keeps
 * one presenter and one adapter across runs and builds a new carousel layout manager with a fade
 * transformer each time; onAddClicked reads that layout manager's position to choose the product.
 * The presenter is started in h() and stopped in z(), and it reports back through showProducts,
 * openProductAdjust and onMachineChanged.
 */
package ch.zenrizo.joe.fragments.order;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.AddProductAdapter;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.presenter.product.AddProductPresenter;
import ch.zenrizo.joe.presenter.product.impl.AddProductPresenterImpl;
import ch.zenrizo.joe.text.AppState;
import ch.zenrizo.joe.views.CustomButtonView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;

import java.util.List;

public class OrderAddProductFragment extends BaseFragment implements AddProductPresenter.View {
    public static final String className = OrderAddProductFragment.class.getCanonicalName();
    @BindView(R.id.oaf_imb_back)
    AppCompatImageButton oaf_imb_back;
    @BindView(R.id.oaf_rv_products)
    RecyclerView oaf_rv_products;
    @BindView(R.id.oaf_bt_add)
    CustomButtonView oaf_bt_add;
    private CarouselLayoutManager carouselLayoutManager;
    private AddProductAdapter productAdapter;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View rootView = super.a(inflater, container, savedInstanceState);
        // The presenter and the adapter are made together and only once, so the adapter keeps
        // pointing at the same presenter.
        if (this.presenter == null){
            this.presenter = new AddProductPresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()));
            this.productAdapter = new AddProductAdapter(e_(), (AddProductPresenter) this.presenter);
        }

        // A new layout manager is created on every run, and the field holds the one last set on
        // the list, which is the one onAddClicked reads.
        carouselLayoutManager = new CarouselLayoutManager(0, true);
        carouselLayoutManager.a(new FadeCarouselTransformer());
        carouselLayoutManager.a(30);

        oaf_rv_products.setLayoutManager(carouselLayoutManager);
        oaf_rv_products.setHasFixedSize(true);
        oaf_rv_products.a(new com.azoft.carousellayoutmanager.b());

        oaf_rv_products.setAdapter(productAdapter);

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_add_product;
    }

    @OnClick
    public void onHomeClicked(View view) {
        ((AddProductPresenter) this.presenter).goHome();
    }

    @OnClick
    public void onAddClicked(View view) {
        // Nothing is added when the adapter returns null for that position; otherwise the position
        // is passed to the presenter along with the product.
        int position = this.carouselLayoutManager.h();
        Product product = this.productAdapter.getProduct(position);
        if (product != null) {
            ((AddProductPresenter) this.presenter).addProduct(product, position);
        }
    }

    @Override
    public void showProducts(List<Product> products) {
        this.productAdapter.setProducts(products);
    }

    @Override
    public void onNavigateBack() {
        if (r() != null) {
            r().b();
        }
    }

    @Override
    public void openProductAdjust() {
        showFragment(OrderProductAdjustFragment.class, true, OrderProductAdjustFragment.TAG);
    }

    @Override
    public void onMachineChanged(CoffeeMachine machine) {
        // Saves the changed machine through AppState, using the context from e_().
        AppState.saveCoffeeMachine(machine, e_());
    }

    @Override
    public void z() {
        super.z();
        this.presenter.stop();
    }

    @Override
    public void h() {
        super.h();
        oaf_rv_products.d();
        this.presenter.start();
    }

    // Fades out and hides the items the further they are from the center
    class FadeCarouselTransformer extends com.azoft.carousellayoutmanager.a {

        /**
         * Example of the alpha curve 1.5 - (4/π)·atan(|x|): x = 0 gives 1.5, x = 1 gives 0.5, x =
         * 2 gives about 0.09, and from about |x| = 2.14 the value drops under 0.05 and the item is
         * set GONE. The offset is doubled before the base transformer runs, so the base effect
         * acts as if each item were twice as far from the center.
         */
        @Override
        public com.azoft.carousellayoutmanager.c a(View child, float itemPositionToCenterDiff, int orientation) {
            double x = itemPositionToCenterDiff;
            double y = (-1 / (Math.PI / 2) * Math.atan(Math.abs(x)) *2 + 0.5) + 1;
            float transparency = (float) y;
            child.setAlpha(transparency);
            child.setVisibility((transparency < 0.05f) ? View.GONE : View.VISIBLE);
            return super.a(child, itemPositionToCenterDiff * 2, orientation);
        }
    }
}
