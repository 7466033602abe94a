/*
 * Binds VersionFragment's three text views and its home button to the inflated layout in the
 * constructor, and undoes every binding in unbind. The stored target lets unbind run once; a
 * second call throws IllegalStateException.
 */
package ch.zenrizo.joe.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class VersionFragment_ViewBinding implements Unbinder {
    private VersionFragment target;

    private View homeButtonView;

    public VersionFragment_ViewBinding(final VersionFragment target, View source) {
        this.target = target;

        target.fragment_version_txt_version_number = Utils.findRequiredViewAsType(source, R.id.fragment_version_txt_version_number, "field 'fragment_version_txt_version_number'", CustomTextView.class);
        target.fragment_version_txt_machine_list_date = Utils.findRequiredViewAsType(source, R.id.fragment_version_txt_machine_list_date, "field 'fragment_version_txt_machine_list_date'", CustomTextView.class);
        target.fragment_version_external_files_version = Utils.findRequiredViewAsType(source, R.id.fragment_version_external_files_version, "field 'fragment_version_external_files_version'", CustomTextView.class);
        // The home view is kept in a field only so that unbind can detach its listener later.
        homeButtonView = Utils.findRequiredView(source, R.id.sf_imb_home, "method 'onBackPressed'");
        // ButterKnife's debouncing listener suppresses near-simultaneous repeat clicks before
        // forwarding a click to onBackPressed.
        homeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        VersionFragment target = this.target;
        // Clearing target first makes any repeated unbind fail fast, and the fields are then
        // nulled so the fragment keeps no stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragment_version_txt_version_number = null;
        target.fragment_version_txt_machine_list_date = null;
        target.fragment_version_external_files_version = null;

        // Removing the listener drops the view's hold on the anonymous listener, which captures
        // the fragment.
        homeButtonView.setOnClickListener(null);
        homeButtonView = null;
    }
}
