/*
 * Keeps the device's registered agent and runs the service calls made on its behalf. The agent is
 * read lazily from preferences by get() and written by save(), both synchronized on this object.
 * Every request except those of register() starts from get(), so with no agent stored each request
 * is either skipped or answered with an error. register() chains a registration call and an
 * identity call before saving, and refresh() replaces the stored tokens synchronously. Requests go
 * through Apis.get for the agent's own environment and carry a Token authorization built from its
 * token; the fire-and-forget calls only log their outcome.
 */
package com.lanmezo.universal.agent;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.recording.RecordingV3Entity;
import com.lanmezo.universal.agent.registration.OldRegistration;
import com.lanmezo.universal.agent.registration.RegistrationResponse;
import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.steps.AgentUsecaseStep;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The agent side of the SDK (Universal.agent()): the registered agent, kept in the SDK's
 * preferences, its code, and the service calls made with its token (use cases, codes, recordings,
 * answers to a guest that is ready). Callbacks come on the main thread.
 */
public final class UniversalAgent {

    /** The answer of a registration. */
    public interface RegisterCallback {
        void onRegisterSuccess(@NonNull Agent agent);

        void onRegisterError(@Nullable Throwable throwable);
    }

    /**
     * Preferences key under which the agent is stored as Moshi JSON; get() reads it and save()
     * writes or removes it.
     */
    private static final String KEY_AGENT = "agent";

    @NonNull
    private final SharedPreferences prefs;
    @Nullable
    private Agent agent;
    /**
     * True once the preferences were read or the agent was set, so get() parses the stored JSON at
     * most once per instance.
     */
    private boolean loaded;
    /**
     * Cleared by deleteCode() only when the deleted code is this same instance, compared by
     * reference, not by id.
     */
    @Nullable
    private Code code;

