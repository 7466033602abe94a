/*
 * Connects the fragment's view fields and click handlers to an inflated view tree, and later
 * disconnects them. The constructor fills every view field of the target from source. For the two
 * arrow images and the home button it attaches listeners that call jumpLeft, jumpRight and
 * onBackClicked, and keeps those three views. unbind clears the fields and removes those
 * listeners, so it must follow the constructor and can succeed only once.
 */
package ch.zenrizo.joe.fragments.connection;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.u;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class CoffeeMachineConnectionSelectionFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, it doubles as the flag that shows whether
     * bindings are still active.
     */
    private CoffeeMachineConnectionSelectionFragment target;

    /**
     * Kept only so unbind can remove their click listeners; the fragment holds its own references
     * to the arrows.
     */
    private View viewArrowLeft;
    private View viewArrowRight;
    private View viewHome;

    public CoffeeMachineConnectionSelectionFragment_ViewBinding(final CoffeeMachineConnectionSelectionFragment target, View source) {
        this.target = target;

        View view;
        // Each call passes the id, a description naming the target field and the expected class.
        // These ten views get a field only, with no click handler.
        target.cmcs_txt_connected_machine_line_1 = Utils.a(source, R.id.cmcs_txt_connected_machine_line_1, "field 'cmcs_txt_connected_machine_line_1'", u.class);
        target.cmcs_txt_connected_machine_line_2 = Utils.a(source, R.id.cmcs_txt_connected_machine_line_2, "field 'cmcs_txt_connected_machine_line_2'", u.class);
        target.cmcs_txt_connected_machine_line_3 = Utils.a(source, R.id.cmcs_txt_connected_machine_line_3, "field 'cmcs_txt_connected_machine_line_3'", u.class);
        target.cmcs_rv_machines = Utils.a(source, R.id.cmcs_rv_machines, "field 'cmcs_rv_machines'", RecyclerView.class);
        target.cmcs_rv_connection_buttons = Utils.a(source, R.id.cmcs_rv_connection_buttons, "field 'cmcs_rv_connection_buttons'", RecyclerView.class);
        target.cmcs_rv_machines_overlay = Utils.a(source, R.id.cmcs_rv_machines_overlay, "field 'cmcs_rv_machines_overlay'", CustomTextView.class);
        target.cmcs_connected_machine_container_overlay = Utils.a(source, R.id.cmcs_connected_machine_container_overlay, "field 'cmcs_connected_machine_container_overlay'", CustomTextView.class);
        target.cmcs_img_connected_machine = Utils.a(source, R.id.cmcs_img_connected_machine, "field 'cmcs_img_connected_machine'", AppCompatImageView.class);
        target.cmcs_txt_connected_machine_name = Utils.a(source, R.id.cmcs_txt_connected_machine_name, "field 'cmcs_txt_connected_machine_name'", CustomTextView.class);
        target.cmcs_txt_connected_machine_connected = Utils.a(source, R.id.cmcs_txt_connected_machine_connected, "field 'cmcs_txt_connected_machine_connected'", CustomTextView.class);
        // The arrow view is found once through findRequiredView and serves both the field and the
        // click handler, which is why the description names both a field and a method.
        view = Utils.findRequiredView(source, R.id.cmcs_img_arrow_left, "field 'cmcs_img_arrow_left' and method 'jumpLeft'");
        target.cmcs_img_arrow_left = Utils.b(view, R.id.cmcs_img_arrow_left, "field 'cmcs_img_arrow_left'", AppCompatImageView.class);
        viewArrowLeft = view;
        // Butterknife's DebouncingOnClickListener ignores clicks that arrive too soon after one it
        // has just handled, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.jumpLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.cmcs_img_arrow_right, "field 'cmcs_img_arrow_right' and method 'jumpRight'");
        target.cmcs_img_arrow_right = Utils.b(view, R.id.cmcs_img_arrow_right, "field 'cmcs_img_arrow_right'", AppCompatImageView.class);
        viewArrowRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.jumpRight();
            }
        });
        // The home button has no field in the fragment, so only the view reference needed for
        // unbinding is kept.
        view = Utils.findRequiredView(source, R.id.cmcs_imb_home, "method 'onBackClicked'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CoffeeMachineConnectionSelectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a second unbind throws the
        // IllegalStateException above instead of clearing fields again.
        this.target = null;

        target.cmcs_txt_connected_machine_line_1 = null;
        target.cmcs_txt_connected_machine_line_2 = null;
        target.cmcs_txt_connected_machine_line_3 = null;
        target.cmcs_rv_machines = null;
        target.cmcs_rv_connection_buttons = null;
        target.cmcs_rv_machines_overlay = null;
        target.cmcs_connected_machine_container_overlay = null;
        target.cmcs_img_connected_machine = null;
        target.cmcs_txt_connected_machine_name = null;
        target.cmcs_txt_connected_machine_connected = null;
        target.cmcs_img_arrow_left = null;
        target.cmcs_img_arrow_right = null;

        // Each listener captures the fragment, so removing them stops these views from calling
        // into it after unbinding.
        viewArrowLeft.setOnClickListener(null);
        viewArrowLeft = null;
        viewArrowRight.setOnClickListener(null);
        viewArrowRight = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
    }
}
