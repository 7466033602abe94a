/*
 * Connects the six step text views of SmartConnectUpdateFragment and its sf_imb_home button to the
 * fragment, routing clicks to onBackClicked, and undoes all of it in unbind. Every lookup is
 * required, so the inflated layout must contain all seven ids or the constructor throws.
 */
package ch.zenrizo.joe.fragments.update;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class SmartConnectUpdateFragment_ViewBinding implements Unbinder {
    private SmartConnectUpdateFragment target;

    /**
     * Kept only so unbind can detach the listener from the same view.
     */
    private View backButton;

    public SmartConnectUpdateFragment_ViewBinding(final SmartConnectUpdateFragment target, View source) {
        this.target = target;

        View view;
        target.su_txt_download = Utils.findRequiredViewAsType(source, R.id.su_txt_download, "field 'su_txt_download'", CustomTextView.class);
        target.su_txt_connected = Utils.findRequiredViewAsType(source, R.id.su_txt_connected, "field 'su_txt_connected'", CustomTextView.class);
        target.su_txt_dfu_start = Utils.findRequiredViewAsType(source, R.id.su_txt_dfu_start, "field 'su_txt_dfu_start'", CustomTextView.class);
        target.su_txt_initial = Utils.findRequiredViewAsType(source, R.id.su_txt_initial, "field 'su_txt_initial'", CustomTextView.class);
        target.su_txt_update = Utils.findRequiredViewAsType(source, R.id.su_txt_update, "field 'su_txt_update'", CustomTextView.class);
        target.su_txt_validate = Utils.findRequiredViewAsType(source, R.id.su_txt_validate, "field 'su_txt_validate'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.sf_imb_home, "method 'onBackClicked'");
        backButton = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so rapid taps do not call onBackClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SmartConnectUpdateFragment target = this.target;
        // Throws on a second call, so the binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.su_txt_download = null;
        target.su_txt_connected = null;
        target.su_txt_dfu_start = null;
        target.su_txt_initial = null;
        target.su_txt_update = null;
        target.su_txt_validate = null;

        // Removing the listener stops a click that arrives after unbinding from reaching the
        // fragment.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
