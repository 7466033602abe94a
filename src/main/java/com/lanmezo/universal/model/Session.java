package com.lanmezo.universal.model;

/**
 * The session a scenario runs: who the caller is in it.
 */
public class Session {

    public enum Role {
        HOST,
        ATTENDEE,
        GUEST
    }
}
