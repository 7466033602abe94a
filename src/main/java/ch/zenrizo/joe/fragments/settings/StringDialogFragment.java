/*
 * Shows a dialog with a title, a body and an OK button that closes it. newInstance stores both
 * strings in the arguments. onCreateView reads them from the arguments on first creation or from
 * the saved state after recreation, hides whichever one is empty and applies an optional button
 * color. e() writes both strings back into the bundle so they survive recreation.
 */
package ch.zenrizo.joe.fragments.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.base.BaseDialogFragment;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public class StringDialogFragment extends BaseDialogFragment {

    @BindView(R.id.dfs_txt_title)
    CustomTextView dfs_txt_title;
    @BindView(R.id.dfs_txt_body)
    CustomTextView dfs_txt_body;

    @BindView(R.id.dfs_btn_ok)
    CustomButtonView dfs_btn_ok;

    private String data;
    private String secondaryData;

    public final static String TAG = StringDialogFragment.class.getName();

    /**
     * Color resource id for the OK button, where 0 keeps the layout's own color. It is not written
     * to the bundle, so it applies only to the instance on which setButtonColor was called.
     */
    private int buttonColorResId = 0;

    public static StringDialogFragment newInstance(String data, String secondaryData) {

        StringDialogFragment fragment = new StringDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("DATA", data);
        arguments.putString("SECONDARY_DATA", secondaryData);
        fragment.g(arguments);

        return fragment;
    }

    /**
     * Stretches the dialog window to full width while its height follows the content; this is
     * skipped when there is no dialog.
     */
    @Override
    public void g() {
        super.g();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // A null bundle means first creation, so the strings come from the arguments set by
        // newInstance.
        if (savedInstanceState == null) {
            this.data = getArguments().getString("DATA");
            this.secondaryData = getArguments().getString("SECONDARY_DATA");
        } else {
            this.data = savedInstanceState.getString("DATA");
            this.secondaryData = savedInstanceState.getString("SECONDARY_DATA");
        }

        dfs_txt_title.setText(data);
        dfs_txt_body.setText(secondaryData);

        // Both strings must be non-null here, because isEmpty is called on them.
        if (data.isEmpty()) {
            dfs_txt_title.setVisibility(View.GONE);
        }

        if (secondaryData.isEmpty()) {
            dfs_txt_body.setVisibility(View.GONE);
            LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) dfs_txt_body.getLayoutParams();
            params.topMargin = 8;
        }

        if (buttonColorResId != 0) {
            dfs_btn_ok.setBackgroundColor(ContextCompat.getColor(e_(), buttonColorResId));
        }

        return root;
    }

    @OnClick
    public void onOkClicked() {
        c();
    }

    /**
     * Must be called before onCreateView runs, since the color is applied only there.
     */
    public void setButtonColor(int color) {
        this.buttonColorResId = color;
    }

    @Override
    public void e(Bundle bundle) {
        bundle.putString("DATA", data);
        bundle.putString("SECONDARY_DATA", secondaryData);
        super.e(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_string_fragment;
    }
}
