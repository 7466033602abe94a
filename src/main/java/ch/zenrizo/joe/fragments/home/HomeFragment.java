/*
 * Home screen that shows a grid of eight menu buttons and turns a selection into navigation.
 * onCreateView creates the presenter and ButtonAdapter only on the first call, then on every call
 * sets up a two- or four-column grid by orientation, adds dividers and fills the adapter through
 * loadMenuItems. Selections arrive as menu ids in onMenuItemSelected, where each id opens a
 * fragment, a web page or another action. Entries that need a coffee machine check the presenter's
 * connection state first. The presenter is detached in the z() override.
 */
package ch.zenrizo.joe.fragments.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.adapters.ButtonAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.presenter.home.HomePresenter;
import ch.zenrizo.joe.presenter.home.impl.HomePresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.fragments.connection.CoffeeMachineConnectionSelectionFragment;
import ch.zenrizo.joe.fragments.maintenance.MaintenanceOverviewFragment;
import ch.zenrizo.joe.fragments.manuals.ManualsFragment;
import ch.zenrizo.joe.fragments.order.OrderOverviewFragment;
import ch.zenrizo.joe.fragments.productsettings.ProductSettingsOverviewFragment;
import ch.zenrizo.joe.fragments.settings.SettingsFragment;
import ch.zenrizo.joe.fragments.statistics.StatisticsMenuFragment;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements HomePresenter.HomeView {

    public static final String FRAGMENT_CLASS_NAME = HomeFragment.class.getName();
    /**
     * Assigned by HomeFragment_ViewBinding and reset to null when that binding is unbound.
     */
    @BindView(R.id.hf_rv_buttons)
    RecyclerView hf_rv_buttons;

    @BindView(R.id.hf_imb_home)
    AppCompatImageButton hf_imb_home;

    /**
     * Created together with the presenter and kept across view recreations.
     */
    private ButtonAdapter buttonAdapter;
    /**
     * Singleton used to translate every button label and the disconnected message.
     */
    private Translator translator = Translator.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Presenter and adapter are created only once
        if (presenter == null) {
            presenter = new HomePresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.create(BluetoothManager.getInstance()));
            buttonAdapter = new ButtonAdapter(e_(), (HomePresenter) presenter, 4, 2, 8.0F);
        }

        // Portrait uses two columns and landscape four, so the eight buttons form a 4x2 grid in
        // portrait or a 2x4 grid in landscape.
        GridLayoutManagerCustom glm = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            glm = new GridLayoutManagerCustom(e_(), 2);
        } else {
            glm = new GridLayoutManagerCustom(e_(), 4);
        }

        // A vertical and a horizontal divider are both added so that lines appear between rows as
        // well as between columns.
        DividerItemDecoration verticalDividerDecoration = new DividerItemDecoration(e_(), DividerItemDecoration.VERTICAL);
        verticalDividerDecoration.setDrawable(e_().getDrawable(R.drawable.item_button_divider));
        hf_rv_buttons.addItemDecoration(verticalDividerDecoration);

        DividerItemDecoration horizontalDividerDecoration = new DividerItemDecoration(e_(), DividerItemDecoration.HORIZONTAL);
        horizontalDividerDecoration.setDrawable(e_().getDrawable(R.drawable.item_button_divider));
        hf_rv_buttons.addItemDecoration(horizontalDividerDecoration);

        // Remove the right margin of the button grid
        ConstraintLayout.LayoutParams rl = (ConstraintLayout.LayoutParams) hf_rv_buttons.getLayoutParams();
        rl.setMargins(rl.leftMargin, rl.topMargin, 0, rl.bottomMargin);

        // The layout manager and adapter are attached before loadMenuItems runs, so the item list
        // is shown as soon as it is set.
        hf_rv_buttons.setLayoutManager(glm);
        hf_rv_buttons.setAdapter(buttonAdapter);
        loadMenuItems();

        return root;
    }

    @Override
    public void z() {
        super.z();
        // The presenter field stays non-null after detach, so a later onCreateView reuses it
        // instead of building a new one.
        presenter.detach();
    }

    @OnClick(R.id.hf_imb_home)
    public void onHomeClicked() {
        ((HomePresenter) presenter).onHomeClicked();
    }

    public void loadMenuItems() {
        // Builds the buttons in display order. Each internal link id, 0 to 7, matches a case in
        // onMenuItemSelected, and the grid position differs from the id for some entries:
        // maintenance is third with id 4, connection fifth with id 2.
        List<ButtonMenuItem> buttonMenuItemList = new ArrayList<>();
        ButtonMenuItem buttonMenuItem;

        buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setName(translator.translate("order.title"));
        buttonMenuItem.setDrawable(R.drawable.main_bestellung);
        // getColor resolves the resource to a colour int, so the item stores the colour value
        // itself, not a resource id.
        buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.bordeaux));
        buttonMenuItem.setInternalLinkId(0);
        buttonMenuItemList.add(buttonMenuItem);

        buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setName(translator.translate("productsettings.title"));
        buttonMenuItem.setDrawable(R.drawable.main_produkteinstellungen);
        buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.orange));
        buttonMenuItem.setInternalLinkId(1);
        buttonMenuItemList.add(buttonMenuItem);

        buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setName(translator.translate("maintenance.title"));
        buttonMenuItem.setDrawable(R.drawable.main_pflege);
        buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.blue));
        buttonMenuItem.setInternalLinkId(4);
        buttonMenuItemList.add(buttonMenuItem);

        buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setName(translator.translate("settings.title"));
        buttonMenuItem.setDrawable(R.drawable.main_einstellungen);
        buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.green));
        buttonMenuItem.setInternalLinkId(3);
        buttonMenuItemList.add(buttonMenuItem);

        buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setName(translator.translate("connection.title"));
        buttonMenuItem.setDrawable(R.drawable.main_verbindung);
        buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.gray_strong));
        buttonMenuItem.setInternalLinkId(2);
        buttonMenuItemList.add(buttonMenuItem);

        buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setName(translator.translate("shop.title"));
        buttonMenuItem.setDrawable(R.drawable.main_shop);
        buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.black));
        buttonMenuItem.setInternalLinkId(5);
        buttonMenuItemList.add(buttonMenuItem);

        buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setName(translator.translate("statistics.title"));
        buttonMenuItem.setDrawable(R.drawable.main_statistik);
        buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.brown));
        buttonMenuItem.setInternalLinkId(6);
        buttonMenuItemList.add(buttonMenuItem);

        buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setName(translator.translate("manual.title"));
        buttonMenuItem.setDrawable(R.drawable.main_anleitung);
        buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.grey));
        buttonMenuItem.setInternalLinkId(7);
        buttonMenuItemList.add(buttonMenuItem);

        // The finished list goes to the adapter in a single call.
        buttonAdapter.setItems(buttonMenuItemList);
    }

    private void showDisconnectedMessage() {
        // Long toast shared by the order, product settings and maintenance entries whenever they
        // cannot open.
        Toast.makeText(e_(), Translator.getInstance().translate("menu.disconnected"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMenuItemSelected(int menuID) {
        // Cases follow the link ids set in loadMenuItems; id 8 has no button in that list, and any
        // unknown id is ignored.
        switch (menuID) {
            case 0:
                // The order entry reports a missing connection through onMachineNotConnected, then
                // uses isOrderAvailable alone to choose between opening the order overview and
                // showing the disconnected toast.
                if (!((HomePresenter) presenter).isConnected()) {
                    onMachineNotConnected();
                }
                if (((HomePresenter) presenter).isOrderAvailable()) {
                    showFragment(OrderOverviewFragment.class, true, OrderOverviewFragment.className);
                } else {
                    showDisconnectedMessage();
                }
                break;
            case 1:
                // Product settings and maintenance open only while connected; otherwise the view
                // reports the missing machine and shows the disconnected toast.
                if (((HomePresenter) presenter).isConnected()) {
                    showFragment(ProductSettingsOverviewFragment.class, true, ProductSettingsOverviewFragment.CLASS_NAME);
                } else {
                    onMachineNotConnected();
                    showDisconnectedMessage();
                }
                break;
            // Connection, settings, statistics and manuals open whatever the connection state.
            case 2:
                showFragment(CoffeeMachineConnectionSelectionFragment.class, true, CoffeeMachineConnectionSelectionFragment.TAG);
                break;
            case 3:
                showFragment(SettingsFragment.class, true, SettingsFragment.TAG);
                break;
            case 4:
                if (((HomePresenter) presenter).isConnected()) {
                    showFragment(MaintenanceOverviewFragment.class, true, MaintenanceOverviewFragment.TAG);
                } else {
                    onMachineNotConnected();
                    showDisconnectedMessage();
                }
                break;
            case 5:
                // The shop entry opens a web address through openUrl instead of showing a
                // fragment.
                openUrl("www.shop.example");
                break;
            case 6:
                showFragment(StatisticsMenuFragment.class, true, StatisticsMenuFragment.TAG);
                break;
            case 7:
                showFragment(ManualsFragment.class, true, ManualsFragment.className);
                break;
            case 8:
                r().b();
                break;

            default:
                break;
        }
    }
}
