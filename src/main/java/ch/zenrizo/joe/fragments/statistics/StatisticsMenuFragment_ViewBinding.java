/*
 * Binds StatisticsMenuFragment's home button and button RecyclerView, and forwards debounced home
 * clicks to onHomeClicked without passing the view. unbind nulls both fields, removes the listener
 * and throws IllegalStateException on a second call.
 */
package ch.zenrizo.joe.fragments.statistics;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class StatisticsMenuFragment_ViewBinding implements Unbinder {
    private StatisticsMenuFragment target;

    private View homeButtonView;

    public StatisticsMenuFragment_ViewBinding(final StatisticsMenuFragment target, View source) {
        this.target = target;

        View view;
        // One lookup covers both the smf_imb_home field and its click binding; castView checks the
        // type before the view is assigned.
        view = Utils.findRequiredView(source, R.id.smf_imb_home, "field 'smf_imb_home' and method 'onHomeClicked'");
        target.smf_imb_home = Utils.castView(view, R.id.smf_imb_home, "field 'smf_imb_home'", AppCompatImageButton.class);
        homeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeClicked();
            }
        });
        target.smf_rv_buttons = Utils.findRequiredViewAsType(source, R.id.smf_rv_buttons, "field 'smf_rv_buttons'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StatisticsMenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smf_imb_home = null;
        target.smf_rv_buttons = null;

        // Detaching the listener releases the view's hold on the anonymous listener that captures
        // the fragment.
        homeButtonView.setOnClickListener(null);
        homeButtonView = null;
    }
}
