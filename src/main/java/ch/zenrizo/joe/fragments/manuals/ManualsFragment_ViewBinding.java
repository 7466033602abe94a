/*
 * Connects ManualsFragment to its inflated layout: the constructor fills the ml_rv_buttons field
 * and sends taps on the ml_imb_home button to onHomeClicked, and unbind undoes both. The home
 * button view is kept only so its listener can be removed later.
 */
package ch.zenrizo.joe.fragments.manuals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class ManualsFragment_ViewBinding implements Unbinder {
    private ManualsFragment target;
    private View homeButton;

    public ManualsFragment_ViewBinding(final ManualsFragment target, View source) {
        this.target = target;

        View view;
        target.ml_rv_buttons = Utils.findRequiredViewAsType(source, R.id.ml_rv_buttons, "field 'ml_rv_buttons'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ml_imb_home, "method 'onHomeClicked'");
        this.homeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ManualsFragment target = this.target;
        if (target == null) {
            // A second unbind fails fast instead of touching views that are already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ml_rv_buttons = null;
            this.homeButton.setOnClickListener(null);
            this.homeButton = null;
        }
    }
}
