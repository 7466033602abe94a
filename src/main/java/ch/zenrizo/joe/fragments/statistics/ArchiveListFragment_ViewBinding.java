/*
 * Binds ArchiveListFragment's RecyclerView, its two message text views and its home button, and
 * routes home clicks, debounced, to onHomeClicked with the clicked view. unbind nulls every bound
 * field and detaches the click listener. It throws IllegalStateException if the bindings were
 * already cleared.
 */
package ch.zenrizo.joe.fragments.statistics;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class ArchiveListFragment_ViewBinding implements Unbinder {
    private ArchiveListFragment target;

    private View homeButtonView;

    public ArchiveListFragment_ViewBinding(final ArchiveListFragment target, View source) {
        this.target = target;

        target.alf_rv = Utils.findRequiredViewAsType(source, R.id.alf_rv, "field 'alf_rv'", RecyclerView.class);
        View view;
        // One lookup serves both the alf_imb_home field and its click binding; castView then
        // checks that the view is an AppCompatImageButton before assigning it.
        view = Utils.findRequiredView(source, R.id.alf_imb_home, "field 'alf_imb_home' and method 'onHomeClicked'");
        target.alf_imb_home = Utils.castView(view, R.id.alf_imb_home, "field 'alf_imb_home'", AppCompatImageButton.class);
        // Kept only so that unbind can remove the listener later.
        homeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeClicked(v);
            }
        });
        target.alf_no_archive = Utils.findRequiredViewAsType(source, R.id.alf_no_archive, "field 'alf_no_archive'", CustomTextView.class);
        target.alf_no_archived_info = Utils.findRequiredViewAsType(source, R.id.alf_no_archived_info, "field 'alf_no_archived_info'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        ArchiveListFragment target = this.target;
        // Nulling target before clearing the fields makes any repeated unbind throw instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alf_rv = null;
        target.alf_imb_home = null;
        target.alf_no_archive = null;
        target.alf_no_archived_info = null;

        homeButtonView.setOnClickListener(null);
        homeButtonView = null;
    }
}
