/*
 * Keeps one MeetingPoint object per mpid for an Rtcc instance and turns native config, control,
 * list and error replies into status changes, bus events and JSON strings passed to
 * rtcc.sendMeetingCallBack. The public asHost and asAttendee methods look up or create entries in
 * the shared meetingPoints map. The package-private handle methods route each reply by its mpid,
 * except the creation reply and unmatched errors, which go to pendingMeetingPoint because its mpid
 * is not known yet. Apart from remove, teardown and handleControlError, the methods that touch
 * this state are synchronized on the module.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.extensions.AnyExtensionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.LockEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;
import net.midanex.sdk.event.meetingpoint.StatusEvent;
import net.midanex.sdk.event.meetingpoint.UpdateEvent;
import net.midanex.sdk.internal.Constants;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Input;
import net.midanex.sdk.util.OldLogger;

import org.json.JSONObject;

/**
 * Create or retrieve {@link MeetingPoint MeetingPoints}.
 */
public class MeetingPointModule {
    /**
     * Debug calls are wrapped in log.d() checks, so the format call is skipped when debug logging
     * is off.
     */
    private static final OldLogger log = OldLogger.get(OldLogger.Internal.MEETING_POINT);

    @NonNull
    private final Rtcc rtcc;
    /**
     * Keyed by mpid with one instance per id, so asHost and asAttendee on the same id return the
     * same object.
     */
    @NonNull
    protected final HashMap<String, MeetingPoint> meetingPoints = new HashMap<>();
    /**
     * Collects uids across successive handleList calls and is emptied after each JSON flush.
     */
    private List<String> mpList;

    /**
     * Meeting point waiting for its creation reply. handleConfig param 1 and handleError with an
     * unknown mpid resolve against it, and remove, teardown and those handlers clear it.
     */
    protected MeetingPoint pendingMeetingPoint;

    /*package*/ MeetingPointModule(@NonNull Rtcc rtcc) {
        this.rtcc = rtcc;
        mpList = new ArrayList<>();
    }

    /**
     * An existing entry has its isHost flag overwritten with the latest role, so calling
     * asAttendee("x") after asHost("x") turns the same instance into an attendee. Otherwise a
     * JNI-backed MeetingPoint is created and stored.
     */
    private synchronized @NonNull MeetingPoint get(@NonNull String mpid, boolean asHost) {
        MeetingPoint meetingPoint = meetingPoints.get(mpid);
        if (meetingPoint == null) {
            meetingPoint = new MeetingPoint(rtcc, MeetingPoint.Native.JNI, mpid, asHost);
            meetingPoints.put(mpid, meetingPoint);
        }
        else {
            meetingPoint.isHost = asHost;
        }

        return meetingPoint;
    }

    /**
     * @param mpid In case of an attendee, mpid is the mpi
     */
    public @NonNull MeetingPoint asAttendee(String mpid) {
        if (log.d()) log.d("asAttendee(%s)", mpid);

        // Only null is rejected here; unlike remove, the id format is not checked, so any non-null
        // string gets an entry.
        if (mpid == null) throw RtccExceptions.newNullPointerException("[mpid] must not be null");

        return get(mpid, false);
    }

    public @NonNull MeetingPoint asHost(String mpid) {
        if (log.d()) log.d("asHost(%s)", mpid);

        if (mpid == null) throw RtccExceptions.newNullPointerException("[mpid] must not be null");

        return get(mpid, true);
    }

    public @NonNull Rtcc rtcc() {
        return rtcc;
    }

    public void remove(String mpid) {
        if (log.d()) log.d("remove(%s)", mpid);

        if (mpid == null) throw RtccExceptions.newNullPointerException("[mpid] must not be null");
        // Unlike the lookup methods, removal also requires the id to match the Input.MPID format
        // before the map is touched.
        if (!Input.MPID.isValid(mpid)) throw RtccExceptions.newIllegalArgumentException(String.format("[mpid] must be [%s] but is [%s]", Input.MPID, mpid));

        meetingPoints.remove(mpid);

        // Clears pendingMeetingPoint as well, so a later error with an unknown mpid is not
        // reported against a removed meeting point.
        if ((pendingMeetingPoint != null) && (mpid.equals(pendingMeetingPoint.id()))) {
            pendingMeetingPoint = null;
        }
    }

    /**
     * Drops every tracked meeting point and any pending creation; no events are posted for them.
     */
    void teardown() {
        meetingPoints.clear();
        pendingMeetingPoint = null;
    }

