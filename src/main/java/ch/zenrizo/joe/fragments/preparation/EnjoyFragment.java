/*
 * Shows the finished product's idle picture and translated name, then returns to the previous
 * screen on its own after a delay. The preparation screen passes a "true" or "false" string under
 * the key read from R.string.ppi_preparation_enjoy, and that string decides whether the save
 * button shows. onCreateView reads the flag, and the presenter later calls showProduct, which
 * fills the views and starts the timer. Saving copies the shown product's values into the
 * machine's stored product with the same code and persists the machine. Back, save and the timer
 * all leave through navigateBack.
 */
package ch.zenrizo.joe.fragments.preparation;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.presenters.enjoy.EnjoyContract;
import ch.zenrizo.joe.presenters.enjoy.impl.EnjoyPresenterImpl;
import ch.zenrizo.joe.text.AppState;
import ch.zenrizo.joe.text.ImageResolver;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for confirming the coffee creation is finished.
 */
public class EnjoyFragment extends BaseFragment implements EnjoyContract.View {

    public static final String TAG = "ch.zenrizo.joe.fragments.preparation.EnjoyFragment";

    @BindView(R.id.enjoy_txt_finished_name)
    CustomTextView enjoy_txt_finished_name;

    @BindView(R.id.enjoy_img_finished)
    AppCompatImageView enjoy_img_finished;

    @BindView(R.id.enjoy_btn_save)
    Button enjoy_btn_save;

    /**
     * True only when the argument string parses as true. Boolean.valueOf gives false for null or
     * any other text, so a missing argument hides the save button.
     */
    private boolean saveButtonEnabled = false;

    /**
     * Set by showProduct and read by saveProductToApp; it stays null until the presenter shows a
     * non-null product.
     */
    private Product currentProduct = null;
    private Timer timer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The presenter is built only once; if it already exists when the view is created again,
        // it is kept.
        if (basePresenter == null) {
            basePresenter = new EnjoyPresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.from(BluetoothManager.getInstance()));
        }

        String ppi_preparation_enjoy = getActivity().getString(R.string.ppi_preparation_enjoy);
        saveButtonEnabled = Boolean.valueOf(getArguments().getString(ppi_preparation_enjoy));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        basePresenter.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enjoy;
    }

    /**
     * With no id given here, the binding class wires this method to the view R.id.enjoy_imb_back.
     */
    @OnClick
    public void onBackClicked(View v) {
        ((EnjoyContract) basePresenter).onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Cancelling discards a pending automatic return, so it does not fire after the view is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void navigateBack() {
        if (getNavigator() != null) {
            getNavigator().goBack();
        }
    }

    @Override
    public void showProduct(Product p) {
        if (p == null) {
            return;
        }

        currentProduct = p;

        enjoy_img_finished.setImageResource(ImageResolver.resolve(p.getPictureIdle(), getContext()));

        enjoy_txt_finished_name.setText(Translator.getInstance().translate(p.getTextKey()));


        // Delay before the automatic return is 2000 ms normally, or 8000 ms when the save button
        // is shown, leaving time to tap it.
        int milliseconds = 2000;
        if (saveButtonEnabled) {
            enjoy_btn_save.setVisibility(View.VISIBLE);
            milliseconds = 8000;
        } else {
            enjoy_btn_save.setVisibility(View.GONE);
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                navigateBack();
            }
        }, milliseconds);
    }

    /**
     * The two read-out states are first taken from the stored product onto the shown one. The
     * stored product then takes the shown product's values through copyValues, and AppState.save
     * persists the machine. With no stored product of that code nothing is saved, but the screen
     * still navigates back.
     */
    @OnClick(R.id.enjoy_btn_save)
    public void saveProductToApp() {
        CoffeeMachine machine = BluetoothManager.getInstance().getCoffeeMachine();
        Product existingProduct = machine.getProductWithCode(this.currentProduct.getCode());
        if (existingProduct != null) {
            currentProduct.setReadOutLimitLoadState(existingProduct.getReadOutLimitLoadState());
            currentProduct.setReadOutStatePMode(existingProduct.getReadOutStatePMode());

            existingProduct.copyValues(this.currentProduct);
            AppState.save(machine, getContext());
        }

        navigateBack();
    }
}
