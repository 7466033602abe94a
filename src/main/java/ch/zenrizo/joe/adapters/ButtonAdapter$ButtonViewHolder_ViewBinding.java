/*
 * Binds the text, image and container fields of a ButtonAdapter.ButtonViewHolder to views in a
 * row's source view. The field names drop the "button" part of the ids they are looked up by, for
 * example item_menu_txt_name comes from item_menu_button_txt_name. unbind clears all three fields
 * and releases the holder.
 */
package ch.zenrizo.joe.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class ButtonAdapter$ButtonViewHolder_ViewBinding implements Unbinder {
    private ButtonAdapter.ButtonViewHolder target;

    public ButtonAdapter$ButtonViewHolder_ViewBinding(ButtonAdapter.ButtonViewHolder target, View source) {
        this.target = target;

        target.item_menu_txt_name = Utils.a(source, R.id.item_menu_button_txt_name, "field 'item_menu_txt_name'", CustomTextView.class);
        target.item_menu_img = Utils.a(source, R.id.item_menu_button_img, "field 'item_menu_img'", AppCompatImageView.class);
        target.item_menu_container = Utils.a(source, R.id.item_menu_button_container, "field 'item_menu_container'", LinearLayoutCompat.class);
    }

    @Override
    public void unbind() {
        ButtonAdapter.ButtonViewHolder target = this.target;
        // A second unbind finds target null and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_menu_txt_name = null;
        target.item_menu_img = null;
        target.item_menu_container = null;
    }
}
