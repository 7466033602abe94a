/*
 * Butter Knife binding for MaintenanceAlertFragment: the constructor looks up every annotated view
 * under the given root and assigns it to the fragment's package-private fields. It also wires the
 * home button to the fragment's onBackClicked. unbind clears all fields and removes that click
 * listener, and it may be called only once after construction. The view and listener lines must
 * match the fields and @OnClick method declared in the fragment.
 */
package ch.zenrizo.joe.fragments.alert;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class MaintenanceAlertFragment_ViewBinding implements Unbinder
{


    private MaintenanceAlertFragment target;

    /**
     * The home button is kept separately from the fragment field so unbind can still detach its
     * listener after the field has been nulled.
     */
    private View homeButtonView;

    public MaintenanceAlertFragment_ViewBinding(MaintenanceAlertFragment target, View source)
    {
        this.target = target;
        target.av_txt_text = Utils.findRequiredViewAsType(source, R.id.av_txt_text, "field 'av_txt_text'", CustomTextView.class);
        target.av_img_image = Utils.findRequiredViewAsType(source, R.id.av_img_image, "field 'av_img_image'", AppCompatImageView.class);
        target.av_pb = Utils.findRequiredViewAsType(source, R.id.av_pb, "field 'av_pb'", ProgressBar.class);
        target.av_rv_buttons = Utils.findRequiredViewAsType(source, R.id.av_rv_buttons, "field 'av_rv_buttons'", RecyclerView.class);
        target.av_txt_title = Utils.findRequiredViewAsType(source, R.id.av_txt_title, "field 'av_txt_title'", CustomTextView.class);
        target.av_txt_subtitle = Utils.findRequiredViewAsType(source, R.id.av_txt_subtitle, "field 'av_txt_subtitle'", CustomTextView.class);
        View view;
        // The home button is found as a plain View first so the same instance can be both cast
        // into the field and given the click listener. The description names both uses for the
        // error thrown if the id is missing.
        view = Utils.findRequiredView(source, R.id.av_imb_home, "field 'av_imb_home' and method 'onBackClicked'");
        target.av_imb_home = Utils.castView(view, R.id.av_imb_home, "field 'av_imb_home'", AppCompatImageButton.class);
        homeButtonView = view;
        // Butter Knife's DebouncingOnClickListener ignores rapid repeat clicks, so one tap
        // triggers a single onBackClicked call.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                // The listener captures the constructor's target parameter directly, not the
                // field, so it keeps the fragment reachable until unbind removes it.
                target.onBackClicked(clicked);
            }
        });
        target.av_switch_container =
            Utils.findRequiredViewAsType(source, R.id.av_switch_container, "field 'av_switch_container'", LinearLayout.class);
        target.av_switch = Utils.findRequiredViewAsType(source, R.id.av_switch, "field 'av_switch'", SwitchCompat.class);
        target.av_cl_header = Utils.findRequiredViewAsType(source, R.id.av_cl_header, "field 'av_cl_header'", ConstraintLayout.class);
        target.av_ll_background = Utils.findRequiredViewAsType(source, R.id.av_ll_background, "field 'av_ll_background'", LinearLayoutCompat.class);
    }

    @Override
    public void unbind()
    {
        // Clearing this.target before the fields makes a second unbind throw instead of touching
        // the fragment again.
        MaintenanceAlertFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so this list must stay in step with
        // the constructor.
        target.av_txt_text = null;
        target.av_img_image = null;
        target.av_pb = null;
        target.av_rv_buttons = null;
        target.av_txt_title = null;
        target.av_txt_subtitle = null;
        target.av_imb_home = null;
        target.av_switch_container = null;
        target.av_switch = null;
        target.av_cl_header = null;
        target.av_ll_background = null;

        // Removing the listener drops the captured fragment reference, and clearing homeButtonView
        // releases the view itself.
        homeButtonView.setOnClickListener(null);
        homeButtonView = null;
    }
}
