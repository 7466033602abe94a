/*
 * Shows a grid of statistics menu buttons and opens the matching statistics screen on click.
 * onCreateView takes the menu type from saved state or arguments, creates the presenter and
 * ButtonAdapter once, and sets a two- or four-column grid by orientation. showMenuForMachine and
 * showMenuForStatistic fill the grid with ButtonMenuItem lists from the create…Button helpers.
 * Their internal link ids 0, 1, 2 and 5 match the case values onItemClick switches on. The menu
 * type is saved in onSaveInstanceState and forwarded to child screens under "DATA".
 */
package ch.zenrizo.joe.fragments.statistics;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.core.AppState;
import ch.zenrizo.joe.core.Translator;
import ch.zenrizo.joe.adapters.ButtonAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.adapters.custom.SpacingItemDecoration;
import ch.zenrizo.joe.presenter.statistics.StatisticsMenuPresenter;
import ch.zenrizo.joe.presenter.statistics.impl.StatisticsMenuPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.Statistic;
import ch.zenrizo.joe.model.json.StatisticMachineSave;
import ch.zenrizo.joe.model.json.StatisticsJsonSave;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistic Menu Fragment
 */
public class StatisticsMenuFragment extends BaseFragment implements StatisticsMenuPresenter.StatisticsMenuView {
    public static final String TAG = StatisticsMenuFragment.class.getName();

    @BindView(R.id.smf_imb_home)
    AppCompatImageButton smf_imb_home;
    @BindView(R.id.smf_rv_buttons)
    RecyclerView smf_rv_buttons;

    private ButtonAdapter buttonAdapter;
    private Translator translator = Translator.getInstance();
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Stays -1 only when there is neither saved state nor an argument bundle. It goes to the
     * presenter and to every child screen except the archive list.
     */
    private int menuType = -1;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Get data
        if (savedInstanceState != null) {
            menuType = savedInstanceState.getInt("DATA");
        } else {
            Bundle b = d_();
            if (b != null) {
                menuType = b.getInt("DATA");
            }
        }

