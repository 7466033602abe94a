/*
 * Lists alerts and opens the chosen one in AlertFragment. The presenter and adapter are created
 * once and share the presenter, so taps in the list reach it. onResume starts the presenter and
 * onStop stops it. While running, the presenter calls back showAlerts to fill the list, openAlert
 * to navigate, or onCloseRequested to leave.
 */
package ch.zenrizo.joe.fragments.alert;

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
import ch.zenrizo.joe.utils.Translator;
import ch.zenrizo.joe.adapters.AlertAdapter;
import ch.zenrizo.joe.mvp.alert.AlertListContract;
import ch.zenrizo.joe.mvp.alert.presenter.AlertListPresenter;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.Alert;

import java.util.List;

public class AlertListFragment extends BaseFragment implements AlertListContract.AlertListView {
    public static final String TAG = "ch.zenrizo.joe.fragments.alert.AlertListFragment";

    @BindView(R.id.alf_rv)
    RecyclerView alf_rv;

    @BindView(R.id.alf_imb_home)
    AppCompatImageButton alf_imb_home;

    private AlertAdapter alertAdapter;

    private Translator translator = Translator.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Created only when no presenter exists yet, so the adapter keeps pointing at the same
        // presenter across view recreation.
        if (presenter == null) {
            // Create the presenter
            presenter = new AlertListPresenter(this, BluetoothManager.getInstance(), BluetoothHelper.create(BluetoothManager.getInstance()));

            // Create alert adapter
            alertAdapter = new AlertAdapter(getContext(), (AlertListContract) presenter, 5);
        }

        // Configure layout manager
        alf_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        alf_rv.setAdapter(alertAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Started on every resume and stopped in onStop, so the list is refreshed each time the
        // screen becomes visible again.
        presenter.start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_alert_list;
    }

    @OnClick(R.id.alf_imb_home)
    public void onHomeClicked(View homeButton) {
        ((AlertListContract) presenter).onHomeClicked();
    }

    @Override
    public void onCloseRequested() {
        if (getListener() != null) {
            getListener().close();
        }
    }

    @Override
    public void openAlert(int id) {
        // Navigation needs the host listener; without one the tap is ignored. The id goes under
        // "DATA", the key AlertFragment reads.
        if (getListener() != null) {
            // Open the new alert fragment
            Bundle bundle = new Bundle();
            bundle.putInt("DATA", id);
            startFragment(AlertFragment.class, true, AlertFragment.TAG, bundle);
        }
    }

    @Override
    public void showAlerts(List<Alert> alerts) {
        // Replaces the adapter's contents with the given alerts.
        alertAdapter.setAlerts(alerts);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }
}
