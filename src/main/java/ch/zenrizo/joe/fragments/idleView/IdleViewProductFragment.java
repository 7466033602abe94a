/*
 * A product grid for the idle screen, built on a presenter that talks to the Bluetooth manager and
 * helper, a product adapter, and a drag-to-reorder touch helper. onCreateView creates the
 * presenter, adapter and touch helper once, then rebuilds the grid layout for the current
 * orientation each time the view is inflated. The presenter drives the view through the contract
 * callbacks to update products, disabled groups, the lock state, PIN dialogs and navigation.
 * onResume and onDestroyView pass the view lifecycle on to the presenter.
 */
package ch.zenrizo.joe.fragments.idleView;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import butterknife.OnLongClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.ProductAdapter;
import ch.zenrizo.joe.adapters.ProductAdapterConfig;
import ch.zenrizo.joe.adapters.custom.ProductDragCallback;
import ch.zenrizo.joe.adapters.custom.SpacingItemDecoration;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.fragments.home.HomeFragment;
import ch.zenrizo.joe.fragments.preparation.ProductPreparationFragment;
import ch.zenrizo.joe.fragments.settings.PinEntryDialogFragment;
import ch.zenrizo.joe.fragments.settings.PinsDontMatchDialogFragment;
import ch.zenrizo.joe.managers.AppState;
import ch.zenrizo.joe.managers.Translator;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.mvp.idle.IdleViewProductContract;
import ch.zenrizo.joe.mvp.idle.IdleViewProductContract.IdleViewProductView;
import ch.zenrizo.joe.mvp.idle.impl.IdleViewProductPresenter;

import java.util.List;

/**
 * The fragment is also a dismiss listener, so it can pass itself to the PIN entry dialog in
 * showPinDialog.
 */
public class IdleViewProductFragment extends BaseFragment implements IdleViewProductView, DialogInterface.OnDismissListener {

    public static final String TAG = IdleViewProductFragment.class.getName();

    /**
     * Replaced on every onCreateView, because the column count depends on the orientation at
     * inflation time.
     */
    private GridLayoutManager layoutManager;

    private ProductAdapter productAdapter;

    private ItemTouchHelper touchHelper;

    @BindView(R.id.hpf_rv_products)
    RecyclerView hpf_rv_products;

    @BindView(R.id.hpf_imb_home)
    AppCompatImageButton hpf_imb_home;


