/*
 * Lists the smart-connect options (software version, software update, a PIN switch and rename) and
 * turns a selection into a presenter request or a dialog. The presenter and SettingsAdapter are
 * made on the first onCreateView only, started in z() and stopped in h(). showSettings rebuilds
 * the items and keeps the PIN switch item in a field. When a PIN or update dialog that has this
 * fragment as its dismiss listener closes, onDismiss re-reads the PIN from the presenter and sets
 * the switch to match.
 */
package ch.zenrizo.joe.fragments.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.SettingsAdapter;
import ch.zenrizo.joe.bluetooth.exception.BluetoothConnectionException;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.fragments.update.UpdateDialogFragment;
import ch.zenrizo.joe.model.json.AppSettings;
import ch.zenrizo.joe.model.menu.LinkSettingsMenuItem;
import ch.zenrizo.joe.model.menu.SettingsMenuItem;
import ch.zenrizo.joe.model.menu.SwitchSettingsMenuItem;
import ch.zenrizo.joe.mvp.settings.SmartConnectContract;
import ch.zenrizo.joe.mvp.settings.impl.SmartConnectPresenter;
import ch.zenrizo.joe.util.Translator;

import java.util.ArrayList;
import java.util.List;

public class SmartConnectSettingsFragment extends BaseFragment implements DialogInterface.OnDismissListener, SmartConnectContract.SmartConnectView {

    public static final String TAG = SmartConnectSettingsFragment.class.getName();

    @BindView(R.id.asf_rv_menu)
    RecyclerView asf_rv_menu;
    private SettingsAdapter settingsAdapter;
    /**
     * Set by showSettings. onDismiss casts it to SwitchSettingsMenuItem, so it must be filled
     * before any dialog registered with this fragment is dismissed.
     */
    private SettingsMenuItem pinSwitchItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Created only once, so later view rebuilds reuse the same presenter and adapter along
        // with their items.
        if (presenter == null) {
            presenter = new SmartConnectPresenter(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()));
            settingsAdapter = new SettingsAdapter(e_(), (SmartConnectContract) presenter);
        }
        asf_rv_menu.setLayoutManager(new LinearLayoutManager(e_()));
        asf_rv_menu.setAdapter(settingsAdapter);

        return view;
    }

    @Override
    public void z() {
        super.z();
        presenter.start();
    }

    @OnClick
    public void onBackClicked(View view) {
        ((SmartConnectContract) presenter).onBackClicked();
    }

    @Override
    public void showSettings(AppSettings appSettings) {
        List<SettingsMenuItem> menuItems = new ArrayList<>();

        // The items get ids 0, 1, 2 and 4, matching the cases in onMenuItemSelected; no item has
        // id 3.
        menuItems.add(new LinkSettingsMenuItem(0, "smartConnectSettings.softwareVersion"));
        menuItems.add(new LinkSettingsMenuItem(1, "smartConnectSettings.softwareUpdate"));

        boolean isPinEnabled = ((SmartConnectContract) presenter).isPinEnabled();
        // The switch starts in whatever state the presenter reports for the PIN.
        pinSwitchItem = new SwitchSettingsMenuItem(2, "smartConnectSettings.pin", isPinEnabled);
        menuItems.add(pinSwitchItem);
        menuItems.add(new LinkSettingsMenuItem(4, "smartConnectSettings.changeName.menu"));

        settingsAdapter.setItems(menuItems);
        // Called explicitly after setItems, just as onDismiss does after changing the switch in
        // place.
        settingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void closeScreen() {
        r().b();
    }

    @Override
    public void onMenuItemSelected(int position) {
        // Cases 0, 1, 2 and 4 match the item ids given in showSettings; any other value is
        // ignored.
        switch (position) {
            case 0: {
                ((SmartConnectContract) presenter).requestSoftwareVersion();
                break;
            }
            case 1: {
                // isUpdateAvailable can throw BluetoothConnectionException, which shows the
                // connection error instead of opening either dialog.
                try {
                    if (((SmartConnectContract) presenter).isUpdateAvailable()) {
                        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
                        // This fragment is registered so onDismiss resyncs the PIN switch after
                        // the update dialog closes too.
                        updateDialogFragment.setDismissListener(this);
                        updateDialogFragment.a(r(), UpdateDialogFragment.TAG);
                    } else {
                        showUpToDateDialog();
                    }
                } catch (BluetoothConnectionException e) {
                    showConnectionError();
                }
                break;
            }
            case 2: {
                // Selecting the switch does not flip it directly. Its shown state is set only when
                // the PIN dialog is dismissed.
                showPinDialog();
                break;
            }
            case 4: {
                // No dismiss listener is set here, so the list is not refreshed when this dialog
                // closes.
                ChangeMachineNameDialogFragment changeNameDialog = new ChangeMachineNameDialogFragment();
                changeNameDialog.a(r(), ChangeMachineNameDialogFragment.CLASS_NAME);
                break;
            }
        }
    }

    /**
     * The mode comes from the presenter's current PIN, read fresh on each call. This fragment is
     * registered for dismissal so the switch is resynced afterwards.
     */
    public void showPinDialog() {
        PinDialogFragment pinDialogFragment = new PinDialogFragment();
        // 2 while no PIN is set, otherwise 1
        int mode = ((SmartConnectContract) presenter).getPin().isEmpty() ? 2 : 1;
        pinDialogFragment.setMode(mode);
        pinDialogFragment.setDismissListener(this);
        pinDialogFragment.a(r(), PinDialogFragment.TAG);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The switch mirrors whether a PIN exists once the dialog is gone. An empty PIN turns it
        // off and any other PIN turns it on, whether the dialog was confirmed or cancelled.
        if (((SmartConnectContract) presenter).getPin().equals("")) {
            ((SwitchSettingsMenuItem)pinSwitchItem).setToggleState(false);
        } else {
            ((SwitchSettingsMenuItem)pinSwitchItem).setToggleState(true);
        }
        // The item was changed in place, so the adapter has to be told to redraw.
        settingsAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the presenter after the parent's h(), pairing with the start in z().
     */
    @Override
    public void h() {
        super.h();
        presenter.stop();
    }

    @Override
    public void showVersionDialog(String version) {
        StringDialogFragment dialog = StringDialogFragment.newInstance(Translator.getInstance().translate("smartConnectSettings.softwareVersion"), version);
        dialog.a(r(), StringDialogFragment.TAG);
    }

    /**
     * Reuses the version title with a translated up-to-date message as the body; this is shown
     * when isUpdateAvailable returns false.
     */
    public void showUpToDateDialog() {
        StringDialogFragment dialog = StringDialogFragment.newInstance(Translator.getInstance().translate("smartConnectSettings.softwareVersion"), Translator.getInstance().translate("smartConnectSettings.softwareUpdate.smartConnectUptoDate"));
        dialog.a(r(), StringDialogFragment.TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_smart_connect;
    }
}
