/*
 * Binds the name text and image fields of an AlertAdapter.AlertViewHolder to views found by R.id
 * in a row's source view, and clears them again on unbind.
 */
package ch.zenrizo.joe.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class AlertAdapter$AlertViewHolder_ViewBinding implements Unbinder {
    private AlertAdapter.AlertViewHolder target;

    public AlertAdapter$AlertViewHolder_ViewBinding(AlertAdapter.AlertViewHolder target, View source) {
        this.target = target;

        target.item_alert_txt_name = Utils.a(source, R.id.item_alert_txt_name, "field 'item_alert_txt_name'", CustomTextView.class);
        target.item_alert_img = Utils.a(source, R.id.item_alert_img, "field 'item_alert_img'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        AlertAdapter.AlertViewHolder target = this.target;
        // unbind works only once: a second call finds target already null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_alert_txt_name = null;
        target.item_alert_img = null;
    }
}
