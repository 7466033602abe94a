/*
 * Extends the settings-fragment binding with one click target, the order button, whose taps reach
 * onOrderClicked. The parent constructor binds the inherited views first. unbind clears this
 * class's listener before it calls the parent's unbind.
 */
package ch.zenrizo.joe.fragments.order;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.base.BasicProductSettingsFragment_ViewBinding;

public class OrderProductAdjustFragment_ViewBinding extends BasicProductSettingsFragment_ViewBinding {
    /**
     * The binding's own reference to the fragment, set to null by unbind so that a second call
     * throws.
     */
    private OrderProductAdjustFragment target2;

    private View viewOrder;

    public OrderProductAdjustFragment_ViewBinding(final OrderProductAdjustFragment target, View source) {
        super(target, source);

        this.target2 = target;

        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.opf_btn_order, "method 'onOrderClicked'");
        viewOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOrderClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
        target2 = null;

        viewOrder.setOnClickListener(null);
        viewOrder = null;

        super.unbind();
    }
}
