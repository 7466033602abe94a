/*
 * Binds the four tutorial views of a TutorialBaseFragment to its fields from an inflated view, and
 * clears them again on unbind. The constructor must run after a layout containing all four ids has
 * been inflated, because Utils.findRequiredViewAsType throws if an id is absent or of another
 * type.
 */
package ch.zenrizo.joe.fragments.tutorial;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class TutorialBaseFragment_ViewBinding implements Unbinder {
    private TutorialBaseFragment target;

    public TutorialBaseFragment_ViewBinding(TutorialBaseFragment target, View source) {
        this.target = target;

        target.tut_img_icon = Utils.findRequiredViewAsType(source, R.id.tut_img_icon, "field 'tut_img_icon'", AppCompatImageView.class);
        target.tut_cl_background = Utils.findRequiredViewAsType(source, R.id.tut_cl_background, "field 'tut_cl_background'", ConstraintLayout.class);
        target.tut_txt_body = Utils.findRequiredViewAsType(source, R.id.tut_txt_body, "field 'tut_txt_body'", CustomTextView.class);
        target.tut_txt_title = Utils.findRequiredViewAsType(source, R.id.tut_txt_title, "field 'tut_txt_title'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        TutorialBaseFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree, so the tree is
        // not kept alive after unbinding.
        target.tut_img_icon = null;
        target.tut_cl_background = null;
        target.tut_txt_body = null;
        target.tut_txt_title = null;
    }
}
