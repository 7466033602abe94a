/*
 * Connects an OrderOverviewFragment to its inflated layout. The constructor looks up three views
 * in the source view, stores two of them in the fragment's fields, and attaches click listeners
 * that forward taps to the fragment's handler methods. unbind reverses this by clearing the fields
 * and listeners, and it may be called only once for each binding.
 */
package ch.zenrizo.joe.fragments.order;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomButtonView;

public class OrderOverviewFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private OrderOverviewFragment target;

    /**
     * Views that carry listeners are kept here so unbind can detach them after the fragment's
     * fields are cleared. The home view has no field in the fragment, so this is the only
     * reference to it.
     */
    private View viewButtonContainer;
    private View viewAddButton;
    private View viewHome;

    public OrderOverviewFragment_ViewBinding(final OrderOverviewFragment target, View source) {
        this.target = target;

        View view;
        // If the id is absent from the layout, findRequiredView throws an IllegalStateException
        // whose message includes this description. A layout change therefore fails here, when the
        // view is bound.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.orf_button_container, "field 'orf_button_container' and method 'onButtonClicked'");
        target.orf_button_container = butterknife.internal.Utils.castView(view, R.id.orf_button_container, "field 'orf_button_container'", ConstraintLayout.class);
        viewButtonContainer = view;
        // DebouncingOnClickListener drops a second tap that arrives before the first has been
        // handled, so a double tap does not run onButtonClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked();
            }
        });
        target.olf_rv_products = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.olf_rv_products, "field 'olf_rv_products'", RecyclerView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.olf_bt_add, "field 'olf_bt_add' and method 'onAddProductClicked'");
        target.olf_bt_add = butterknife.internal.Utils.castView(view, R.id.olf_bt_add, "field 'olf_bt_add'", CustomButtonView.class);
        viewAddButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddProductClicked(v);
            }
        });
        // The home button is bound only for its click handler, and no field in the fragment
        // receives it.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.orf_imb_home, "method 'onBackClicked'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OrderOverviewFragment target = this.target;
        // A second unbind stops here with an exception instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orf_button_container = null;
        target.olf_rv_products = null;
        target.olf_bt_add = null;

        // Detaching the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        viewButtonContainer.setOnClickListener(null);
        viewButtonContainer = null;
        viewAddButton.setOnClickListener(null);
        viewAddButton = null;
        viewHome.setOnClickListener(null);
        viewHome = null;

    }
}
