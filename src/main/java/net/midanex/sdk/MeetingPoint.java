/*
 * Holds the client-side state of one meeting point: its id, title, location, times, type, lock
 * state, status, host or attendee role, and the host and attendee URLs. Most public actions first
 * check their arguments, then the Rtcc connection, then role and status. Only after that do they
 * send a Control code, with the id and an optional extra string, through a Native adapter whose
 * JNI instance forwards to Jni.nControlMeetingPoint or Jni.nGetMeetingPoint. Replies are applied
 * by the package-private handle, updateLock and updateStatus methods, which overwrite the fields
 * the getters read. A point built from a Config has no id until handle(DataUrl) or
 * handle(DataDetails) sets one.
 */
package net.midanex.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.util.Arrays;

import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Input;
import net.midanex.sdk.util.OldLogger;
import net.midanex.sdk.util.Utils;

import static net.midanex.sdk.internal.Preconditions.enforceMeetingPointAttendee;
import static net.midanex.sdk.internal.Preconditions.enforceMeetingPointHost;
import static net.midanex.sdk.internal.Preconditions.enforceMeetingPointStatus;
import static net.midanex.sdk.internal.Preconditions.enforceRtccStatus;
import static net.midanex.sdk.internal.util.Utils.consolidateUidInput;

/**
 * A meeting point (MPI) that can be hosted, joined and controlled through the native layer.
 */
public class MeetingPoint {

  private static final OldLogger       log          = OldLogger.get(OldLogger.Internal.MEETING_POINT);
  @NonNull
  private final        Rtcc            rtcc;
  @NonNull
  private final        Native          nativeInterface;
  /**
   * Every native call passes this id as its slug. The slug and DataControl constructors set it
   * directly, while a Config-built point gets it only through a handle method.
   */
  private              String          id;
  private              String          title;
  private              String          location;
  /**
   * Copied from a Scheduled config or from DataDetails, and otherwise left at 0.
   */
  private              int             startTime;
  private              int             endTime;
  private              Type            type         = Type.UNKNOWN;
  /**
   * Package-private so other classes in this package can read it directly. It starts CREATING for
   * Config-built points, the other constructors set it to CREATED, and it changes afterwards
   * through updateStatus.
   */
  @NonNull
  Status status       = Status.CREATING;
  private Lock            lock         = Lock.UNKNOWN;
  /**
   * Check if this User creates this MP or participants this MP
   */
  public  boolean         isHost;
  /**
   * Both URLs stay null until handle(DataUrl) copies them in.
   */
  private String          hostUrl;
  private String          attendeeUrl;

  /**
   * The creator of a Config-built point is its host, and lock starts as DEFAULT. Status keeps its
   * CREATING default and id stays null. Only a Scheduled config supplies start and end times.
   */
  protected MeetingPoint(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface, @NonNull final Config config) {
    this.rtcc = rtcc;
    this.nativeInterface = nativeInterface;
    type = config.type;
    lock = Lock.DEFAULT;
    isHost = true;

    title = config.title;
    location = config.location;

    if (config instanceof Config.Scheduled) {
      final Config.Scheduled scheduled = (Config.Scheduled) config;
      endTime = scheduled.endTime;
      startTime = scheduled.startTime;
    }
  }

  /**
   * Accept a request to join a meeting.
   *
   * @param slug The UID of the user to accept.
   */
  public void accept(final String slug) {
    // The log.d() check skips formatting the message when it returns false. Other methods that
    // format arguments use the same guard.
    if (log.d()) {
      log.d("accept(%s)", slug);
    }

    // A null slug throws before any connection check, whereas a failed check below only returns
    // without sending anything.
    if (slug == null) {
      throw RtccExceptions.newNullPointerException("[uid] must not be null");
    }

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    // This status check, shared by most actions, lets only HOSTED or CREATED points through, so a
    // point still CREATING or already STOPPED ignores the call.
    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    // Sends Control.ACCEPT, whose code is 2, with this point's id and the slug as the extra
    // string.
    nativeInterface.control(id, Control.ACCEPT, slug);
  }

