/*
 * Drives the product preparation screen on top of the shared product settings view, with the
 * slider switched off. When the presenter first shows a product, an optional machine countdown
 * runs with a progress bar and a seconds label. When it ends, the presenter is told the countdown
 * has finished, and it then updates the picture through the progress, heating and top-timer
 * callbacks. The Bluetooth helper is switched on at view creation and on resume, and off at pause.
 * When the presenter opens the enjoy screen, whether onEnjoyPressed was called is passed along to
 * decide if saving is offered.
 */
package ch.zenrizo.joe.fragments.preparation;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BasicProductSettingsFragment;
import ch.zenrizo.joe.model.StateArgument;
import ch.zenrizo.joe.model.base.BaseArgument;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.presenters.base.BasePresenter;
import ch.zenrizo.joe.presenters.preparation.ProductPreparationContract;
import ch.zenrizo.joe.presenters.preparation.impl.ProductPreparationPresenterImpl;
import ch.zenrizo.joe.text.AppState;
import ch.zenrizo.joe.text.ImageResolver;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

/**
 * Fragment for preparing a coffee product.
 */
public class ProductPreparationFragment extends BasicProductSettingsFragment implements ProductPreparationContract.View {

    public static final String TAG = "ch.zenrizo.joe.fragments.preparation.ProductPreparationFragment";

    @BindView(R.id.ppf_btn_cancel)
    CustomButtonView ppf_btn_cancel;

    @BindView(R.id.ppf_cl_countdown_container)
    ConstraintLayout ppf_cl_countdown_container;

    @BindView(R.id.ppf_pb)
    ProgressBar ppf_pb;

    @BindView(R.id.ppf_txt_timer_text)
    CustomTextView ppf_txt_timer_text;

    @BindView(R.id.ppf_img_heating_fill)
    AppCompatImageView ppf_img_heating_fill;

    @BindView(R.id.ppf_cl_countdown_container_top)
    ConstraintLayout ppf_cl_countdown_container_top;

    @BindView(R.id.ppf_pb_top)
    ProgressBar ppf_pb_top;

    @BindView(R.id.ppf_txt_timer_text_top)
    CustomTextView ppf_txt_timer_text_top;

    /**
     * Same object as basePresenter, typed as the preparation contract; createPresenter supplies
     * the implementation.
     */
    private ProductPreparationContract presenter;
    private CountDownTimer countDownTimer;

    /**
     * Set by onEnjoyPressed and never cleared here; openEnjoyScreen passes it on as a string.
     */
    private boolean enjoyPressed = false;

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        BluetoothHelper.from(BluetoothManager.getInstance()).setActive(true);
        presenter = (ProductPreparationContract) basePresenter;

        // deactivate slider functionality in this fragment
        sliderAdapter.setEnabled(false);
        ppf_pb.setProgress(0);