    public UniversalAgent(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The registered agent, or null when this device has none. */
    @Nullable
    public synchronized Agent get() {
        // The flag is set before parsing, so JSON that fails to parse is logged once and not
        // retried; agent then stays null, as if none were stored.
        if (!loaded) {
            loaded = true;
            String json = prefs.getString(KEY_AGENT, null);
            if (json != null) {
                try {
                    agent = Apis.moshi().adapter(Agent.class).fromJson(json);
                } catch (IOException | RuntimeException e) {
                    Universal.logger().e("Unable to read the agent: %s", e);
                }
            }
        }
        return agent;
    }

    /** The agent's current code, or null when it has none. */
    @Nullable
    public Code code() {
        return code;
    }

    private synchronized void save(@Nullable Agent agent) {
        this.agent = agent;
        // Setting loaded keeps get() returning this object without parsing the preferences again.
        loaded = true;
        SharedPreferences.Editor editor = prefs.edit();
        // A null agent unregisters the device by removing the key.
        if (agent == null) {
            editor.remove(KEY_AGENT);
        } else {
            editor.putString(KEY_AGENT, Apis.moshi().adapter(Agent.class).toJson(agent));
        }
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    @NonNull
    private static AgentApi api(@NonNull Environment environment) {
        // Each call uses the API of the environment stored with the agent.
        return Apis.get(AgentApi.class, environment);
    }

    @NonNull
    private static String authorization(@NonNull Agent agent) {
        // Authorization header value: the word Token, a space, then the agent's token.
        return "Token " + agent.token();
    }

    /**
     * Registers this device as the agent whose invitation gave the temporary token, then reads its
     * identity and provider; the agent is kept once both are had.
     */
    public void register(@NonNull String temporaryToken, @NonNull Environment environment, @NonNull RegisterCallback callback) {
        OldRegistration registration = new OldRegistration.Builder(Universal.context()).temporaryToken(temporaryToken).build();
        api(environment).register(JsonApi.wrap(registration)).enqueue(new Callback<JsonApi.Wrapper<OldRegistration>>() {
            @Override
            public void onResponse(@NonNull Call<JsonApi.Wrapper<OldRegistration>> call, @NonNull Response<JsonApi.Wrapper<OldRegistration>> response) {
                JsonApi.Wrapper<OldRegistration> body = response.body();
                RegistrationResponse tokens = body != null ? body.unwrap() : null;
                // A reply without an access token is treated like an HTTP error; since there is no
                // throwable, null is passed.
                if (!response.isSuccessful() || tokens == null || tokens.accessToken() == null) {
                    callback.onRegisterError(null);
                    return;
                }
                // The identity request is authorized with the new agent's token before anything is
                // saved.
                Agent registered = Agent.create(tokens, environment);
                api(environment).identity(authorization(registered)).enqueue(new Callback<JsonApi.Wrapper<Identity>>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Response<JsonApi.Wrapper<Identity>> response) {
                        JsonApi.Wrapper<Identity> body = response.body();
                        Identity identity = body != null ? body.unwrap() : null;
                        if (!response.isSuccessful() || identity == null) {
                            callback.onRegisterError(null);
                            return;
                        }
                        // Identity first, then the included resources; the agent is saved only
                        // after both calls succeed, so a failure at either step leaves any earlier
                        // stored agent in place.
                        registered.update(identity).update(body.included());
                        save(registered);
                        callback.onRegisterSuccess(registered);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Throwable t) {
                        callback.onRegisterError(t);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<JsonApi.Wrapper<OldRegistration>> call, @NonNull Throwable t) {
                callback.onRegisterError(t);
            }
        });
    }

    /**
     * Swaps the agent's refresh token for new tokens, on the calling (worker) thread; the new
     * access token, or null when there is no agent or the service refuses.
     */
    @Nullable
    @WorkerThread
    public String refresh() {
        Agent current = get();
        if (current == null || current.refreshToken() == null) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        // Form fields of a refresh_token grant, sent with the stored refresh token.
        fields.put("grant_type", "refresh_token");
        fields.put("refresh_token", current.refreshToken());
        try {
            // execute() blocks, hence the worker-thread requirement; an IOException yields null,
            // as a refused refresh does.
            Response<AgentApi.Tokens> response = api(current.environment()).refresh(fields).execute();
            AgentApi.Tokens tokens = response.body();
            if (!response.isSuccessful() || tokens == null || tokens.accessToken() == null) {
                return null;
            }
            // The agent with its new tokens replaces the stored one before the access token is
            // returned.
            save(current.updateTokens(tokens));
            return tokens.accessToken();
        } catch (IOException e) {
            return null;
        }
    }

    public void fetchUsecase(@NonNull String usecaseId, @NonNull FetchUsecaseCallback callback) {
        Agent current = get();
        // With no agent the error is delivered at once on the calling thread, holding no call,
        // response or throwable.
        if (current == null) {
            callback.onFetchUsecaseError(new FetchUsecaseCallback.Error(ApiCallback.Holder.hold(null, null, null)) {
            });
            return;
        }
        api(current.environment()).usecase(authorization(current), usecaseId).enqueue(new Callback<JsonApi.Wrapper<Usecase>>() {
            @Override
            public void onResponse(@NonNull Call<JsonApi.Wrapper<Usecase>> call, @NonNull Response<JsonApi.Wrapper<Usecase>> response) {
                JsonApi.Wrapper<Usecase> body = response.body();
                Usecase usecase = body != null ? body.unwrap() : null;
                // Success needs both a 2xx status and a use case in the body; a 2xx with an empty
                // body is reported as an error.
                if (response.isSuccessful() && usecase != null) {
                    callback.onFetchUsecaseSuccess(new FetchUsecaseCallback.Success(ApiCallback.Holder.hold(call, response), usecase) {
                    });
                } else {
                    callback.onFetchUsecaseError(new FetchUsecaseCallback.Error(ApiCallback.Holder.hold(call, response)) {
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonApi.Wrapper<Usecase>> call, @NonNull Throwable t) {
                callback.onFetchUsecaseError(new FetchUsecaseCallback.Error(ApiCallback.Holder.hold(call, t)) {
                });
            }
        });
    }

    public void deleteCode(@NonNull Code code, @NonNull DeleteCodeCallback callback) {
        Agent current = get();
        if (current == null) {
            callback.onDeleteCodeError(new DeleteCodeCallback.Error(code) {
            });
            return;
        }
        api(current.environment()).deletePincode(authorization(current), code.id()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    // Reference comparison: the current code is cleared only when the caller
                    // passed that very object.
                    if (code == UniversalAgent.this.code) {
                        UniversalAgent.this.code = null;
                    }
                    callback.onDeleteCodeSuccess(new DeleteCodeCallback.Success(ApiCallback.Holder.hold(call, response), code) {
                    });
                } else {
                    callback.onDeleteCodeError(new DeleteCodeCallback.Error(ApiCallback.Holder.hold(call, response), code) {
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                callback.onDeleteCodeError(new DeleteCodeCallback.Error(ApiCallback.Holder.hold(call, t), code) {
                });
            }
        });
    }

    /** Creates the recording of the session's call (its case report). */
    public void createRecording(@NonNull Session session, @NonNull CreateRecordingCallback callback) {
        Agent current = get();
        String caseReportId = session.caseReportId();
        // Without an agent or a case report id, the error is reported immediately and carries no
        // detail.
        if (current == null || caseReportId == null) {
            callback.onCreateRecordingError(new CreateRecordingCallback.Error());
            return;
        }
        api(current.environment()).createRecording(authorization(current), caseReportId).enqueue(new Callback<RecordingV3Entity>() {
            @Override
            public void onResponse(@NonNull Call<RecordingV3Entity> call, @NonNull Response<RecordingV3Entity> response) {
                RecordingV3Entity recording = response.body();
                if (response.isSuccessful() && recording != null) {
                    callback.onCreateRecordingSuccess(new CreateRecordingCallback.Success(recording));
                } else {
                    callback.onCreateRecordingError(new CreateRecordingCallback.Error());
                }
            }

            @Override
            public void onFailure(@NonNull Call<RecordingV3Entity> call, @NonNull Throwable t) {
                callback.onCreateRecordingError(new CreateRecordingCallback.Error());
            }
        });
    }

    /**
     * Starts the recording of a case report; does nothing without an agent or an id, and the
     * outcome is only logged.
     */
    public void startRecording(@Nullable String caseReportId) {
        Agent current = get();
        if (current != null && caseReportId != null) {
            api(current.environment()).startRecording(authorization(current), caseReportId).enqueue(logging("startRecording"));
        }
    }

    /**
     * Same guard and logging as startRecording().
     */
    public void stopRecording(@Nullable String caseReportId) {
        Agent current = get();
        if (current != null && caseReportId != null) {
            api(current.environment()).stopRecording(authorization(current), caseReportId).enqueue(logging("stopRecording"));
        }
    }

    /** The agent takes the call of the guest that is ready: the service is told, the call starts. */
    public void onGuestReadyAccepted(@NonNull GuestReady guestReady) {
        // The service is told before the call starts; the scenario starts only if a use case step
        // can be built from the message.
        answer(guestReady, true);
        AgentUsecaseStep step = AgentUsecaseStep.with(guestReady);
        if (step != null) {
            Universal.start(Scenario.with(step));
        }
    }

    /** The agent declines the call of the guest that is ready: the service is told. */
    public void onGuestReadyDenied(@NonNull GuestReady guestReady) {
        answer(guestReady, false);
    }

    private void answer(@NonNull GuestReady guestReady, boolean accepted) {
        Agent current = get();
        // The guest's pincode names the request; without it, or without an agent, nothing is sent.
        String pincode = guestReady.pincode();
        if (current != null && pincode != null) {
            api(current.environment()).answerGuestReady(authorization(current), pincode, new AgentApi.GuestReadyAnswer(accepted)).enqueue(logging("answerGuestReady"));
        }
    }

    @NonNull
    private static Callback<Void> logging(@NonNull String name) {
        return new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // onResponse also covers error statuses, so the logged code may be a failure code.
                Universal.logger().d("%s: %d", name, response.code());
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Universal.logger().e("%s failed: %s", name, t);
            }
        };
    }
}
