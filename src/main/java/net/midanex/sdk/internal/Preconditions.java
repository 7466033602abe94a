/*
 * Each enforce method reads the current state from the object passed in and compares it with what
 * the caller needs, so the caller tests the result and stops early on false. The status checks
 * accept any one of the expected values. If no expected values are given, they always refuse and
 * log an empty list.
 */
package net.midanex.sdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import net.midanex.sdk.Call;
import net.midanex.sdk.MeetingPoint;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;
import net.midanex.sdk.util.OldLogger;
import net.midanex.sdk.util.Permission;

/**
 * State checks of the SDK's calls: each logs why it refuses and returns false, except the
 * permission check, which throws.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * The comparison uses ==, so the expected values must be the same constants that rtcc.status()
     * returns.
     */
    public static boolean enforceRtccStatus(@NonNull OldLogger log, @NonNull Rtcc rtcc, @NonNull Rtcc.Status... expected) {
        Rtcc.Status status = rtcc.status();
        for (Rtcc.Status s : expected) {
            if (s == status) {
                return true;
            }
        }
        log.w("Rtcc status is [%s], expected one of %s", status, Arrays.toString(expected));
        return false;
    }

    public static boolean enforceUserStatus(@NonNull OldLogger log, @Nullable User user, @NonNull User.Status... expected) {
        // A null user is refused before any status is read, so the status loop never sees null.
        if (user == null) {
            log.w("No user");
            return false;
        }
        User.Status status = user.status();
        for (User.Status s : expected) {
            if (s == status) {
                return true;
            }
        }
        log.w("User status is [%s], expected one of %s", status, Arrays.toString(expected));
        return false;
    }

    public static boolean enforceCall(@NonNull OldLogger log, @Nullable Call call) {
        if (call == null) {
            log.w("No current call");
            return false;
        }
        return true;
    }

    public static boolean enforceNoCall(@NonNull OldLogger log, @NonNull Rtcc rtcc) {
        // Refuses whenever the holder from rtcc.call() contains a call, whatever that call's
        // status is.
        if (rtcc.call().get() != null) {
            log.w("A call is in progress");
            return false;
        }
        return true;
    }

    public static boolean enforceMeetingPointStatus(@NonNull OldLogger log, @NonNull MeetingPoint meetingPoint, @NonNull MeetingPoint.Status... expected) {
        MeetingPoint.Status status = meetingPoint.status();
        for (MeetingPoint.Status s : expected) {
            if (s == status) {
                return true;
            }
        }
        log.w("Meeting point status is [%s], expected one of %s", status, Arrays.toString(expected));
        return false;
    }

    public static boolean enforceMeetingPointHost(@NonNull OldLogger log, @NonNull MeetingPoint meetingPoint) {
        if (!meetingPoint.isHost()) {
            log.w("Not the host of the meeting point");
            return false;
        }
        return true;
    }

    /**
     * This is the exact opposite of enforceMeetingPointHost on isHost(), so for a given meeting
     * point exactly one of the two passes.
     */
    public static boolean enforceMeetingPointAttendee(@NonNull OldLogger log, @NonNull MeetingPoint meetingPoint) {
        if (meetingPoint.isHost()) {
            log.w("Not an attendee of the meeting point");
            return false;
        }
        return true;
    }

    /**
     * Throws a SecurityException naming the first permission of the list that is not granted.
     */
    public static void enforcePermissions(@NonNull OldLogger log, @NonNull Context context, @NonNull String owner, @NonNull Permission... permissions) {
        // checkCallingOrSelfPermission counts the grants of an IPC caller as well as this app's
        // own. An empty list returns without throwing. The error is logged before the throw, so it
        // is still recorded if the exception is caught.
        for (Permission permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission.value) != PackageManager.PERMISSION_GRANTED) {
                log.e("%s requires permission %s", owner, permission.value);
                throw new SecurityException(owner + " requires permission " + permission.value);
            }
        }
    }
}
