/*
 * Base fragment for product settings screens. It shows a product's image, its name, a bypass icon
 * and a scrolling list of sliders fed by a ProductSliderAdapter. Clicks are forwarded to the
 * presenter, cast to ProductSettingsPresenter, and the presenter drives the screen back through
 * the ProductSettingsView methods. For the image flow, a click reaches the presenter,
 * openImagePicker starts the picker, and onActivityResult returns the picked path to the
 * presenter. Up and down arrows are kept in step with the list's scroll position.
 */
package ch.zenrizo.joe.fragments.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.ProductSliderAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.fragments.productsettings.NameChangeDialogFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.json.AppSettings;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.presenter.namechange.NameChangeContract;
import ch.zenrizo.joe.presenter.productsettings.ProductSettingsPresenter;
import ch.zenrizo.joe.utils.ImageUtils;
import ch.zenrizo.joe.utils.PathUtils;
import ch.zenrizo.joe.utils.RequestManager;
import ch.zenrizo.joe.utils.StorageManager;
import ch.zenrizo.joe.utils.Translator;
import ch.zenrizo.joe.views.CustomTextView;

import com.b.a.p;
import com.b.a.t;

import java.io.File;
import java.io.IOException;

public abstract class BasicProductSettingsFragment extends BaseFragment
        implements ProductSettingsPresenter.ProductSettingsView, NameChangeContract.NameChangeListener
{
    /**
     * Created together with the presenter and kept across view recreation, so slider state
     * survives when onCreateView runs again.
     */
    protected ProductSliderAdapter sliderAdapter;
    protected GridLayoutManagerCustom layoutManager;

    @BindView(R.id.product_settings_imb_back)
    AppCompatImageButton product_settings_imb_back;
    @BindView(R.id.product_settings_img_bypass)
    AppCompatImageView product_settings_img_bypass;
    @BindView(R.id.product_settings_img_product)
    AppCompatImageView product_settings_img_product;
    @BindView(R.id.product_settings_img_scroll_down)
    AppCompatImageView product_settings_img_scroll_down;
    @BindView(R.id.product_settings_img_scroll_up)
    AppCompatImageView product_settings_img_scroll_up;
    @BindView(R.id.product_settings_rv_sliders)
    RecyclerView product_settings_rv_sliders;
    @BindView(R.id.product_settings_txt_product_name)
    CustomTextView product_settings_txt_product_name;

    private Translator translator;

    public BasicProductSettingsFragment()
    {
        translator = Translator.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater,container,savedInstanceState);

        // Presenter and slider adapter are only created when no presenter exists yet.
        if (presenter == null)
        {
            presenter = createPresenter();

            // A presenter that also implements ProgressListener receives slider progress, and the
            // adapter then also gets the stored units and the preparation-editing flag. Otherwise
            // the adapter gets only the color and the slider data.
            if (presenter instanceof ProductSliderAdapter.ProgressListener)
            {
                AppSettings appSettings = StorageManager.getInstance().getAppSettings();
                String units = appSettings.getUnits();
                boolean allowPreparationsEditing = appSettings.isAllowPreparationSettings();
                sliderAdapter = new ProductSliderAdapter((ProductSliderAdapter.ProgressListener)presenter, getColor(), units, ((ProductSettingsPresenter) presenter).getSliderData(), allowPreparationsEditing);
            } else
            {
                sliderAdapter = new ProductSliderAdapter(getColor(), ((ProductSettingsPresenter) presenter).getSliderData());
            }
        }

        // Each change of scroll state recomputes the arrows from the list's new position.
        product_settings_rv_sliders.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                updateScrollArrows(recyclerView, product_settings_img_scroll_up,
                        product_settings_img_scroll_down);
            }
        });
        // A new one-column layout manager is made for each view. Its layout listener updates the
        // arrows after every layout, so they are right before any scroll; for example, both stay
        // hidden when all sliders fit.
        layoutManager = new GridLayoutManagerCustom(e_(), 1);
        layoutManager.setVerticalScrollEnabled(true);
        layoutManager.addLayoutListener(new GridLayoutManagerCustom.LayoutListener() {
            @Override
            public void onLayoutCompleted()
            {
                updateScrollArrows(product_settings_rv_sliders, product_settings_img_scroll_up,
                        product_settings_img_scroll_down);
            }
        });
        product_settings_rv_sliders.setLayoutManager(layoutManager);
        // On a view recreation this is the adapter created earlier, since it is rebuilt only
        // together with the presenter.
        product_settings_rv_sliders.setAdapter(sliderAdapter);

        return view;
    }

    public void setProductImage(int resId)
    {
        product_settings_img_product.setImageResource(resId);
    }

    public void setProductName(String name)
    {
        // The argument is used as a translation key, not as display text.
        product_settings_txt_product_name.setText(translator.translate(name));
    }

    @OnClick
    public void onHomeClicked(View view)
    {
        ((ProductSettingsPresenter) presenter).onHomeClicked();
    }

    @OnClick
    public void onNameChangeClicked(View view)
    {
        ((ProductSettingsPresenter) presenter).onNameChangeClicked();
    }

    @OnClick
    public void onImageChangeClicked(View view)
    {
        ((ProductSettingsPresenter) presenter).onImageChangeClicked();
    }

    @Override
    public void registerCallbacks() {
        // Registers with RequestManager under getPageType(), which is 3 unless a subclass
        // overrides it, and this fragment's tag.
        RequestManager.getInstance().request(getPageType(), getFragmentTag(), this);
    }

    @Override
    public void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The request code 4643 is matched in onActivityResult to pick out this picker's result.
        startActivityForResult(intent, 4643);
    }

    @Override
    public void showImageError() {
        // The error is only logged; nothing is shown to the user.
        Log.d("BasicProductSettFr:", q().getString(R.string.error_copy_image));
    }

    @Override
    public String saveCustomImage(String path, Product product) {
        String imageKey = null;

        try {
            // On an IOException imageKey stays null, and the caller gets null as the sign that the
            // copy failed.
            imageKey = ImageUtils.copyCustomImage(e_(), path, product);
        }
        catch (IOException e) {
        }

        return imageKey;
    }

    @Override
    public void showProductImage(Product product) {
        // A built-in image is looked up by its idle drawable name; a custom image is loaded from
        // the file at getCustomImagePath().
        if (!product.isCustomImage()) {
            product_settings_img_product.setImageResource(ImageUtils.getDrawableResource(product.getPictureIdle(), e_()));
        }
        else {
            t.a(e_())
                    .a(new File(product.getCustomImagePath()))
                    .a(p.NO_CACHE)
                    .a(product_settings_img_product);
        }
    }

    @Override
    public void openNameChangeDialog(Product product) {
        NameChangeDialogFragment f = new NameChangeDialogFragment();
        // A custom name is shown as stored; otherwise the product's text key is translated.
        String name = product.isCustomName() ? product.getName() : translator.translate(product.getTextKey());

        // If d_() returns a bundle, both values are written into it; otherwise a new bundle with
        // the same two keys is passed to g().
        if (f.d_() != null) {
            f.d_().putString("DATA", name);
            f.d_().putInt("COLOR_KEY", getColor());
        }
        else {
            Bundle args = new Bundle();
            args.putString("DATA", product.getName());
            args.putInt("COLOR_KEY", getColor());
            f.g(args);
        }
        // This fragment implements NameChangeListener, and saveProductName passes the new name on
        // to the presenter.
        f.setTargetFragment(this, 0);
        f.a(r(), NameChangeDialogFragment.CLASS_NAME);
    }

    @Override
    public void showProduct(Product product, Product originalProduct, boolean isEditable, boolean limitDependency, boolean temperatureDependency) {
        // A null product ends the screen instead of showing empty views.
        if (product == null) {
            goBack();
            return;
        }
        showProductImage(product);
        if (!product.isCustomName()) {
            product_settings_txt_product_name.setText(translator.translate(product.getTextKey()));
            // The translated name is also written into the product, so later getName() calls, as
            // in refreshProductName, return the translated text.
            product.setName(translator.translate(product.getTextKey()));
        }
        else {
            product_settings_txt_product_name.setText(product.getName());
        }
        if (product.displayBypassIcon()) {
            product_settings_img_bypass.setVisibility(View.VISIBLE);
        }
        else {
            // GONE lets the bypass icon's space collapse, while the back button below uses
            // INVISIBLE and keeps its space.
            product_settings_img_bypass.setVisibility(View.GONE);
        }
        // The adapter gets both the edited product and the original, along with the editable flag
        // and the two dependency flags.
        sliderAdapter.setProduct(product, originalProduct, isEditable, limitDependency, temperatureDependency);
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        if (visible) {
            product_settings_imb_back.setVisibility(View.VISIBLE);
        }
        else {
            product_settings_imb_back.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void h()
    {
        super.h();

        product_settings_rv_sliders.d();
        // onCreateView adds a new layout listener each time, so clearing them stops a listener
        // that refers to old views from firing.
        layoutManager.clearLayoutListeners();
        presenter.detachView();
    }

    @Override
    public void saveProductToMachine(CoffeeMachine machine, Product product, Product originalProduct) {
        // Both read-out states are first taken from originalProduct, so they keep
        // originalProduct's values whatever copyValues carries between the two products.
        product.setReadOutLimitLoadState(originalProduct.getReadOutLimitLoadState());
        product.setReadOutStatePMode(originalProduct.getReadOutStatePMode());
        originalProduct.copyValues(product);
        // Only the machine object is written to storage. The product changes reach it through
        // originalProduct, which the presenter supplies.
        StorageManager.saveMachine(machine, e_());
    }

    @Override
    public void showProductDetails(Product product)
    {
        // The sliders are reset first; then the name is translated from the text key and the
        // built-in idle image is shown, so any custom name or image is replaced.
        sliderAdapter.restoreFactorySettings();
        setProductName(product.getTextKey());
        setProductImage(ImageUtils.getDrawableResource(product.getPictureIdle(), e_()));
    }

    @Override
    public void refreshProductName(Product product) {
        // The field is null after unbinding, so this skips a call that arrives when no view
        // exists.
        if (product_settings_txt_product_name != null) {
            product_settings_txt_product_name.setText(product.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4643) {
            // -1 is Activity.RESULT_OK; a cancelled pick is ignored. The returned content URI is
            // turned into a file path before it goes to the presenter.
            if (resultCode == -1) {
                String imagePath = PathUtils.getPath(e_(), data.getData());
                ((ProductSettingsPresenter) presenter).onImagePicked(imagePath);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract ProductSettingsPresenter createPresenter();

    public abstract int getColor();

    /**
     * Default page type used by registerCallbacks.
     */
    public Integer getPageType() {
        return 3;
    }

    public int getProductImageHeight() {
        // The height is 0 until the image view has been laid out.
        return product_settings_img_product.getHeight();
    }

    /**
     * Width of the drawable when scaled to fit inside the view with its aspect ratio kept. With a
     * 400x300 view and a 200x200 image, widthScale is 2.0 and heightScale is 1.5. Height limits,
     * so the result is floor(200*1.5) = 300. When width limits, the image width scaled by
     * widthScale is returned. A drawable must be set.
     */
    public int getProductImageFittedWidth() {
        int viewWidth = product_settings_img_product.getMeasuredWidth();
        int viewHeight = product_settings_img_product.getMeasuredHeight();
        int imageWidth = product_settings_img_product.getDrawable().getIntrinsicWidth();
        int imageHeight = product_settings_img_product.getDrawable().getIntrinsicHeight();
        float widthScale = (float)viewWidth / (float)imageWidth;
        float heightScale = (float)viewHeight / (float)imageHeight;
        // When both scales are equal, either branch gives the same width.
        if (heightScale <= widthScale) {
            float scaledWidth = (float)imageWidth * heightScale;
            return (int)Math.floor((double)scaledWidth);
        }
        else {
            float scaledWidth = (float)imageWidth * widthScale;
            return (int)Math.floor((double)scaledWidth);
        }
    }

    @Override
    public void saveProductName(String name) {
        ((ProductSettingsPresenter) presenter).onNameChanged(name);
    }

    /**
     * The direction -1 checks for content above and 1 for content below. INVISIBLE keeps the
     * arrows' space, so the list does not shift when they toggle.
     */
    public void updateScrollArrows(RecyclerView recyclerView, AppCompatImageView topArrow, AppCompatImageView bottomArrow) {
        if (recyclerView.canScrollVertically(-1)) {
            topArrow.setVisibility(View.VISIBLE);
        }
        else {
            topArrow.setVisibility(View.INVISIBLE);
        }
        if (recyclerView.canScrollVertically(1)) {
            bottomArrow.setVisibility(View.VISIBLE);
        }
        else {
            bottomArrow.setVisibility(View.INVISIBLE);
        }
    }
}
