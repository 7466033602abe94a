/*
 * Connects OrderAddProductFragment to its layout. It fills the three bound view fields and sends
 * taps on the back button to onHomeClicked and taps on the add button to onAddClicked, passing the
 * tapped view each time. unbind clears the fields and the listeners, so the fragment no longer
 * holds the views.
 */
package ch.zenrizo.joe.fragments.order;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomButtonView;

public class OrderAddProductFragment_ViewBinding implements Unbinder {
    private OrderAddProductFragment target;
    private View backButton;
    private View addButton;

    public OrderAddProductFragment_ViewBinding(final OrderAddProductFragment target, View source) {
        this.target = target;

        View view;
        // This view serves as both a field and a click target, so it is found once as a plain View
        // and then cast; the description text goes into the error raised when the view is missing
        // or has another type.
        view = Utils.findRequiredView(source, R.id.oaf_imb_back, "field 'oaf_imb_back' and method 'onHomeClicked'");
        target.oaf_imb_back = Utils.castView(view, R.id.oaf_imb_back, "field 'oaf_imb_back'", AppCompatImageButton.class);
        this.backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeClicked(v);
            }
        });
        target.oaf_rv_products = Utils.findRequiredViewAsType(source, R.id.oaf_rv_products, "field 'oaf_rv_products'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.oaf_bt_add, "field 'oaf_bt_add' and method 'onAddClicked'");
        target.oaf_bt_add = Utils.castView(view, R.id.oaf_bt_add, "field 'oaf_bt_add'", CustomButtonView.class);
        this.addButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        OrderAddProductFragment target = this.target;
        if (target == null) {
            // Calling unbind a second time throws instead of clearing references that are already
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.oaf_imb_back = null;
            target.oaf_rv_products = null;
            target.oaf_bt_add = null;
            this.backButton.setOnClickListener(null);
            this.backButton = null;
            this.addButton.setOnClickListener(null);
            this.addButton = null;
        }
    }
}
