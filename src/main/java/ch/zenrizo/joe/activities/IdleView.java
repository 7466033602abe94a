/*
 * Runs the home screen, which checks in order for accepted terms of use, a stored tutorial marker,
 * runtime permissions and Bluetooth before an IdlePresenter connects to a machine. onResume starts
 * that chain, and checkRequirements then does one of four things: asks the presenter to connect,
 * requests permissions through Dexter, prompts to enable Bluetooth, or falls back to the product
 * screen. The presenter calls back through the IdlePresenter.View methods to show fragments,
 * dialogs and log output. It also reports an integer connection state, which onPrepareOptionsMenu
 * turns into the toolbar icon. A log file stream is opened once storage permission is granted and
 * closed in onStop, which also detaches the presenter.
 */
package ch.zenrizo.joe.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.a_2;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.text.AppState;
import ch.zenrizo.joe.text.ConnectionManager;
import ch.zenrizo.joe.text.AppPrefs;
import ch.zenrizo.joe.text.AppServices;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.activities.base.BaseToolbarActivity;
import ch.zenrizo.joe.presenter.idle.IdlePresenter;
import ch.zenrizo.joe.presenter.idle.impl.IdlePresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.alert.AlertFragment;
import ch.zenrizo.joe.fragments.alert.AlertListFragment;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.fragments.base.OkCancelDialog;
import ch.zenrizo.joe.fragments.connection.CoffeeMachineConnectionSelectionFragment;
import ch.zenrizo.joe.fragments.idleView.IdleViewProductFragment;
import ch.zenrizo.joe.fragments.preparation.ProductPreparationFragment;
import ch.zenrizo.joe.fragments.settings.PinDialogFragment;
import ch.zenrizo.joe.fragments.settings.StringDialogFragment;
import ch.zenrizo.joe.fragments.update.UpdateDialogFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.json.CoffeeMachineJsonSave;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class IdleView extends BaseToolbarActivity implements IdlePresenter.View, OkCancelDialog.OkCancelCallback {
    @BindView(R.id.frame)
    FrameLayout frame;
    /**
     * Created and attached in onCreate and detached in onStop, so presenter callbacks only reach
     * this activity between those two calls.
     */
    private IdlePresenter presenter;
    /**
     * Stays null until storage permission is granted, and becomes null again after onStop; while
     * it is null, writeLog drops messages without error.
     */
    private OutputStream logStream;
    /**
     * Cleared after the never-connected dialog has been shown, and carried through recreation
     * under "DISPLAY_FIRST_CONNECT", so a configuration change does not show the dialog again.
     */
    private boolean displayFirstConnect = true;
    /**
     * Set once the Bluetooth enable prompt has been launched or the permissions screen opened.
     * checkRequirements then shows the product screen instead of prompting for Bluetooth again.
     * The flag is not saved across recreation.
     */
    private boolean enableRequested = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the flag before the presenter exists, so any dialog the presenter triggers sees
        // the right value.
        if (savedInstanceState != null) {
            displayFirstConnect = savedInstanceState.getBoolean("DISPLAY_FIRST_CONNECT");
        }

        if (presenter == null) {
            presenter = new IdlePresenterImpl(this, BluetoothManager.getInstance());
        }
        attachPresenter(presenter);
    }

    @Override
    public void connectToMachine() {
        BluetoothManager.getInstance().connect(getApplicationContext());
    }

    @Override
    public void logNoMachine() {
        Log.d("IdleView", getResources().getString(R.string.hpf_txt_error_no_machine_connected));
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void openProductScreen() {
        showFragment(IdleViewProductFragment.class, false, IdleViewProductFragment.TAG);
    }

    @Override
    public void openConnectionSelection() {
        showFragment(CoffeeMachineConnectionSelectionFragment.class, true, CoffeeMachineConnectionSelectionFragment.TAG);
    }

    @Override
    public void openPermissionsScreen() {
        openActivity(PermissionsActivity.class, false);
    }

    /**
     * Last state reported by the presenter, starting at 0, which onPrepareOptionsMenu shows as the
     * disconnected icon.
     */
    private int connectionState;

    @Override
    public void onConnectionStateChanged(Integer connectionState) {
        this.connectionState = connectionState;
        // Forces onPrepareOptionsMenu to run again, so the toolbar icon follows the new state.
        invalidateOptionsMenu();
    }

    @Override
    public void logCommandFinished() {
        Log.d(IdleView.class.getName(), getString(R.string.command_finished_message));
    }

    @Override
    public void logMessage(String message) {
        showMessage(message);
    }

    @Override
    public void showAlert() {
        // Skips the fragment transaction while the activity is finishing.
        if(isFinishing()) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("DATA", 0);

        showFragment(AlertFragment.class, true, AlertFragment.TAG, data);
    }

    @Override
    public void writeLog(String message) throws IOException {
        if(logStream != null) {
            // getBytes uses the platform default charset, and nothing is flushed here; the stream
            // is written through directly.
            logStream.write(message.getBytes());
        }
    }

    @Override
    public boolean hasPreviousNonPreparationFragment() {
        // True when the back stack is empty or its top entry's name is not
        // ProductPreparationFragment.TAG (compared ignoring case). For example, a stack whose top
        // entry is that tag gives false.
        return getSupportFragmentManager().getBackStackEntryCount() <= 0 || !getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equalsIgnoreCase(ProductPreparationFragment.TAG);
    }

    @Override
    public void showAlertList() {
        showFragment(AlertListFragment.class, true, AlertListFragment.TAG);
    }

    /**
     * Creates the public external "Jura" directory if needed, then opens LOG.txt there. The
     * single-argument FileOutputStream constructor truncates an existing file, so each call starts
     * the log empty.
     */
    private void createLogFile() {
        try {
            File filePath = Environment.getExternalStoragePublicDirectory("Jura");
            if(!filePath.exists()) {
                filePath.mkdir();
            }
            // Closes a stream opened by an earlier permission grant before replacing it, so only
            // one handle to LOG.txt stays open.
            if(logStream != null) {
                try {
                    logStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            logStream = new FileOutputStream(filePath + "/LOG.txt");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the Bluetooth link across configuration changes and while ConnectionManager
        // reports a command in progress; otherwise, leaving the screen disconnects.
        if(!isChangingConfigurations() && !ConnectionManager.getInstance().isBusy()) {
            BluetoothManager.getInstance().disconnect();
        }

        if(logStream != null) {
            try {
                logStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            logStream = null;
        }
        presenter.detach();
    }

    @Override
    public void onPermissionsDenied() {
        openPermissionsScreen();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Returns false on devices without a Bluetooth adapter, so callers treat that the same as
     * Bluetooth being switched off.
     */
    public boolean isBluetoothEnabled() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Device does not support Bluetooth
        if (bluetoothAdapter == null) {
            Log.d("IdleView", getResources().getString(R.string.no_bluetooth));
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    /**
     * Launches the system enable prompt with startActivity, not for a result. The outcome is only
     * seen on the next onResume, and enableRequested keeps checkRequirements from looping on the
     * prompt.
     */
    public void requestBluetoothEnable() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
            enableRequested = true;
        }
    }

    /**
     * Asks for location and storage in a single Dexter request. The listener below decides between
     * opening the permissions screen and prompting for Bluetooth.
     */
    public void requestPermissions() {
        Dexter.withActivity(this)
            .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                             Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    for (PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
                        // Once storage is granted, the log file can be created and AppServices
                        // initialised with the application context. This repeats on every check
                        // that reports the grant.
                        if (response.getPermissionName().equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            createLogFile();
                            AppServices.getInstance().init(frame.getContext().getApplicationContext());

                        }
                    }
                    // Any denial sends the user to PermissionsActivity and marks enableRequested,
                    // so the next checkRequirements does not also prompt for Bluetooth. With
                    // everything granted, only a switched-off adapter triggers the enable prompt.
                    if (!report.areAllPermissionsGranted()) {
                        enableRequested = true;
                        openPermissionsScreen();
                    } else if(!isBluetoothEnabled()) {
                            requestBluetoothEnable();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Declines to show a rationale and cancels the pending request instead of
                    // continuing it.
                    token.cancelPermissionRequest();
                }
            }).check();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Terms of use take priority over everything else; the tutorial check and the requirement
        // checks run only once the terms are no longer needed, and this chain repeats on every
        // resume.
        if(AppPrefs.needsTermsOfUse(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), TermsOfUseActivity.class));
        } else {
            // Requirements are checked only when the stored "tutorial" value equals this fixed
            // marker; any other value launches the tutorial instead.
            if(AppPrefs.getInt(getApplicationContext(), "tutorial") != -1 && AppPrefs.getInt(getApplicationContext(), "tutorial") == 79133620) {
                checkRequirements();
            } else {
                startActivity(new Intent(getApplicationContext(), TutorialActivity.class));
            }
        }
    }
    /**
     * Every one of the three permissions must compare equal to PERMISSION_GRANTED; the first one
     * that does not ends the loop with false.
     */
    private boolean hasAllPermissions() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH };

        for (String perm : perms) {
            if (a_2.b(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Worked example: permissions granted and Bluetooth off with enableRequested false leads to
     * the enable prompt. After the user returns from that prompt without enabling Bluetooth,
     * enableRequested is true, so the same state opens the product screen.
     */
    private void checkRequirements() {
        if (hasAllPermissions() && isBluetoothEnabled()) {
            presenter.connect();
        }
        else if (!hasAllPermissions()) {
            requestPermissions();
        }
        else if(!isBluetoothEnabled() && !enableRequested) {
            requestBluetoothEnable();
        }else {
            openProductScreen();
        }
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public boolean confirm(int id) {
        // Dialog id 1 opens the system location settings and id 0 opens machine selection; any
        // other id does nothing but still returns true.
        if(id == 1) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if(id == 0) {
            showFragment(CoffeeMachineConnectionSelectionFragment.class, true, CoffeeMachineConnectionSelectionFragment.TAG);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem item = menu.findItem(R.id.toolbar_menu_item_connectionstate);
        // With no connection-state item in the menu, there is nothing to update.
        if (item == null) { return true; }

        // States 0 and 4 show the disconnected icon, 1 and 5 the animated connecting icon, and 2,
        // 3 and 6 the connected icon; any other value leaves the icon unchanged.
        switch (connectionState) {
            case 0:
            case 4:
                item.setIcon(R.drawable.vollautomat_disconnected);
                break;
            case 1:
            case 5:
                item.setIcon(R.drawable.ic_verbindung_animation_header);
                // The animation starts one second later through the frame's handler, and it relies
                // on the icon just set being an AnimationDrawable.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AnimationDrawable) item.getIcon()).start();
                    }
                }, 1000);
                break;
            case 2:
            case 3:
            case 6:
                item.setIcon(R.drawable.vollautomat_connected_header);
                break;
        }

        return true;

    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
            // Back is swallowed only when the top back stack fragment is a BaseFragment whose
            // canGoBack returns false; a missing fragment or any other type falls through to the
            // default behaviour.
            if (currentFragment == null || !(currentFragment instanceof BaseFragment) || ((BaseFragment)currentFragment).canGoBack()) {
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void toggleConnection() {
        // With no PIN stored, the PIN dialog is shown and the presenter disconnects; with a PIN,
        // or no current machine, the presenter connects to the selected machine.
        if (!showPinSettingsIfMissing()) {
            presenter.connectSelected();
        }
        else {
            presenter.disconnect();
        }
    }

    /**
     * Returns true after showing the PIN dialog, which happens when the current machine has no
     * saved record or its saved PIN is null or empty. A null machine returns false.
     */
    private boolean showPinSettingsIfMissing() {
        CoffeeMachine m = presenter.getMachine();
        if (m == null) { return false; }
        CoffeeMachineJsonSave jsonSave = AppState.loadMachine(m, getBaseContext());
        if (jsonSave == null || jsonSave.getPin() == null || jsonSave.getPin().isEmpty()) {
            PinDialogFragment f = new PinDialogFragment();
            f.setMode(0);
            f.show(getSupportFragmentManager(), PinDialogFragment.TAG);
            return true;
        }
        return false;
    }

    @Override
    public void startMachineCommand() {
        final IdleView activity = this;
        // runOnUiThread lets the presenter call this from any thread, while
        // ConnectionManager.start still receives the activity on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionManager.getInstance().start(Integer.valueOf(6), IdlePresenterImpl.class.getName(), (Activity) activity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is forwarded to the presenter; every other result is
        // ignored here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.onResultOk();
        }
    }

    @Override
    public void showNeverConnectedDialog() {
        // Shown only while the "EVER_CONNECTED" preference is false (markConnected sets it) and
        // the dialog has not yet been shown in this activity's saved state.
        if (!AppPrefs.getBoolean(getApplicationContext(), "EVER_CONNECTED") && displayFirstConnect) {
            OkCancelDialog dialog = OkCancelDialog.newInstance("", Translator.getInstance().translate("alert.neverconnected.body"));
            dialog.setColor(R.color.orange);
            dialog.setType(0);
            dialog.show(getSupportFragmentManager(), StringDialogFragment.TAG);
            displayFirstConnect = false;
        }
    }

    @Override
    public void storeMachine(CoffeeMachine machine) {
        AppState.saveMachine(machine, getApplicationContext());
    }

    @Override
    public void markConnected() {
        AppPrefs.putBoolean(getApplicationContext(), "EVER_CONNECTED", true);
    }

    @Override
    public void showUpdateDialog() {
        // Showing a DialogFragment after onSaveInstanceState would throw IllegalStateException, so
        // the update dialog is skipped in that window. Its dismissal reaches the empty onDismiss
        // above.
        if (!getSupportFragmentManager().isStateSaved()) {
            UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
            updateDialogFragment.setDismissListener(this);
            updateDialogFragment.show(getSupportFragmentManager(), UpdateDialogFragment.TAG);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreate.
        outState.putBoolean("DISPLAY_FIRST_CONNECT", displayFirstConnect);
        super.onSaveInstanceState(outState);
    }
}