        return v;
    }

    @Override
    public void onResume() {
        // The helper is activated before both the base resume and the presenter resume, so it is
        // already active when the presenter's onResume runs.
        BluetoothHelper.from(BluetoothManager.getInstance()).setActive(true);
        super.onResume();
        presenter.onResume();
    }

    @Override
    public BasePresenter createPresenter() {
        return new ProductPreparationPresenterImpl(BluetoothManager.getInstance(), this, BluetoothHelper.from(BluetoothManager.getInstance()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_preparation;
    }

    @OnClick(R.id.ppf_btn_cancel)
    public void onCancelClicked() {
        presenter.cancelPreparation();
    }

    @Override
    public void onPause() {
        super.onPause();
        BluetoothHelper.from(BluetoothManager.getInstance()).setActive(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling stops pending ticks, and the onFinish call to the presenter, once the view is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void navigateBack() {
        if (getNavigator() != null) {
            getNavigator().goBack();
        }
    }

    @Override
    public void showProduct(Product p, Product oldProduct, boolean animate, boolean showCosts,
                            boolean isSelection) {
        if (p == null) {
            return;
        }

        // The countdown starts only if the presenter is not already counting down. Otherwise the
        // countdown area is hidden and the product is shown directly.
        if (!presenter.isInCountDown()) {
            if (AppState.getInstance().getMachine().isCountDownActive()) {
                presenter.setCountDownActive(true);
                // Example: 3 countdown seconds give 3000 ms, which is also the progress bar
                // maximum; the timer ticks every 10 ms.
                final int lengthInMs = AppState.getInstance().getMachine().getCountDownSeconds() * 1000;

                ppf_pb.setMax(lengthInMs);

                countDownTimer = new CountDownTimer(lengthInMs, 10) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // The bound views are nulled on unbind. A tick that arrives after that
                        // stops the timer instead of touching the views.
                        if (ppf_pb == null) {
                            cancel();
                            return;
                        }

                        // Rounds up, so the label shows 3 at 2500 ms left and reaches 0 only at
                        // the end. The progress at that tick is 3000 - 2500 = 500.
                        int seconds = (int) Math.ceil(millisUntilFinished / 1000f);

                        if (ppf_txt_timer_text != null) {
                            ppf_txt_timer_text.setText(String.valueOf(seconds));
                        }

                        if (ppf_pb != null) {
                            int progress = ppf_pb.getMax() - (int) millisUntilFinished;
                            ppf_pb.setProgress(progress);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (presenter != null) {
                            presenter.onCountDownFinished();
                        }
                    }
                };
                countDownTimer.start();
            } else {
                if (presenter != null) {
                    presenter.onCountDownFinished();
                }
            }
        } else {
            ppf_cl_countdown_container.setVisibility(View.GONE);
        }

        // Runs for every non-null product, whether or not a countdown started.
        super.showProduct(p, oldProduct, animate, showCosts, isSelection);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void showProductImage2(Product p) {
        ppf_cl_countdown_container.setVisibility(View.GONE);

        // The first progress picture is the product's progress prefix followed by 00.
        String imgName = p.getPictureProgress() + "00.png";
        setProductImage(ImageResolver.resolve(imgName, getContext()));
    }

    @Override
    public boolean isFinished() {
        return presenter.isFinished();
    }

    @Override
    public void openEnjoyScreen() {
        Bundle bundle = new Bundle();
        String ppi_preparation_enjoy = getActivity().getString(R.string.ppi_preparation_enjoy);
        bundle.putString(ppi_preparation_enjoy, Boolean.toString(enjoyPressed));
        openFragment(TAG, EnjoyFragment.class, true, EnjoyFragment.TAG, bundle);
    }

    @Override
    public void onPreparationComplete() {
        // reset the slider
        sliderAdapter.reset();
    }

    @Override
    public void showProgressPicture(Product p, int progress, StateArgument key) {
        // Both the top timer and the heating fill are hidden before any early return, so they stay
        // hidden even when the picture is left unchanged.
        ppf_cl_countdown_container_top.setVisibility(View.GONE);
        ppf_img_heating_fill.setVisibility(View.GONE);

        int adjustment = 0;
        int base = 0;

        // find corresponding argument
        for (BaseArgument arg : p.getArguments()) {
            // Only the first argument whose progress-adjust name matches the key is used. With no
            // match, base and adjustment stay 0 and the picture name ends in 00.
            if (arg.getProgressAdjust().equalsIgnoreCase(key.getValue())) {
                base = arg.getPictureProgressFrom();
                int max = arg.getPictureProgressTo();

                if (max <= 0) {
                    return;
                }

                if (arg.getCurrentValue().isEmpty() || arg.getValue().isEmpty()) {
                    return;
                }

                // Values are hexadecimal, and a non-hex string throws NumberFormatException.
                // Example: from 10, to 20, value 64 (100) and current 32 (50) give a factor of 100
                // / 10 = 10 and an adjustment of 5, so picture 15.
                int maxArgumentValue = Integer.parseInt(arg.getValue(), 16);
                int pictureDiff = max - base;

                double factor = 0;
                if (maxArgumentValue > 0 && pictureDiff > 0) {
                    factor = (double) (maxArgumentValue) / (double) pictureDiff;
                }
                if (factor > 0) {
                    adjustment = (int) (Integer.parseInt(arg.getCurrentValue(), 16) / factor);
                }
                break;
            }
        }

        // evaluate progress image
        String imageName = String.valueOf(base + adjustment);
        // Single digits are padded to two, e.g. 3 becomes 03, matching names like prefix00.png.
        if (imageName.length() <= 1) {
            imageName = "0" + imageName;
        }

        String imgName = p.getPictureProgress() + imageName + ".png";
        setProductImage(ImageResolver.resolve(imgName, getContext()));
    }

    @Override
    public void showHeating(Product p, int currentSeconds, int totalSeconds, boolean active) {
        if (active) {
            setProductImage(R.drawable.ic_thermometer);
            ppf_img_heating_fill.setVisibility(View.VISIBLE);
            ppf_img_heating_fill.getLayoutParams().width = getProductImageFittedWidth();
            // Example: 30 of 120 seconds is 25 percent, so the fill is a quarter of the product
            // image height. Zero total seconds gives an empty fill.
            int percentage = totalSeconds > 0 ? (100 * currentSeconds) / totalSeconds : 0;
            ppf_img_heating_fill.getLayoutParams().height = ((getProductImageHeight()) * percentage) / 100;
            ppf_img_heating_fill.requestLayout();
        } else {
            ppf_img_heating_fill.setVisibility(View.GONE);

            String imgName = p.getPictureIdle();
            setProductImage(ImageResolver.resolve(imgName, getContext()));
        }
    }

    @Override
    public void showTopTimer(Product p, boolean visible) {
        if (visible) {
            ppf_cl_countdown_container_top.setVisibility(View.VISIBLE);
            // Every argument named F11 updates the top timer, and its values are hex. For example,
            // value 0A and current 04 give max 10, progress 6 and label 4.
            for (BaseArgument arg : p.getArguments()) {
                if (arg.getArgument().equalsIgnoreCase("F11")) {
                    int max = Integer.valueOf(arg.getValue(), 16);
                    int actual = Integer.valueOf(arg.getCurrentValue(), 16);

                    ppf_pb_top.setMax(max);
                    ppf_pb_top.setProgress(max - actual);

                    ppf_txt_timer_text_top.setText(String.valueOf(actual));
                }
            }
        } else {
            ppf_cl_countdown_container_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCancelEnabled(boolean enabled) {
        ppf_btn_cancel.setEnabled(enabled);
    }

    @Override
    public void onEnjoyPressed() {
        enjoyPressed = true;
    }
}
