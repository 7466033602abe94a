/*
 * Lists saved machine statistics archives and opens the selected one in StatisticsMenuFragment.
 * The presenter and ArchiveAdapter are created together once per fragment instance. The
 * RecyclerView gets a new layout manager and the existing adapter on every onCreateView. The
 * presenter is resumed and paused with the fragment and drives the view through showArchiveList,
 * onArchiveSelected and onNavigateBack.
 */
package ch.zenrizo.joe.fragments.statistics;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.ArchiveAdapter;
import ch.zenrizo.joe.core.AppState;
import ch.zenrizo.joe.presenter.statistics.ArchiveListPresenter;
import ch.zenrizo.joe.presenter.statistics.impl.ArchiveListPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.json.StatisticMachineSave;
import ch.zenrizo.joe.model.json.StatisticsJsonSave;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.List;

/**
 * Archive List Fragment
 */
public class ArchiveListFragment extends BaseFragment implements ArchiveListPresenter.ArchiveListView {
    public static final String TAG = ArchiveListFragment.class.getName();

    @BindView(R.id.alf_rv)
    RecyclerView alf_rv;
    @BindView(R.id.alf_imb_home)
    AppCompatImageButton alf_imb_home;
    @BindView(R.id.alf_no_archive)
    CustomTextView alf_no_archive;
    @BindView(R.id.alf_no_archived_info)
    CustomTextView alf_no_archived_info;

    private ArchiveAdapter adapter;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (presenter == null) {
            presenter = new ArchiveListPresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()));
            // The adapter is built only together with the presenter, so both are reused when the
            // view is recreated on the same instance.
            adapter = new ArchiveAdapter(e_(),(ArchiveListPresenter)presenter,5);
        }

        // The RecyclerView is new after each inflation, so its layout manager and adapter are set
        // every time, not only when the presenter is first made.
        alf_rv.setLayoutManager(new LinearLayoutManager(e_()));
        alf_rv.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each presenter resume here is matched by the presenter pause in onPause.
        presenter.resume();
    }

    @OnClick(R.id.alf_imb_home)
    public void onHomeClicked(View view){
        ((ArchiveListPresenter)presenter).onHomeClicked();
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
    public void onArchiveSelected(int i) {
        if(r() != null){
            Bundle bundle = new Bundle();
            // The index goes under "DATA", which StatisticsMenuFragment reads in onCreateView as
            // its menuType and hands to its presenter.
            bundle.putInt("DATA",i);
            // The "_ARCHIVE" suffix gives this menu a tag that differs from plain
            // StatisticsMenuFragment.TAG.
            showFragment(StatisticsMenuFragment.class, true,StatisticsMenuFragment.TAG + "_ARCHIVE",bundle );
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public StatisticsJsonSave getStatisticsJsonSave() {
        return AppState.getInstance().loadStatisticsJsonSave(e_());
    }

    @Override
    public void showArchiveList(List<StatisticMachineSave> list) {
        // Visibility follows the adapter's count after setSaves, in three cases. If there are
        // items, both messages are hidden. If there are none and a machine is connected, only
        // alf_no_archived_info shows. If there are none and no machine is connected, only
        // alf_no_archive shows. For example, an empty list while a machine is connected hides
        // alf_no_archive and shows alf_no_archived_info.
        adapter.setSaves(list);

        if(adapter.getItemCount() > 0 ) {
            alf_no_archive.setVisibility(View.GONE);
            alf_no_archived_info.setVisibility(View.GONE);
        }
        else if(BluetoothManager.getInstance().getConnectedMachine() != null){
            alf_no_archive.setVisibility(View.GONE);
            alf_no_archived_info.setVisibility(View.VISIBLE);
        }
        else {
            alf_no_archive.setVisibility(View.VISIBLE);
            alf_no_archived_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_archive_list;
    }
}
