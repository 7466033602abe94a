/*
 * Shows a confirmation dialog with a title, a body and OK and Cancel buttons. Whether a press
 * closes it is decided by f_() when that object implements OkCancelCallback. newInstance stores
 * title and body under DATA and SECONDARY_DATA. Color and type are set afterwards through setters
 * and travel only through the saved state written by e(...). a(...) fills or hides the texts and
 * tints the buttons, and both click handlers ask the callback before calling c().
 */
package ch.zenrizo.joe.fragments.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.a_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.settings.StringDialogFragment;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public class OkCancelDialog extends BaseDialogFragment {

    public static final String STRING_DIALOG_CLASS_NAME = StringDialogFragment.class.getName();

    @BindView(R.id.dfs_txt_title)
    CustomTextView dfs_txt_title;
    @BindView(R.id.dfs_txt_body)
    CustomTextView dfs_txt_body;
    @BindView(R.id.dfs_btn_ok)
    CustomButtonView dfs_btn_ok;
    @BindView(R.id.dfs_btn_cancel)
    CustomButtonView dfs_btn_cancel;

    private String title;
    private String body;

    /**
     * 0 means the buttons keep their background; any other value is passed to a_2.c(e_(), color)
     * in a(...).
     */
    private int color = 0;

    /**
     * Identifies the kind of dialog.
     */
    private int type = 0;

    public static OkCancelDialog newInstance(String title, String body) {
        OkCancelDialog fragment = new OkCancelDialog();

        Bundle bundle = new Bundle();
        bundle.putString("DATA", title);
        bundle.putString("SECONDARY_DATA", body);

        fragment.g(bundle);

        return fragment;
    }

    @Override
    public void g() {
        super.g();

        // After super.g(), the window is set to full width with its height fitted to content; this
        // is skipped when d() is null.
        Dialog dialog = d();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ok_cancel_fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.a(inflater, container, savedInstanceState);

        // On first creation only title and body come from d_(), and color and type keep what
        // setColor and setType stored. After recreation all four come from the saved state.
        if (savedInstanceState == null) {
            title = d_().getString("DATA");
            body = d_().getString("SECONDARY_DATA");
        } else {
            title = savedInstanceState.getString("DATA");
            body = savedInstanceState.getString("SECONDARY_DATA");
            color = savedInstanceState.getInt("COLOR");
            type = savedInstanceState.getInt("TYPE");
        }

        dfs_txt_title.setText(title);
        dfs_txt_body.setText(body);

        // An empty title or body hides its view with GONE rather than leaving a blank line.
        if(title.isEmpty()) {
            dfs_txt_title.setVisibility(View.GONE);
        }

        if(body.isEmpty()) {
            dfs_txt_body.setVisibility(View.GONE);
        }

        if(color != 0){
            dfs_btn_ok.setBackgroundColor(a_2.c(e_(), color));
            dfs_btn_cancel.setBackgroundColor(a_2.c(e_(), color));
        }
        return v;
    }

    @Override
    public void z() {
        super.z();
    }

    @OnClick
    public void onOkClicked() {
        // If f_() is not an OkCancelCallback, the button does nothing. Otherwise confirm gets the
        // stored type, and c() runs only when it returns true, so the callback can keep the dialog
        // open.
        if (f_() != null && f_() instanceof OkCancelCallback) {

            if( ((OkCancelCallback) f_()).confirm(type)) {
                c();
            }
        }
    }

    @OnClick
    public void onCancelClicked() {
        if (f_() != null && f_() instanceof OkCancelCallback) {
            // Cancel follows the same rule: canCancel() must return true before c() runs.
            if(((OkCancelCallback) f_()).canCancel()) {
                c();
            }
        }
    }

    @Override
    public void e(Bundle outState) {
        outState.putString("DATA", title);
        outState.putString("SECONDARY_DATA", body);
        outState.putInt("COLOR", color);
        outState.putInt("TYPE", type);
        super.e(outState);
    }

    /**
     * Read only in a(...), so a change made after the view exists shows only once the view is
     * built again.
     */
    public void setColor(int c) {
        this.color = c;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface OkCancelCallback {
        /**
         * Called when the button cancel was pressed.
         *
         * @return If true the dialog gets closed
         */
        boolean canCancel();

        /**
         * Called when the button ok was pressed.
         *
         * @param type Identifies the dialog that was confirmed
         * @return If true the dialog gets closed
         */
        boolean confirm(int type);
    }
}