    /**
     * Mirrors the last state pushed by setHomeLocked and is sent back to the presenter when the
     * home button is tapped.
     */
    private boolean locked = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The presenter, adapter and touch helper outlive a view recreation (for example when
        // returning from the back stack), so they are built only on the first inflation and the
        // existing adapter is reused afterwards.
        if (presenter == null) {
            presenter = new IdleViewProductPresenter(this, BluetoothManager.getInstance(), BluetoothHelper.create(BluetoothManager.getInstance()));

            // The adapter gets the presenter as its contract, plus a config that includes the
            // idle-position comparator for ordering and the active filter for which products
            // appear.
            productAdapter = new ProductAdapter(inflater.getContext(),
                    (IdleViewProductContract) presenter,
                    new ProductAdapterConfig(
                            1,
                            true,
                            Product.provideIdlePosComperator(),
                            Product.provideActiveFilter(),
                            -1,
                            8,
                            true
                    )
            );

            // Drag gestures on the grid go through ProductDragCallback, which works directly on
            // the adapter.
            touchHelper = new ItemTouchHelper(new ProductDragCallback(productAdapter));
            touchHelper.attachToRecyclerView(hpf_rv_products);
        }

        //Define layout manager as 2 columns
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getContext(), 2);
            // The 2 dp spacing is converted to pixels using the display density and then
            // truncated. For example, at density 2.0 it gives 4.0f, which becomes 4 px; at density
            // 1.5 it gives 3 px.
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(((Float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())).intValue(), 2);
            hpf_rv_products.addItemDecoration(spacingItemDecoration);
        }
        else {
            //Landscape: 4 columns without left and right margins
            layoutManager = new GridLayoutManager(getContext(), 4);
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(((Float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())).intValue(), 4);
            hpf_rv_products.addItemDecoration(spacingItemDecoration);

            // Left and right margins are set to zero while the existing top and bottom margins are
            // kept, so the four columns use the full width.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hpf_rv_products.getLayoutParams();
            params.setMargins(0,params.topMargin,0,params.bottomMargin);
        }

        hpf_rv_products.setLayoutManager(layoutManager);
        hpf_rv_products.setAdapter(productAdapter);

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_product;
    }

    /**
     * Returning true consumes the long press on the menu bar, so nothing else handles it.
     */
    @OnLongClick(R.id.hpf_menubar_container)
    public boolean onLongClickMenu(View v) {
        return true;
    }

    /**
     * Sends the lock flag most recently set by setHomeLocked; the presenter decides what to do
     * with it.
     */
    @OnClick(R.id.hpf_imb_home)
    public void onHomeClicked(View v) {
        ((IdleViewProductContract) presenter).setHomeLocked(locked);
    }

    @Override
    public void showProducts(List<Product> products) {
        productAdapter.updateProducts(products);
        // Attaching again matters when the RecyclerView was recreated after the helper was built.
        // If it is the same RecyclerView, ItemTouchHelper does nothing.
        touchHelper.attachToRecyclerView(hpf_rv_products);
    }

    @Override
    public void showProductGroup(Product.ProductGroup productGroup, List<String> occupiedPipelines) {
        productAdapter.updateDisabledState(productGroup, occupiedPipelines);
    }

    @Override
    public void navigateToHome() {
        showFragment(HomeFragment.class, true, HomeFragment.FRAGMENT_CLASS_NAME);
    }

    @Override
    public void navigateToPreparation() {
        showFragment(ProductPreparationFragment.class, true, ProductPreparationFragment.TAG);
    }

    /**
     * Sets the home button icon (lock when locked, hamburger otherwise) and records the flag that
     * onHomeClicked reports.
     */
    @Override
    public void setHomeLocked(boolean locked) {
        if (locked) {
            hpf_imb_home.setImageResource(R.drawable.ic_lock);
            this.locked = true;
        } else {
            hpf_imb_home.setImageResource(R.drawable.ic_hamburger);
            this.locked = false;
        }
    }

    @Override
    public void showPinDialog() {
        // The app state is locked before the PIN dialog appears, so the app stays locked until the
        // dialog flow changes that state.
        AppState.getInstance().lock(getContext());

        PinEntryDialogFragment pinEntryDialogFragment = new PinEntryDialogFragment();
        pinEntryDialogFragment.setMode(0);
        pinEntryDialogFragment.setOnDismissListener((DialogInterface.OnDismissListener) this);
        pinEntryDialogFragment.show(getFragmentManager(), PinEntryDialogFragment.TAG);
    }

    @Override
    public void showApplicationLocked(final long startMs) {

        final PinsDontMatchDialogFragment dialogFragment = new PinsDontMatchDialogFragment();
        dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        dialogFragment.show(getFragmentManager(), PinsDontMatchDialogFragment.TAG);

        String accessBlockedText = Translator.getInstance().translate("app.settings.pin.applicationLocked");
        // Each "%d" in the translated text is replaced with the raw startMs value. For example,
        // "locked for %d" with 30000 becomes "locked for 30000". Because replaceAll treats the
        // pattern as a regex, this is a literal match on "%d".
        accessBlockedText = accessBlockedText.replaceAll("%d", String.valueOf(startMs));

        dialogFragment.setPinText(accessBlockedText);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void addProduct(Product product) {
        productAdapter.addProduct(product);
    }

    @Override
    public void showCoffeeMachine(CoffeeMachine coffeeMachine) {
        AppState.selectCoffeeMachine(coffeeMachine, getContext());
    }

    @Override
    public void clearProducts() {
        //Exit edit mode:
        productAdapter.exitEditMode();
    }

    @Override
    public boolean hasProducts() {
        return productAdapter.isEditModeOn();
    }

    /**
     * The presenter is notified after the base class finishes resuming, so it can push data to a
     * view that is ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }

    /**
     * The presenter hears about the destroyed view after the base teardown; the presenter itself
     * is kept for a later onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onViewDestroyed();
    }
}