  public void acceptOneToOne(String slug) {
    if (log.d()) {
      log.d("accept(%s)", slug);
    }

    if (slug == null) {
      throw RtccExceptions.newNullPointerException("[uid] must not be null");
    }

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    // Same checks as accept, but sends ACCEPT_ONE_TO_ONE, whose code is 18.
    nativeInterface.control(id, Control.ACCEPT_ONE_TO_ONE, slug);
  }

  /**
   * Start a call with default parameters
   *
   * @see Call.Parameters
   */
  @SuppressWarnings({"WeakerAccess", "unused"})
  public void call() {
    // Delegates to the call component of rtcc with a new default Call.Parameters. No connection or
    // status check happens here.
    rtcc.call().create(this, new Call.Parameters());
  }

  /**
   * Start a call with the given parameters
   *
   * @param parameters The parameters for the call
   * @see Call.Parameters
   */
  public void call(final Call.Parameters parameters) {
    if (parameters == null) {
      throw RtccExceptions.newNullPointerException("[parameters] must not be null");
    }

    rtcc.call().create(this, parameters);
  }

  /**
   * Cancel the meeting.
   */
  public void cancel() {
    log.d("cancel()");

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    nativeInterface.control(id, Control.CANCEL);
  }

  /**
   * Cancel the meeting point.
   *
   * @param slug Optional argument sent along with the cancel control, may be null
   */
  public void cancel(final String slug) {
    if (log.d()) {
      log.d("cancel(%s)", slug);
    }

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    // With no slug the two-argument control is used, and the JNI adapter passes null as the extra,
    // so cancel(null) sends the same as cancel().
    if (slug == null) {
      nativeInterface.control(id, Control.CANCEL);
    } else {
      nativeInterface.control(id, Control.CANCEL, slug);
    }
  }

  /**
   * Request meeting point specific details.
   * <p>
   * Retrieves the meeting point specific details (Title, Location, Start Time, and End Time).
   */
  public void details() {
    log.d("details()");

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointHost(log, this)) {
      return;
    }

    // details is the only action that also accepts CREATING, so a host can ask for details before
    // the point reaches CREATED.
    if (!enforceMeetingPointStatus(log, this, Status.CREATING, Status.HOSTED, Status.CREATED)) {
      return;
    }

