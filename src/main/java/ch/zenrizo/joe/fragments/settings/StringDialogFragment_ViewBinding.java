/*
 * Binds StringDialogFragment to its layout. The title and body text views and the OK button are
 * looked up as required views and stored in the fragment, and OK clicks call onOkClicked through a
 * debouncing listener. unbind nulls the three fields, detaches the listener and throws on a second
 * call.
 */
package ch.zenrizo.joe.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public class StringDialogFragment_ViewBinding implements Unbinder {
    private StringDialogFragment target;

    /**
     * The same instance as the fragment's dfs_btn_ok field, kept here so the listener can still be
     * removed after that field is nulled.
     */
    private View okButton;

    public StringDialogFragment_ViewBinding(final StringDialogFragment target, View source) {
        this.target = target;

        View view;
        target.dfs_txt_title = Utils.findRequiredViewAsType(source, R.id.dfs_txt_title, "field 'dfs_txt_title'", CustomTextView.class);
        target.dfs_txt_body = Utils.findRequiredViewAsType(source, R.id.dfs_txt_body, "field 'dfs_txt_body'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.dfs_btn_ok, "field 'dfs_btn_ok' and method 'onOkClicked'");
        target.dfs_btn_ok = Utils.castView(view, R.id.dfs_btn_ok, "field 'dfs_btn_ok'", CustomButtonView.class);
        okButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        StringDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dfs_txt_title = null;
        target.dfs_txt_body = null;
        target.dfs_btn_ok = null;

        okButton.setOnClickListener(null);
        okButton = null;
    }
}
