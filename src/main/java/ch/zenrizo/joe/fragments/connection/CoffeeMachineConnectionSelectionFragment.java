/*
 * Shows a horizontal list of coffee machines, a panel for the connected machine and two action
 * buttons in a second list. A CoffeeMachineConnectionPresenter is created once per fragment
 * instance with this fragment as its callback. Both adapters receive that presenter cast to
 * ConnectionView, and the overridden callback methods here update the views. The machine adapter's
 * item count is the shared state behind the empty-list overlay, the scroll arrows and the location
 * prompt. onCreateView must run before any callback, because each callback uses an adapter or
 * bound view it sets up.
 */
package ch.zenrizo.joe.fragments.connection;

import android.content.Context;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.u;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.activities.IdleView;
import ch.zenrizo.joe.adapters.ButtonAdapter;
import ch.zenrizo.joe.adapters.CoffeeMachineConnectionSelectionAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.mvp.connection.ConnectionView;
import ch.zenrizo.joe.mvp.connection.connectionimpl.CoffeeMachineConnectionPresenter;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.fragments.base.OkCancelDialog;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class CoffeeMachineConnectionSelectionFragment extends BaseFragment implements ConnectionView.Callback {

    public static final String TAG = CoffeeMachineConnectionSelectionFragment.class.getName();

    /**
     * Text lines of the connected-machine panel: showConnectedMachine puts the custom name into
     * the first, or hides it with GONE when that name is null or empty. It always hides the second
     * and writes the article number into the third.
     */
    @BindView(R.id.cmcs_txt_connected_machine_line_1)
    u cmcs_txt_connected_machine_line_1;
    @BindView(R.id.cmcs_txt_connected_machine_line_2)
    u cmcs_txt_connected_machine_line_2;
    @BindView(R.id.cmcs_txt_connected_machine_line_3)
    u cmcs_txt_connected_machine_line_3;

    @BindView(R.id.cmcs_rv_machines)
    RecyclerView cmcs_rv_machines;
    @BindView(R.id.cmcs_rv_connection_buttons)
    RecyclerView cmcs_rv_connection_buttons;
    @BindView(R.id.cmcs_rv_machines_overlay)
    CustomTextView cmcs_rv_machines_overlay;
    @BindView(R.id.cmcs_connected_machine_container_overlay)
    CustomTextView cmcs_connected_machine_container_overlay;
    @BindView(R.id.cmcs_img_connected_machine)
    AppCompatImageView cmcs_img_connected_machine;
    @BindView(R.id.cmcs_txt_connected_machine_name)
    CustomTextView cmcs_txt_connected_machine_name;
    @BindView(R.id.cmcs_txt_connected_machine_connected)
    CustomTextView cmcs_txt_connected_machine_connected;
    @BindView(R.id.cmcs_img_arrow_left)
    AppCompatImageView cmcs_img_arrow_left;
    @BindView(R.id.cmcs_img_arrow_right)
    AppCompatImageView cmcs_img_arrow_right;


    /**
     * Created only together with the presenter, so it and its machine list survive view
     * recreation; its item count drives the overlay, the arrows and the location check.
     */
    private CoffeeMachineConnectionSelectionAdapter machineAdapter;
    private Translator localizer = Translator.getInstance();
    /**
     * Rebuilt on every onCreateView, unlike machineAdapter, so setupConnectionButtons must fill it
     * again each time.
     */
    private ButtonAdapter buttonAdapter;

    /**
     * Lets requestBluetoothEnable run at most once per fragment instance, on the first z() call
     * that finds Bluetooth off.
     */
    private boolean initialized = false;
    private LinearLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Presenter and machine adapter are built together only when no presenter exists yet;
        // later view creations reuse both, so machines already listed stay in the adapter.
        if (presenter == null) {
            BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance(BluetoothManager.getInstance());
            presenter = new CoffeeMachineConnectionPresenter(this, BluetoothManager.getInstance(), bluetoothHelper);
            // The presenter must implement ConnectionView, or this cast throws ClassCastException.
            machineAdapter = new CoffeeMachineConnectionSelectionAdapter(e_(), (ConnectionView) presenter);
        }

        //set layout manager and adapter for recycler view containing possible machines
        LinearLayoutManager layoutManager = new LinearLayoutManager(e_(), LinearLayoutManager.HORIZONTAL, false);
        cmcs_rv_machines.setAdapter(machineAdapter);
        cmcs_rv_machines.setLayoutManager(layoutManager);

        //set layout manager and adapter for recycler view containing buttons
        buttonAdapter = new ButtonAdapter(e_(), (ConnectionView) presenter, 1, 2, 0.0F);
        cmcs_rv_connection_buttons.setAdapter(buttonAdapter);
        // Fills the freshly created button adapter; later activate and deactivate calls refer to
        // its items by ids 0 and 1.
        setupConnectionButtons();

        // Portrait gets a horizontal divider and a GridLayoutManagerCustom built with 2; any other
        // orientation gets a vertical divider and 1.
        if (q().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(e_(),
                    DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(e_().getDrawable(R.drawable.item_button_divider));
            cmcs_rv_connection_buttons.a(itemDecoration);
            gridLayoutManager = new GridLayoutManagerCustom(e_(), 2);
        } else {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(e_(),
                    DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(e_().getDrawable(R.drawable.item_button_divider));
            cmcs_rv_connection_buttons.a(itemDecoration);
            gridLayoutManager = new GridLayoutManagerCustom(e_(), 1);
        }

        cmcs_rv_connection_buttons.setLayoutManager(gridLayoutManager);


        //add change listener to the scroll events of the recycler
        cmcs_rv_machines.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateArrowVisibility();
            }
        });
        return view;
    }

    /**
     * Shows the no-location dialog only when GPS is not reported enabled and no machine is listed
     * yet. Any exception from the provider query is swallowed and leaves gpsEnabled false, so a
     * failed check counts as location off.
     */
    @Override
    public void checkLocationEnabled() {
        //check if gps is enabled and if not show a notification
        LocationManager locationManager = (LocationManager) e_().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception exception) {

        }
        if (!gpsEnabled && machineAdapter.getItemCount() == 0) {
            //show dialog
            OkCancelDialog okCancelDialog = OkCancelDialog.newInstance(Translator.getInstance().translate("connection.noLocation.title"), Translator.getInstance().translate("connection.noLocation.message"));
            okCancelDialog.setColor(R.color.orange);
            okCancelDialog.setType(1);
            okCancelDialog.a(f_().f(), OkCancelDialog.STRING_DIALOG_CLASS_NAME);


        }
    }

    /**
     * With Bluetooth on, the presenter is started and refreshed, button 0 (disconnect) is
     * activated and button 1 (search) deactivated. With Bluetooth off the states are swapped and
     * Bluetooth is requested once.
     */
    @Override
    public void z() {
        super.z();
        if (isBluetoothEnabled()) {
            presenter.start();
            ((CoffeeMachineConnectionPresenter) presenter).refresh();
            activateButton(0);
            deactivateButton(1);

        } else {
            if (!initialized) {
                initialized = true;
                requestBluetoothEnable();
            }
            deactivateButton(0);
            activateButton(1);

        }

    }

    /**
     * Delegates to the host activity, which must be an IdleView or the cast throws
     * ClassCastException; requestBluetoothEnable depends on the same cast.
     */
    @Override
    public boolean isBluetoothEnabled() {
        if (!((IdleView) f_()).isBluetoothEnabled()) {
            return false;
        }
        return true;
    }

    @Override
    public void requestBluetoothEnable() {
        ((IdleView) f_()).requestBluetoothEnable();
    }

    /**
     * Targets the index after the one p() returns, clamped to the last item. With 5 machines,
     * position 3 gives 4 and position 4 also gives 4, so the target never passes the end.
     */
    @OnClick({R.id.cmcs_img_arrow_right})
    public void jumpRight() {
        int position = ((LinearLayoutManager) cmcs_rv_machines.getLayoutManager()).p();
        if (position < machineAdapter.getItemCount()) {
            cmcs_rv_machines.b(Math.min(position + 1, machineAdapter.getItemCount() - 1));
        }
    }

    /**
     * Targets the index before the one n() returns and does nothing at 0, so the target never goes
     * below the first item.
     */
    @OnClick({R.id.cmcs_img_arrow_left})
    public void jumpLeft() {
        int position = ((LinearLayoutManager) cmcs_rv_machines.getLayoutManager()).n();
        if (position > 0) {
            cmcs_rv_machines.b(position - 1);
        }
    }

    /**
     * Refreshing the arrows here hides both, because 0 machines is at most 3; the empty-list
     * overlay is not touched.
     */
    @Override
    public void clearMachines() {
        machineAdapter.setMachines(new ArrayList<CoffeeMachine>());
        updateArrowVisibility();
    }

    @Override
    public void addMachine(CoffeeMachine machine) {
        machineAdapter.addMachine(machine);
        cmcs_rv_machines_overlay.setVisibility(View.GONE);
        updateArrowVisibility();
    }

    /**
     * With 3 or fewer machines both arrows stay hidden whatever the scroll position. With more,
     * each arrow shows only if the list can still scroll that way (-1 left, 1 right), so 5
     * machines scrolled to the start show just the right arrow.
     */
    private void updateArrowVisibility() {

        int numberOfMachines = machineAdapter.getItemCount();
        if (numberOfMachines <= 3) {
            cmcs_img_arrow_left.setVisibility(View.INVISIBLE);
            cmcs_img_arrow_right.setVisibility(View.INVISIBLE);
        } else {

            boolean showLeftArrow = cmcs_rv_machines.canScrollHorizontally(-1);
            boolean showRightArrow = cmcs_rv_machines.canScrollHorizontally(1);

            cmcs_img_arrow_left.setVisibility(showLeftArrow ? View.VISIBLE : View.INVISIBLE);
            cmcs_img_arrow_right.setVisibility(showRightArrow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void updateMachinesOverlay() {
        if (machineAdapter.getItemCount() > 0) {
            cmcs_rv_machines_overlay.setVisibility(View.GONE);
        } else {
            cmcs_rv_machines_overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deactivateButton(int deactivatedId) {
        buttonAdapter.deactivateItem(deactivatedId);
    }

    @Override
    public void activateButton(int activeId) {
        buttonAdapter.activateItem(activeId);
    }

    /**
     * A null machine only shows the no-machine overlay and leaves the texts and button 0 as they
     * were. A non-null one fills the panel, hides the overlay and activates button 0.
     */
    @Override
    public void showConnectedMachine(CoffeeMachine coffeeMachine) {
        if (coffeeMachine == null) {
            //show no machine connected view
            cmcs_connected_machine_container_overlay.setVisibility(View.VISIBLE);
        } else {
            String line1 = coffeeMachine.getCustomName();
            if (line1 != null && !line1.isEmpty()) {
                cmcs_txt_connected_machine_line_1.setText(line1);
                cmcs_txt_connected_machine_line_1.setVisibility(View.VISIBLE);
            } else {
                cmcs_txt_connected_machine_line_1.setVisibility(View.GONE);
            }

            cmcs_txt_connected_machine_line_2.setVisibility(View.GONE);

            cmcs_txt_connected_machine_line_3.setText(String.valueOf(coffeeMachine.getArticleNumber()));

            //show machine container and hide no machine connected view
            cmcs_connected_machine_container_overlay.setVisibility(View.GONE);

            //set machine values
            cmcs_txt_connected_machine_name.setText(coffeeMachine.getName());
            cmcs_txt_connected_machine_connected.setText(localizer.translate("connection.connected"));

            activateButton(0);
        }
    }

    /**
     * Unlike showConnectedMachine(null), this also deactivates button 0, the disconnect button.
     */
    @Override
    public void showNoConnectedMachine() {
        cmcs_connected_machine_container_overlay.setVisibility(View.VISIBLE);
        deactivateButton(0);
    }

    @Override
    public void close() {
        r().b();
    }

    @OnClick(R.id.cmcs_imb_home)
    public void onBackClicked(View view) {
        ((ConnectionView) presenter).onBackClicked();
    }

    /**
     * Adds disconnect then search with internal link ids 0 and 1, the ids passed to activateButton
     * and deactivateButton. setBackgroundColorId receives a color value resolved by
     * ContextCompat.getColor, not a resource id.
     */
    public void setupConnectionButtons() {
        ButtonMenuItem disconnectButton = new ButtonMenuItem();
        disconnectButton.setName(localizer.translate("connection.button.disconnect"));
        disconnectButton.setDrawable(R.drawable.verbindung_trennen);
        disconnectButton.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.bg_gray));
        disconnectButton.setInternalLinkId(0);

        ButtonMenuItem searchButton = new ButtonMenuItem();
        searchButton.setName(localizer.translate("connection.button.search"));
        searchButton.setDrawable(R.drawable.verbindung_suchen);
        searchButton.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.bg_gray));
        searchButton.setInternalLinkId(1);

        List<ButtonMenuItem> items = new ArrayList<>();
        items.add(disconnectButton);
        items.add(searchButton);

        buttonAdapter.setItems(items);
    }

    /**
     * A non-null list is copied into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter, and the overlay then follows the new count. With null, the overlay is
     * shown and the adapter keeps its previous machines.
     */
    @Override
    public void setMachines(List<CoffeeMachine> machines) {
        if (machines != null) {
            machineAdapter.setMachines(new ArrayList<CoffeeMachine>(machines));
            updateMachinesOverlay();
        } else {
            cmcs_rv_machines_overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showConnectionNotAllowed() {
        Toast.makeText(e_(), Translator.getInstance().translate("connection.not.allowed"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coffee_machine_connection_selection_fragment;
    }

    @Override
    public void h() {
        super.h();
        presenter.destroy();
    }
}
