/*
 * Keeps the conference state of one call: the participants keyed by id, the local id and the floor
 * ids. handleParticipants replaces the whole list and links the local entry to myself.
 * handleParticipant updates a single entry and copies the local participant's mute into
 * myself.isMuted. Arrays are copied both on the way in and on the way out.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The conference side of a call: its participants, the local one among them, and who has the
 * floor.
 */
public class ConferenceModule {

    /**
     * The local participant.
     */
    public static final class Myself {
        /**
         * Written both by mute() and by engine reports for localId, so it reflects whichever came
         * last.
         */
        public boolean isMuted;
        private final Call call;

        Myself(Call call) {
            this.call = call;
        }

        public void mute(boolean mute) {
            isMuted = mute;
            call.audioModule.muteRecorder(mute);
        }
    }

    @NonNull
    public final Myself myself;
    /**
     * LinkedHashMap keeps the engine's list order; a duplicate id keeps its first position but
     * holds the later object.
     */
    private final Map<Integer, Participant> participants = new LinkedHashMap<>();
    private int localId = -1;
    private int[] floor = new int[0];
    @NonNull
    final RecordingModule recording;

    ConferenceModule(@NonNull Call call) {
        this.myself = new Myself(call);
        this.recording = new RecordingModule(call);
    }

    /** The local participant, null until the engine has listed the participants. */
    @Nullable
    public Participant myself() {
        // localId is -1 until handleParticipants runs, so this returns null unless some
        // participant has id -1.
        return participants.get(localId);
    }

    @NonNull
    public Participant[] participants() {
        return participants.values().toArray(new Participant[0]);
    }

    @NonNull
    public RecordingModule recording() {
        return recording;
    }

    void handleFloor(@NonNull int[] floorIds) {
        // Cloned so that later changes to the caller's array do not reach the stored floor.
        floor = floorIds.clone();
    }

    void handleParticipant(int id, boolean isDeafened, boolean isMuted, boolean isAdmin, boolean isVideoEnabled, boolean isSpeaking, boolean isLocked) {
        Participant participant = participants.get(id);
        // Updates for ids that are not in the list are ignored, apart from the mute copy for
        // localId.
        if (participant != null) {
            participant.update(isDeafened, isMuted, isAdmin, isVideoEnabled, isSpeaking, isLocked);
        }
        if (id == localId) {
            myself.isMuted = isMuted;
        }
    }

    void handleParticipants(int localId, @NonNull Participant[] list) {
        this.localId = localId;
        // Participants missing from the new list are dropped, and null entries are skipped.
        participants.clear();
        for (Participant participant : list) {
            if (participant != null) {
                participants.put(participant.id, participant);
                if (participant.id == localId) {
                    participant.local = myself;
                }
            }
        }
    }

    @Nullable
    public Participant participant(int id) {
        return participants.get(id);
    }

    @NonNull
    public int[] floor() {
        return floor.clone();
    }
}
