/*
 * Builds and reads the JSON bodies sent over the call's data channel: chat messages in both
 * directions, and the description of the user who joined. Each method catches JSONException and
 * returns null, so callers get null for a body that can't be written or read instead of an
 * exception.
 */
package com.lanmezo.universal.internal.model;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.messaging.Message;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON bodies of the in-band data-channel actions.
 */
public final class DataChannelParser {
    private DataChannelParser() {
    }

    /**
     * A chat message: {"uid": sender, "content": text, "role": role, "timestamp": epoch ms}.
     */
    public static final class Messaging {
        private Messaging() {
        }

        /**
         * Null when the message can't be written.
         */
        @Nullable
        public static String toJson(@NonNull Message message) {
            // The four fields are written as the message returns them. org.json drops a key whose
            // value is put as null.
            try {
                return new JSONObject()
                        .put("uid", message.uid())
                        .put("content", message.content())
                        .put("role", message.role())
                        .put("timestamp", message.timestamp())
                        .toString();
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Null when the body is not a message.
         */
        @Nullable
        public static Message.Incoming fromJson(@Nullable String json) {
            // No body gives no message.
            if (json == null) {
                return null;
            }
            try {
                final JSONObject object = new JSONObject(json);
                // The content field is required: getString throws when it is missing, and the
                // catch turns that into null. The role field may be absent, and a missing
                // timestamp becomes the time of parsing.
                final Message.Builder.Incoming builder = Message.newIncomingMessage()
                        .content(object.getString("content"))
                        .role(object.optString("role", null))
                        .timestamp(object.optLong("timestamp", System.currentTimeMillis()));
                builder.uid(object.optString("uid", null));
                return builder.build();
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Who joined, as a guest tells the host (SIPOK): its display name and role, its device and app.
     */
    public static final class UserInfo {
        @NonNull
        private final Context context;
        @Nullable
        private final Session session;

        public UserInfo(@NonNull Context context, @Nullable Session session) {
            this.context = context;
            this.session = session;
        }

        /** Null when the body can't be written. */
        @Nullable
        public String toJson() {
            try {
                // Without a session, displayName and role are put as null, which removes those
                // keys, so the body then holds only device, os and app. The role is the enum name
                // lowercased with Locale.US, so the result does not depend on the device's
                // language.
                return new JSONObject()
                        .put("displayName", session != null ? session.config().displayName() : null)
                        .put("role", session != null ? session.config().role().name().toLowerCase(java.util.Locale.US) : null)
                        .put("device", Build.MANUFACTURER + " " + Build.MODEL)
                        .put("os", "Android " + Build.VERSION.RELEASE)
                        .put("app", Utils.appName(context) + " " + Utils.version(context))
                        .toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
