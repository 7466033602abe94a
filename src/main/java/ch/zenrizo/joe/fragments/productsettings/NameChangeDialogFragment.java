/*
 * Dialog that lets the user edit a name and hands the result to the fragment that opened it. The
 * starting text and a color key come from the arguments on first creation and from the saved state
 * after recreation; the key sets the background of both buttons. The text is written into the
 * field once per view in z(), so later z() calls keep the user's edits. Save passes the entered
 * name to a NameChangeContract.NameChangeListener and then calls c(); cancel and back only call
 * c().
 */
package ch.zenrizo.joe.fragments.productsettings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.presenters.productsettings.NameChangeContract;
import ch.zenrizo.joe.fragments.base.BaseDialogFragment;

public class NameChangeDialogFragment extends BaseDialogFragment {

    public static final String CLASS_NAME = NameChangeDialogFragment.class.getCanonicalName();
    @BindView(R.id.dcn_et_name)
    AppCompatEditText dcn_et_name;
    @BindView(R.id.dcn_bt_save)
    AppCompatButton dcn_bt_save;
    @BindView(R.id.dcn_bt_cancel)
    AppCompatButton dcn_bt_cancel;

    /**
     * Text shown in the field, taken from the arguments or from the saved state.
     */
    private String text = "";
    /**
     * Only 0, 1 and 2 change the button colors; any other value leaves the backgrounds from the
     * layout.
     */
    private int colorKey = 0;
    /**
     * Reset to false for each new view, so z() fills the field exactly once for it.
     */
    private boolean textApplied = false;


    @Override
    public void g() {
        super.g();
        Dialog dialog = getDialog();
        // Skipped when getDialog() returns null.
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        textApplied = false;

        if (savedInstanceState == null) {
            // The arguments must carry DATA and COLOR_KEY; a missing COLOR_KEY reads as 0, which
            // gives orange, and a missing DATA leaves text null.
            text = getArguments().getString("DATA");
            colorKey = getArguments().getInt("COLOR_KEY");
        } else {
            // After recreation the saved values take precedence over the arguments, so the user's
            // edited name survives.
            text = savedInstanceState.getString("DATA");
            colorKey = savedInstanceState.getInt("COLOR_KEY");
        }
        switch (colorKey) {
            case 0:
                dcn_bt_save.setBackgroundResource(R.color.orange);
                dcn_bt_cancel.setBackgroundResource(R.color.orange);
                break;
            case 1:
                dcn_bt_save.setBackgroundResource(R.color.green);
                dcn_bt_cancel.setBackgroundResource(R.color.green);
                break;
            case 2:
                dcn_bt_save.setBackgroundResource(R.color.bordeaux);
                dcn_bt_cancel.setBackgroundResource(R.color.bordeaux);
                break;
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_change_name;
    }

    @Override
    public void z() {
        super.z();
        if (!textApplied) {
            dcn_et_name.setText(text);
            textApplied = true;
        }
    }

    @OnClick(R.id.dcn_bt_cancel)
    public void onCancelClicked(View view) {
        c();
    }

    @OnClick(R.id.dcn_bt_save)
    public void onSaveClicked(View view) {
        // m()'s result is cast without a check; a target set through setTargetFragment below is
        // always a listener, so the cast holds for it.
        Fragment target = m();
        if (target != null) {
            ((NameChangeContract.NameChangeListener) target).onNameChanged(dcn_et_name.getText().toString());
        }
        // The dialog closes through c() whether or not a listener received the name.
        c();
    }

    @Override
    public void onBackPressed() {
        c();
    }

    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {
        // Rejects non-listeners here with IllegalArgumentException, instead of failing later in
        // onSaveClicked.
        if (!(fragment instanceof NameChangeContract.NameChangeListener)) {
            throw new IllegalArgumentException("not a listener");
        }
        super.setTargetFragment(fragment, requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        String name = dcn_et_name.getText().toString();

        // An empty field stores the starting text instead, so restoring after an emptied field
        // shows the starting name again; for example, text "Espresso" with an empty field saves
        // "Espresso".
        outState.putString("DATA",
                (name == null || name.isEmpty())
                        ? text
                        : name);
        outState.putInt("COLOR_KEY", colorKey);
        super.onSaveInstanceState(outState);
    }
}
