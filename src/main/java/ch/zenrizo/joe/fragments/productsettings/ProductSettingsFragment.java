/*
 * Product settings screen built on BasicProductSettingsFragment that adds save and reset buttons
 * and handles the file picker's result. createPresenter builds a ProductSettingsPresenterImpl.
 * onCreateView keeps basePresenter, typed as ProductSettingsPresenter, for the click handlers. z()
 * starts that presenter, and both back paths return to the product overview screen.
 */
package ch.zenrizo.joe.fragments.productsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.utils.FileUtils;
import ch.zenrizo.joe.presenters.base.BasePresenter;
import ch.zenrizo.joe.presenters.base.ProductPresenter;
import ch.zenrizo.joe.presenters.productsettings.ProductSettingsPresenter;
import ch.zenrizo.joe.presenters.productsettings.impl.ProductSettingsPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BasicProductSettingsFragment;

public class ProductSettingsFragment extends BasicProductSettingsFragment
        implements ProductSettingsPresenter.ProductSettingsView  {

    public static final String CLASS_NAME = ProductSettingsFragment.class.getCanonicalName();

    /**
     * Set in onCreateView; start, save, reset and the file callback all use it, so none of them
     * may run before the view is created.
     */
    private ProductSettingsPresenter presenter;

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_product;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Assumes basePresenter implements ProductSettingsPresenter, as the one from
        // buildPresenter does.
        this.presenter = (ProductSettingsPresenter) basePresenter;

        return view;
    }


    public ProductPresenter buildPresenter() {
        return new ProductSettingsPresenterImpl(this,
                BluetoothManager.getInstance(),
                BluetoothHelper.create(BluetoothManager.getInstance()));
    }

    @Override
    public String getScreenName() {
        return CLASS_NAME;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public void z() {
        super.z();

        presenter.start();
    }


    @Override
    public boolean handleBack() {
        // Both back paths hand the overview screen's tag and 0 to r().a(); this one then returns
        // false.
        r().a(ProductSettingsOverviewFragment.CLASS_NAME,
                0);
        return false;
    }

    @Override
    public void onBackPressed() {
        if (r() != null) {
            r().a(ProductSettingsOverviewFragment.CLASS_NAME,
                    0);
        }
    }

    @OnClick(R.id.psf_btn_save)
    public void onSaveClicked(View view) {
        presenter.save();
    }


    @OnClick(R.id.psf_btn_reset)
    public void onResetClicked(View view) {
        presenter.reset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with this request code are handled here; all others go to the base class.
        if (requestCode == 4643) {
            // Cancelled picks are ignored; on success FileUtils turns the returned Uri into a file
            // path before the presenter receives it.
            if (resultCode == Activity.RESULT_OK) {
                String filepath = FileUtils.getPath(e_(), data.getData());
                presenter.onFileSelected(filepath);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
