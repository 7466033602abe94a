/*
 * A grid of maintenance actions whose contents come from a presenter backed by the Bluetooth
 * manager and helper. The presenter pushes a list of instructions. showInstructions turns each one
 * into a button item with an icon, a translated title and a link id equal to its list position,
 * and hands the list to the button adapter. Navigation requests from the presenter either open the
 * detail screen with an id argument or pop the back stack. A pop that fails with
 * IllegalStateException is remembered and retried in onResume.
 */
package ch.zenrizo.joe.fragments.maintenance;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.ButtonAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.adapters.custom.SpacingItemDecoration;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.managers.Translator;
import ch.zenrizo.joe.model.MaintenanceInstruction;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;
import ch.zenrizo.joe.mvp.maintenance.MaintenanceOverviewContract;
import ch.zenrizo.joe.mvp.maintenance.MaintenanceOverviewContract.MaintenanceOverviewView;
import ch.zenrizo.joe.mvp.maintenance.impl.MaintenanceOverviewPresenter;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceOverviewFragment extends BaseFragment implements MaintenanceOverviewView {

    public static final String TAG = MaintenanceOverviewFragment.class.getName();

    @BindView(R.id.mof_rv_buttons)
    RecyclerView mof_rv_buttons;

    private ButtonAdapter buttonAdapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Cached once per fragment instance and used to translate each instruction title.
     */
    private Translator translator = Translator.getInstance();

    /**
     * Set when popBackStack throws IllegalStateException, which the fragment manager raises after
     * the state has been saved. onResume then performs the pop.
     */
    private boolean pendingNavigateBack = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_maintenance_overview;
    }

    /**
     * Initialize and display the maintenance button grid
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The presenter and adapter survive view recreation, so they are built only on the first
        // inflation.
        if (presenter == null) {
            presenter = new MaintenanceOverviewPresenter(this, BluetoothManager.getInstance(), BluetoothHelper.create(BluetoothManager.getInstance()));

            buttonAdapter = new ButtonAdapter(getContext(), (MaintenanceOverviewContract) presenter, 2, 2, 8.0F);
        }

        //Define layout manager as 2 columns
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManagerCustom(getContext(), 2);
            // The 8 dp spacing becomes truncated pixels. For example, at density 1.5 it gives 12
            // px.
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(((Float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())).intValue(), 2);
            mof_rv_buttons.addItemDecoration(spacingItemDecoration);
        }
        else {
            // Landscape uses the same two columns and spacing as portrait; only the margin change
            // below is different.
            layoutManager = new GridLayoutManagerCustom(getContext(), 2);
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(((Float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())).intValue(), 2);
            mof_rv_buttons.addItemDecoration(spacingItemDecoration);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mof_rv_buttons.getLayoutParams();

            // Only the right margin is set to zero; the left, top and bottom margins stay as the
            // layout defined them.
            layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,0,layoutParams.bottomMargin);
        }

        mof_rv_buttons.setLayoutManager(layoutManager);
        mof_rv_buttons.setAdapter(buttonAdapter);

        return view;
    }

    @OnClick(R.id.mof_imb_home)
    public void onHomeClicked() {
        ((MaintenanceOverviewContract) presenter).onHomeClicked();
    }

    @Override
    public void navigateBack() {
        // Without a fragment manager, for example when detached, the request is dropped instead of
        // being deferred.
        if (getFragmentManager() != null) {
            try {
                getFragmentManager().popBackStack();
            }
            catch(IllegalStateException ex) {
                pendingNavigateBack = true;
            }
        }
    }

    @Override
    public void openDetail(int id) {
        if (getFragmentManager() != null) {
            Bundle bundle = new Bundle();
            // The instruction id is passed to the detail fragment under the "DATA" key.
            bundle.putInt("DATA", id);
            showFragment(MaintenanceDetailFragment.class, true, MaintenanceDetailFragment.FRAGMENT_CLASS_NAME, bundle);
        }
    }

    @Override
    public void showInstructions(List<MaintenanceInstruction> instructions) {
        List<ButtonMenuItem> menus = new ArrayList<>();
        for (int i = 0; i < instructions.size(); i++) {
            MaintenanceInstruction instruction = instructions.get(i);
            ButtonMenuItem buttonMenuItem = new ButtonMenuItem();

            // Instruction types not listed in the switch get no drawable.
            switch (instruction.getType()) {
                case FilterChange:
                    buttonMenuItem.setDrawable(R.drawable.filter_wechseln);
                    break;
                case Cleaning:
                    buttonMenuItem.setDrawable(R.drawable.geraet_reinigen);
                    break;
                case CappuClean:
                    buttonMenuItem.setDrawable(R.drawable.milchsystem_reinigung_alarm);
                    break;
                case Decalc:
                    buttonMenuItem.setDrawable(R.drawable.entkalkung);
                    break;
                default:
                    break;
            }

            // The link id is the instruction's index in this list. For example, the third
            // instruction gets 2.
            buttonMenuItem.setInternalLinkId(i);
            buttonMenuItem.setName(translator.translate(instruction.getTitle()));
            // The color resource is resolved to its color value before being stored on the item.
            buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(getContext(), R.color.blue));

            menus.add(buttonMenuItem);
        }


        // The whole item list is replaced each time, so an empty instruction list clears the grid.
        buttonAdapter.setItems(menus);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewResumed();

        // The flag is cleared before popping, so the deferred navigation runs at most once for
        // each failed attempt.
        if (pendingNavigateBack) {
            pendingNavigateBack = false;
            getFragmentManager().popBackStack();
        }
    }
}
