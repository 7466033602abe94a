/*
 * Shows a full-width dialog in which the user picks one item from a spinner and saves it through a
 * ComboBoxPresenter. onCreateView reads the starting position from the arguments or the saved
 * state, and creates the adapter and presenter only once. z() starts the presenter and asks it to
 * select that position, and h() stops it. The presenter hands a ComboBox to showComboBox, which
 * fills the adapter and preselects the item whose value matches the default. Saving passes the
 * spinner's current item and position to the presenter before c() is called.
 */
package ch.zenrizo.joe.fragments.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.common.Translator;
import ch.zenrizo.joe.adapters.ItemAdapter;
import ch.zenrizo.joe.presenter.settings.ComboBoxPresenter;
import ch.zenrizo.joe.presenter.settings.impl.ComboBoxPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothConnectionManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseDialogFragment;
import ch.zenrizo.joe.model.ComboBox;
import ch.zenrizo.joe.model.product.Item;
import ch.zenrizo.joe.views.CustomTextView;

public class ComboBoxDialogFragment extends BaseDialogFragment implements ComboBoxPresenter.View {
    public static final String CLASS_NAME = ComboBoxDialogFragment.class.getName();

    @BindView(R.id.item_dialog_spinner)
    AppCompatSpinner item_dialog_spinner;
    @BindView(R.id.item_dialog_txt_param_name)
    CustomTextView item_dialog_txt_param_name;
    @BindView(R.id.item_dialog_bt_save)
    AppCompatButton item_dialog_bt_save;
    @BindView(R.id.item_dialog_bt_cancel)
    AppCompatButton item_dialog_bt_cancel;

    /**
     * Created together with adapter on the first onCreateView and reused on later ones, so both
     * instances survive a view rebuild as long as the fragment object does.
     */
    private ComboBoxPresenter presenter;
    private ItemAdapter adapter;
    /**
     * Position taken from the "DATA" argument or the saved state. Only this value is written back
     * in e, not the live spinner selection.
     */
    private int selectedPosition = 0;
    private ComboBox comboBox;

    private Translator translator = Translator.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_combobox;
    }

    @Override
    public void g() {
        super.g();
        Dialog dialog = getDialog();

        // Stretch the dialog to the full width
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // A fresh open reads the caller's "DATA" argument, and after recreation the value stored
        // by e wins. If no such int is stored, getInt yields 0.
        if (savedInstanceState == null) {
            selectedPosition = getArguments().getInt("DATA");
        } else {
            selectedPosition = savedInstanceState.getInt("DATA");
        }

        // The null check keeps the adapter and presenter from being replaced when the view is
        // rebuilt for the same fragment.
        if (presenter == null) {
            adapter = new ItemAdapter();
            presenter = new ComboBoxPresenterImpl(this, BluetoothConnectionManager.getInstance(),
                    BluetoothHelper.create(BluetoothConnectionManager.getInstance()));
        }

        // This runs on every view creation because the spinner is a new view each time, even when
        // the adapter is reused.
        item_dialog_spinner.setAdapter(adapter);
        return view;
    }

    @Override
    public void z() {
        super.z();

        presenter.start();
        // Passes the position read in onCreateView, which is 0 when none was given.
        presenter.select(selectedPosition);
    }

    @Override
    public void h() {
        super.h();
        presenter.stop();
    }

    @OnClick
    public void onCancelClicked(View view) {
        c();
    }

    @OnClick
    public void onSaveClicked(View view) {
        // The cast assumes every adapter entry is an Item. When the spinner has no selection,
        // getSelectedItem returns null and that null is passed on.
        Item selectedItem = (Item) item_dialog_spinner.getSelectedItem();
        presenter.save(selectedItem, item_dialog_spinner.getSelectedItemPosition());
        c();
    }

    // Keeps the passed value across recreation
    @Override
    public void e(Bundle outState) {
        outState.putInt("DATA", selectedPosition);
        super.e(outState);
    }

    @Override
    public void showComboBox(ComboBox comboBox) {
        this.comboBox = comboBox;
        // The adapter is refilled before selecting, so that setSelection in selectItemByValue
        // indexes into the new list.
        adapter.setItems(comboBox.getItems());

        selectItemByValue(comboBox.getDefaultValue());

        item_dialog_txt_param_name.setText(translator.translate(comboBox.getText()));
    }

    /**
     * Linear scan for the first item whose value equals defaultValue. For example, values [A, B,
     * C] with default B set pos 1 on both the model and the spinner. If nothing matches, neither
     * is changed and the earlier selection stays. getValue() must be non-null for every item,
     * since equals is called on it.
     */
    private void selectItemByValue(String defaultValue) {
        for (int i = 0; i < comboBox.getItems().size(); i++) {
            if (comboBox.getItems().get(i).getValue().equals(defaultValue)) {
                comboBox.setPos(i);
                item_dialog_spinner.setSelection(i);
                return;
            }
        }
    }
}
