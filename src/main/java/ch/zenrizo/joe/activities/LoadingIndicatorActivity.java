/*
 * Shows a spinning loading image while a LoadingPresenter runs a job selected by the integer
 * "DATA" extra, then finishes with a result for the caller. onCreate reads the extras or restores
 * them from saved state, starts the rotation and calls presenter.load. onResume resets
 * loadingFinished, starts Bluetooth scanning and starts the presenter. The presenter ends the
 * screen through finishWithSuccess, which returns RESULT_OK with the loadingFinished flag, or
 * through finishWithCancel. onStop stops scanning and ConnectionManager and detaches the
 * presenter.
 */
package ch.zenrizo.joe.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import butterknife.BindView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.text.AppState;
import ch.zenrizo.joe.text.ConnectionManager;
import ch.zenrizo.joe.presenter.loading.LoadingPresenter;
import ch.zenrizo.joe.presenter.loading.impl.LoadingPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.activities.base.BaseActivity;

import io.reactivex.disposables.Disposable;

public class LoadingIndicatorActivity extends BaseActivity implements LoadingPresenter.View {
    @BindView(R.id.lif_img_loading)
    AppCompatImageView lif_img_loading;

    /**
     * Handed over by the presenter through onSubscribe and disposed in both finish paths.
     */
    private Disposable subscription;
    private LoadingPresenter presenter;
    /**
     * Carried through recreation in saved state with "BACK_STACK_TAG_DATA".
     */
    private String backStackTag = "";
    /**
     * Set to -1 when the activity starts without extras; the value 5 selects the load overload
     * that also takes secondaryData.
     */
    private int dataValue;
    private String secondaryData = "";
    /**
     * Reset on every resume, set by the presenter, and returned to the caller as the
     * "loadingFinished" extra on success.
     */
    private boolean loadingFinished = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loading_indicator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter == null) {
            presenter = new LoadingPresenterImpl(this, BluetoothManager.getInstance(),
                    BluetoothHelper.forManager(BluetoothManager.getInstance()));
        }

        secondaryData = "";

        if (savedInstanceState == null) {
            Bundle e = getIntent().getExtras();

            this.backStackTag = "";
            this.dataValue = -1;
            if (e != null) {
                // getString returns null for a missing key, so on a first launch these can be
                // null. The restore path below defaults them to "". With extras but no "DATA" key,
                // getInt yields 0, not -1.
                this.backStackTag = e.getString("BACK_STACK_TAG_DATA");
                this.dataValue = e.getInt("DATA");
                secondaryData = e.getString("SECONDARY_DATA");
            }
        } else {
            this.backStackTag = savedInstanceState.getString("BACK_STACK_TAG_DATA", "");
            this.dataValue = savedInstanceState.getInt("DATA");
            secondaryData = savedInstanceState.getString("SECONDARY_DATA", "");
        }
        // Spins the image about its own centre, 0 to 360 degrees every 2000 ms, restarting
        // forever; the linear interpolator keeps the speed constant.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);


        rotateAnimation.setDuration(2000);

        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        lif_img_loading.setAnimation(rotateAnimation);
        rotateAnimation.start();

        // For example, DATA 5 with SECONDARY_DATA set calls load(5, secondaryData), while DATA -1
        // calls load(-1).
        if (dataValue == 5) {
            this.presenter.load(dataValue, secondaryData);
        } else {
            this.presenter.load(dataValue);
        }
    }

    @Override
    public void finishWithSuccess() {
        // Dispose before detaching, so the presenter's stream cannot call back into a finishing
        // activity.
        if (subscription != null) {
            subscription.dispose();
        }

        presenter.detach();
        Intent intent = new Intent();
        intent.putExtra("loadingFinished", loadingFinished);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finishWithCancel() {
        if (subscription != null) {
            subscription.dispose();
        }

        presenter.detach();
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        //so we don't exit the activity with back
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("BACK_STACK_TAG_DATA", backStackTag);
        savedInstanceState.putInt("DATA", dataValue);
        savedInstanceState.putString("SECONDARY_DATA", secondaryData);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();

        BluetoothManager.getInstance().stopScanning();
        ConnectionManager.getInstance().stop();

        // Disconnects when the stop is not a configuration change and ConnectionManager still
        // reports busy after stop().
        if (!isChangingConfigurations() && ConnectionManager.getInstance().isBusy()) {
            BluetoothManager.getInstance().disconnect();
        }
        presenter.detach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.subscription = d;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void logNoMachine() {
        Log.d("LoadingIndicator", "Keine Kaffeemanschine Verbunden");
    }

    @Override
    public void onPermissionsDenied() {

    }

    @Override
    public void storeMachine(CoffeeMachine machine) {
        AppState.saveMachine(machine, getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadingFinished = false;
        // Scanning restarts on each resume because onStop stops it.
        BluetoothManager.getInstance().startScanning();
        ((LoadingPresenterImpl) presenter).start();
    }

    @Override
    public void setLoadingFinished(Boolean isFinished) {
        loadingFinished = isFinished;
    }
}
