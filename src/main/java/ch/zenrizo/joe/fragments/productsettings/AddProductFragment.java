/*
 * Shows a carousel of products that the user can add, and passes the add and back taps to an
 * AddProductPresenter. onCreateView builds the presenter and adapter only while basePresenter is
 * null, so a recreated view reuses them. Each new view gets a fresh carousel layout manager. The
 * presenter calls back through the view interface to fill the adapter, open
 * ProductSettingsFragment or show machine info. z() starts the presenter and h() stops it, so the
 * presenter runs between those two calls.
 */
package ch.zenrizo.joe.fragments.productsettings;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.utils.AppState;
import ch.zenrizo.joe.adapters.AddProductAdapter;
import ch.zenrizo.joe.presenters.productsettings.AddProductPresenter;
import ch.zenrizo.joe.presenters.productsettings.impl.AddProductPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.views.CustomButtonView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;

import java.util.List;

public class AddProductFragment extends BaseFragment
        implements AddProductPresenter.AddProductView {

    /**
     * Canonical class name, which screens that open this fragment pass to showFragment as its tag.
     */
    public static final String CLASS_NAME = AddProductFragment.class.getCanonicalName();
    @BindView(R.id.apf_imb_back)
    AppCompatImageButton apf_imb_back;
    @BindView(R.id.apf_rv_products)
    RecyclerView apf_rv_products;
    @BindView(R.id.apf_bt_add)
    CustomButtonView apf_bt_add;

    /**
     * Created together with the presenter, so it survives view recreation for as long as
     * basePresenter stays set.
     */
    private AddProductAdapter adapter;
    /**
     * Rebuilt in every onCreateView; onAddClicked reads from it which carousel position the user
     * has picked.
     */
    private CarouselLayoutManager layoutManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter and adapter are kept across view recreation; only the views and the layout
        // manager below are renewed.
        if (basePresenter == null) {
            basePresenter = new AddProductPresenterImpl(this,
                    BluetoothManager.getInstance(),
                    BluetoothHelper.create(BluetoothManager.getInstance()));
            adapter = new AddProductAdapter(e_(), (AddProductPresenter) basePresenter);
        }

        layoutManager = new CarouselLayoutManager(0, true);
        layoutManager.a(new FadingZoomPostLayoutListener());
        layoutManager.a(30);

        apf_rv_products.setLayoutManager(layoutManager);
        apf_rv_products.setHasFixedSize(true);
        apf_rv_products.a(new com.azoft.carousellayoutmanager.b());

        apf_rv_products.setAdapter(adapter);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_product;
    }

    @Override
    public void z() {
        super.z();

        basePresenter.start();
    }

    @OnClick(R.id.apf_imb_back)
    public void onHomeClicked(View view) {
        ((AddProductPresenter) basePresenter).navigateHome();
    }


    @OnClick(R.id.apf_bt_add)
    public void onAddClicked(View view) {
        // The position from layoutManager.h() indexes the adapter; if getProduct returns null for
        // it, nothing is added and the presenter is not called.
        int currentPos = layoutManager.h();
        Product product = adapter.getProduct(currentPos);
        if (product != null) {
            ((AddProductPresenter) basePresenter).
                    addProduct(product, currentPos);
        }
    }


    @Override
    public void showProducts(List<Product> products) {
        adapter.setProducts(products);
    }

    @Override
    public void onBackPressed() {
        // Does nothing when r() returns null.
        if (r() != null) {
            r().b();
        }
    }

    @Override
    public void navigateToProductSettings() {
        showFragment(ProductSettingsFragment.class,
                true,
                ProductSettingsFragment.CLASS_NAME);
    }


    @Override
    public void showMachineInfo(CoffeeMachine machine) {
        AppState.showMachineInfo(machine, e_());
    }

    @Override
    public void h() {
        super.h();
        apf_rv_products.d();
        // Pairs with start() in z(); the presenter object itself is kept, because onCreateView
        // only builds one while basePresenter is null.
        basePresenter.stop();
    }

    /**
     * Post-layout listener that fades each carousel item by its distance from the center and hides
     * items that are nearly invisible.
     */
    class FadingZoomPostLayoutListener extends com.azoft.carousellayoutmanager.a {

        @Override
        public com.azoft.carousellayoutmanager.c a(View child, float itemPositionToCenterDiff, int orientation) {

            // Only the distance counts, so items on either side of the center fade alike.
            double position = Math.abs(itemPositionToCenterDiff);

            // Items fade out and get hidden the further they are from the center.
            float value = (float) (-StrictMath.atan(position) * 2 / StrictMath.PI * 2 + 0.5) + 1;

            // value works out to 1.5 - (4/PI)*atan(position): 1.5 at the center and 0.5 one item
            // away, since atan(1) is PI/4.
            child.setAlpha(value);

            // value falls below 0.05 once position passes about 2.17, so items further out than
            // that are set GONE rather than drawn faintly.
            child.setVisibility(value < 0.05f
                    ? View.GONE
                    : View.VISIBLE);

            // The base class receives twice the real offset, and its result is returned unchanged.
            return super.a(child, itemPositionToCenterDiff * 2, orientation);
        }
    }
}
