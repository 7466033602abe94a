/*
 * Extends BasicStatisticFragment_ViewBinding. The superclass constructor binds the base views
 * first, then this class binds the reset button and routes its debounced clicks to onResetClicked.
 * unbind clears the reset binding before handing over to super.unbind.
 */
package ch.zenrizo.joe.fragments.statistics;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.base.BasicStatisticFragment_ViewBinding;
import ch.zenrizo.joe.views.CustomButtonView;

public class StatisticsProductDailyCounterFragment_ViewBinding extends BasicStatisticFragment_ViewBinding {
    /**
     * Kept apart from the superclass's own target reference so that this class can detect a
     * repeated unbind on its own.
     */
    private StatisticsProductDailyCounterFragment target7;

    private View resetButtonView;

    public StatisticsProductDailyCounterFragment_ViewBinding(final StatisticsProductDailyCounterFragment target, View source) {
        super(target, source);

        this.target7 = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bs_bt_reset, "field 'bs_bt_reset' and method 'onResetClicked'");
        target.bs_bt_reset = Utils.castView(view, R.id.bs_bt_reset, "field 'bs_bt_reset'", CustomButtonView.class);
        resetButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        StatisticsProductDailyCounterFragment target7 = this.target7;
        // The check runs before super.unbind, so a second call throws here without reaching the
        // superclass.
        if (target7 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target7 = null;

        target7.bs_bt_reset = null;

        resetButtonView.setOnClickListener(null);
        resetButtonView = null;

        // Called last, so the subclass bindings are cleared before the base class clears its own.
        super.unbind();
    }
}
