/*
 * Holds a survey link template plus key/value extras, and turns the template into a concrete Uri
 * by filling ${...} placeholders. A caller builds a Survey and calls update to record session,
 * network and case details in the extras Bundle. It then calls uri, which asks each Replacements
 * constant for its value, URL-encodes that value into the template and strips any placeholder
 * still left. Device values are read from the Context when uri runs, but network and session
 * values come from the extras, so those are empty unless update ran first. writeToParcel and the
 * Parcel constructor carry the flag, the labels, the template and the extras in the same order.
 */
package com.lanmezo.universal.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.extensions.ContextExtensionsKt;
import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.pratik.utils.UtilsKt;

import java.util.Locale;

@Keep
public class Survey implements Parcelable {

    /**
     * True only when the survey is built from the template alone; the titled constructor sets it
     * to false.
     */
    public final boolean immediate;

    /**
     * Both labels are null for an immediate survey.
     */
    public final String title;
    public final String button;

    /**
     * Template that holds ${name} placeholders; uri() returns null when it is null, and isValid()
     * is false when it is null or empty.
     */
    public final String raw;

    /**
     * Holds the values that update stores and that several Replacements read back; each
     * constructor starts it empty.
     */
    @NonNull
    private final Bundle extras;

    /**
     * Creates a non-immediate survey with a title and a button label.
     */
    public Survey(String title, String button, String raw) {
        this.immediate = false;
        this.title = title;
        this.button = button;
        this.raw = raw;
        this.extras = new Bundle();
    }

    /**
     * Creates an immediate survey that has no title or button.
     */
    public Survey(String raw) {
        this.immediate = true;
        this.title = null;
        this.button = null;
        this.raw = raw;
        this.extras = new Bundle();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected Survey(Parcel in) {
        // Masking with 0xFF and comparing to zero turns any non-zero byte into true; writeToParcel
        // only writes 1 or 0.
        immediate = (in.readByte() & 0xFF) != 0;
        title = in.readString();
        button = in.readString();
        raw = in.readString();
        extras = in.readBundle(getClass().getClassLoader());
    }

    public static final Creator<Survey> CREATOR = new Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel in) {
            return new Survey(in);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };

