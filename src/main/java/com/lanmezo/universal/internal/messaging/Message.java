/*
 * Holds chat message values (timestamp, uid, content, role) in two subclasses: Incoming adds a
 * read flag and Outgoing a success flag, the only mutable state. Message's constructor is private,
 * so instances come from the nested builders, reached through newIncomingMessage and
 * newOutgoingMessage. Each typed builder overrides the base setters to return its own type, so a
 * chain keeps access to read or success until build. build then constructs the message and copies
 * the flag on through a static helper.
 */
package com.lanmezo.universal.internal.messaging;

public abstract class Message {

    /**
     * Milliseconds since the epoch; the adapter shows it as hours and minutes.
     */
    protected final long timestamp;
    /**
     * Shown as the sender name for incoming messages.
     */
    protected final String uid;
    protected final String content;
    /**
     * Null when the builder never set a role; the adapter handles null and empty roles.
     */
    protected final String role;

    public static Builder.Incoming newIncomingMessage() {
        return new Builder.Incoming();
    }

    public static Builder.Outgoing newOutgoingMessage() {
        return new Builder.Outgoing();
    }

    /**
     * Being private, it can only be called from classes nested in Message, so no subclass exists
     * outside this class.
     */
    private Message(long timestamp, String uid, String content, String role) {
        this.timestamp = timestamp;
        this.uid = uid;
        this.content = content;
        this.role = role;
    }

    public String content() {
        return content;
    }

    public String role() {
        return role;
    }

    public long timestamp() {
        return timestamp;
    }

    public String uid() {
        return uid;
    }

    public final static class Incoming extends Message {

        /**
         * Starts false; the builder's own flag is applied right after construction.
         */
        private boolean read = false;

        private Incoming(long timestamp, String uid, String content, String role) {
            super(timestamp, uid, content, role);
        }

        /**
         * Called by Builder.Incoming.build to copy the builder's read flag onto the new message.
         */
        static void applyRead(Incoming instance, boolean read) {
            instance.read = read;
        }

        public boolean isRead() {
            return read;
        }

        /**
         * Lets the read state change after creation while the other fields stay fixed.
         */
        public void read(boolean read) {
            this.read = read;
        }

        @Override
        public String toString() {
            return "Incoming{" +
                    "timestamp=" + timestamp +
                    ", role=" + role + '\'' +
                    ", content='" + content + '\'' +
                    ", uid='" + uid + '\'' +
                    ", read=" + read +
                    '}';
        }
    }

    public final static class Outgoing extends Message {

        /**
         * Defaults to false until the builder applies its value.
         */
        private boolean success;

        /**
         * This form stores an empty role, whereas build uses the four-argument form, which keeps
         * whatever role the builder had, including null.
         */
        private Outgoing(long timestamp, String uid, String content) {
            super(timestamp, uid, content, "");
        }

        private Outgoing(long timestamp, String uid, String content, String role) {
            super(timestamp, uid, content, role);
        }

        static void applySuccess(Outgoing instance, boolean success) {
            instance.success = success;
        }

        public boolean isSuccess() {
            return success;
        }

        public void success(boolean success) {
            this.success = success;
        }
    }

    /**
     * Fields are protected so the typed builders can pass them to the private message
     * constructors.
     */
    public static abstract class Builder {

        protected String content;
        protected String role;
        /**
         * Taken when the builder is created, not at build, so a builder kept for a while stamps
         * that earlier time unless timestamp() is called.
         */
        protected long timestamp = System.currentTimeMillis();
        protected String uid;

        public Builder content(String text) {
            this.content = text;
            return this;
        }

        public Builder role(String role) {
            this.role = role;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Each call creates a new message, so one builder can yield several messages with equal
         * values.
         */
        public abstract Message build();

        public final static class Outgoing extends Builder {

            /**
             * False unless success() is called.
             */
            private boolean success;

            @Override
            public Message.Outgoing build() {
                // The private message constructor is reached from here; success is applied afterwards
                final Message.Outgoing current = new Message.Outgoing(timestamp, uid, content, role);
                Message.Outgoing.applySuccess(current, success);
                return current;
            }

            public Outgoing content(String text) {
                super.content(text);
                return this;
            }

            /**
             * Sets the field directly instead of calling super, with the same effect, and returns
             * this typed builder.
             */
            public Outgoing role(String role) {
                this.role = role;
                return this;
            }

            public Outgoing success(boolean success) {
                this.success = success;
                return this;
            }

            public Outgoing timestamp(long timestamp) {
                super.timestamp(timestamp);
                return this;

            }

            public Outgoing uid(String uid) {
                super.uid(uid);
                return this;
            }
        }

        public final static class Incoming extends Builder {

            /**
             * False unless read() is called.
             */
            private boolean read = false;

            @Override
            public Message.Incoming build() {
                final Message.Incoming current = new Message.Incoming(timestamp, uid, content, role);
                Message.Incoming.applyRead(current, read);
                return current;
            }

            public Incoming content(String text) {
                super.content(text);
                return this;
            }

            /**
             * Same effect as the base setter, but keeps the Incoming return type for chaining.
             */
            public Incoming role(String role) {
                this.role = role;
                return this;
            }

            public Incoming read(boolean read) {
                this.read = read;
                return this;
            }

            public Incoming timestamp(long timestamp) {
                super.timestamp(timestamp);
                return this;
            }

            public Incoming uid(String uid) {
                super.uid(uid);
                return this;
            }
        }
    }
}
