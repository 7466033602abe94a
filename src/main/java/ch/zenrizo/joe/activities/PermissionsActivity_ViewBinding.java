/*
 * Butter Knife binding for PermissionsActivity that looks up the two text views and the request
 * button, and routes button clicks to onRequestClicked through a debouncing listener. It keeps its
 * own reference to the button view, so unbind can remove that listener after the activity's fields
 * have been cleared.
 */
package ch.zenrizo.joe.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public class PermissionsActivity_ViewBinding implements Unbinder {
    private PermissionsActivity activity;
    
    /**
     * Held separately from activity.pa_bt_request because unbind nulls that field before the
     * listener is removed.
     */
    private View requestButtonView;

    public PermissionsActivity_ViewBinding(final PermissionsActivity target, View source) {
        activity = target;
        
        target.pa_txt_title = Utils.findRequiredViewAsType(source, R.id.pa_txt_title, "field 'pa_txt_title'", CustomTextView.class);
        target.pa_txt_text = Utils.findRequiredViewAsType(source, R.id.pa_txt_text, "field 'pa_txt_text'", CustomTextView.class);
        
        // A single lookup serves both the field and the click handler, so the description names
        // both for Butter Knife's error message if the view is missing.
        View view = Utils.findRequiredView(source, R.id.pa_bt_request, "field 'pa_bt_request' and method 'onRequestClicked'");
        target.pa_bt_request = Utils.castView(view, R.id.pa_bt_request, "field 'pa_bt_request'", CustomButtonView.class);
        requestButtonView = view;
        
        // The debouncing listener collapses rapid repeated taps into one onRequestClicked call, so
        // a double tap cannot start two permission requests at once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                
                @Override
                public void doClick(View clickedView) {
                    target.onRequestClicked(clickedView);
                }
            }
        );
    }

    @Override
    public void unbind() {
        PermissionsActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes a second unbind throw instead of running twice.
        this.activity = null;
        activity.pa_txt_title = null;
        activity.pa_txt_text = null;
        activity.pa_bt_request = null;

        // Removing the listener stops later taps from reaching an activity whose bound fields are
        // already null.
        requestButtonView.setOnClickListener(null);
        requestButtonView = null;
    }
}