        if (presenter == null) {
            // Because the presenter is created only while the field is null, it keeps the menuType
            // read during the first onCreateView on this instance.
            presenter = new StatisticsMenuPresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()), menuType);
            buttonAdapter = new ButtonAdapter(e_(), (StatisticsMenuPresenter) presenter, 4, 2, 8);
        }

        int orientation = this.q().getConfiguration().orientation;
        // Portrait uses a two-column grid, and any other orientation uses four columns.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManagerCustom(e_(), 2);

            // Converts 8 dp to pixels for the current density and truncates the result to int, so
            // a density of 2.0 gives 16 px. The decoration's column count matches the grid's span
            // count.
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8, this.q().getDisplayMetrics()), 2);
            smf_rv_buttons.addItemDecoration(spacingItemDecoration);
        } else {
            layoutManager = new GridLayoutManagerCustom(e_(), 4);

            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8, this.q().getDisplayMetrics()), 4);
            smf_rv_buttons.addItemDecoration(spacingItemDecoration);

            // The cast assumes the RecyclerView's layout params are ConstraintLayout params. Only
            // the four-column layout sets the right margin to zero, keeping the other three
            // margins.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) smf_rv_buttons.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, 0, params.bottomMargin);
        }

        // The layout manager and adapter are set on every new view, since the RecyclerView is
        // re-inflated while the adapter is reused.
        smf_rv_buttons.setLayoutManager(layoutManager);
        smf_rv_buttons.setAdapter(buttonAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @OnClick(R.id.smf_imb_home)
    public void onHomeClicked() {
        ((StatisticsMenuPresenter) presenter).onHomeClicked();
    }

    /**
     * The case values 0, 1, 2 and 5 equal the internal link ids set by createProductCounterButton,
     * createDailyCounterButton, createMaintenanceButton and createArchiveButton. Any other
     * position does nothing.
     */
    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // Cases 0 to 2 pass this bundle with menuType. Case 5 opens the archive list without
        // arguments.
        bundle.putInt("DATA", menuType);

        switch (position) {
            case 0:
                showFragment(StatisticsProductCounterFragment.class, true, StatisticsProductCounterFragment.TAG, bundle);
                break;
            case 1:
                showFragment(StatisticsProductDailyCounterFragment.class, true, StatisticsProductDailyCounterFragment.TAG, bundle);
                break;
            case 2:
                showFragment(StatisticsMaintenanceCounterFragment.class, true, StatisticsMaintenanceCounterFragment.TAG, bundle);
                break;
            case 5:
                showFragment(ArchiveListFragment.class, true, ArchiveListFragment.TAG);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onNavigateBack() {
        if (r() != null) {
            r().b();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void showMenuForMachine(StatisticMachineSave statistic) {
        List<ButtonMenuItem> items = new ArrayList<>();

        if (statistic != null) {
            if (statistic.getProductStatistic() != null && statistic.getProductStatistic().size() > 0) {
                items.add(createProductCounterButton());
            }
            if (statistic.getProductDailyStatistic() != null && statistic.getProductDailyStatistic().size() > 0) {
                items.add(createDailyCounterButton());
            }
            if (statistic.getCounterAndStatusValueList() != null) {
                items.add(createMaintenanceButton());
            }
        }

        buttonAdapter.setItems(items);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void showMenuForStatistic(Statistic statistic) {
        List<ButtonMenuItem> items = new ArrayList<>();

        if (statistic != null) {
            if (statistic.getProductCounter() != null && statistic.getProductCounter().size() > 0) {
                items.add(createProductCounterButton());
            }
            if (statistic.getDailyCounter() != null && statistic.getDailyCounter().size() > 0) {
                items.add(createDailyCounterButton());
            }
            if (statistic.getMaintenancePage() != null) {
                items.add(createMaintenanceButton());
            }
        }

        // The saved statistics are loaded anew on each call to decide whether the archive button
        // appears.
        if (AppState.getInstance().loadStatisticsJsonSave(e_()).getStatisticsJsonSaveList() != null) {
            items.add(createArchiveButton());
        }

        buttonAdapter.setItems(items);
    }

    /**
     * Each button helper builds one item from a translated title, an icon, the brown colour
     * resolved to a colour value through ContextCompat, and the link id onItemClick uses to pick a
     * screen.
     */
    @SuppressWarnings("ConstantConditions")
    private ButtonMenuItem createProductCounterButton() {
        ButtonMenuItem item = new ButtonMenuItem();
        item.setName(translator.translate("statistic.productStatistics.title"));
        item.setDrawable(R.drawable.produktzaehler);
        item.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.brown));
        // onItemClick maps link id 0 to StatisticsProductCounterFragment.
        item.setInternalLinkId(0);
        return item;
    }

    @SuppressWarnings("ConstantConditions")
    private ButtonMenuItem createDailyCounterButton() {
        ButtonMenuItem item = new ButtonMenuItem();
        item.setName(translator.translate("statistic.dailyCounter.title"));
        item.setDrawable(R.drawable.tageszaehler);
        item.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.brown));
        // onItemClick maps link id 1 to StatisticsProductDailyCounterFragment.
        item.setInternalLinkId(1);
        return item;
    }

    @SuppressWarnings("ConstantConditions")
    private ButtonMenuItem createMaintenanceButton() {
        ButtonMenuItem item = new ButtonMenuItem();
        item.setName(translator.translate("statistic.maintanceCounters.title"));
        item.setDrawable(R.drawable.pflegezaehler);
        item.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.brown));
        // onItemClick maps link id 2 to StatisticsMaintenanceCounterFragment.
        item.setInternalLinkId(2);
        return item;
    }

    @SuppressWarnings("ConstantConditions")
    private ButtonMenuItem createArchiveButton() {
        ButtonMenuItem item = new ButtonMenuItem();
        item.setName(translator.translate("statistic.archiv.title"));
        item.setDrawable(R.drawable.archiv);
        item.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.brown));
        // onItemClick maps link id 5 to ArchiveListFragment.
        item.setInternalLinkId(5);
        return item;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public StatisticsJsonSave getStatisticsJsonSave() {
        return AppState.getInstance().loadStatisticsJsonSave(e_());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving menuType lets onCreateView restore it from savedInstanceState ahead of the
        // argument bundle.
        outState.putInt("DATA", menuType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics_menu;
    }
}