    /**
     * Uri.encode returns null for a null input, so this maps that case to an empty string and
     * String.replace is never given null.
     */
    private static String notNull(@Nullable String value) {
        return value == null ? "" : value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bundle keys under which update stores values for the Replacements to read.
     */
    private static final String EXTRA_USECASE_NAME = "extra.usecasename";
    private static final String EXTRA_DISPLAY_NAME = "extra.displayname";
    private static final String EXTRA_REFERENCE = "extra.reference";

    private static final String EXTRA_NETWORK_TYPE = "extra.networktype";

    private static final String EXTRA_NETWORK_CARRIER = "extra.networkcarrier";

    private static final String EXTRA_AGENT_LOGIN = "extra.agentlogin";

    private static final String EXTRA_CASE_REPORT_ID = "extra.casereportid";

    /**
     * Returns null when the key was never put or was put with a null value.
     */
    public String getExtra(@NonNull String key) {
        return extras.getString(key);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(raw);
    }

    /**
     * Overwrites any earlier value for the same key; a null value is stored and reads back as
     * null.
     */
    public void putExtra(@NonNull String key, String value) {
        extras.putString(key, value);
    }

    @Override
    public String toString() {
        return "Survey{" +
                "immediate=" + immediate +
                ", title='" + title + '\'' +
                ", button='" + button + '\'' +
                ", raw='" + raw + '\'' +
                ", extras=" + extras +
                '}';
    }

    /**
     * Reference and use-case name are always written, even when null, so a later call replaces
     * them. Display name, agent login and case report id are written only when non-null, so a null
     * argument keeps whatever an earlier call stored.
     */
    public void update(Context context, String reference, String usecaseName, String caseReportId, String displayName, String agentLogin) {
        this.putExtra(EXTRA_REFERENCE, reference);
        if (displayName != null) {
            this.putExtra(EXTRA_DISPLAY_NAME, displayName);
        }
        if (agentLogin != null) {
            this.putExtra(EXTRA_AGENT_LOGIN, agentLogin);
        }

        // Network type and carrier are captured here, at update time, not when uri() runs, so the
        // link reflects the network state of the latest update call.
        this.putExtra(EXTRA_NETWORK_TYPE, ContextExtensionsKt.networkType(context).name());
        this.putExtra(EXTRA_NETWORK_CARRIER, ContextExtensionsKt.networkCarrier(context));
        this.putExtra(EXTRA_USECASE_NAME, usecaseName);

        if (caseReportId != null) {
            this.putExtra(EXTRA_CASE_REPORT_ID, caseReportId);
        }
    }

    /**
     * Builds the final link: raw is rewritten once per Replacements constant, then leftovers are
     * dropped. Example: raw "a=${os_type}&b=${login}&c=${other}" with no agent login stored gives
     * "a=android&b=&c=".
     */
    @Nullable
    public Uri uri(@NonNull final Context context) {
        if (raw == null) return null;

        String result = raw;
        for (final Replacements tag : Replacements.values()) {
            final String value = tag.value(context, this);
            // String.replace swaps every literal occurrence of the placeholder, and encoding the
            // value keeps characters such as & or spaces from breaking the query.
            result = result.replace(Replacements.targetOf(tag), notNull(Uri.encode(value)));
        }

        // The reluctant .*? stops at the first closing brace, so "${x}-${y}" loses both
        // placeholders separately and keeps the dash between them.
        result = result.replaceAll("\\$\\{.*?\\}", ""); // remove undefined variable
        return Uri.parse(result);
    }

    /**
     * Write order must match the Parcel constructor: flag byte, title, button, raw, then extras.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (immediate ? 1 : 0));
        dest.writeString(title);
        dest.writeString(button);
        dest.writeString(raw);
        dest.writeBundle(extras);
    }

    /**
     * Each constant pairs one placeholder text with a way to compute its value; uri() walks
     * values(), so adding a constant is enough to support a new placeholder.
     */
    private enum Replacements {

        OS_TYPE("${os_type}") {

            @NonNull
            @Override
            public String value(final Context context, Survey survey) {
                return "android";
            }
        },

        OS_VERSION("${os_version}") {

            @NonNull
            @Override
            public String value(final Context context, Survey survey) {
                return String.valueOf(SdkUtilsKt.sdkVersion());
            }
        },

        COUNTRY_CODE("${country_code}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                final Locale locale = UtilsKt.getUserLocale(context);
                return locale.getCountry();
            }
        },

        LANGUAGE_CODE("${language_code}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                final Locale locale = UtilsKt.getUserLocale(context);
                return locale.getLanguage();
            }
        },

        DEVICE_TYPE("${device_type}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return ContextExtensionsKt.deviceType(context);
            }
        },

        DEVICE_NAME("${device_name}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return ContextExtensionsKt.deviceName(context);
            }
        },

        APP_VERSION("${app_version}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return ContextExtensionsKt.appVersionName(context);
            }
        },

        /**
         * The constants from here down read values stored by update rather than the Context, so
         * until update has set them they return null and become empty in the link.
         */
        DISPLAY_NAME("${display_name}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return survey.getExtra(EXTRA_DISPLAY_NAME);
            }
        },

        REFERENCE("${reference}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return survey.getExtra(EXTRA_REFERENCE);
            }
        },

        NETWORK_TYPE("${network_type}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return survey.getExtra(EXTRA_NETWORK_TYPE);
            }
        },

        NETWORK_CARRIER("${network_carrier}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return survey.getExtra(EXTRA_NETWORK_CARRIER);
            }
        },

        /**
         * Templates must use the text in parentheses, which need not match the constant name: this
         * one is ${login}, and CASE_REPORT_ID uses ${case_id}.
         */
        AGENT_LOGIN("${login}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return survey.getExtra(EXTRA_AGENT_LOGIN);
            }
        },

        CASE_REPORT_ID("${case_id}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return survey.getExtra(EXTRA_CASE_REPORT_ID);
            }
        },

        USECASE_NAME("${usecase_name}") {

            @Nullable
            @Override
            public String value(final Context context, Survey survey) {
                return survey.getExtra(EXTRA_USECASE_NAME);
            }
        };

        private final String target;

        Replacements(String target) {
            this.target = target;
        }

        /**
         * Static accessor that uri() uses to get a constant's placeholder text.
         */
        static String targetOf(Replacements replacements) {
            return replacements.target;
        }

        /**
         * May return null; uri() turns a null into an empty replacement.
         */
        @Nullable
        public abstract String value(final Context context, Survey survey);
    }
}
