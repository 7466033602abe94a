/*
 * A dialog for renaming a machine. A ChangeMachineNamePresenter, created once in onCreateView and
 * started and stopped with onStart and onStop, fills the name field and the title through
 * showName. Save passes the edited text to the presenter and closes the dialog, while cancel only
 * closes it. When the presenter reports onMachineSelected, the machine is stored through
 * AppState.selectMachine.
 */
package ch.zenrizo.joe.fragments.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.core.AppState;
import ch.zenrizo.joe.core.Translator;
import ch.zenrizo.joe.presenters.machine.ChangeMachineNamePresenter;
import ch.zenrizo.joe.presenters.machine.impl.ChangeMachineNamePresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseDialogFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.views.CustomTextView;

public class ChangeMachineNameDialogFragment extends BaseDialogFragment
        implements ChangeMachineNamePresenter.View {

    public static final String CLASS_NAME = ChangeMachineNameDialogFragment.class.getName();

    @BindView(R.id.dcn_bt_cancel)
    AppCompatButton dcn_bt_cancel;

    @BindView(R.id.dcn_bt_save)
    AppCompatButton dcn_bt_save;

    @BindView(R.id.dcn_et_name)
    AppCompatEditText dcn_et_name;

    @BindView(R.id.dcn_txt_title)
    CustomTextView dcn_txt_title;

    private Translator strings;
    private ChangeMachineNamePresenter presenter;

    /**
     * The translator is fetched in the constructor, before any view exists, so showName can
     * translate the title whenever the presenter calls it.
     */
    public ChangeMachineNameDialogFragment() {
        this.strings = Translator.getInstance();
    }

    @Override
    public void onResume() {

        super.onResume();

        Dialog dialog = getDialog();

        // The dialog is stretched to full width on resume. This is skipped when there is no
        // dialog.
        if (dialog != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showName(String name) {
        dcn_et_name.setText(name);
        dcn_txt_title.setText(strings.translate("smartConnectSettings.changeName.title"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rv = super.onCreateView(inflater, container, savedInstanceState);

        // Only the first onCreateView creates the presenter, so a recreated view keeps the same
        // presenter.
        if (null == presenter)
            presenter = new ChangeMachineNamePresenterImpl(this,
                    BluetoothManager.getInstance(),
                    BluetoothHelper.forManager(BluetoothManager.getInstance()));

        return rv;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @OnClick
    public void onCancelClicked() {
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @OnClick
    public void onSaveClicked() {
        // The text is passed exactly as typed, possibly empty, and the dialog closes without
        // waiting for the presenter.
        presenter.saveName(dcn_et_name.getText().toString());
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onMachineSelected(CoffeeMachine cm) {
        // Unlike onMachineSelected in BasePinDialogFragment, this does not dismiss. The dialog
        // stays open until save or cancel.
        AppState.selectMachine(cm, getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_change_name;
    }

}
