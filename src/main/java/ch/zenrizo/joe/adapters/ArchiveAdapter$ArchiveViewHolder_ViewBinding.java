/*
 * Binds the name text, serial text and image fields of an ArchiveAdapter.ArchiveViewHolder to
 * views found by R.id in a row's source view. unbind clears those three fields again and releases
 * the holder.
 */
package ch.zenrizo.joe.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class ArchiveAdapter$ArchiveViewHolder_ViewBinding implements Unbinder {
    private ArchiveAdapter.ArchiveViewHolder target;

    public ArchiveAdapter$ArchiveViewHolder_ViewBinding(ArchiveAdapter.ArchiveViewHolder target, View source) {
        this.target = target;

        target.item_archive_txt_name = Utils.a(source, R.id.item_archive_txt_name, "field 'item_archive_txt_name'", CustomTextView.class);
        target.item_archive_txt_serial = Utils.a(source, R.id.item_archive_txt_serial, "field 'item_archive_txt_serial'", CustomTextView.class);
        target.item_archive_img = Utils.a(source, R.id.item_archive_img, "field 'item_archive_img'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ArchiveAdapter.ArchiveViewHolder target = this.target;
        // A repeated unbind finds target already null and throws, so clearing happens only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_archive_txt_name = null;
        target.item_archive_txt_serial = null;
        target.item_archive_img = null;
    }
}
