/*
 * Describes one saved picture and carries it from capture to disk to upload. create() first bumps
 * a per-call picture counter kept in the call's parameter extras. It then records the use case id,
 * wall-clock time, the call's active duration, the session reference, the case id, the origin and
 * the location. It also resolves storage, extension and a path name from the use case's
 * save-picture settings, filling ${key} placeholders in the name template through an anonymous
 * Replacement. Instances go to JSON with toJson and back with fromJson through Moshi; cloudGroup,
 * number, uploadToken and uploadUrl are filled in later through the setters.
 */
package com.lanmezo.universal.media;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.model.Moshi;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.ReplacementUtils;
import com.squareup.moshi.Json;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.midanex.sdk.Call;

@SuppressWarnings({"ConstantConditions", "WeakerAccess"})
public class Metadata {

    // Matches placeholders such as ${case_id}; group 1 is the key, limited to lowercase letters
    // and underscores, so ${Date} or ${date1} is not matched.
    private static final Pattern REPLACEMENT_PATTERN = Pattern.compile("\\$\\{([a-z_]+)\\}");

    @Json(name = "caseReportId") final String caseReportId;
    @Json(name = "cloudGroup") String cloudGroup;
    @Json(name = "extension") private final Extension extension;
    @Json(name = "filename") String filename;
    @Json(name = "environment") String environment;
    @Json(name = "lat") final double lat;
    @Json(name = "lng") final double lng;
    @Json(name = "localGroup") String localGroup;
    // Neither constructor sets this; it stays 0 until setNumber is called or a JSON value is read.
    @Json(name = "number") int number;
    @Json(name = "origin") final Origin origin;
    @Json(name = "pathName") final String pathName;
    @Json(name = "reference") final String reference;
    @Json(name = "storage") private final Storage storage;
    // Wall-clock milliseconds at creation.
    @Json(name = "timestamp") final long timestamp;
    // Read from call.activeDuration() at creation, a value the time_code placeholder converts from
    // milliseconds to seconds.
    @Json(name = "timecode") final long timecode;
    // Not set at creation; the upload token and URL arrive through setUploadToken and setUploadUrl
    // or from stored JSON.
    @Json(name = "uploadToken") private String uploadToken;
    @Json(name = "uploadUrl") private String uploadUrl;
    @Json(name = "usecaseId") final int usecaseId;

    // Used by create(); filename, environment, localGroup, cloudGroup, number and the upload
    // fields stay at null or 0.
    private Metadata(int usecaseId,
                     long timestamp,
                     long timecode,
                     String reference,
                     String caseReportId,
                     Origin origin,
                     double lat,
                     double lng,
                     String pathName,
                     Storage storage,
                     Extension extension) {
        this.usecaseId = usecaseId;
        this.timestamp = timestamp;
        this.timecode = timecode;
        this.reference = reference;
        this.caseReportId = caseReportId;
        this.origin = origin;
        this.lat = lat;
        this.lng = lng;
        this.pathName = pathName;
        this.storage = storage;
        this.extension = extension;
    }

    // Same as the other constructor but also sets filename, environment and localGroup.
    private Metadata(int usecaseId,
                     String filename,
                     long timestamp,
                     long timecode,
                     String reference,
                     String caseReportId,
                     Origin origin,
                     double lat,
                     double lng,
                     String pathName,
                     String environment,
                     String localGroup,
                     Storage storage,
                     Extension extension) {
        this.usecaseId = usecaseId;
        this.timestamp = timestamp;
        this.timecode = timecode;
        this.reference = reference;
        this.caseReportId = caseReportId;
        this.origin = origin;
        this.lat = lat;
        this.lng = lng;
        this.environment = environment;
        this.localGroup = localGroup;
        this.pathName = pathName;
        this.storage = storage;
        this.extension = extension;
        this.filename = filename;
    }

    // Reads the current value of the per-call counter without changing it.
    static int countPictures(Call call) {
        return getPictureCount(call);
    }

    // The counter is increased before the constructor arguments are evaluated, so a ${number} in
    // the path template sees the count including this picture: with no earlier pictures the
    // counter goes from 0 to 1 and ${number} becomes "1". Each call of create for the same call
    // advances the counter again.
    @NonNull
    public static Metadata create(@NonNull Call call, @NonNull Session session, @NonNull String caseReportId, @NonNull Origin origin, @NonNull Usecase usecase, @NonNull Usecase.SavePicture sp, double lat, double lng) {
        increasePictureCount(call);
        return new Metadata(
                usecase.idInt(),
                System.currentTimeMillis(),
                call.activeDuration(),
                session.config.reference(),
                caseReportId,
                origin,
                lat,
                lng,
                parsePathName(sp, call, session, origin),
                parseStorage(sp),
                parseExtension(sp)
        );
    }

