/*
 * Lays out ButtonMenuItem entries as buttons sized from the parent's measured size, and forwards
 * clicks and long clicks, keyed by each item's internal link id, to an OnButtonClickListener. The
 * constructors convert the dp spacing to pixels. onCreateViewHolder records the orientation and
 * the parent's measured width and height. onBindViewHolder recomputes the item sizes from those
 * values, sets the row height, text, background and optional image, and attaches the listeners.
 * activateItem and deactivateItem change an item's active flag and colour, which decides whether
 * its clicks reach the listener.
 */
package ch.zenrizo.joe.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;
import ch.zenrizo.joe.views.CustomTextView;

import com.b.a.t;

import java.util.List;

public class ButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * No shown method changes this, so long clicks always reach the listener.
     */
    private boolean longClickEnabled = true;
    private int columns;
    private int rows;
    /**
     * Filled in onCreateViewHolder; until a holder exists, both stay 0 and so do the computed
     * sizes.
     */
    private float measuredWidth = 0;
    private float measuredHeight = 0;
    private boolean portrait = true;
    private float itemHeight = 0;
    private float itemWidth = 0;
    private Context context;
    private OnButtonClickListener listener;
    private List<ButtonMenuItem> items;
    /**
     * Both spacings are stored in pixels, converted from dp by the constructors.
     */
    private float portraitSpacing = 0;
    private float landscapeSpacing = 0;

    public ButtonAdapter(Context context, OnButtonClickListener listener, int columns, int rows, float spacing) {
        this.context = context;
        this.listener = listener;
        // Example: 8 dp on a screen with density 2.0 gives 16 px; this constructor uses the same
        // spacing for both orientations.
        portraitSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics());
        landscapeSpacing = portraitSpacing;
        this.columns = columns;
        this.rows = rows;
    }

    public ButtonAdapter(Context context, OnButtonClickListener listener, int columns, int rows, float portraitSpacing, float landscapeSpacing) {
        this.context = context;
        this.listener = listener;
        Resources r = context.getResources();
        this.portraitSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portraitSpacing, r.getDisplayMetrics());
        this.landscapeSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, landscapeSpacing, r.getDisplayMetrics());
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Only stores the values, with no notify call, so rows already shown keep their size until
     * they are bound again.
     */
    public void setGridSize(int columns, int rows) {
        this.rows = rows;
        this.columns = columns;
    }

    public void setItems(List<ButtonMenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The colour stored is the resolved colour value from ContextCompat.getColor, which
     * onBindViewHolder passes to setBackgroundColor. An inactive item ignores clicks but still
     * takes long clicks. The call throws if items is null or position is out of range.
     */
    public void deactivateItem(int position) {
        ButtonMenuItem item = items.get(position);
        item.setActive(false);
        item.setBackgroundColorId(ContextCompat.getColor(context, R.color.pressed_gray));
        c(position);
    }

    public void activateItem(int position) {
        ButtonMenuItem item = items.get(position);
        item.setActive(true);
        item.setBackgroundColorId(ContextCompat.getColor(context, R.color.bg_gray));
        c(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_button_with_img, parent, false);
        // Each new holder overwrites these fields, so the values from the last created holder win.
        portrait = (parent.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        measuredHeight = parent.getMeasuredHeight();
        measuredWidth = parent.getMeasuredWidth();

        return new ButtonViewHolder(item);
    }

    private void updateLayoutSizes() {
        if (portrait) {
            // In portrait the height is divided by columns, in landscape by rows. Example: height
            // 1000, spacing 16, 2 columns gives (1000 - 32) / 2 = 484. The width is half the
            // parent in both cases.
            itemHeight = (measuredHeight - portraitSpacing * columns) / columns;
            itemWidth = measuredWidth / 2;
        } else {
            itemHeight = (measuredHeight - landscapeSpacing * rows) / rows;
            itemWidth = measuredWidth / 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputed on every bind so that values captured by newer holders take effect.
        updateLayoutSizes();

        final ButtonMenuItem item = items.get(position);

        final ButtonViewHolder h = ((ButtonViewHolder) holder);

        // The cast truncates, so 484.6 becomes 484.
        h.item_menu_container.getLayoutParams().height = (int) itemHeight;

        h.item_menu_txt_name.setText(item.getName());

        h.item_menu_container.setBackgroundColor(item.getBackgroundColorId());

        // A drawable of 0 means the item has no image; GONE hides the image view, and a reused
        // holder gets its visibility reset here.
        if (item.getDrawable() != 0) {
            h.item_menu_img.setVisibility(View.VISIBLE);
            // The image height is four fifths of the row height in integer steps: 484 / 5 = 96,
            // and 96 * 4 = 384. It is requested together with itemWidth.
            int heightImg = (int) (((int) itemHeight / 5) * 4);
            t.a(context).a(item.getDrawable()).a((int) itemWidth, heightImg).b().a(h.item_menu_img);
        } else {
            h.item_menu_img.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so that they use the item at this position, not one
        // from an earlier binding of the holder.
        h.item_menu_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isActive()) {
                    listener.onButtonClicked(item.getInternalLinkId());
                }
            }
        });

        h.item_menu_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows; false lets the
                // normal click run on release.
                if (longClickEnabled) {
                    listener.onButtonLongClicked(item.getInternalLinkId());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    public interface OnButtonClickListener {
        void onButtonClicked(int buttonId);

        void onButtonLongClicked(int buttonId);
    }

    /**
     * Only binds views; the listeners and sizes are set in onBindViewHolder.
     */
    class ButtonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_menu_button_txt_name)
        CustomTextView item_menu_txt_name;
        @BindView(R.id.item_menu_button_img)
        AppCompatImageView item_menu_img;
        @BindView(R.id.item_menu_button_container)
        LinearLayoutCompat item_menu_container;

        ButtonViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }
}
