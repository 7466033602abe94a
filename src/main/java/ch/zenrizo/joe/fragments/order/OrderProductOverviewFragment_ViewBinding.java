/*
 * Binds an OrderProductOverviewFragment to its layout. The back and add image buttons are stored
 * in the fragment and wired to onHomeClicked and onAddClicked, and the product list is stored
 * without a listener. unbind clears all three fields but removes only the two listeners, since the
 * list never received one, and it throws if called twice.
 */
package ch.zenrizo.joe.fragments.order;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ch.zenrizo.joe.R;

public class OrderProductOverviewFragment_ViewBinding implements Unbinder {
    private OrderProductOverviewFragment target;

    /**
     * Kept so unbind can remove the listeners after the fragment's fields have been set to null.
     */
    private View viewBack;
    private View viewAdd;

    public OrderProductOverviewFragment_ViewBinding(final OrderProductOverviewFragment target, View source) {
        this.target = target;

        View view;
        // The view whose id names "back" is routed to onHomeClicked. The description text appears
        // in the exception if the id is missing from the layout.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.pso_imb_back, "field 'pso_imb_back' and method 'onHomeClicked'");
        target.pso_imb_back = butterknife.internal.Utils.castView(view, R.id.pso_imb_back, "field 'pso_imb_back'", AppCompatImageButton.class);
        viewBack = view;
        // Debouncing stops a double tap from running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.pso_imb_add, "field 'pso_imb_add' and method 'onAddClicked'");
        target.pso_imb_add = butterknife.internal.Utils.castView(view, R.id.pso_imb_add, "field 'pso_imb_add'", AppCompatImageButton.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClicked(v);
            }
        });
        // Required like the others, so a layout without this id fails with an
        // IllegalStateException when the view is bound.
        target.pso_rv_products = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pso_rv_products, "field 'pso_rv_products'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderProductOverviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pso_imb_back = null;
        target.pso_imb_add = null;
        target.pso_rv_products = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;

    }
}
