/*
 * Binds SettingsFragment to its layout. It stores the required sf_rv_buttons RecyclerView in the
 * fragment and routes clicks on sf_imb_home, which has no field, to onBackClicked through a
 * debouncing listener. unbind clears both and throws if it is called a second time.
 */
package ch.zenrizo.joe.fragments.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    /**
     * Kept only so unbind can remove the click listener, since the fragment holds no field for
     * this view.
     */
    private View homeButton;

    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        target.sf_rv_buttons = Utils.findRequiredViewAsType(source, R.id.sf_rv_buttons, "field 'sf_rv_buttons'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.sf_imb_home, "method 'onBackClicked'");
        homeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sf_rv_buttons = null;

        homeButton.setOnClickListener(null);
        homeButton = null;
    }
}