    // get goes to Jni.nGetMeetingPoint instead of the control path.
    nativeInterface.get(id);
  }

  /**
   * The end time of the meeting
   */
  public int endTime() {
    return endTime;
  }

  /**
   * Request meeting point to be hosted.
   */
  public void host() {
    log.d("host()");

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    // host, details, list, lock and stop require this user to be the host. accept, deny, invite
    // and cancel do not check the role.
    if (!enforceMeetingPointHost(log, this)) {
      return;
    }

    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    nativeInterface.control(id, Control.HOST);
  }

  @Nullable
  public String id() {
    return id;
  }

  /**
   * Invite the given uid to the meeting
   *
   * @param uids The UIDs to invite
   */
  public void invite(@Size(min = 1) final String... uids) {
    if (log.d()) {
      log.d("invite(%s)", Arrays.toString(uids));
    }

    // A null or empty varargs array both throw the same NullPointerException message.
    if (Utils.isVarargsNullOrEmpty(uids)) {
      throw RtccExceptions.newNullPointerException("[uids] must not be null");
    }

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    // consolidateUidInput may return null or an empty array. Either case is logged and nothing is
    // sent.
    final String[] processed = consolidateUidInput(uids, log);
    if (processed == null) {
      log.e("[uids] must not be null");
      return;
    }

    if (processed.length == 0) {
      log.e("[uids] must not be empty");
      return;
    }

    // Each uid gets its own INVITE control, code 6, so inviting three uids makes three native
    // calls.
    for (final String uid : processed) {
      nativeInterface.control(id, Control.INVITE, uid);
    }
  }

  /**
   * Check if this User is a attendee for this MP's meeting
   */
  public boolean isAttendee() {
    // Derived from the public isHost field, so it flips whenever that field is reassigned.
    return !isHost;
  }

  /**
   * Check if this User creates this MP or participants this MP
   *
   * @return True if this user is the host who created this MP
   */
  public boolean isHost() {
    return isHost;
  }

  /**
   * Join a meeting
   */
  public void join() {
    log.d("join()");

    // Sends JOIN without any argument, connection, role or status check.
    nativeInterface.control(id, Control.JOIN);
  }

  /**
   * Join a meeting point with the given hash.
   *
   * @param slug The MP hash
   */
  public void join(final String slug) {
    log.d("join(%s)", slug);

    // The hash is validated first, so a bad hash throws IllegalArgumentException even while
    // disconnected. Only attendees pass the role check below.
    if (!Input.HASH.isValid(slug)) {
      throw new IllegalArgumentException(String.format("[hash] must be [%s] but is [%s]", Input.HASH, slug));
    }

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointAttendee(log, this)) {
      return;
    }

    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    nativeInterface.control(id, Control.JOIN_WITH_HASH, slug);
  }

  public void joinMeeting(String hash) {
    log.d("joinMeeting()");

    // Like join(), this skips all checks. It passes the hash as the extra string under the plain
    // JOIN code 1, not JOIN_WITH_HASH.
    nativeInterface.control(id, Control.JOIN, hash);
  }

  /**
   * Request the MPs participants.
   */
  public void list() {
    log.d("list()");

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointHost(log, this)) {
      return;
    }

    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    nativeInterface.control(id, Control.LIST);
  }

  public void list2() {
    log.d("list2()");
    // Sends LIST2, code 26, without any of the checks that list performs.
    nativeInterface.control(id, Control.LIST2);
  }

  @NonNull
  public Lock lock() {
    return lock;
  }

  /**
   * Apply the given lock state to the Meeting Point.
   *
   * @param lock The lock state to apply
   */
  public void lock(final Lock lock) {
    if (log.d()) {
      log.d("lock(%s)", lock);
    }

    if (lock == null) {
      throw RtccExceptions.newNullPointerException("[lock] must not be null");
    }

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointHost(log, this)) {
      return;
    }

    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    // Maps the requested Lock to a control: DEFAULT sends code 9, AUTO_ACCEPT sends 8 and LOCKED
    // sends 7, while UNKNOWN sends nothing. The local lock field is left unchanged here and only
    // updateLock assigns it.
    switch (lock) {
      case DEFAULT:
        nativeInterface.control(id, Control.DEFAULT);
        break;
      case AUTO_ACCEPT:
        nativeInterface.control(id, Control.AUTOACCEPT);
        break;
      case LOCKED:
        nativeInterface.control(id, Control.LOCK);
        break;
      case UNKNOWN:
      default:
        break;
    }
  }

  /**
   * The location / venue of the meeting
   */
  @Nullable
  public String location() {
    return location;
  }

  /**
   * Deny a request to join
   *
   * @param slug The UID to deny from joining
   */
  public void deny(final String slug) {
    if (log.d()) {
      log.d("deny(%s)", slug);
    }

    if (slug == null) {
      throw RtccExceptions.newNullPointerException("[uid] must not be null");
    }

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointStatus(log, this, Status.HOSTED, Status.CREATED)) {
      return;
    }

    nativeInterface.control(id, Control.DENY, slug);
  }

  @NonNull
  public Rtcc rtcc() {
    return rtcc;
  }

  /**
   * The start time of the meeting
   */
  public int startTime() {
    return startTime;
  }

  @NonNull
  public Status status() {
    return status;
  }

  /**
   * Request the MP to stop.
   */
  public void stop() {
    log.d("stop()");

    if (!enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
      return;
    }

    if (!enforceMeetingPointHost(log, this)) {
      return;
    }

    // stop checks connection and host role but not status, so it is sent while CREATING or STOPPED
    // too.
    nativeInterface.control(id, Control.STOP);
  }

  @Nullable
  public String title() {
    return title;
  }

  @NonNull
  public Type type() {
    return type;
  }

  // Maps the lock code reported by the native layer to a Lock state
  void updateLock(final int action) {
    // Code 9 gives AUTO_ACCEPT and 10 gives DEFAULT. Any other value gives UNKNOWN, so this method
    // never assigns LOCKED.
    switch (action) {
      case 9:
        lock = Lock.AUTO_ACCEPT;
        break;
      case 10:
        lock = Lock.DEFAULT;
        break;
      default:
        lock = Lock.UNKNOWN;
        break;
    }
  }

  void updateStatus(@NonNull final Status status) {
    this.status = status;
  }

  /**
   * The url of meeting (start as a attendee)
   *
   * @return The urlOfAttendee for attendees to access meeting point
   */
  @Nullable
  public String urlOfAttendee() {
    return attendeeUrl;
  }

  /**
   * The url of meeting (start as a host)
   *
   * @return The urlOfHost for hosts to access meeting point
   */
  public
  @Nullable
  String urlOfHost() {
    return hostUrl;
  }

  public enum Type {
    UNKNOWN,
    ADHOC,
    PERMANENT,
    SCHEDULED
  }

  public enum Lock {
    UNKNOWN,
    DEFAULT,
    LOCKED,
    AUTO_ACCEPT
  }

  public enum Status {
    CREATING,
    CREATED,
    HOSTED,
    STOPPED
  }

  /**
   * Each constant carries the int code sent to the native layer, and that value is sent rather
   * than the ordinal. Reordering constants changes nothing, but editing a value changes what is
   * sent.
   */
  private enum Control {
    HOST(0),
    JOIN(1),
    JOIN_WITH_HASH(17),
    ACCEPT(2),
    ACCEPT_ONE_TO_ONE(18),
    DENY(3),
    CANCEL(4),
    STOP(5),
    INVITE(6),
    LOCK(7),
    AUTOACCEPT(8),
    DEFAULT(9),
    LIST(10),
    LIST2(26);

    public final int value;

    Control(final int value) {
      this.value = value;
    }
  }

  /**
   * Wraps the two native entry points so that a constructor can be given an implementation other
   * than JNI.
   */
  interface Native {

    Native JNI = new Native() {

      @Override
      public void control(final String slug, final Control control) {
        // The two-argument form passes null as the extra string.
        Jni.nControlMeetingPoint(slug, control.value, null);
      }

      @Override
      public void control(final String slug, final Control control, final String extra) {
        Jni.nControlMeetingPoint(slug, control.value, extra);
      }

      @Override
      public void get(final String slug) {
        Jni.nGetMeetingPoint(slug);
      }
    };

    void control(final String slug, final Control control);

    void control(final String slug, final Control control, final String extra);

    void get(final String slug);
  }

  /**
   * The constructor is private, so configs come only from the three factories, and each factory
   * fixes the Type as ADHOC, PERMANENT or SCHEDULED.
   */
  public static class Config {
    public final Type   type;
    public final String title;
    public final String location;

    private Config(final Type type, final String title, final String location) {
      this.type = type;
      this.title = title;
      this.location = location;
    }

    public static Adhoc adhoc(final String title, final String location) {
      return new Adhoc(title, location);
    }

    public static Permanent permanent(final String title, final String location) {
      return new Permanent(title, location);
    }

    public static Scheduled scheduled(final String title, final String location, final int startTime, final int endTime) {
      return new Scheduled(title, location, startTime, endTime);
    }

    public static class Adhoc extends Config {
      private Adhoc(final String title, final String location) {
        super(Type.ADHOC, title, location);
      }

      @Override
      public String toString() {
        return "Adhoc{" +
            "type=" + type +
            ", title='" + title + '\'' +
            ", location='" + location + '\'' +
            '}';
      }
    }

    public static class Permanent extends Config {
      private Permanent(final String title, final String location) {
        super(Type.PERMANENT, title, location);
      }

      @Override
      public String toString() {
        return "Permanent{" +
            "type=" + type +
            ", title='" + title + '\'' +
            ", location='" + location + '\'' +
            '}';
      }
    }

    public static class Scheduled extends Config {
      /**
       * Plain ints, with no check that endTime follows startTime.
       */
      public final int startTime;
      public final int endTime;

      private Scheduled(final String title, final String location, final int startTime, final int endTime) {
        super(Type.SCHEDULED, title, location);
        this.startTime = startTime;
        this.endTime = endTime;
      }

      @Override
      public String toString() {
        return "Scheduled{" +
            "type=" + type +
            ", title='" + title + '\'' +
            ", location='" + location + '\'' +
            ", startTime=" + startTime +
            ", endTime=" + endTime +
            '}';
      }
    }
  }

  @SuppressWarnings("WeakerAccess")
  @Keep
  public static final class DataControl {
    public final String mpid;
    public final String uid;
    public final String displayname;

    @Keep
    protected DataControl(final String mpid, final String uid, final String displayname) {
      this.mpid = mpid;
      this.uid = uid;
      this.displayname = displayname;
    }

    @Override
    public String toString() {
      return "DataControl{" +
          "mpid='" + mpid + '\'' +
          ", uid='" + uid + '\'' +
          ", displayname='" + displayname + '\'' +
          '}';
    }
  }

  @SuppressWarnings("WeakerAccess")
  @Keep
  public static final class DataUrl {
    public final String mpid;
    /**
     * Package-private so that MeetingPoint can read them in handle(DataUrl).
     */
    final         String hostUrl;
    final         String attendeeUrl;

    @Keep
    protected DataUrl(final String mpid, final String hostUrl, final String attendeeUrl) {
      this.mpid = mpid;
      this.hostUrl = hostUrl;
      this.attendeeUrl = attendeeUrl;
    }

    @Override
    public String toString() {
      return "DataUrl{" +
          "mpid='" + mpid + '\'' +
          ", urlOfHost='" + hostUrl + '\'' +
          ", attendeeUrl='" + attendeeUrl + '\'' +
          '}';
    }
  }

  @SuppressWarnings("WeakerAccess")
  @Keep
  public static final class DataDetails {
    public final String mpid;
    final         Type   type;
    final         String title;
    final         String location;
    final         int    startTime;
    final         int    endTime;

    @Keep
    protected DataDetails(
        final String mpid,
        final int type,
        final String title,
        final String location,
        final int startTime,
        final int endTime) {

      this.mpid = mpid;
      this.title = title;
      this.location = location;
      this.startTime = startTime;
      this.endTime = endTime;

      // Maps the type code: 1 becomes SCHEDULED, 2 becomes ADHOC, and anything else, such as 0 or
      // 3, becomes PERMANENT. UNKNOWN is never produced.
      switch (type) {
        case 1:
          this.type = Type.SCHEDULED;
          break;
        case 2:
          this.type = Type.ADHOC;
          break;
        default:
          this.type = Type.PERMANENT;
          break;
      }
    }

    @Override
    public String toString() {
      return "DataDetails{" +
          "mpid='" + mpid + '\'' +
          ", type=" + type +
          ", title='" + title + '\'' +
          ", location='" + location + '\'' +
          ", startTime=" + startTime +
          ", endTime=" + endTime +
          '}';
    }
  }

  /**
   * Builds a point for an existing slug with the given role. Status starts CREATED, while type and
   * lock stay UNKNOWN.
   */
  protected MeetingPoint(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface, @NonNull final String slug, final boolean isHost) {
    this.rtcc = rtcc;
    this.nativeInterface = nativeInterface;
    this.id = slug;
    this.isHost = isHost;
    status = Status.CREATED;
  }

  /**
   * Only mpid is used: uid and displayname are not stored. isHost keeps its default of false, so
   * this point acts as an attendee.
   */
  protected MeetingPoint(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface, @NonNull final DataControl data) {
    this.rtcc = rtcc;
    this.nativeInterface = nativeInterface;
    this.id = data.mpid;
    status = Status.CREATED;
  }

  void handle(@Nullable final DataUrl data) {
    if (data == null) {
      return;
    }

    log.d(data.toString());

    // This is how a Config-built point first gets its id. Both URLs are replaced, even with null
    // values.
    id = data.mpid;
    hostUrl = data.hostUrl;
    attendeeUrl = data.attendeeUrl;
  }

  void handle(@Nullable final DataDetails data) {
    if (data == null) {
      return;
    }

    log.d(data.toString());

    // Replaces id, details and type together, so a partial update is not possible. Null data is
    // ignored.
    id = data.mpid;
    title = data.title;
    location = data.location;
    startTime = data.startTime;
    endTime = data.endTime;
    type = data.type;
  }
}
