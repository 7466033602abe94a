/*
 * Requests runtime permissions in a separate activity and reports the outcome through the
 * ResultReceiver passed in the start intent. start and startFromOffline build the same intent,
 * carrying the receiver and the permission array. onCreate asks once, and
 * onRequestPermissionsResult folds the results into a granted flag and a permanent flag, sends
 * them, then finishes.
 */
package com.lanmezo.universal.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * A window-less activity that asks for the given permissions and hands the user's answer to the
 * result receiver it was started with: granted, or denied (permanently when the system will not
 * ask again).
 */
public class PermissionsActivity extends AppCompatActivity {

    private static final String EXTRA_RECEIVER = "receiver";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;
    private static final int RESULT_GRANTED = 1;
    /**
     * The receiver reads any code other than RESULT_GRANTED as a denial.
     */
    private static final int RESULT_DENIED = 2;
    private static final String KEY_PERMANENT = "permanent";

    public abstract static class PermissionsResultReceiver extends ResultReceiver {

        public PermissionsResultReceiver() {
            this(new Handler(Looper.getMainLooper()));
        }

        public PermissionsResultReceiver(@Nullable Handler handler) {
            super(handler);
        }

        protected abstract void onPermissionsDenied(boolean permanent);

        protected abstract void onPermissionsGranted();

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == RESULT_GRANTED) {
                onPermissionsGranted();
            } else {
                // A missing bundle is read as a denial that is not permanent.
                onPermissionsDenied(resultData != null && resultData.getBoolean(KEY_PERMANENT));
            }
        }
    }

    public static void start(@NonNull Context context, @NonNull PermissionsResultReceiver receiver, @NonNull String[] permissions) {
        context.startActivity(intent(context, receiver, permissions));
    }

    public static void startFromOffline(@NonNull Context context, @NonNull PermissionsResultReceiver receiver, @NonNull String[] permissions) {
        context.startActivity(intent(context, receiver, permissions));
    }

    @NonNull
    private static Intent intent(@NonNull Context context, @NonNull PermissionsResultReceiver receiver, @NonNull String[] permissions) {
        // NEW_TASK lets a context that is not an activity, such as the application, start this
        // activity.
        return new Intent(context, PermissionsActivity.class)
                .putExtra(EXTRA_RECEIVER, receiver)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Nullable
    private ResultReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = getIntent().getParcelableExtra(EXTRA_RECEIVER);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A saved state means the activity is being recreated, for example after rotation, while
        // the request is still pending; asking again would show a second dialog.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions != null ? permissions : new String[0], REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // True only if there is at least one result, so an empty array, as from a cancelled
        // request, counts as denied.
        boolean granted = grantResults.length > 0;
        boolean permanent = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // After a denial, the rationale check returns false when the system will not ask
                // again, so one such permission makes the whole denial permanent: camera refused
                // with don't ask again and microphone granted gives granted false, permanent true.
                permanent |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (receiver != null) {
            Bundle data = new Bundle();
            data.putBoolean(KEY_PERMANENT, permanent);
            receiver.send(granted ? RESULT_GRANTED : RESULT_DENIED, data);
        }
        // Finishes after every result, so the activity doesn't stay open once it has answered.
        finish();
    }
}
