/*
 * Shows the top-level settings menu as buttons and opens the chosen sub-screen. onCreateView
 * builds the SettingsPresenter and ButtonAdapter only when no presenter exists yet. It then picks
 * a one-column list with vertical dividers in portrait, or a three-column grid with horizontal
 * dividers and no right margin in landscape. The presenter is started in z() and stopped in h(),
 * and it reaches this view through the SettingsView callbacks. showMenuItems fills the adapter,
 * and onMenuItemSelected maps 0, 1 and 2 to the app, smart-connect and machine settings fragments.
 */
package ch.zenrizo.joe.fragments.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.ButtonAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;
import ch.zenrizo.joe.mvp.settings.SettingsContract;
import ch.zenrizo.joe.mvp.settings.impl.SettingsPresenter;
import ch.zenrizo.joe.util.Translator;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment implements SettingsContract.SettingsView {

    public static final String TAG = SettingsFragment.class.getName();

    @BindView(R.id.sf_rv_buttons)
    RecyclerView sf_rv_buttons;

    /**
     * Created together with the presenter and reused whenever the view is rebuilt, so items
     * already set on it stay in place.
     */
    private ButtonAdapter buttonAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The presenter field comes from BaseFragment. Because it is only built when null, a
        // recreated view keeps the existing presenter and adapter instead of replacing them.
        if (presenter == null) {
            presenter = new SettingsPresenter(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()));
            // The adapter receives the presenter cast to SettingsContract, so SettingsPresenter
            // must implement that contract or this cast throws.
            buttonAdapter = new ButtonAdapter(e_(), (SettingsContract) presenter, 3, 1, 8f);
        }

        GridLayoutManagerCustom manager;

        // In portrait, three buttons end up stacked one above another with dividers between rows.
        // In landscape, up to three sit side by side in one row.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            manager = new GridLayoutManagerCustom(e_(), 1);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(e_(), DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(e_().getDrawable(R.drawable.item_button_divider));
            sf_rv_buttons.a(itemDecoration);
        } else {
            manager = new GridLayoutManagerCustom(e_(), 3);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(e_(), DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(e_().getDrawable(R.drawable.item_button_divider));
            sf_rv_buttons.a(itemDecoration);

            // no right margin in landscape
            ConstraintLayout.LayoutParams veLayoutParams = (ConstraintLayout.LayoutParams) sf_rv_buttons.getLayoutParams();
            // The left, top and bottom margins are copied unchanged from the current params. The
            // cast requires the list's layout params to be ConstraintLayout ones.
            veLayoutParams.setMargins(veLayoutParams.leftMargin, veLayoutParams.topMargin, 0, veLayoutParams.bottomMargin);
        }
        // The layout manager and adapter are set on every call, whether or not the presenter was
        // just created.
        sf_rv_buttons.setLayoutManager(manager);
        sf_rv_buttons.setAdapter(buttonAdapter);

        return view;
    }

    @Override
    public void z() {
        // The presenter is started after the parent's z() and stopped again in h().
        super.z();
        presenter.start();
    }

    /**
     * The list is rebuilt from scratch on each call. The app settings button always comes first,
     * and the smart-connect and device buttons follow only when the presenter reports them
     * available, giving one to three items.
     */
    @Override
    public void showMenuItems() {
        final Translator translator = Translator.getInstance();
        List<ButtonMenuItem> menuItems = new ArrayList<>();

        ButtonMenuItem buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setName(translator.translate("settings.button.app.settings"));
        buttonMenuItem.setDrawable(R.drawable.app_einstellungen);
        // The color resource is resolved to a color value here before it is stored on the item.
        buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.green));
        // Link id 0 marks the app settings entry. The optional entries keep ids 1 and 2 whether or
        // not the other one is present.
        buttonMenuItem.setInternalLinkId(0);

        menuItems.add(buttonMenuItem);

        if(((SettingsContract) presenter).isSmartConnectSettingsAvailable()) {
            buttonMenuItem = new ButtonMenuItem();
            buttonMenuItem.setName(translator.translate("settings.button.smart.connect.settings"));
            buttonMenuItem.setDrawable(R.drawable.smart_connect_einstellungen);
            buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.green));
            buttonMenuItem.setInternalLinkId(1);
            menuItems.add(buttonMenuItem);
        }

        if (((SettingsContract) presenter).isDeviceSettingsAvailable()) {
            buttonMenuItem = new ButtonMenuItem();
            buttonMenuItem.setName(translator.translate("settings.button.device.settings"));
            buttonMenuItem.setDrawable(R.drawable.main_einstellungen);
            buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.green));
            buttonMenuItem.setInternalLinkId(2);
            menuItems.add(buttonMenuItem);
        }

        buttonAdapter.setItems(menuItems);
    }

    /**
     * Bound to sf_imb_home by SettingsFragment_ViewBinding; the presenter decides how back is
     * handled.
     */
    @OnClick
    public void onBackClicked(View view) {
        ((SettingsContract) presenter).onBackClicked();
    }

    @Override
    public void closeScreen() {
        r().b();
    }

    @Override
    public void onMenuItemSelected(int position) {
        // Values other than 0, 1 and 2 open nothing. AppSettingsFragment and the debug screen are
        // tagged with CLASS_NAME, and the other two with TAG.
        switch (position) {
            case 0:
                openFragment(AppSettingsFragment.class, true, AppSettingsFragment.CLASS_NAME);
                break;
            case 1:
                openFragment(SmartConnectSettingsFragment.class, true, SmartConnectSettingsFragment.TAG);
                break;
            case 2:
                openFragment(MachineSettingsFragment.class, true, MachineSettingsFragment.TAG);
                break;
        }
    }


    /**
     * No button built in showMenuItems leads here; only callers through the SettingsView contract
     * open the debug screen.
     */
    @Override
    public void openMachineDebugSettings() {
        openFragment(MachineSettingsDebugFragment.class, true, MachineSettingsDebugFragment.CLASS_NAME);
    }

    /**
     * Stops the presenter after the parent's h(), mirroring the start in z().
     */
    @Override
    public void h() {
        super.h();
        presenter.stop();
    }

    /**
     * The layout must contain sf_rv_buttons and sf_imb_home, or binding throws.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }
}
