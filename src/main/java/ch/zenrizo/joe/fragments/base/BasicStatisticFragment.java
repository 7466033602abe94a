/*
 * Base fragment for statistics screens. It lists StatisticValue entries through a
 * StatisticsAdapter and shows a last-updated label above them. A "DATA" index from saved state or
 * arguments picks a fixed data set. When an index is given, swipe-to-refresh is disabled; without
 * one, a swipe requests an update with page type 4. The presenter starts on each z() and is
 * detached in h(), and the button clicks go to it as a StatisticsPresenter.
 */
package ch.zenrizo.joe.fragments.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.StatisticsAdapter;
import ch.zenrizo.joe.bluetooth.model.StatisticValue;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.json.AppSettings;
import ch.zenrizo.joe.model.json.StatisticMachineSave;
import ch.zenrizo.joe.model.json.StatisticsJsonSave;
import ch.zenrizo.joe.presenter.statistics.StatisticsPresenter;
import ch.zenrizo.joe.presenter.statistics.StatisticsView;
import ch.zenrizo.joe.utils.RequestManager;
import ch.zenrizo.joe.utils.StorageManager;
import ch.zenrizo.joe.utils.Translator;
import ch.zenrizo.joe.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BasicStatisticFragment extends BaseFragment implements StatisticsView {
    /**
     * Used as the request tag in requestUpdate.
     */
    public static final String TAG = "ch.zenrizo.joe.fragments.base.BasicStatisticFragment";
    private LinearLayoutManager layoutManager;

    @BindView(R.id.bs_rv_stats)
    RecyclerView bs_rv_stats;
    @BindView(R.id.bs_sr)
    SwipeRefreshLayout bs_sr;
    @BindView(R.id.bs_txt_date)
    CustomTextView bs_txt_date;
    @BindView(R.id.bs_txt_title)
    CustomTextView bs_txt_title;

    private StatisticsAdapter adapter;
    private Translator translator;
    private SimpleDateFormat dateFormat;
    private boolean hasDateArgument;
    /**
     * -1 means no index, which allows refreshing.
     */
    private int dataIndex;

    public BasicStatisticFragment() {
        translator = Translator.getInstance();
        // Locale.ROOT keeps the day.month.year text the same whatever the device locale is.
        dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);
        dataIndex = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes precedence over arguments. A missing key in the arguments leaves -1,
        // meaning no index.
        if (savedInstanceState != null) {
            // No default is passed here, so a missing key would read as 0. However, e() always
            // writes this key, including -1.
            dataIndex = savedInstanceState.getInt("DATA");
        }
        else {
            Bundle arguments = d_();
            if (arguments != null) {
                dataIndex = arguments.getInt("DATA", -1);
            }
        }
        // An index of 0 or more selects a fixed data set; for example, 0 gives true and -1 gives
        // false.
        hasDateArgument = dataIndex > -1;

        View view = super.onCreateView(inflater,container,savedInstanceState);

        // Presenter and adapter are only created when no presenter exists yet.
        if (presenter == null) {
            presenter = createPresenter();
            // The adapter is made only together with the presenter and is reused when the view is
            // recreated.
            adapter = new StatisticsAdapter();
        }

        layoutManager = new LinearLayoutManager(e_());
        bs_txt_title.setText(translator.translate(getTitleKey()));

        // Only the live view, with no index, can be refreshed by swiping.
        if (!hasDateArgument) {
            bs_sr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestUpdate();
                }
            });
        }
        else {
            // With a fixed data set, the swipe gesture is turned off completely.
            bs_sr.setEnabled(false);
        }
        bs_rv_stats.setLayoutManager(layoutManager);
        bs_rv_stats.setAdapter(adapter);

        return view;
    }

    @Override
    public void showStatistics(List<StatisticValue> data, Date lastUpdated) {
        String dateTemplate = translator.translate("statistic.label.lastUpdate");
        // The label is the translated text, a space and the date in dd.MM.yyyy form.
        String dateString = dateTemplate + " " + dateFormat.format(lastUpdated);
        bs_txt_date.setText(dateString);
        adapter.setData(data, isDiagramMode());
        // This stops the refresh indicator that a swipe may have started.
        bs_sr.setRefreshing(false);
    }

    @Override
    public void z() {
        super.z();
        // The presenter is started again on every z().
        presenter.start();
    }

    private void requestUpdate() {
        // Page type 4 with TAG tells RequestManager which statistics update to run for this
        // fragment.
        RequestManager.getInstance().request(Integer.valueOf(4), TAG, this);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Loading sends a request and shows the waiting label. When loading ends, only the plain
        // label is set; showStatistics adds the date.
        if (isLoading) {
            requestUpdate();
            String dateString = translator.translate("statistic.label.lastUpdatePleaseWait");
            bs_txt_date.setText(dateString);
        }
        else {
            String dateString = translator.translate("statistic.label.lastUpdate");
            bs_txt_date.setText(dateString);
        }
    }

    @Override
    public void goBack() {
        r().b();
    }

    @OnClick
    public void onHomeClicked(View view) {
        ((StatisticsPresenter) presenter).onHomeClicked();
    }

    @OnClick
    public void onDiagramClicked(View view) {
        ((StatisticsPresenter) presenter).onDiagramClicked();
    }

    @OnClick
    public void onSendClicked(View view) {
        ((StatisticsPresenter) presenter).onSendClicked();
    }

    @Override
    public void onMachineStatisticsLoaded(StatisticMachineSave machineStatistics) {
        AppSettings appSettings;
        appSettings = StorageManager.getInstance().getAppSettings();
        // The stored app settings are read fresh for each load and passed along with the machine
        // statistics.
        showMachineStatistics(machineStatistics, appSettings);
    }

    @Override
    public void h()
    {
        super.h();
        presenter.detachView();
    }

    @Override
    public StatisticsJsonSave getStatisticsSave() {
        return StorageManager.getInstance().loadStatistics(e_());
    }

    @Override
    public void saveMachineStatistics(CoffeeMachine coffeeMachine) {
        // The version string is the same literal that getVersion returns.
        StorageManager.getInstance().saveStatistics(e_(), coffeeMachine, "1.1.0");
    }

    @Override
    public void e(Bundle outState) {
        // The index is always written, even -1, so onCreateView can restore it without a default.
        outState.putInt("DATA", dataIndex);

        super.e(outState);
    }

    public abstract StatisticsPresenter createPresenter();

    public abstract String getTitleKey();

    public abstract boolean isDiagramMode();

    /**
     * Returns the same literal that saveMachineStatistics writes.
     */
    @Override
    public String getVersion() {
        return "1.1.0";
    }

    public int getDataIndex() {
        return dataIndex;
    }
}
