/*
 * Feature flags backed by boolean resources: each constant pairs an R.bool id with a string id
 * used only in messages. isEnabled reads the resource on each call, and require throws
 * MissingFeatureFlagException when the flag is off. ensureCompatibility checks flags against each
 * other: agent without FCM only logs a warning, while agent notifications without agent, or FCM
 * without a sender id string, throw a RuntimeException.
 */
package com.lanmezo.universal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.BoolRes;
import androidx.annotation.NonNull;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public enum Feature {

    DEEPLINK(R.bool.universal_feature_deeplink, "universal_feature_deeplink"),
    DEEPLINK_SCHEME(R.bool.universal_feature_deeplink_scheme, "universal_feature_deeplink_scheme"),
    DEEPLINK_URI(R.bool.universal_feature_deeplink_uri, "universal_feature_deeplink_uri"),
    LOADING_ACTIVITY(R.bool.universal_feature_loading_activity, "universal_feature_loading_activity"),
    AGENT(R.bool.universal_feature_agent, "universal_feature_agent"),
    AGENT_NOTIFICATIONS(R.bool.universal_feature_agent_notifications, "universal_feature_agent_notifications"),
    FCM(R.bool.universal_feature_fcm, "universal_feature_fcm"),
    MEDIA_EXPORT(R.bool.universal_feature_media_export, "universal_feature_media_export"),
    CALL_OVERLAY(R.bool.universal_feature_call_overlay, "universal_feature_call_overlay");

    /**
     * Unchecked, so require needs no throws clause; building the message reads the flag resource
     * again.
     */
    public static class MissingFeatureFlagException extends RuntimeException {

        @NonNull
        private final Feature feature;

        MissingFeatureFlagException(@NonNull Feature feature, @NonNull Context context) {
            super(feature.message(context));
            this.feature = feature;
        }

        @NonNull
        public Feature feature() {
            return this.feature;
        }
    }

    @BoolRes
    private final int resId;

    /**
     * Only used in message text; the flag itself is looked up by resId.
     */
    private final String id;

    Feature(@BoolRes int resId, @NonNull String id) {
        this.resId = resId;
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean isEnabled(@NonNull Context context) {
        // Nothing is cached, so the result follows whatever resource qualifiers apply to this
        // Context's resources.
        return context.getResources().getBoolean(resId);
    }

    public String message(@NonNull Context context) {
        // e.g. FCM turned off gives "Feature [universal_feature_fcm] is disabled".
        return String.format("Feature [%s] is %s", id, isEnabled(context) ? "enabled" : "disabled");
    }

    public void require(@NonNull Context context) {
        if (!isEnabled(context)) {
            throw new MissingFeatureFlagException(this, context);
        }
    }

    @NonNull
    private static Set<String> getRequestedPermissions(@NonNull Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = info.requestedPermissions;
            if (requestedPermissions != null) {
                HashSet<String> permissions = new HashSet<>(requestedPermissions.length);
                Collections.addAll(permissions, requestedPermissions);
                return permissions;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return Collections.emptySet();
    }

    public static void ensureCompatibility(@NonNull Context context) {
        getRequestedPermissions(context);
        boolean fcm = FCM.isEnabled(context);
        boolean agent = AGENT.isEnabled(context);
        boolean agentNotifications = AGENT_NOTIFICATIONS.isEnabled(context);
        // COMPATIBILITY ERRORS
        if (agent && !fcm) {
            Universal.logger().w(AGENT.message(context) + " BUT " + FCM.message(context));
        }
        // Agent notifications need agent, so this combination stops with an exception.
        if (!agent && agentNotifications) {
            throw new RuntimeException(AGENT.message(context) + " BUT " + AGENT_NOTIFICATIONS.message(context));
        }
        // With FCM on, the sender id string resource must not be null or empty.
        if (fcm && TextUtils.isEmpty(context.getString(R.string.universal_feature_fcm_sender_id))) {
            throw new RuntimeException(FCM.message(context) + " BUT universal_feature_fcm_sender_id and gcm_defaultSenderId are empty.\nDid you applied the google services plugin?");
        }
    }
}
