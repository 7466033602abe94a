/*
 * A shared PIN keypad dialog. Digit buttons build a PIN of up to four digits, shown masked as
 * asterisks, and save hands the digits to the PinPresenter held in a protected field. The
 * presenter answers through the PinPresenter.View callbacks, which save AppState settings and
 * close, ask for confirmation, select a machine, go home or report a wrong PIN. Wrong-PIN handling
 * depends on pinMode: mode 2 only shows a mismatch notice, while other modes count failed attempts
 * and lock after three. On dismissal the outside listener runs before the presenter is told.
 */
package ch.zenrizo.joe.fragments.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.core.AppState;
import ch.zenrizo.joe.core.Translator;
import ch.zenrizo.joe.presenters.settings.PinPresenter;
import ch.zenrizo.joe.fragments.base.BaseDialogFragment;
import ch.zenrizo.joe.fragments.home.HomeFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public abstract class BasePinDialogFragment extends BaseDialogFragment
        implements DialogInterface.OnDismissListener, PinPresenter.View {

    public static final String CLASS_NAME = PinEntryDialogFragment.class.getName();

    //UI elements
    @BindView(R.id.dep_edt_pin)
    AppCompatEditText dep_edt_pin;

    @BindView(R.id.dep_txt_title)
    CustomTextView dep_txt_title;

    @BindView(R.id.dep_btn_cancel)
    CustomButtonView dep_btn_cancel;

    @BindView(R.id.dep_btn_save)
    CustomButtonView dep_btn_save;

    /**
     * Holds the raw digits typed so far. The edit text only ever shows one asterisk per digit.
     */
    protected String pin;
    protected Translator strings;
    protected PinPresenter presenter;
    protected DialogInterface.OnDismissListener dismissListener;
    /**
     * pinMode stays -1 until setPinMode is called. Only the value 2 changes behaviour, in
     * onPinWrong.
     */
    protected int pinMode;

    public BasePinDialogFragment() {
        this.pin = "";
        this.strings = Translator.getInstance();
        this.pinMode = -1;
    }

    @Override
    public void onResume() {

        super.onResume();

        Dialog dialog = getDialog();

        // getDialog can return null when the fragment is not shown as a dialog, so the full-width
        // layout is applied only when a dialog exists.
        if (null != dialog)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is started and stopped with the visible lifecycle, so it must be assigned
        // before onStart runs.
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @OnClick(R.id.dep_btn_cancel)
    public void onCancelClicked(View view) {
        dismiss();
    }

    @OnClick(R.id.dep_btn_save)
    public void onSaveClicked(View v) {
        // There is no length check here, so an empty or short PIN is passed on as it is.
        presenter.checkPin(pin);
    }

    @OnClick(R.id.dep_img_delete)
    public void onDeleteClicked(View v) {

        // Backspace on an empty PIN does nothing.
        if (pin.length() > 0) {
            pin = pin.substring(0, pin.length() - 1);
            updatePinDisplay();
        }
    }

    @OnClick({R.id.dep_btn_0, R.id.dep_btn_1, R.id.dep_btn_2, R.id.dep_btn_3, R.id.dep_btn_4,
            R.id.dep_btn_5, R.id.dep_btn_6, R.id.dep_btn_7, R.id.dep_btn_8, R.id.dep_btn_9})
    public void onNumberClicked(View v) {
        // The digit is taken from the button's label, so each digit button's text must be exactly
        // its digit.
        AppCompatButton btn = (AppCompatButton) v;
        appendDigit(btn.getText().toString());
    }

    protected void appendDigit(String digit) {

        // Entry is capped at four digits and further presses are ignored. For example, after 1, 2,
        // 3, 4 a fifth press leaves pin as "1234".
        if (pin.length() < 4) {
            pin += digit;
            updatePinDisplay();
        }
    }

    protected void updatePinDisplay() {

        // Builds one asterisk per digit, so "12" shows as "**".
        String textPin = "";

        for (int i = 0; i < pin.length(); i++) {
            textPin += "*";
        }

        dep_edt_pin.setText(textPin);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // The outside listener, such as AppSettingsFragment, runs before presenter.onDismissed, so
        // it sees AppState as this dialog left it.
        if (dismissListener != null) dismissListener.onDismiss(dialog);

        presenter.onDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void showPinConfirm() {

        dep_txt_title.setText(strings.translate("app.settings.pin.confirm"));
        // Clears the first entry so the same keypad can collect the confirmation.
        this.pin = "";
        dep_edt_pin.setText("");
    }

    @Override
    public void onMachineSelected(CoffeeMachine machine) {
        AppState.selectMachine(machine, getContext());
        dismiss();
    }

    @Override
    public void onPinVerified() {
        AppState.getInstance().saveSettings(getContext());
        dismiss();
    }

    @Override
    public void navigateHome() {
        openFragment(HomeFragment.class, true, HomeFragment.FRAGMENT_CLASS_NAME);
        dismiss();
    }

    public void setPinMode(int mode) {
        this.pinMode = mode;
    }

    protected void showPinsDontMatch(String pinText) {

        PinsDontMatchDialogFragment dialog = new PinsDontMatchDialogFragment();
        // Dismissing the notice clears the entry so typing starts over.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                pin = "";
                updatePinDisplay();
            }
        });

        dialog.show(getFragmentManager(), PinsDontMatchDialogFragment.TAG);

        // The text is set after show and only when it is non-empty, so an empty string leaves the
        // dialog's text unchanged.
        if (!pinText.isEmpty()) dialog.setPinText(pinText);
    }

    protected void showPinsDontMatchNoMessage() {
        showPinsDontMatch("");
    }

    @Override
    public void onPinWrong() {

        // Settings are saved before branching, so they are written on every wrong entry.
        AppState.getInstance().saveSettings(getContext());

        if (pinMode == 2) {
            showPinsDontMatchNoMessage();
        } else {

            int failedAttempts = presenter.getFailedAttempts();

            // Below three failures the notice shows the attempts left. For example, with 1 failure
            // every "%d" in the translated text becomes "2".
            if (failedAttempts < 3) {

                String dialogText = strings.translate("app.settings.pin.wrongPin");
                dialogText = dialogText.replaceAll("%d", String.valueOf((3 - failedAttempts)));
                showPinsDontMatch(dialogText);

            } else {

                // At three or more failures a lock notice is shown with "%d" replaced by "60".
                // Dismissing it also closes this dialog through onCancel.
                PinsDontMatchDialogFragment lockedDialog = new PinsDontMatchDialogFragment();
                lockedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        pin = "";
                        updatePinDisplay();
                        onCancel();
                    }
                });

                lockedDialog.show(getFragmentManager(), PinsDontMatchDialogFragment.TAG);
                String dialogText = strings.translate("app.settings.pin.applicationLocked");
                dialogText = dialogText.replaceAll("%d", "60");
                lockedDialog.setPinText(dialogText);
            }
        }
    }

    @Override
    public void showIncorrectPin() {
        StringDialogFragment.newInstance(Translator.getInstance().translate("app.settings.pin.incorrectPIN"), "")
                .show(getFragmentManager(), StringDialogFragment.TAG);
    }

    @Override
    public void clearPin() {
        pin = "";
        updatePinDisplay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_enter_pin;
    }

}
