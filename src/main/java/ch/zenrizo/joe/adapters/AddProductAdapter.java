/*
 * Shows Product rows in a RecyclerView, each with a translated name, an idle picture and an
 * optional bypass icon, and reports taps on enabled products to an OnProductPickedListener.
 * setProducts replaces the whole list and refreshes all rows. onCreateViewHolder inflates
 * item_product_add, and onBindViewHolder fills a row from the product at its position. Each
 * ProductViewHolder's click handler reads the same products list to find the tapped product, so
 * the list, the context and the listener are shared by the adapter and all its holders.
 */
package ch.zenrizo.joe.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.util.ImageResolver;
import ch.zenrizo.joe.util.Translator;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class AddProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, but setProducts may store null, so getItemCount and getProduct both
     * check for it.
     */
    private List<Product> products = new ArrayList<>();
    private Translator translator = Translator.getInstance();
    private OnProductPickedListener listener;

    public AddProductAdapter(Context context, OnProductPickedListener listener) {
        context.getResources();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference itself, so rows and click handlers read that same list
     * afterwards.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_add, parent, false);

        return new ProductViewHolder(item);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Product product = products.get(position);
        ProductViewHolder h = ((ProductViewHolder) holder);

        h.item_product_txt_name.setText(translator.translate(product.getTextKey()));

        // The id ImageResolver returns for the idle picture name goes straight to
        // setImageResource.
        int id = ImageResolver.getResourceId(product.getPictureIdle(), context);
        h.item_product_img.setImageResource(id);

        // Holders are reused across rows, so both branches must set visibility or a recycled row
        // would keep the previous product's icon; GONE also frees the icon's space.
        if (product.displayBypassIcon()) {
            h.item_product_bypass_img.setVisibility(View.VISIBLE);
        } else {
            h.item_product_bypass_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void d(RecyclerView.ViewHolder holder) {
        // Clears any animation still running on the row's view.
        holder.itemView.clearAnimation();
    }

    /**
     * A null list gives null, but an index outside a non-null list still throws from List.get.
     */
    public Product getProduct(int index){
        if(products != null){
            return products.get(index);
        }else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (products == null) {
            return 0;
        }
        return products.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_product_container)
        LinearLayoutCompat item_product_container;
        @BindView(R.id.item_product_img)
        AppCompatImageView item_product_img;
        @BindView(R.id.item_product_bypass_img)
        AppCompatImageView item_product_bypass_img;
        @BindView(R.id.item_product_txt_name)
        CustomTextView item_product_txt_name;

        public ProductViewHolder(View item) {
            super(item);

            ButterKnife.bind(this, item);
            // The handler is attached once per holder and looks the product up at tap time, so it
            // follows whichever row the holder is bound to.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = e();
                    Log.d("Picking", "Product Nr " + position + " picked");
                    // NO_POSITION is -1, which would throw from products.get, so such taps are
                    // dropped before indexing.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Taps on disabled products are ignored; for the others the listener gets the
                    // product and the same position.
                    if(!products.get(position).isDisabled()){
                        listener.onProductPicked(products.get(position), position);
                    }
                }
            });
        }
    }


    /**
     * adapterId receives the row position from the holder's click handler.
     */
    public interface OnProductPickedListener {
        void onProductPicked(Product product, int adapterId);
    }

}
