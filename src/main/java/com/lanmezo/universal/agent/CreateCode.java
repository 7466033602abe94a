/*
 * Describes a request to create a code delivered by SMS, email or URL for a given use case. The
 * static factories pick the media: email and url return a plain Builder, while sms returns an
 * SmsBuilder that also takes a country code. build() copies the builder's current values into the
 * final fields.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CreateCode {

    public static Builder email(@NonNull final Usecase usecase, @NonNull final String recipient) {
        return new Builder(Media.EMAIL, usecase, recipient);
    }

    public static SmsBuilder sms(@NonNull final Usecase usecase, @NonNull final String recipient) {
        return new SmsBuilder(usecase, recipient);
    }

    /**
     * URL codes have no recipient, so recipient() returns null for them.
     */
    public static Builder url(@NonNull final Usecase usecase) {
        return new Builder(Media.URL, usecase, null);
    }

    public Media media() { return media; }
    public String recipient() { return recipient; }
    public String reference() { return reference; }
    public Usecase usecase() { return usecase; }

    @NonNull final Media media;
    @NonNull final Usecase usecase;
    @Nullable final String recipient;
    @Nullable final String reference;
    /**
     * Only SmsBuilder sets a country code; no getter here exposes it, so it is read through
     * package access.
     */
    @Nullable final String countryCode;

    /**
     * Takes reference before recipient, unlike the Builder constructor, where recipient comes
     * third; callers must keep this order.
     */
    private CreateCode(@NonNull final Media media,
                       @NonNull final Usecase usecase,
                       @Nullable final String reference,
                       @Nullable final String recipient,
                       @Nullable final String countryCode) {
        this.media = media;
        this.usecase = usecase;
        this.recipient = recipient;
        this.countryCode = countryCode;
        this.reference = reference;
    }

    public static class Builder {

        Builder(@NonNull final Media media, @NonNull final Usecase usecase, @Nullable final String recipient) {
            this.media = media;
            this.usecase = usecase;
            this.recipient = recipient;
        }

        /**
         * Each call makes a new CreateCode from the builder's current values, so one builder can
         * produce several requests.
         */
        public CreateCode build() {
            return new CreateCode(media, usecase, reference, recipient, countryCode);
        }

        public Builder reference(final String reference) {
            this.reference = reference;
            return this;
        }

        @Nullable String countryCode;
        @Nullable String reference;

        final @Nullable String recipient;
        final @NonNull Media media;
        final @NonNull Usecase usecase;
    }

    public static class SmsBuilder extends Builder {
        SmsBuilder(@NonNull final  Usecase usecase, @NonNull final String recipient) {
            super(Media.SMS, usecase, recipient);
        }

        /**
         * Narrows the return type so chaining keeps the subclass: sms(u,
         * r).reference("x").countryCode("FR") compiles only because reference returns SmsBuilder
         * here.
         */
        @Override
        public SmsBuilder reference(@Nullable final String reference) {
            super.reference(reference);
            return this;
        }

        public SmsBuilder countryCode(@Nullable final String countryCode) {
            this.countryCode = countryCode;
            return this;
        }
    }

    public enum Media {
        SMS, // Short Message Service (SMS).
        EMAIL, // Email Invitation.
        URL // URL Invitation.
    }
}
