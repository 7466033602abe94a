/*
 * Butter Knife binding that looks up the required FrameLayout for IdleView.frame and clears it
 * again on unbind. Views that IdleView inherits are bound and released by the toolbar base
 * binding.
 */
package ch.zenrizo.joe.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.activities.base.BaseToolbarActivity_ViewBinding;

public class IdleView_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private IdleView activity;

    public IdleView_ViewBinding(IdleView target, View source) {
        super(target, source);

        activity = target;
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'",
            FrameLayout.class);
    }

    @Override
    public void unbind() {
        IdleView activity = this.activity;
        // The reference is cleared on the first unbind, so a second call throws instead of
        // clearing fields twice.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.frame = null;
        super.unbind();
    }
}
