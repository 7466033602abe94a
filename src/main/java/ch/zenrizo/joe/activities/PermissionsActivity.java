/*
 * Keeps the user on a blocking screen until location, storage and Bluetooth permissions are
 * granted and the Bluetooth adapter is on. Each resume recomputes allPermissionsGranted and
 * permanentlyDenied, then updateUi either picks one of three texts or finishes. The single button
 * acts on the same state: it opens the app settings, requests the permissions through Dexter, asks
 * for Bluetooth to be enabled, or finishes. Back is ignored, so finishing is the way out.
 */
package ch.zenrizo.joe.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.a_2;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;
import ch.zenrizo.joe.activities.base.BaseActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.Arrays;
import java.util.List;

public class PermissionsActivity extends BaseActivity {
    public static final String TAG = "ch.zenrizo.joe.activities.PermissionsActivity";
    @BindView(R.id.pa_txt_title)
    CustomTextView pa_txt_title;

    @BindView(R.id.pa_txt_text)
    CustomTextView pa_txt_text;

    @BindView(R.id.pa_bt_request)
    CustomButtonView pa_bt_request;

    /**
     * Set by checkPermissions or by a Dexter report; when true, the button opens app settings
     * instead of asking again.
     */
    private boolean permanentlyDenied = false;
    private boolean allPermissionsGranted = false;
    /**
     * The Bluetooth-disabled text is shown once per instance. On the next updateUi with Bluetooth
     * still off, the activity finishes instead.
     */
    private boolean bluetoothPromptShown = false;
    /**
     * Until the first request from this instance, a missing permission without a rationale is not
     * read as permanent denial. shouldShowRequestPermissionRationale also returns false before
     * anything has been asked.
     */
    private boolean permissionsRequested = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_permissions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void finishActivity() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkPermissions();
        updateUi();
    }

    @Override
    public void onBackPressed() {
        // forbidden
    }

    /**
     * shouldShowRequestPermissionRationale on Activity exists from API 23, hence the annotation.
     */
    @TargetApi(23)
    private void checkPermissions() {
        List<String> permissions =
                Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH);

        permanentlyDenied = false;
        allPermissionsGranted = true;

        for (String perm : permissions) {
            if (a_2.b(this, perm) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }

            allPermissionsGranted = false;

            // If no rationale should be shown for a missing permission after a request was made,
            // it is treated as permanently denied and the scan stops there.
            boolean can = shouldShowRequestPermissionRationale(perm);

            // After a request, a missing permission with no rationale is treated as "don't ask
            // again", and the loop stops at the first such permission.
            if (!can && permissionsRequested) {
                permanentlyDenied = !can;
                break;
            }
        }
        // Closes the screen right away when there is nothing left to ask for.
        if (allPermissionsGranted && isBluetoothEnabled()) {
            finishActivity();
        }
    }

    @OnClick(R.id.pa_bt_request)
    public void onRequestClicked(View v) {
        // e.g. when permissions are permanently denied
        if (permanentlyDenied) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            // Opens the app's system settings page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if (!allPermissionsGranted) {
            requestPermissions();
        }
        else if(!isBluetoothEnabled()) {
            requestBluetooth();
        } else {
            finishActivity();
        }
    }

    private void requestPermissions() {
        // Set before the request so that checkPermissions can afterwards classify a missing
        // rationale as permanent denial.
        permissionsRequested = true;
        Dexter.withActivity(PermissionsActivity.this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.BLUETOOTH)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if we can enable the button, otherwise we get a "Dont ask again button"
                        updatePermanentDenial(report);
                        updateUi();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Lets the system dialog continue after a rationale case instead of
                        // cancelling it.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void updatePermanentDenial(MultiplePermissionsReport report) {
        // Recomputed from each report; a report with no permanently denied entries clears the
        // flag.
        permanentlyDenied = false;
        for(PermissionDeniedResponse r : report.getDeniedPermissionResponses()) {
            if(r.isPermanentlyDenied()) {
                permanentlyDenied = true;
                break;
            }
        }
    }

    private boolean isBluetoothEnabled() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Device does not support Bluetooth
        if (bluetoothAdapter == null) {
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    private void requestBluetooth() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Device does not support Bluetooth
        if (bluetoothAdapter == null) {
            String title = Translator.getInstance().translate("connection.noBle.title");
            Snackbar.make(pa_txt_title, title, Snackbar.LENGTH_LONG).show();
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(intent);
            }
        }
    }

    private void updateUi() {
        // Priority: permanent denial first, then missing permissions, then a single Bluetooth
        // notice; once none of these apply, the activity finishes.
        if (permanentlyDenied) {
            // 3rd option
            showPermanentlyDeniedText();
        }
        else if (!allPermissionsGranted) {
            // 1st option
            showPermissionsText();
        }
        else if (!isBluetoothEnabled() && !bluetoothPromptShown) {
            bluetoothPromptShown = true;
            showBluetoothDisabledText();
        }
        else {
            finishActivity();
        }
    }

    private void showPermissionsText() {
        pa_txt_title.setText(Translator.getInstance().translate("permissions.title"));
        pa_txt_text.setText(Translator.getInstance().translate("permissions.explanation"));
        pa_bt_request.setText(Translator.getInstance().translate("permissions.button.request"));
    }

    private void showPermanentlyDeniedText() {
        pa_txt_title.setText(Translator.getInstance().translate("permissions.title"));
        pa_txt_text.setText(Translator.getInstance().translate("permissions.explanation.donotaskagain"));
        pa_bt_request.setText(Translator.getInstance().translate("permissions.explanation.donotaskagain.ok"));
    }

    private void showBluetoothDisabledText() {
        pa_txt_title.setText(Translator.getInstance().translate("permissions.bluetooth.disabled.title"));
        pa_txt_text.setText(Translator.getInstance().translate("permissions.bluetooth.disabled.explanation"));
        pa_bt_request.setText(Translator.getInstance().translate("permissions.button.bluetooth.disabled.request"));
    }
}
