/*
 * Butter Knife binding for IncassoAlertFragment: the constructor finds each view by id under the
 * given root and stores it in the fragment's matching package-private field. unbind nulls those
 * fields so the fragment no longer holds the view tree. The instance supports one bind and one
 * unbind, in that order.
 */
package ch.zenrizo.joe.fragments.alert;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class IncassoAlertFragment_ViewBinding implements Unbinder
{


    /**
     * Non-null only between construction and unbind, and it doubles as the marker for whether
     * bindings are still active.
     */
    private IncassoAlertFragment target;

    public IncassoAlertFragment_ViewBinding(IncassoAlertFragment target, View source)
    {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws if the id is missing from source or the
        // view has the wrong type. The quoted text names the field in that error.
        target.av_txt_text = Utils.findRequiredViewAsType(source, R.id.av_txt_text, "field 'av_txt_text'", CustomTextView.class);
        target.av_img_image = Utils.findRequiredViewAsType(source, R.id.av_img_image, "field 'av_img_image'", AppCompatImageView.class);
        target.av_pb = Utils.findRequiredViewAsType(source, R.id.av_pb, "field 'av_pb'", ProgressBar.class);
        target.av_rv_buttons = Utils.findRequiredViewAsType(source, R.id.av_rv_buttons, "field 'av_rv_buttons'", RecyclerView.class);
        target.av_txt_title = Utils.findRequiredViewAsType(source, R.id.av_txt_title, "field 'av_txt_title'", CustomTextView.class);
        target.av_txt_subtitle = Utils.findRequiredViewAsType(source, R.id.av_txt_subtitle, "field 'av_txt_subtitle'", CustomTextView.class);
        target.av_imb_home = Utils.findRequiredViewAsType(source, R.id.av_imb_home, "field 'av_imb_home'", AppCompatImageButton.class);
        target.av_switch_container =
            Utils.findRequiredViewAsType(source, R.id.av_switch_container, "field 'av_switch_container'", LinearLayout.class);
        target.av_switch = Utils.findRequiredViewAsType(source, R.id.av_switch, "field 'av_switch'", SwitchCompat.class);
    }

    @Override
    public void unbind()
    {
        // The field is copied to a local and cleared before the fields are reset, so a second
        // unbind call sees null and throws instead of repeating the work.
        IncassoAlertFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so the lists must stay in step when
        // a view is added or removed.
        target.av_txt_text = null;
        target.av_img_image = null;
        target.av_pb = null;
        target.av_rv_buttons = null;
        target.av_txt_title = null;
        target.av_txt_subtitle = null;
        target.av_imb_home = null;
        target.av_switch_container = null;
        target.av_switch = null;
    }
}
