/*
 * Each nested class maps one family of native codes to a name through the shared lookup, which
 * scans two parallel arrays. Codes are unique within a family but reused across families: 0 is
 * INBOUND, NONE or UNREGISTERED depending on the family. The caller must pick the family that
 * matches the callback.
 */
package net.midanex.sdk.internal;

import androidx.annotation.Nullable;

/**
 * Names of the codes that the native engine passes to the JNI callbacks, for the logs.
 * Each valueOf gives the name of a code, or null for an unknown one.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * The method scans the codes in order and returns the name at the index of the first match.
     * The codes and names arrays must have the same length and stay aligned by index, because a
     * longer codes array would read past the end of names. Example: Event.valueOf(0x1200) matches
     * at index 1 and returns AUTHENTICATION_ERROR, while 0x1300 matches nothing and gives null.
     */
    @Nullable
    private static String lookup(int value, int[] codes, String[] names) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == value) {
                return names[i];
            }
        }
        return null;
    }

    public static final class Event {
        public static String valueOf(int value) {
            return lookup(value, new int[]{0x1100, 0x1200, 0x1500, 0x1700},
                    new String[]{"CONNECTION", "AUTHENTICATION_ERROR", "NETWORK", "MEDIALOGCHUNKAVAILABLE"});
        }
    }

    public static final class ConnectionStatus {
        public static String valueOf(int value) {
            // The codes are not contiguous: 0x1180 and 0x1181 are CLOUD_OK and CLOUD_NOK, and a
            // code between entries, such as 0x1130, returns null.
            return lookup(value, new int[]{0x1110, 0x1120, 0x1150, 0x1160, 0x1180, 0x1181, 0x11A3, 0x11A4, 0x11A7, 0x11C0, 0x11C1},
                    new String[]{"DISCONNECTED", "CONNECTED", "RETRY", "AUTHENTICATED", "CLOUD_OK", "CLOUD_NOK", "BAD_HAP", "SPEED_TEST_NOK", "READY_FOR_AUTHENTICATION", "SIP_OK", "SIP_NOK"});
        }
    }

    public static final class Call {
        public static String valueOf(int value) {
            return lookup(value, new int[]{0x6100, 0x7100, 0x7203, 0x7300, 0x7500, 0x7600, 0x7610, 0x9210, 0x9230, 0x9240, 0x9303, 0x9304},
                    new String[]{"CREATED", "STATUS", "QUALITY", "DISPLAY_NAME", "RECORDING", "NETWORK", "NETWORK_EVENT", "VIDEO_PROFILE", "VIDEO_START", "VIDEO_STOP", "SHARE_START", "SHARE_STOP"});
        }
    }

    public static final class CallType {
        public static String valueOf(int value) {
            return lookup(value, new int[]{0, 1, 2, 3}, new String[]{"INBOUND", "OUTBOUND", "CONFERENCE", "CONFERENCE_ATTENDEE"});
        }
    }

    public static final class CallStatus {
        public static String valueOf(int value) {
            return lookup(value, new int[]{0x7110, 0x7120, 0x7131, 0x7132, 0x7140, 0x7141, 0x7142, 0x7170, 0x71A0, 0x71A1, 0x71A2, 0x71B0, 0x71C0, 0x71C1},
                    new String[]{"RINGING", "ACCEPTED", "ACTIVE", "ACTIVE_DATACHANNEL", "REMOTE_HANGUP", "LOCAL_HANGUP", "NETWORK_ERROR", "JOINING", "RECORD_STARTED", "RECORD_PAUSED", "RECORD_BOOKMARKED", "RECORD_STOPPED", "PEER_DISCONNECTED", "PEER_RECONNECTED"});
        }
    }

    public static final class Direction {
        public static String valueOf(int value) {
            return lookup(value, new int[]{0, 1, 2}, new String[]{"NONE", "INCOMING", "OUTGOING"});
        }
    }

    public static final class Profile {
        public static String valueOf(int value) {
            return lookup(value, new int[]{0, 1, 2, 3}, new String[]{"NONE", "LOW", "MEDIUM", "HIGH"});
        }
    }

    public static final class RegistrationStatus {
        public static String valueOf(int value) {
            return lookup(value, new int[]{0, 1, 2}, new String[]{"UNREGISTERED", "REGISTERED", "FAILED"});
        }
    }

    public static final class MeetingPointEvent {
        public static String valueOf(int value) {
            return lookup(value, new int[]{0x3000, 0x3010, 0x3020}, new String[]{"CONFIG", "CONTROL", "LIST"});
        }
    }

    public static final class MeetingPointConfig {
        public static String valueOf(int value) {
            // The values 0 and 3 have no name here, so they return null.
            return lookup(value, new int[]{1, 2, 4, 5}, new String[]{"CREATE", "UPDATE", "DELETE", "DETAILS"});
        }
    }

    public static final class MeetingPointControl {
        public static String valueOf(int value) {
            // LIST at 10 is the only name here with no matching ErrorEvent.Action value.
            return lookup(value, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
                    new String[]{"HOST", "STOP", "LOCK", "INVITE", "CANCEL", "JOIN", "ACCEPT", "DENY", "ACCEPTONETOONE", "LIST"});
        }
    }

    /**
     * This reuses the control table, so an action code and a control code with the same value give
     * the same name; for example, 3 gives LOCK.
     */
    public static final class MeetingPointAction {
        public static String valueOf(int value) {
            return MeetingPointControl.valueOf(value);
        }
    }
}
