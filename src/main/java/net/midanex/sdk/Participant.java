package net.midanex.sdk;

import androidx.annotation.Keep;

/**
 * A participant of a conference call, as the engine reports it.
 */
@Keep
public class Participant {
    public final int id;
    public final String displayName;
    private final String uid;
    boolean isDeafened;
    boolean isMuted;
    boolean isAdmin;
    boolean isSendingVideo;
    boolean isSpeaking;
    private boolean isLocked;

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
        return "Participant{" + id + ", " + uid + "}";
    }
}
