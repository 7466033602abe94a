/*
 * Shows the daily product counter statistics and lets the user reset the counter or open a
 * diagram. It gives BasicStatisticFragment a DailyCounterPresenterImpl built for getDataIndex(),
 * plus a title key and a layout. isDiagramMode always returns true. showDiagram opens
 * StatisticsProductDiagramFragment with arguments built from the same title key and data index.
 */
package ch.zenrizo.joe.fragments.statistics;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.presenter.statistics.StatisticsPresenter;
import ch.zenrizo.joe.presenter.statistics.impl.DailyCounterPresenterImpl;
import ch.zenrizo.joe.presenter.statistics.DailyCounterPresenter;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BasicStatisticFragment;
import ch.zenrizo.joe.fragments.base.BasicStatisticsProductDiagramCounterFragment;
import ch.zenrizo.joe.views.CustomButtonView;

public class StatisticsProductDailyCounterFragment extends BasicStatisticFragment implements DailyCounterPresenter.DailyCounterView {
    public static final String TAG = StatisticsProductDailyCounterFragment.class.getName();

    @BindView(R.id.bs_bt_reset)
    CustomButtonView bs_bt_reset;

    @SuppressWarnings("ConstantConditions")
    @Override
    public StatisticsPresenter createPresenter() {
        // Stores the presenter in the inherited field, which onResetClicked casts back to
        // DailyCounterPresenter, and also returns it to the base class.
        presenter = new DailyCounterPresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()), getDataIndex());
        return (DailyCounterPresenter) presenter;
    }

    @OnClick(R.id.bs_bt_reset)
    public void onResetClicked(View view) {
        ((DailyCounterPresenter) presenter).resetCounter();
    }

    @Override
    public void showDiagram() {
        Class<StatisticsProductDiagramFragment> fragment = StatisticsProductDiagramFragment.class;
        // Reuses getTitleKey and getDataIndex, so the diagram screen gets the same title key and
        // data index as this screen.
        Bundle bundle = BasicStatisticsProductDiagramCounterFragment.createArguments(getTitleKey(), getDataIndex(), true);
        showFragment(fragment, true, StatisticsProductDiagramFragment.TAG, bundle);
    }

    @Override
    public String getTitleKey() {
        return "statistic.dailyCounter.title";
    }

    @Override
    public boolean isDiagramMode() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_daily_statistics;
    }
}
