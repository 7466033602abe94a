/*
 * Shows a grid of product tiles whose list is filtered and sorted by a ProductAdapterConfig. It
 * supports an edit mode in which tiles wobble and can be reordered or offered for deletion.
 * updateProducts applies the config's filter and comparator, onCreateViewHolder sizes tiles from
 * the parent's size and orientation, and onBindViewHolder fills name, icons, disabled look,
 * animation and image. A long click sets the shared inEditMode flag and redraws every tile.
 * exitEditMode clears the flag, and the next bind stops each tile's animator. Drag moves arrive
 * through onItemMove, which reorders the list, renumbers each product's idle position and notifies
 * ProductActionListener.
 */
package ch.zenrizo.joe.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.utils.ImageResolver;
import ch.zenrizo.joe.utils.Translator;
import ch.zenrizo.joe.adapters.custom.ProductDragCallback;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.views.CustomTextView;

import com.b.a.t;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProductDragCallback.DragTouchCallback {
    private Context context;
    private List<Product> products = new ArrayList<>();
    private ProductAdapterConfig config;
    private ProductActionListener listener;

    /**
     * Tile sizes in pixels, zero until the first onCreateViewHolder. Binds before then skip the
     * resized image because its height would be zero.
     */
    private float itemHeight = 0;
    private float itemWidth = 0;
    /**
     * 2dp converted to pixels for the display density, for example 4px at density 2.
     */
    private float margin = 0;
    private boolean inEditMode = false;
    private Translator translator = Translator.getInstance();

    /**
     * These counts divide the parent's height: into 4 tile heights in portrait and 2 in landscape.
     */
    public int portraitColumns = 4;
    public int landscapeColumns = 2;

    public ProductAdapter(Context context, ProductActionListener listener, ProductAdapterConfig config) {
        margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());

        this.context = context;
        this.listener = listener;
        this.config = config;
    }

    /**
     * Keeps the products the filter's check accepts, or all of them when no filter is set. It then
     * sorts the kept list with the comparator if one exists.
     */
    public void updateProducts(List<Product> newProducts) {
        ProductAdapterConfig.Matcher<Product> matcher = config.getFilter();
        List<Product> filteredProducts = new ArrayList<>();

        if (matcher != null) {
            for (Product p : newProducts) {
                if (matcher.check(p)) {
                    filteredProducts.add(p);
                }
            }
        } else {
            filteredProducts.addAll(newProducts);
        }

        Comparator<Product> comparator = config.getComparator();

        if (comparator != null) {
            Collections.sort(filteredProducts, comparator);
            Collections.sort(newProducts, comparator);
        }

        this.products = filteredProducts;
        notifyDataSetChanged();
    }

    /**
     * Deletes the custom image file first when a path is set, then removes the product and
     * animates its row. Any exception, such as from a null path, is printed and the remaining
     * steps are skipped.
     */
    public void removeProduct(Product product) {
        try {
            if (!product.getCustomImagePath().isEmpty()) {
                ImageResolver.deleteCustomImage(context, product);
            }
            int index = products.indexOf(product);
            products.remove(product);

            notifyItemRemoved(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without filtering or sorting and animates the new last row.
     */
    public void addProduct(Product product) {
        products.add(product);
        notifyItemInserted(products.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);

        // Orientation 1 is Configuration's portrait value. Example: a portrait parent of 800x600px
        // with a 4px margin gives height (800-16)/4 = 196 and width 600/2 = 300. Landscape uses 2
        // rows and a quarter of the width. The sizes are recomputed on every holder creation.
        if (parent.getContext().getResources().getConfiguration().orientation == 1) {
            itemHeight = (parent.getHeight() - (margin * portraitColumns)) / portraitColumns;
            itemWidth = parent.getWidth() / 2;
        } else {
            itemHeight = (parent.getHeight() - (margin * landscapeColumns)) / landscapeColumns;
            itemWidth = parent.getWidth() / 4;
        }

        final ProductViewHolder productViewHolder = new ProductViewHolder(v);

        return productViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        Product product = products.get(position);
        ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
        // Every tile's container gets the height last computed in onCreateViewHolder.
        productViewHolder.item_product_container.getLayoutParams().height = (int) itemHeight;

        // Products without a custom name show their translated text key; custom names are shown
        // unchanged.
        if (!product.isCustomName()) {
            productViewHolder.item_product_txt_name.setText(translator.translate(product.getTextKey()));
        } else {
            productViewHolder.item_product_txt_name.setText(product.getName());
        }

        if (product.displayBypassIcon()) {
            productViewHolder.item_product_bypass_img.setVisibility(View.VISIBLE);
        } else {
            productViewHolder.item_product_bypass_img.setVisibility(View.GONE);
        }

        // The extra icon's resource and visibility come from the config first; edit mode below may
        // override both.
        productViewHolder.item_product_extra_img.setImageResource(config.getExtraImageResource());
        productViewHolder.item_product_extra_img.setVisibility(config.getExtraImageVisibility());

        // When showDisabledState is off, opacity and enabled state are left untouched, so a reused
        // tile keeps whatever it had.
        if (config.showDisabledState()) {
            if (product.isDisabled()) {
                productViewHolder.itemView.setAlpha(0.3f);
                productViewHolder.itemView.setEnabled(false);
            } else {
                productViewHolder.itemView.setAlpha(1.0f);
                productViewHolder.itemView.setEnabled(true);
            }
        }

        // In edit mode the items wobble until edit mode is left
        if (inEditMode && config.isEditable()) {
            // One animator per holder: rebinding during edit mode keeps the running one instead of
            // starting a second.
            if (!productViewHolder.hasAnimator()) {
                // Rotates between -3 and 3 degrees over 200 ms, reversing forever until stopWobble
                // ends it.
                ObjectAnimator wobbleAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "rotation", -3f, 3f);
                wobbleAnimator.setDuration(200);
                wobbleAnimator.setupEndValues();
                wobbleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                wobbleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                wobbleAnimator.start();
                productViewHolder.setAnimator(wobbleAnimator);
            }

            // Edit action 2 swaps the extra icon for the cross drawable. In edit mode the icon is
            // shown either way, and its click requests deletion.
            if (config.getEditAction() == 2) {
                productViewHolder.item_product_extra_img.setImageResource(R.drawable.ic_kreuz);
            }
            productViewHolder.item_product_extra_img.setVisibility(View.VISIBLE);
        }

        // Each tile rebound after leaving edit mode has its wobble stopped here.
        if (!inEditMode) {
            stopWobble(productViewHolder);
        }

        if (!product.isCustomImage()) {
            // The int cast applies before the division. For example, itemHeight 196.7 gives
            // 196/5*4 = 156px as target height, with the tile width as target width.
            int imgHeight = (int) itemHeight / 5 * 4;
            if (imgHeight > 0) {
                t.a(context).a(ImageResolver.getDrawableId(product.getPictureIdle(), context)).a((int) itemWidth, imgHeight).b().a(productViewHolder.item_product_img);
            }
        } else {
            t.a(context).a(new File(product.getCustomImagePath())).a(productViewHolder.item_product_img);
        }
    }

    /**
     * Ending the animator may leave a tilt, so rotation is set back to 0 and the animator dropped
     * so a later edit mode starts a fresh one.
     */
    private void stopWobble(ProductViewHolder productViewHolder) {
        ObjectAnimator wobbleAnimator = productViewHolder.getAnimator();
        if (wobbleAnimator != null) {
            if (!inEditMode) {
                wobbleAnimator.end();
                productViewHolder.itemView.setRotation(0);
                productViewHolder.setAnimator(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (products == null) {
            return 0;
        }

        return products.size();
    }

    /**
     * Moves the dragged product by adjacent swaps. Example: from 1 to 3 swaps (1,2) then (2,3), so
     * the product lands at 3 and the ones formerly at 2 and 3 move to 1 and 2. Each product's idle
     * position is then rewritten to its list index before the move is animated.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(products, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(products, i, i - 1);
            }
        }

        for (int pos = 0; pos < products.size(); pos++) {
            products.get(pos).setPosIdle(pos);
        }
        notifyItemMoved(fromPosition, toPosition);

        if (listener != null) {
            listener.onOrderChanged();
        }

        return true;
    }

    public void updateDisabledState(Product.ProductGroup group, List<String> machineSettings) {
        for (Product product : products) {
            product.setDisabled(product.checkIfDisabledisDisabled(group, machineSettings));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDragFinished(RecyclerView.ViewHolder viewHolder) {

    }

    public void exitEditMode() {
        inEditMode = false;
        notifyDataSetChanged();
    }

    /**
     * Same flag as isEditModeOn; this method fulfils DragTouchCallback.
     */
    @Override
    public boolean isInEditMode() {
        return inEditMode;
    }

    public boolean isEditModeOn()  {
        return inEditMode;
    }

    public interface ProductActionListener {
        void onDeleteRequested(Product product);

        void onProductSelected(Product product, int pos);

        void onOrderChanged();
    }

    /**
     * Holds the tile views filled by ButterKnife.bind, plus the tile's wobble animator, which is
     * null when the tile is still.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private ObjectAnimator wobbleAnimator;

        @BindView(R.id.item_product_container)
        LinearLayoutCompat item_product_container;
        @BindView(R.id.item_product_img)
        AppCompatImageView item_product_img;
        @BindView(R.id.item_product_txt_name)
        CustomTextView item_product_txt_name;
        @BindView(R.id.item_product_extra_img)
        AppCompatImageView item_product_extra_img;
        @BindView(R.id.item_product_bypass_img)
        AppCompatImageView item_product_bypass_img;

        public ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Picking", "Product Nr " + String.valueOf(e()) + " picked");

                    // Taps are ignored in edit mode and when e() equals NO_POSITION.
                    if (e() != RecyclerView.NO_POSITION && !inEditMode) {
                        listener.onProductSelected(products.get(e()), e());
                    }
                }
            });

            // A long click enters edit mode
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the first long click enters edit mode. Later ones return false, leaving
                    // the event unconsumed.
                    if (!inEditMode) {
                        inEditMode = true;
                        notifyDataSetChanged();

                        Log.d("ANIMATION", "ONLONGCLICK");
                        return true;
                    }

                    Log.d("ANIMATION", "ONLONGCLICK FALSE");
                    return false;
                }
            });

            item_product_extra_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is only requested here; removing the product is left to the
                    // listener.
                    if (e() != RecyclerView.NO_POSITION) {
                        Product product = products.get(e());
                        listener.onDeleteRequested(product);
                    }
                }
            });
        }

        void setAnimator(ObjectAnimator wobbleAnimator) {
            this.wobbleAnimator = wobbleAnimator;
        }

        boolean hasAnimator() {
            return this.wobbleAnimator != null;
        }

        ObjectAnimator getAnimator() {
            return this.wobbleAnimator;
        }
    }

}