    /*package*/
    synchronized void handleConfig(int param, Object response) {
        if (response == null) return;

        // A response is either a DataUrl or a DataDetails, so at most one of these two is
        // non-null.
        MeetingPoint.DataUrl dataUrl = (response instanceof MeetingPoint.DataUrl) ? (MeetingPoint.DataUrl) response : null;
        MeetingPoint.DataDetails dataDetails = (response instanceof MeetingPoint.DataDetails) ? (MeetingPoint.DataDetails) response : null;

        MeetingPoint meetingPoint = null;
        // Param 1 is the creation reply, whose mpid is not yet in the map, so it targets the
        // pending meeting point. Other params look up by the mpid carried in whichever data type
        // arrived.
        if (param == 1) {
            meetingPoint = pendingMeetingPoint;
        }
        else if (dataUrl != null) {
            meetingPoint = meetingPoints.get(dataUrl.mpid);
        }
        else if (dataDetails != null) {
            meetingPoint = meetingPoints.get(dataDetails.mpid);
        }

        if (meetingPoint == null) {
            log.e("MeetingPoint is [null]");
            return;
        }

        // The status gates which params are accepted. A CREATING meeting point takes 1, 5 and 3,
        // and an established one takes 5, 2 and 3.
        switch (meetingPoint.status()) {
            case CREATING: {
                switch (param) {
                    case 1:
                        if (dataUrl == null) {
                            log.e("Missing [data] to create MeetingPoint");
                        }
                        else {
                            // Promotes the pending entry: it is stored under the mpid from the
                            // reply, gets its URL data and then requests details. A later param 5
                            // reply for that mpid finds it still CREATING, so it becomes CREATED
                            // and a StatusEvent is posted.
                            pendingMeetingPoint = null;
                            meetingPoints.put(dataUrl.mpid, meetingPoint);
                            meetingPoint.handle(dataUrl);
                            meetingPoint.details();
                        }
                        return;
                    case 5:
                        meetingPoint.handle(dataDetails);
                        meetingPoint.updateStatus(MeetingPoint.Status.CREATED);
                        rtcc.bus.post(new StatusEvent(meetingPoint, MeetingPoint.Status.CREATED));
                        return;
                    case 3:
                        meetingPoint.handle(dataUrl);
                        return;
                    default:
                        break;
                }
                break;
            }
            // Once established, param 5 refreshes details and posts an UpdateEvent without
            // changing status. Param 2 stores new URL data and requests details again, which leads
            // back to that param 5 path. Param 3 only stores URL data.
            case STOPPED:
            case HOSTED:
            case CREATED:
                switch (param) {
                    case 5:
                        meetingPoint.handle(dataDetails);
                        rtcc.bus.post(new UpdateEvent(meetingPoint));
                        return;
                    case 2:
                        meetingPoint.handle(dataUrl);
                       meetingPoint.details();
                        return;
                    case 3:
                        meetingPoint.handle(dataUrl);
                        return;
                    default:
                        break;
                }
            default:
                break;
        }

        // Any param and status pair not matched above ends here and is only logged, for example
        // param 1 for a CREATED meeting point.
        log.i("Invalid [param] [%s] in status [%s]", Constants.MeetingPointConfig.valueOf(param), meetingPoint.status());
    }

