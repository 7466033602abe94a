/*
 * Lists the products of an order in a RecyclerView, one row per OrderItem. Rows are dimmed when
 * disabled and can be removed by gestures. onBindViewHolder shows the product name and either a
 * drawable resolved from its idle picture name or a custom image file. Each holder's touch
 * listener shows or hides a trash-can icon on horizontal movement. A tap on the row removes a
 * deletable item once OrderActionListener confirms, and a click on the shown icon removes it
 * directly. Either removal path calls onListEmpty when no items remain.
 */
package ch.zenrizo.joe.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.utils.ImageResolver;
import ch.zenrizo.joe.utils.Translator;
import ch.zenrizo.joe.model.product.OrderItem;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.views.CustomTextView;

import com.b.a.t;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderItem> items = new ArrayList<>();
    private OrderActionListener listener;

    private Translator translator = Translator.getInstance();

    /**
     * These live on the adapter, not on each holder, so every row's touch listener shares them.
     * ACTION_DOWN sets downX before MOVE and UP compare against it.
     */
    private float downX;
    private float lastX;
    /**
     * Horizontal travel in pixels above which a move counts as a swipe. Travel under 10 at release
     * counts as a tap, so travel from 10 to 30 does neither.
     */
    private final int swipeThreshold = 30;

    public OrderListAdapter(Context context, OrderActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Removes by index and animates only that row; later rows shift up one position.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item, parent, false);
        final OrderListHolder orderListHolder = new OrderListHolder(v);

        return orderListHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        Product product = items.get(position).getProduct();

        getItemViewType(position);

        OrderListHolder orderListHolder = (OrderListHolder) viewHolder;
        orderListHolder.oii_txt_coffee_name.setText(product.getName());


        // Custom images load from the stored file path through t. Otherwise the idle picture name
        // is resolved to a drawable id.
        if (!product.isCustomImage()) {
            orderListHolder.oii_img_coffee_rv.setImageResource(ImageResolver.getDrawableId(product.getPictureIdle(), context));
        } else {
            t.a(context).a(new File(product.getCustomImagePath()))
                    .a(orderListHolder.oii_img_coffee_rv);
        }

        // Disabled rows are drawn at 30% opacity and cannot be removed by a row tap. Both values
        // are set on every bind because holders are reused for other items.
        if (product.isDisabled()) {
            orderListHolder.itemView.setAlpha(0.3f);
            orderListHolder.setDeletable(false);
        } else {
            orderListHolder.itemView.setAlpha(1.0f);
            orderListHolder.setDeletable(true);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Recomputes each order item's product disabled flag from the product group and machine
     * settings. It then redraws all rows so opacity and deletability follow.
     */
    public void updateDisabledState(Product.ProductGroup group, List<String> machineSettings) {
        for (OrderItem item : items) {
            item.getProduct().setDisabled(item.getProduct().checkIfDisabledisDisabled(group, machineSettings));
        }
        notifyDataSetChanged();

    }

    /**
     * confirmRemove decides whether a row tap removes the item. onListEmpty fires after a removal
     * leaves the list empty.
     */
    public interface OrderActionListener {
        boolean confirmRemove(OrderItem orderItem);

        void onListEmpty();
    }

    public class OrderListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.oii_img_coffee_rv)
        AppCompatImageView oii_img_coffee_rv;
        @BindView(R.id.oii_img_trashcan)
        AppCompatImageView oii_img_trashcan;

        @BindView(R.id.oii_txt_coffee_name)
        CustomTextView oii_txt_coffee_name;

        private boolean deletable;

        public OrderListHolder(final View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Swiping left shows the trash can, swiping right hides it; a tap removes the item
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            Log.d("SWIPETESTING", String.valueOf(downX));
                            break;
                        case MotionEvent.ACTION_UP:
                            lastX = event.getX();

                            // Example: down at x=100 and up at x=105 is a tap. With the icon
                            // hidden, it removes the item if deletable and confirmed. With the
                            // icon showing, it only hides the icon.
                            if (Math.abs(lastX - downX) < 10) {
                                if (oii_img_trashcan.getVisibility() == View.GONE) {
                                    if (deletable && listener.confirmRemove(items.get(e()))) {
                                        removeItem(e());
                                        if (items.size() == 0) {
                                            listener.onListEmpty();
                                        }
                                    }
                                } else {
                                    oii_img_trashcan.setVisibility(View.GONE);
                                }
                            }


                            break;
                        case MotionEvent.ACTION_MOVE:
                            lastX = event.getX();
                            Log.d("SWIPETESTING", String.valueOf(lastX));
                            // Example: down at 200 and a move to 160 give 40, which exceeds 30,
                            // and downX is larger, so the icon appears. Moving on to 240 gives 40
                            // the other way and hides it again.
                            if (Math.abs(lastX - downX) > swipeThreshold) {
                                if ((downX > lastX)) {
                                    oii_img_trashcan.setVisibility(View.VISIBLE);
                                    Log.d("SWIPETESTING", "SWIPE LEFT");
                                } else {
                                    oii_img_trashcan.setVisibility(View.GONE);
                                    Log.d("SWIPETESTING", "SWIPE RIGHT");
                                }
                            }
                            break;
                    }
                    // Consumes every event so the row keeps receiving the gesture through
                    // ACTION_UP.
                    return true;
                }
            });

            oii_img_trashcan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the icon first keeps this reused holder from showing it for the next
                    // item bound to it.
                    oii_img_trashcan.setVisibility(View.GONE);
                    removeItem(e());
                    // Tells the listener when the list became empty.
                    if(items.size() == 0) {
                        listener.onListEmpty();
                    }
                }
            });
        }

        void setDeletable(boolean deletable) {
            this.deletable = deletable;
        }
    }
}
