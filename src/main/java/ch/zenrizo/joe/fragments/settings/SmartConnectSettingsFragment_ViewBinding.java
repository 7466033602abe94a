/*
 * Binds SmartConnectSettingsFragment to its layout. The asf_rv_menu RecyclerView goes into the
 * fragment's field, and the sf_imb_home view, the same id SettingsFragment binds, calls
 * onBackClicked through a debouncing listener. unbind clears the field, detaches the listener and
 * throws on a second call.
 */
package ch.zenrizo.joe.fragments.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class SmartConnectSettingsFragment_ViewBinding implements Unbinder {
    private SmartConnectSettingsFragment target;

    /**
     * Kept only so unbind can detach the click listener, since the fragment holds no field for it.
     */
    private View homeButton;

    public SmartConnectSettingsFragment_ViewBinding(final SmartConnectSettingsFragment target, View source) {
        this.target = target;

        View view;
        target.asf_rv_menu = Utils.findRequiredViewAsType(source, R.id.asf_rv_menu, "field 'asf_rv_menu'", RecyclerView.class);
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
        SmartConnectSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.asf_rv_menu = null;

        homeButton.setOnClickListener(null);
        homeButton = null;
    }
}
