/*
 * Holds one conference participant's identity and the flags the engine reports for it, refreshed
 * in place through update(). The constructor calls update, so a new object and a refreshed one set
 * their flags the same way. Only the local participant has local set, and only then does mute()
 * pass the change on. The video consumer is a plain reference that callers set and clear.
 */
package net.midanex.sdk;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * A participant of a conference call, as the engine reports it.
 */
@Keep
public class Participant {
    public final int id;
    public final String displayName;
    private final String uid;
    /**
     * These flags are package-private so module code can read and set them directly; isLocked
     * changes only through update.
     */
    boolean isDeafened;
    boolean isMuted;
    boolean isAdmin;
    boolean isSendingVideo;
    boolean isSpeaking;
    private boolean isLocked;
    /** Set on the local participant: muting it mutes the recorder. */
    @Nullable
    ConferenceModule.Myself local;
    @Nullable
    private VideoConsumer videoConsumer;

    @Keep
    public Participant(int id, String uid, String displayName, boolean isDeafened, boolean isMuted, boolean isAdmin, boolean isSendingVideo, boolean isSpeaking, boolean isLocked) {
        this.id = id;
        this.uid = uid;
        this.displayName = displayName;
        update(isDeafened, isMuted, isAdmin, isSendingVideo, isSpeaking, isLocked);
    }

    void update(boolean isDeafened, boolean isMuted, boolean isAdmin, boolean isSendingVideo, boolean isSpeaking, boolean isLocked) {
        this.isDeafened = isDeafened;
        this.isMuted = isMuted;
        this.isAdmin = isAdmin;
        this.isSendingVideo = isSendingVideo;
        this.isSpeaking = isSpeaking;
        this.isLocked = isLocked;
    }

    public int id() {
        return id;
    }

    public boolean isMuted() {
        return isMuted;
    }

    /**
     * The flag changes first. For any participant other than the local one, the change stays in
     * this object.
     */
    public void mute(boolean mute) {
        isMuted = mute;
        if (local != null) {
            local.mute(mute);
        }
    }

    @Nullable
    public VideoConsumer videoConsumer() {
        return videoConsumer;
    }

    /** The view that shows this participant's video. */
    public void videoConsumer(@Nullable VideoConsumer videoConsumer) {
        this.videoConsumer = videoConsumer;
    }

    /**
     * Same effect as videoConsumer(null).
     */
    public void releaseVideoConsumer() {
        videoConsumer = null;
    }

    public String uid() {
        return uid;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public String toString() {
        // The display name is left out; only id and uid are shown, e.g. "Participant{3, abc}".
        return "Participant{" + id + ", " + uid + "}";
    }
}
