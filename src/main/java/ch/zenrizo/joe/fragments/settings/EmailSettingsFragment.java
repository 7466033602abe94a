/*
 * Shows a screen where the user edits an email address, with an error label and save and back
 * buttons, driven by an EmailPresenter built from the app settings. z() starts the presenter and
 * h() stops it. The presenter fills the field through showEmail, reads it back with getEmail, and
 * toggles the error label with showError. A finished save arrives through onSaveDone, which
 * notifies AppState and shows a toast. close hides the keyboard before calling onBackPressed on
 * f_().
 */
package ch.zenrizo.joe.fragments.settings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.common.AppState;
import ch.zenrizo.joe.presenter.settings.EmailPresenter;
import ch.zenrizo.joe.presenter.settings.impl.EmailPresenterImpl;
import ch.zenrizo.joe.common.Translator;
import ch.zenrizo.joe.bluetooth.manager.BluetoothConnectionManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.views.CustomTextView;

public class EmailSettingsFragment extends BaseFragment implements EmailPresenter.View {
    public static final String CLASS_NAME = EmailSettingsFragment.class.getName();
    @BindView(R.id.ev_email_tv)
    CustomTextView ev_email_tv;
    @BindView(R.id.ev_email_txt)
    EditText ev_email_txt;
    @BindView(R.id.ev_email_wrong_error)
    CustomTextView ev_email_wrong_error;
    @BindView(R.id.asf_imb_check)
    AppCompatImageButton asf_imb_check;

    private Translator translator = Translator.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics_settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // presenter comes from the base class. It is created once and reused when the view is
        // rebuilt.
        if (presenter == null) {
            presenter = new EmailPresenterImpl(this, AppState.getInstance().getSettings(), BluetoothConnectionManager.getInstance(),
                    BluetoothHelper.create(BluetoothConnectionManager.getInstance()));
        }

        return view;
    }

    @Override
    public void z() {
        super.z();

        presenter.start();
    }

    /**
     * The cast relies on presenter being the EmailPresenterImpl created in onCreateView.
     */
    @OnClick
    public void onSaveClicked() {

        ((EmailPresenter) presenter).save();
    }

    @OnClick
    public void onBackClicked() {

        ((EmailPresenter) presenter).goBack();
    }

    @Override
    public void h() {
        super.h();
        presenter.stop();
    }

    @Override
    public void showEmail(final String email) {
        // Tints the check button's drawable white each time an email is shown. SRC_ATOP keeps the
        // drawable's shape and paints over its opaque pixels.
        asf_imb_check.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        // A null or empty address leaves whatever text the field already has.
        if (email != null && !email.isEmpty()) {
            ev_email_txt.setText(email);
        }
    }

    @Override
    public void close() {
        // The keyboard is hidden before leaving, using the root view's window token. getView() is
        // null when no view exists, so this expects an attached view.
        hideKeyboard(getView().getRootView());
        f_().onBackPressed();
    }

    @Override
    public void showError(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden label takes up no space.
        if (visible) {
            ev_email_wrong_error.setVisibility(View.VISIBLE);
        } else {
            ev_email_wrong_error.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveDone() {

        AppState.getInstance().onSettingsSaved(e_());
        Toast.makeText(e_(),
                translator.translate("app.settings.menu.statistics.settings.email.saveSuccess"),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public String getEmail() {
        // Returns the raw text with no trimming, so an empty field gives an empty string.
        return ev_email_txt.getText().toString();
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) e_()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