    /*package*/
    synchronized void handleControl(int param, int requestType, Object response) {
        if (response == null) return;
        if (!(response instanceof MeetingPoint.DataControl)) return;

        MeetingPoint.DataControl data = (MeetingPoint.DataControl) response;
        MeetingPoint meetingPoint = meetingPoints.get(data.mpid);

        // requestType -1 marks a non-host and 1 a request to attend; these only choose the
        // callback wording for params 4 and 6.
        boolean isHost = (requestType != -1);
        boolean requestToAttend = (requestType == 1);

        // An unknown mpid is accepted only for params 2, 3, 4, 6, 7 and 8, which create a new
        // entry. Any other param is logged and dropped.
        if (meetingPoint == null) {
            switch (param) {
                case 2:
                case 3:
                case 4:
                case 6:
                case 8:
                    Call currentCall = rtcc.call().get();
                    User currentUser = rtcc.user();
                    // An outbound call still CREATING for a SixDigits user is ended, so the
                    // incoming meeting point replaces it.
                    if (currentCall != null && currentCall.status() == Call.Status.CREATING && currentCall.type() == Call.Type.CALL_OUTBOUND && currentUser != null && currentUser instanceof User.SixDigits) {
                        log.i("Incoming MeetingPoint detected! It will replace the current sixdigits call");
                        currentCall.end();
                    }
                    break;
                case 7:
                    break;
                default:
                    log.e("MeetingPoint is [null]");
                    return;
            }
            meetingPoint = new MeetingPoint(rtcc, MeetingPoint.Native.JNI, data);
            // Stored under the id the new object reports, not directly under data.mpid.
            meetingPoints.put(meetingPoint.id(), meetingPoint);
        }

        switch (param) {
            case 4:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.CANCEL, data.uid, data.displayname));
                // A blank uid means the reply concerns this side, reported as
                // meetingpointattended. Otherwise a meetingpointrequested event names the other
                // user, with uid and dn passed through JSONObject.quote so quotes in names keep
                // the JSON valid.
                if (data.uid.isBlank()) rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointattended\",\"action\":\"cancel\",\"mpi\":\""+meetingPoint.id()+"\"}");
                else {
                    if (requestToAttend) rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointrequested\",\"request\":\"requestcancelled\",\"mpi\":\""+meetingPoint.id()+"\",\"uid\":"+ JSONObject.quote(data.uid)+",\"dn\":"+ JSONObject.quote(data.displayname)+"}");
                    else rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointrequested\",\"request\":\"notificationcancelled\",\"mpi\":\"" + meetingPoint.id() + "\",\"uid\":" + JSONObject.quote(data.uid) + ",\"dn\":" + JSONObject.quote(data.displayname) + "}");
                }
                return;
            // Params 48, 16 and 32 only emit callbacks with no status change. Params 16 and 32
            // report host modes "1" and "b", while param 1 below also sets HOSTED and reports mode
            // "n".
            case 48:
                rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointattended\",\"request\":\"hosted\",\"mpi\":\"" + meetingPoint.id() + "\"}");
                return;
            case 16:
                rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointhosted\",\"mode\":\"1\",\"mpi\":\""+meetingPoint.id()+"\"}");
                return;
            case 32:
                rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointhosted\",\"mode\":\"b\",\"mpi\":\""+meetingPoint.id()+"\"}");
                return;
            case 1:
                meetingPoint.updateStatus(MeetingPoint.Status.HOSTED);
                rtcc.bus.post(new StatusEvent(meetingPoint, MeetingPoint.Status.HOSTED));
                rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointhosted\",\"mode\":\"n\",\"mpi\":\""+meetingPoint.id()+"\"}");
                return;
            case 7:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.INVITE, data.uid, data.displayname));
                return;
            case 6:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.JOIN, data.uid, data.displayname));
                if (data.uid.isBlank()) rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointattended\",\"request\":\"pending\",\"mpi\":\""+meetingPoint.id()+"\"}");
                else {
                    if (isHost) rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointrequested\",\"request\":\"requesttoattend\",\"mpi\":\""+meetingPoint.id()+"\",\"uid\":" + JSONObject.quote(data.uid) + ",\"dn\":" + JSONObject.quote(data.displayname) + "}");
                    else rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointrequested\",\"request\":\"notification\",\"mpi\":\""+meetingPoint.id()+"\",\"uid\":"+ JSONObject.quote(data.uid)+",\"dn\":"+ JSONObject.quote(data.displayname)+"}");
                }

                return;
            case 5:
                // Only a HOSTED meeting point changes its stored status, back to CREATED. The
                // posted StatusEvent reports STOPPED in every case.
                if (meetingPoint.status() == MeetingPoint.Status.HOSTED) { meetingPoint.updateStatus(MeetingPoint.Status.CREATED); }

                rtcc.bus.post(new StatusEvent(meetingPoint, MeetingPoint.Status.STOPPED));
                return;
            case 2:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.ACCEPT, data.uid, data.displayname));
                rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointattended\",\"request\":\"accepted\",\"mpi\":\""+meetingPoint.id()+"\"}");
                return;
            case 3:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.DENY, data.uid, data.displayname));
                rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointattended\",\"request\":\"denied\",\"mpi\":\""+meetingPoint.id()+"\"}");
                return;
            case 8:
                rtcc.bus.post(new RequestEvent(meetingPoint, RequestEvent.Type.ACCEPTONETOONE, data.uid, data.displayname));
                rtcc.sendMeetingCallBack("{\"status\":\"ok\",\"evt\":\"meetingpointattended\",\"request\":\"acceptedonetoone\",\"mpi\":\""+meetingPoint.id()+"\"}");
                return;
            case 9:
            case 10:
                // Params 9 and 10 are both passed raw to updateLock, and the LockEvent carries the
                // resulting lock() value.
                meetingPoint.updateLock(param);
                rtcc.bus.post(new LockEvent(meetingPoint, meetingPoint.lock()));
                return;
            default:
                break;
        }

        // Reached only for a known meeting point whose param matches none of the cases above.
        log.i("Invalid [param] [%s] in status [%s]", Constants.MeetingPointControl.valueOf(param), meetingPoint.status());
    }

    /*package*/
    void handleControlError(int cmd, int action, String mpid, String message) {
        // The cmd argument is not consulted. Host actions 1, 16 and 32 report a failed
        // meetingpointhosted, while 2, 3, 4 and 8 report meetingpointcontrolled with the action
        // number. Any other action sends nothing.
        switch (action){
            // MeetingPoint errors
            case 1:
            case 16:
            case 32:
                rtcc.sendMeetingCallBack("{\"status\":\"ko\",\"evt\":\"meetingpointhosted\",\"error\":\""+message+"\",\"mpi\":\""+mpid+"\"}");
                return;
            case 2:
            case 3:
            case 4:
            case 8:
                rtcc.sendMeetingCallBack("{\"status\":\"ko\",\"evt\":\"meetingpointcontrolled\",\"action\":\""+action+"\",\"mpi\":\""+mpid+"\",\"error\": \""+message+"\"}");
                break;
            default:
                break;
        }
    }

    private static ErrorEvent.Action findCorrespondingError(int cmd, int action) {
        // Two-level lookup from the native command and action pair to an ErrorEvent action. For
        // example, cmd 12304 with action 10 gives LOCK, and cmd 12288 with action 3 gives UNKNOWN.
        switch (cmd){
            // config command
            case 12288:
                // Every branch of this inner switch returns, so config commands never fall through
                // into the control case.
                switch (action){
                    case 1: return ErrorEvent.Action.CREATE;
                    case 5: return ErrorEvent.Action.DETAILS;
                    case 2: return ErrorEvent.Action.UPDATE;
                    case 4: return ErrorEvent.Action.DELETE;
                    default: return ErrorEvent.Action.UNKNOWN;
                }
            // control command
            case 12304:
                // An unmatched control action breaks out here, reaches the outer default and
                // returns UNKNOWN, as does any unknown cmd.
                switch (action){
                    // MeetingPoint errors
                    case 1: return ErrorEvent.Action.HOST;
                    case 6: return ErrorEvent.Action.JOIN;
                    case 9:
                    case 10:
                        return ErrorEvent.Action.LOCK;
                    case 7: return ErrorEvent.Action.INVITE;
                    case 2: return ErrorEvent.Action.ACCEPT;
                    case 3: return ErrorEvent.Action.DENY;
                    case 5: return ErrorEvent.Action.STOP;
                    case 4: return ErrorEvent.Action.CANCEL;
                    case 8: return ErrorEvent.Action.ACCEPTONETOONE;
                    default: break;
                }
            default:break;
        }
        return ErrorEvent.Action.UNKNOWN;
    }

    /*package*/
    synchronized void handleError(int cmd, int action, String mpid, @Nullable String message) {
        MeetingPoint meetingPoint = meetingPoints.get(mpid);

        // With no entry for the mpid, the error is charged to the pending creation as CREATE
        // whatever cmd and action say. Pending is then cleared so a second error is only logged.
        if (meetingPoint == null) {
            // When creating a MeetingPoint the 'mpid' is unknown yet.
            if (pendingMeetingPoint != null) {
                rtcc.bus.post(new ErrorEvent(pendingMeetingPoint, ErrorEvent.Action.CREATE, message));
                pendingMeetingPoint = null;
            }
            else {
                log.e("Error: but unknown MeetingPoint mpid=%s cmd=%x action=%x message=%s", mpid, cmd, action, message);
            }
        }
        else {
            // A known meeting point gets the action mapped from cmd and action, and message may be
            // null.
            rtcc.bus.post(new ErrorEvent(meetingPoint, findCorrespondingError(cmd, action), message));
        }
    }

    /*package*/
    synchronized void handleList(int index, int total, Object response) {
        if (!(response instanceof MeetingPoint.DataControl))
            return;

        MeetingPoint.DataControl data = (MeetingPoint.DataControl) response;
        MeetingPoint meetingPoint = meetingPoints.get(data.mpid);

        // Index 0 adds nothing, and each positive index appends its uid.
        if (index > 0) mpList.add(data.uid);

        // The list is flushed on index 0 or when total equals index minus 1. With total 2, indices
        // 1, 2 and 3 add three uids and the third call sends them. The mpi is taken from the call
        // that triggers the flush.
        if ((index == 0) || (total == (index-1))) {
            rtcc.sendMeetingCallBack("{\"evt\": \"mpilist\", \"mpi\": \"" + data.mpid + "\",\"uids\": " +  AnyExtensionsKt.toJson(mpList, false, false) + "}" );
            mpList.clear();
        }
    }

    /**
     * Non-null only while a creation reply is awaited; it becomes null once that reply, a matching
     * remove, an unattributed error or teardown clears it.
     */
    public @Nullable MeetingPoint pending() {
        return pendingMeetingPoint;
    }
}
