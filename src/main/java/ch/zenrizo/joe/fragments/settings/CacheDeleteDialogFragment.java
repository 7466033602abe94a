/*
 * A confirmation dialog for deleting the app cache. The delete button asks a CacheDeletePresenter
 * to delete and closes the dialog at once. When the presenter reports onCacheDeleted, the AppState
 * cache is deleted and the change is saved. The presenter is created on the first onStart with the
 * listener from getListener, and it is started on every onStart.
 */
package ch.zenrizo.joe.fragments.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.core.AppState;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.presenters.settings.CacheDeletePresenter;
import ch.zenrizo.joe.presenters.settings.impl.CacheDeletePresenterImpl;
import ch.zenrizo.joe.fragments.base.BaseDialogFragment;

public class CacheDeleteDialogFragment extends BaseDialogFragment implements CacheDeletePresenter.CacheDeletePresenterView {

    public static final String CLASS_NAME = CacheDeleteDialogFragment.class.getName();

    private CacheDeletePresenter presenter;

    @Override
    public void onResume() {

        super.onResume();

        Dialog dialog = getDialog();

        if (null != dialog)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The presenter and its listener are set up once. getListener's result is cast to
        // CacheDeletePresenter.Listener, so it must implement that interface or the cast throws.
        if (null == presenter) {
            presenter = new CacheDeletePresenterImpl(this,
                    BluetoothManager.getInstance(),
                    BluetoothHelper.forManager(BluetoothManager.getInstance()));
            presenter.setListener((CacheDeletePresenter.Listener) getListener());
        }

        presenter.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_cache_delete;
    }

    @OnClick
    public void onDeleteClicked(View v) {
        presenter.deleteCache();
        dismiss();
    }

    @OnClick
    public void onCancelClicked(View v) {
        dismiss();
    }

    @Override
    public void onCacheDeleted() {
        // The cache is deleted before saveChanges, so the saved state reflects the cleared cache.
        AppState.getInstance().deleteCache(getContext());
        AppState.getInstance().saveChanges(getContext());
    }

}
