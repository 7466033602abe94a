/*
 * Makes sure the SDK's required runtime permissions are granted before the reference is fetched.
 * nextStep() goes straight to FetchReferenceStep when the permissions are already held. It returns
 * this step on API 23 and later, and throws AssertionError on older releases. run() opens
 * PermissionsActivity with a result receiver. A grant succeeds into FetchReferenceStep and binds
 * the service. A denial shows a toast, opens the app's settings page if the denial is permanent,
 * unbinds and fails with the toast text.
 */
package com.lanmezo.universal.scenario.steps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.permission.Permissions;
import com.lanmezo.universal.permission.PermissionsActivity;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;

import java.util.Arrays;

import net.midanex.sdk.Rtcc;

public class PermissionsStep extends Step {
    @NonNull
    private final Config config;

    private PermissionsStep(@NonNull Config config) {
        this.config = config;
    }

    @NonNull
    public static Step nextStep(@NonNull Config config) {
        if (Permissions.hasRequiredPermissions(Rtcc.instance().context())) {
            return new FetchReferenceStep(config);
        }
        if (SdkUtilsKt.isAtLeastSdk23()) {
            return new PermissionsStep(config);
        }
        throw new AssertionError("Permissions required to start Universal SDK: " +
                Arrays.toString(Permissions.REQUIRED_PERMISSIONS));
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        Universal.register(this);
    }

    @Override
    protected void onUnbind() {
        Universal.unregister(this);
    }

    @Override
    protected void run() {
        PermissionsActivity.PermissionsResultReceiver resultReceiver = new PermissionsActivity.PermissionsResultReceiver() {
            @Override
            protected void onPermissionsDenied(boolean permanent) {
                // Results that arrive after the step has left ACTIVE are ignored.
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                Universal.logger().w("Required permissions denied!");
                Context context = Universal.context();
                CharSequence message = context.getText(R.string.universal_permissions_required_to_start);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                if (permanent) {
                    // A permanent denial sends the user to the app details settings; NEW_TASK lets
                    // startActivity work from a non-activity context.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
                unbindService();
                failure(message.toString());
            }

            @Override
            protected void onPermissionsGranted() {
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                // FetchReferenceStep is built directly here, not through next(), so the hash is
                // not checked at this point.
                success(new FetchReferenceStep(config));
                bindService();
            }
        };
        Context context = Rtcc.instance().context();
        String[] permissions = Permissions.getPermissionList(context);
        PermissionsActivity.start(context, resultReceiver, permissions);
    }
}