    // Builds the lookup for template keys; each replace reads the session, call and clock at that
    // moment, and any unlisted key yields null.
    private static ReplacementUtils.Replacement createReplacementFactory(@NonNull final Call call, @NonNull final Session session, @NonNull final Origin origin) {
        return new ReplacementUtils.Replacement() {
            @Override
            @Nullable
            public String replace(@NonNull Matcher matcher) {
                switch (matcher.group(1)) {
                    case "reference":
                        return session.reference();
                    case "number":
                        return String.valueOf(countPictures(call));
                    case "usecase_name":
                        return session.usecase.name();
                    case "agent_login":
                        Agent agent;
                        // Only a host session with a current agent gives the agent's login;
                        // otherwise null.
                        return (session.config().role() == Session.Role.HOST && (agent = Universal.agent().get()) != null) ? agent.login() : null;
                    // Date is year-month-day joined by dashes; time is 24-hour hours, a literal h,
                    // then minutes and seconds, e.g. 14h05:09, both from the current clock with US
                    // locale.
                    case "date":
                        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    case "time":
                        return new SimpleDateFormat("HH'h'mm:ss", Locale.US).format(new Date());
                    case "case_id":
                        return session.caseReportId();
                    case "type":
                        // CAMERA, VIDEO and UNKNOWN map to "video", PICTURE, URL and PHOTO to
                        // "share"; the trailing return null is still required because the compiler
                        // does not treat an enum switch as exhaustive.
                        switch (origin) {
                            case CAMERA:
                            case VIDEO:
                            case UNKNOWN:
                                return "video";
                            case PICTURE:
                            case URL:
                            case PHOTO:
                                return "share";
                        }
                        return null;
                    case "time_code":
                        // Active duration in whole seconds, zero-padded to six digits: 75500 ms
                        // gives 75, then "000075".
                        return String.format(Locale.ROOT, "%06d", TimeUnit.MILLISECONDS.toSeconds(call.activeDuration()));
                    case "timestamp":
                        // Current epoch time in whole seconds, unpadded.
                        return String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                    default:
                        return null;
                }
            }
        };
    }

    static Metadata fromJson(String s) {
        return Moshi.fromJson(Metadata.class, s);
    }

    // The counter is stored under "saved_picture_count" in the call's parameter extras and reads
    // as 0 when absent.
    private static int getPictureCount(@NonNull Call call) {
        return call.parameters().extras().getInt("saved_picture_count", 0);
    }

    // Read then write of the same key: a counter at 2 becomes 3.
    private static void increasePictureCount(@NonNull Call call) {
        call.parameters().extras().putInt("saved_picture_count", getPictureCount(call) + 1);
    }

    // A null type, or any type other than PNG or JPG, falls back to Extension.DEFAULT, which is
    // PNG.
    @NonNull
    private static Extension parseExtension(@NonNull Usecase.SavePicture sp) {
        Usecase.SavePicture.Type type = sp.type();
        if (type == null) {
            return Extension.DEFAULT;
        }
        switch (type) {
            case PNG:
                return Extension.PNG;
            case JPG:
                return Extension.JPG;
            default:
                return Extension.DEFAULT;
        }
    }

    // A null or empty name gives a null path name; otherwise each matched ${key} is handed to the
    // replacement factory.
    @Nullable
    private static String parsePathName(@NonNull Usecase.SavePicture sp, @NonNull Call call, @NonNull Session session, @NonNull Origin origin) {
        return TextUtils.isEmpty(sp.name) ? null : ReplacementUtils.replace(sp.name, REPLACEMENT_PATTERN, createReplacementFactory(call, session, origin));
    }

    // Media settings other than CLOUD and LOCAL map to Storage.DEFAULT, which is LOCAL.
    @NonNull
    private static Storage parseStorage(@NonNull Usecase.SavePicture sp) {
        switch (sp.media()) {
            case CLOUD:
                return Storage.CLOUD;
            case LOCAL:
                return Storage.LOCAL;
            default:
                return Storage.DEFAULT;
        }
    }

    public String caseReportId() {
        return caseReportId;
    }

    public String cloudGroup() {
        return cloudGroup;
    }

    @NonNull
    public String environment() {
        return environment;
    }

    // Falls back to PNG when the field is null, as after reading JSON with no extension value.
    @NonNull
    public Extension extension() {
        return extension != null ? extension : Extension.DEFAULT;
    }

    @Nullable
    public String filename() {
        return filename;
    }

    public double latitude() {
        return lat;
    }

    @Nullable
    public String localGroup() {
        return localGroup;
    }

    public double longitude() {
        return lng;
    }

    public int number() {
        return number;
    }

    public Origin origin() {
        return origin;
    }

    @Nullable
    public String pathName() {
        return pathName;
    }

    public String reference() {
        return reference;
    }

    public void setCloudGroup(String cloudGroup) {
        this.cloudGroup = cloudGroup;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    @NonNull
    public Storage storage() {
        // Falls back to LOCAL when the field is null, as with extension().
        return storage != null ? storage : Storage.DEFAULT;
    }

    public long timecode() {
        return timecode;
    }

    public long timestamp() {
        return timestamp;
    }

    // Counterpart of fromJson; SaveMediaTask and SaveMetadataListTask write this string to disk.
    String toJson() {
        return Moshi.toJson(Metadata.class, this);
    }

    public String uploadToken() {
        return uploadToken;
    }

    public String uploadUrl() {
        return uploadUrl;
    }

    public int usecaseId() {
        return usecaseId;
    }

    // Each constant is written to JSON under its own name; the origin also decides the type
    // placeholder.
    public enum Origin {
        @Json(name = "UNKNOWN")
        UNKNOWN,
        @Json(name = "CAMERA")
        CAMERA,
        @Json(name = "PHOTO")
        PHOTO,
        @Json(name = "VIDEO")
        VIDEO,
        @Json(name = "PICTURE")
        PICTURE,
        @Json(name = "URL")
        URL,
    }

    public enum Storage {
        @Json(name = "CLOUD")
        CLOUD,
        @Json(name = "LOCAL")
        LOCAL,
        ;
        /**
         * Used by parseStorage and storage() when no specific storage is known.
         */
        static Storage DEFAULT = LOCAL;
    }

    public enum Extension {
        @Json(name = "PNG")
        PNG,
        @Json(name = "JPG")
        JPG,
        ;
        /**
         * Used by parseExtension and extension() when no specific extension is known.
         */
        static Extension DEFAULT = PNG;
    }

}
