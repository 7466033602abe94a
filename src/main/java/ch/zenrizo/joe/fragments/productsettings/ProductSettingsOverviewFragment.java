/*
 * Shows the machine's products in an editable grid with drag reordering, and routes back and add
 * taps to a ProductSettingsOverviewPresenter. The presenter, adapter and drag helper are created
 * once, while basePresenter is null. Each onCreateView builds a new grid layout manager whose
 * column count follows the screen orientation. The presenter drives the view through showProducts,
 * addProduct, clearSelection and the navigation methods, and learns the edit state through
 * isInEditMode. z() starts the presenter and h() stops it.
 */
package ch.zenrizo.joe.fragments.productsettings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.utils.AppState;
import ch.zenrizo.joe.adapters.ProductAdapter;
import ch.zenrizo.joe.adapters.ProductAdapterConfig;
import ch.zenrizo.joe.adapters.custom.ProductDragCallback;
import ch.zenrizo.joe.adapters.custom.SpacingItemDecoration;
import ch.zenrizo.joe.presenters.productsettings.ProductSettingsOverviewPresenter;
import ch.zenrizo.joe.presenters.productsettings.impl.ProductSettingsOverviewPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.product.Product;

import java.util.List;

public class ProductSettingsOverviewFragment extends BaseFragment
        implements ProductSettingsOverviewPresenter.ProductSettingsOverviewView {

    public static final String CLASS_NAME = ProductSettingsOverviewFragment.class.getCanonicalName();
    @BindView(R.id.pso_imb_back)
    AppCompatImageButton pso_imb_back;
    @BindView(R.id.pso_imb_add)
    AppCompatImageButton pso_imb_add;
    @BindView(R.id.pso_rv_products)
    RecyclerView pso_rv_products;

    /**
     * Two columns in portrait and four otherwise; recreated with every view.
     */
    private GridLayoutManager layoutManager;
    /**
     * Holds the product list and the edit mode; shared with the presenter and the drag callback.
     */
    private ProductAdapter adapter;
    /**
     * Handles drag gestures through a ProductDragCallback that works on the adapter.
     */
    private ItemTouchHelper itemTouchHelper;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);


        // Everything in this block runs only for the first view; later views reuse these objects.
        if (basePresenter == null) {
            basePresenter = new ProductSettingsOverviewPresenterImpl(this, BluetoothManager.getInstance());
            adapter = new ProductAdapter(inflater.getContext(),
                    (ProductSettingsOverviewPresenter) basePresenter,
                    new ProductAdapterConfig(
                            2,
                            true,
                            Product.provideIdlePosComperator(),
                            Product.provideActiveFilter(),
                            R.drawable.ic_pen,
                            0,
                            false));

            itemTouchHelper = new ItemTouchHelper(new ProductDragCallback(adapter));
            // Attached here for the first view only; showProducts attaches it again later.
            itemTouchHelper.attachToRecyclerView(pso_rv_products);
        }

        // Any orientation other than portrait, such as landscape, takes the four-column branch.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(e_(), 2);
            // The 2 dp spacing is converted to pixels for the current density; at density 3.0 that
            // is 6 px.
            pso_rv_products.a(
                    new SpacingItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 2));

        } else {
            layoutManager = new GridLayoutManager(e_(), 4);

            pso_rv_products.a(
                    new SpacingItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 4));
            // This cast needs the list to sit in a ConstraintLayout; the left and right margins
            // are zeroed while the top and bottom margins keep their values.
            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) pso_rv_products.getLayoutParams();
            param.setMargins(0, param.topMargin, 0, param.bottomMargin);
        }
        pso_rv_products.setLayoutManager(layoutManager);
        pso_rv_products.setAdapter(adapter);

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_settings_overview;
    }

    @Override
    public void z() {
        super.z();

        basePresenter.start();
    }

    @OnClick(R.id.pso_imb_back)
    public void onHomeClicked(View view) {
        ((ProductSettingsOverviewPresenter) basePresenter).navigateHome();
    }

    @OnClick(R.id.pso_imb_add)
    public void onAddClicked(View view) {
        ((ProductSettingsOverviewPresenter) basePresenter).openAddProduct();
    }

    @Override
    public void showProducts(List<Product> products) {
        adapter.updateProducts(products);
        // Re-attaching matters after view recreation, because the helper was first attached to an
        // earlier list; for the same list the call has no effect.
        itemTouchHelper.attachToRecyclerView(pso_rv_products);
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
    public void navigateToAddProduct() {
        showFragment(AddProductFragment.class,
                true,
                AddProductFragment.CLASS_NAME);
    }

    @Override
    public void clearSelection() {
        // A selection is cleared by ending the adapter's edit mode.
        adapter.exitEditMode();
    }

    @Override
    public boolean isInEditMode() {
        // The edit state is kept in the adapter, not in the presenter.
        return adapter.isEditModeOn();
    }

    @Override
    public void addProduct(Product selectedProduct) {
        // Delegates to the adapter, which holds the list shown in the grid.
        adapter.addProduct(selectedProduct);
    }


    @Override
    public void showMachineInfo(CoffeeMachine machine) {
        AppState.showMachineInfo(machine, e_());
    }

    @Override
    public void h() {
        super.h();
        // Stops the presenter that z() started; the presenter object is kept for the next view.
        basePresenter.stop();
    }
}
