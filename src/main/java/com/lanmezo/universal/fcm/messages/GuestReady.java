package com.lanmezo.universal.fcm.messages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.agent.Code;

/**
 * The push message telling an agent that the guest of one of its codes is ready to be called:
 * the code's pincode, the guest's uid and the use case of the call. It travels in the intents of
 * the guest-ready notification.
 */
public final class GuestReady implements Parcelable {
    @Nullable
    private final String pincode;
    @Nullable
    private final String guestUid;
    private final int usecaseId;

    public GuestReady(@Nullable String pincode, @Nullable String guestUid, int usecaseId) {
        this.pincode = pincode;
        this.guestUid = guestUid;
        this.usecaseId = usecaseId;
    }

    private GuestReady(@NonNull Parcel in) {
        pincode = in.readString();
        guestUid = in.readString();
        usecaseId = in.readInt();
    }

    @Nullable
    public String pincode() {
        return pincode;
    }

    @Nullable
    public String guestUid() {
        return guestUid;
    }

    public int usecaseId() {
        return usecaseId;
    }

    /** Whether this message is about the given code (same pincode). */
    public boolean correspondsTo(@NonNull Code code) {
        return pincode != null && pincode.equals(code.value());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(pincode);
        dest.writeString(guestUid);
        dest.writeInt(usecaseId);
    }

    public static final Creator<GuestReady> CREATOR = new Creator<GuestReady>() {
        @Override
        public GuestReady createFromParcel(Parcel in) {
            return new GuestReady(in);
        }

        @Override
        public GuestReady[] newArray(int size) {
            return new GuestReady[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "GuestReady{pincode=" + pincode + ", guestUid=" + guestUid + ", usecaseId=" + usecaseId + '}';
    }
}
