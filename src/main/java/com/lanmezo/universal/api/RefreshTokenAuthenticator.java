package com.lanmezo.universal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 to a request made with the agent's token: the token is refreshed once and the
 * request is sent again with the new one. Requests without an agent's token, and a second 401,
 * are given up.
 */
public class RefreshTokenAuthenticator implements Authenticator {

    private static final String HEADER = "Authorization";
    private static final String PREFIX = "Token ";

    @Nullable
    @Override
    public Request authenticate(@Nullable Route route, @NonNull Response response) {
        Agent agent = Universal.agent().get();
        if (agent == null || !(PREFIX + agent.token()).equals(response.request().header(HEADER)) || response.priorResponse() != null) {
            return null;
        }
        String token = Universal.agent().refresh();
        if (token == null) {
            return null;
        }
        return response.request().newBuilder().header(HEADER, PREFIX + token).build();
    }
}
