/*
 * Models a proposition that Moshi parses from JSON, with @Json names mapping wire keys such as
 * regular_fields and extra_fields onto fields. It is also a Parcelable. fromJson parses only when
 * the given use case has a proposition template, and it attaches that template to the result. The
 * transient fields hold client-side flags and the template. They are neither read by Moshi nor
 * written to the Parcel, so a proposition rebuilt from a Parcel has a null template and both flags
 * false.
 */
package com.lanmezo.universal.internal.proposition;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.lanmezo.session.Reference;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.model.Moshi;
import com.squareup.moshi.Json;

@Keep
public class Proposition implements Parcelable
{

    /**
     * Wire values are lowercase strings, but the Parcel form stores the ordinal, so reordering
     * these constants changes how parceled states read back.
     */
    public enum State
    {
        @Json(name = "created")
        CREATED,

        @Json(name = "accepted")
        ACCEPTED,

        @Json(name = "canceled")
        CANCELED,

        @Json(name = "deleted")
        DELETED
    }

    /**
     * One name/value entry from the regular_fields or extra_fields arrays.
     */
    @Keep
    static class KeyValuePair implements Parcelable
    {

        @Json(name = "name")
        String key;

        @Json(name = "value")
        String value;

        public KeyValuePair()
        {
        }

        /**
         * Reads key then value, the same order writeToParcel writes them.
         */
        protected KeyValuePair(Parcel in)
        {
            key = in.readString();
            value = in.readString();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(key);
            dest.writeString(value);
        }

        public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>()
        {

            @Override
            public KeyValuePair createFromParcel(Parcel in)
            {
                return new KeyValuePair(in);
            }

            @Override
            public KeyValuePair[] newArray(int size)
            {
                return new KeyValuePair[size];
            }
        };
    }

    @Json(name = "id")
    String id;

    @Json(name = "usecase_proposition")
    int parentId;

    @Json(name = "guest_uid")
    String guestUid;

    @Json(name = "regular_fields")
    KeyValuePair[] fields;

    @Json(name = "extra_fields")
    KeyValuePair[] extras;

    @Json(name = "state")
    State state;

    transient boolean isAccepted;
    transient boolean isDenied;
    transient Reference.UseCase.PropositionTemplate template;

    public Proposition()
    {
    }

    /**
     * Reads in writeToParcel's order; a stored -1 means no state, and any other value indexes
     * State.values().
     */
    protected Proposition(Parcel in)
    {
        id = in.readString();
        parentId = in.readInt();
        guestUid = in.readString();
        // createTypedArray returns null when writeTypedArray was given a null array, so absent
        // field lists stay null.
        fields = in.createTypedArray(KeyValuePair.CREATOR);
        extras = in.createTypedArray(KeyValuePair.CREATOR);
        final int stateOrdinal = in.readInt();
        state = stateOrdinal == -1 ? null : State.values()[stateOrdinal];
    }

    /**
     * Returns null without parsing when the use case or its template is missing. Otherwise it
     * returns whatever Moshi.fromJson yields, with the template set only on a non-null result.
     */
    @Nullable
    public static Proposition fromJson(String content, Usecase usecase)
    {
        if (usecase == null)
            return null;
        final Reference.UseCase.PropositionTemplate template = usecase.propositionTemplate;
        if (template == null) return null;
        final Proposition proposition = Moshi.fromJson(Proposition.class, content);
        if (proposition != null)
        {
            proposition.template = template;
        }
        return proposition;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeInt(parentId);
        dest.writeString(guestUid);
        dest.writeTypedArray(fields, flags);
        dest.writeTypedArray(extras, flags);
        // -1 marks a null state so that it survives the round trip; for example, ACCEPTED is
        // written as 1.
        dest.writeInt(state == null ? -1 : state.ordinal());
    }

    public String id()
    {
        return id;
    }

    /**
     * Compares by identity, which is exact for enum constants; is(null) is true when no state was
     * parsed.
     */
    public boolean is(State state)
    {
        return this.state == state;
    }

    public static final Creator<Proposition> CREATOR = new Creator<Proposition>()
    {

        @Override
        public Proposition createFromParcel(Parcel in)
        {
            return new Proposition(in);
        }

        @Override
        public Proposition[] newArray(int size)
        {
            return new Proposition[size];
        }
    };
}
