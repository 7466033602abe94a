package com.lanmezo.universal.agent.registration;

/**
 * What an agent's registration (or a token refresh) answers: the tokens the agent then uses.
 */
public abstract class RegistrationResponse extends RegistrationBase {

    public abstract String accessToken();

    public abstract String refreshToken();
}
