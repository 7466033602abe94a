package com.lanmezo.universal.agent.registration;

/**
 * A body that registers an agent.
 */
public interface RegistrationRequest {
}
