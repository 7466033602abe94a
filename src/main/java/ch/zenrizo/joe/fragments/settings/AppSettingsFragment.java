/*
 * Builds the app-settings menu as a list of switch and link items and shows it in a RecyclerView,
 * handing the logic to a settings presenter that is created once and started and stopped with
 * onStart and onStop. The presenter calls back into showSettings to fill the list, showLoadError
 * to leave the screen, and showPinDialog or showCountDownDialog to open the editing dialogs. Those
 * dialogs report back through onDismiss, which reads the shared AppState settings and turns the
 * matching switch back off if the setting was not kept. Link items go through onMenuItemClicked to
 * other fragments or to the cache-delete dialog.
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
import ch.zenrizo.joe.core.AppState;
import ch.zenrizo.joe.presenters.settings.SettingsPresenter;
import ch.zenrizo.joe.presenters.settings.impl.SettingsPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.fragments.pdf.PdfFragment;
import ch.zenrizo.joe.fragments.pdf.PdfViewFragment;
import ch.zenrizo.joe.presenters.settings.CacheDeletePresenter;
import ch.zenrizo.joe.model.json.AppSettings;
import ch.zenrizo.joe.model.menu.LinkSettingsMenuItem;
import ch.zenrizo.joe.model.menu.SettingsMenuItem;
import ch.zenrizo.joe.model.menu.SwitchSettingsMenuItem;

import java.util.ArrayList;
import java.util.List;

public class AppSettingsFragment extends BaseFragment
        implements DialogInterface.OnDismissListener, SettingsPresenter.View, CacheDeletePresenter.Listener {

    public static final String CLASS_NAME = AppSettingsFragment.class.getName();

    //UI Elements
    @BindView(R.id.asf_rv_menu)
    RecyclerView asf_rv_menu;

    private SettingsAdapter settingsAdapter;
    /**
     * These two items are kept as fields so that onDismiss can flip their switches without
     * rebuilding the list. Both stay null until showSettings has run.
     */
    private SettingsMenuItem pinLockItem;
    private SettingsMenuItem countDownItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rv = super.onCreateView(inflater, container, savedInstanceState);

        // The presenter and adapter are created only on the first onCreateView. When the view is
        // recreated, the same adapter is attached to the new RecyclerView below.
        if (null == presenter) {
            presenter = new SettingsPresenterImpl(this,
                    BluetoothManager.getInstance(),
                    BluetoothHelper.forManager(BluetoothManager.getInstance()));
            settingsAdapter = new SettingsAdapter(getContext(), (SettingsPresenter) presenter);
        }

        asf_rv_menu.setLayoutManager(new LinearLayoutManager(getContext()));
        asf_rv_menu.setAdapter(settingsAdapter);

        return rv;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onSettingsChanged also calls start, so onStart and a settings change share the same
        // entry point into the presenter.
        presenter.start();
    }

    @OnClick
    public void onBackClicked(View v) {
        ((SettingsPresenter) presenter).goBack();
    }

    @Override
    public void showSettings(AppSettings settings) {

        // onMenuItemClicked switches on 4, 5, 6, 8, 9 and 10, and these values match the item ids,
        // not the list indexes. For example, the terms item sits at index 9 but has id 10, so
        // adding or reordering items means keeping both places in step.
        List<SettingsMenuItem> items = new ArrayList<>();

        // An empty stored PIN shows the lock switch unchecked. Any non-empty PIN shows it checked.
        if (settings.getAppPin().isEmpty())
            pinLockItem = new SwitchSettingsMenuItem(0, "app.settings.menu.pin.lock", false);
        else
            pinLockItem = new SwitchSettingsMenuItem(0, "app.settings.menu.pin.lock", true);
        items.add(pinLockItem);


        if (settings.isAllowPreparationSettings()) {
            items.add(new SwitchSettingsMenuItem(1, "app.settings.menu.single.coffee.settings", true));
        } else {
            items.add(new SwitchSettingsMenuItem(1, "app.settings.menu.single.coffee.settings", false));
        }

        if (settings.isCountDownActive()) {
            countDownItem = new SwitchSettingsMenuItem(2, "app.settings.menu.countdown", true);
        } else {
            countDownItem = new SwitchSettingsMenuItem(2, "app.settings.menu.countdown", false);
        }
        items.add(countDownItem);

        // The units switch is on only when the stored value equals "6", ignoring case. Any other
        // value, including "7", shows it off.
        if (settings.getUnits().equalsIgnoreCase("6")) {
            items.add(new SwitchSettingsMenuItem(3, "app.settings.menu.units", "6", "7", true));
        } else {
            items.add(new SwitchSettingsMenuItem(3, "app.settings.menu.units", "6", "7", false));
        }

        items.add(new LinkSettingsMenuItem(4, "app.settings.menu.software.version"));
        items.add(new LinkSettingsMenuItem(5, "app.settings.menu.statistics.settings"));
        items.add(new LinkSettingsMenuItem(6, "app.settings.menu.app.cache"));
        items.add(new LinkSettingsMenuItem(8, "app.settings.menu.imprint"));
        items.add(new LinkSettingsMenuItem(9, "app.settings.menu.data.protection"));
        items.add(new LinkSettingsMenuItem(10, "app.settings.menu.terms"));

        // The adapter's whole list is replaced on each call, so pinLockItem and countDownItem
        // always point at the items currently shown.
        settingsAdapter.setItems(items);
    }

    @Override
    public void showLoadError() {
        // A failed load leaves this screen by popping the back stack instead of showing an empty
        // menu.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onMenuItemClicked(int position) {

        // AppState settings are saved on every click, before any navigation and also for values
        // that no case below handles.
        AppState.getInstance().saveSettings(getContext());

        // Values 0 to 3 belong to switch items and have no case here, so for them a click only
        // saves settings.
        switch (position) {

            case 4:
                openFragment(VersionFragment.class, true, VersionFragment.TAG);
                break;

            case 5:
                openFragment(StatisticsSettingsFragment.class, true, StatisticsSettingsFragment.TAG);
                break;

            case 6:
                // Unlike the pin and countdown dialogs, this one gets no dismiss listener, so
                // closing it does not run onDismiss.
                CacheDeleteDialogFragment cacheDialog = new CacheDeleteDialogFragment();
                cacheDialog.show(getFragmentManager(), CacheDeleteDialogFragment.CLASS_NAME);
                break;

            case 8:
                openFragment(ImprintFragment.class, true, ImprintFragment.CLASS_NAME);
                break;

            case 9:
                openFragment(PdfFragment.class, true, PdfFragment.CLASS_NAME);
                break;

            case 10:
                openFragment(PdfViewFragment.class, true, PdfViewFragment.CLASS_NAME);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // After the pin or countdown dialog closes, a PIN that is still empty forces the lock
        // switch back off. This method only ever turns switches off, never on.
        if (AppState.getInstance().getSettings().getAppPin().equals("")) {
            ((SwitchSettingsMenuItem)pinLockItem).setToggleState(false);
        }

        // Likewise, if the countdown is not active after its dialog closes, its switch is turned
        // off.
        if (!AppState.getInstance().getSettings().isCountDownActive()) {
            ((SwitchSettingsMenuItem) countDownItem).setToggleState(false);
        }

        // The items were changed in place rather than through setItems, so every row is redrawn
        // here.
        settingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPinDialog() {
        PinEntryDialogFragment pinDialog = new PinEntryDialogFragment();
        // Mode 2 makes onPinWrong in BasePinDialogFragment show the mismatch notice without
        // counting failed attempts.
        pinDialog.setPinMode(2);
        pinDialog.setDismissListener(this);
        pinDialog.show(getFragmentManager(), PinEntryDialogFragment.TAG);
    }

    @Override
    public void showCountDownDialog() {
        CountDownDialogFragment countDown = new CountDownDialogFragment();
        countDown.setDismissListener(this);
        countDown.show(getFragmentManager(), CountDownDialogFragment.CLASS_NAME);
    }

    @Override
    public void onPinDialogDismissed() {
        AppState.getInstance().saveSettings(getContext());
    }

    @Override
    public void onSettingsChanged() {
        presenter.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_settings;
    }

}
