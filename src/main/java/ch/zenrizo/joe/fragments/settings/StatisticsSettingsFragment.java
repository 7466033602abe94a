/*
 * Shows the statistics settings list, which holds a single link to the email settings screen, and
 * opens that screen when item 0 is selected. The presenter and SettingsAdapter are created on the
 * first onCreateView only, started in z() and stopped in h(). Unlike the other settings screens
 * here, it closes itself through f_().onBackPressed().
 */
package ch.zenrizo.joe.fragments.settings;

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
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.json.AppSettings;
import ch.zenrizo.joe.model.menu.LinkSettingsMenuItem;
import ch.zenrizo.joe.model.menu.SettingsMenuItem;
import ch.zenrizo.joe.mvp.settings.StatisticsContract;
import ch.zenrizo.joe.mvp.settings.impl.StatisticsPresenter;
import ch.zenrizo.joe.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class StatisticsSettingsFragment extends BaseFragment implements StatisticsContract.StatisticsView {

    public static final String TAG = StatisticsSettingsFragment.class.getName();

    @BindView(R.id.asf_rv_menu)
    RecyclerView asf_rv_menu;
    private SettingsAdapter settingsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Built only when no presenter exists, so a rebuilt view keeps the same presenter and
        // adapter.
        if (presenter == null) {
            presenter = new StatisticsPresenter(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()));
            settingsAdapter = new SettingsAdapter(e_(), (StatisticsContract) presenter);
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
        ((StatisticsContract) presenter).onBackClicked();
    }

    @Override
    public void closeScreen() {
        f_().onBackPressed();
    }

    @Override
    public void showSettings(AppSettings appSettings) {
        List<SettingsMenuItem> menuItems = new ArrayList<>();
        // itemId counts up from 0, so the email link gets id 0, which matches the check in
        // onMenuItemSelected; further items would take 1, 2 and so on.
        int itemId = 0;

        menuItems.add(new LinkSettingsMenuItem(itemId++, "app.settings.menu.statistics.settings.email"));
        settingsAdapter.setItems(menuItems);
    }

    @Override
    public void onMenuItemSelected(int position) {
        if (position == 0) {
            openFragment(EmailSettingsFragment.class, true, EmailSettingsFragment.CLASS_NAME);
        }
    }


    @Override
    public void sendStatistics() {
        AppState.getInstance().sendStatistics(e_());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_settings;
    }
}
