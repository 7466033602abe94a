package com.lanmezo.universal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.session.Reference;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.internal.model.RemoteState;
import com.lanmezo.universal.internal.view.CallButton;

import java.util.List;

/**
 * The session a scenario runs: who the caller is in it (config), what the call offers (usecase),
 * the engine's token, the call screen's lasting state (parameters) and what the other side asked
 * (remoteState). The session created last is the current one.
 */
public class Session {

    public enum Role {
        HOST,
        ATTENDEE,
        GUEST
    }

    @Nullable private static volatile Session current;

    @NonNull public final Config config;
    @NonNull public final Usecase usecase;
    @Nullable public final String rtccJwt;
    @NonNull public final CallParameters parameters = new CallParameters();
    @NonNull public final RemoteState remoteState = new RemoteState();
    @Nullable private final List<Reference.Button> buttonsLocal;
    @Nullable private final List<Reference.Button> buttonsRemote;
    @Nullable private String caseReportId;

    /**
     * A guest's or attendee's session, from the reference of the call link.
     */
    public Session(@NonNull Config config, @NonNull Reference reference) {
        this(config, Usecase.from(reference), reference.rtccJwt,
                Reference.Button.of(reference.useCase.buttons.local), Reference.Button.of(reference.useCase.buttons.remote));
    }

    /**
     * An agent's session, from the use case the agent fetched.
     */
    public Session(@NonNull Config config, @NonNull Usecase usecase) {
        this(config, usecase, null, null, null);
    }

    private Session(@NonNull Config config, @NonNull Usecase usecase, @Nullable String rtccJwt,
                    @Nullable List<Reference.Button> buttonsLocal, @Nullable List<Reference.Button> buttonsRemote) {
        this.config = config;
        this.usecase = usecase;
        this.rtccJwt = rtccJwt;
        this.buttonsLocal = buttonsLocal;
        this.buttonsRemote = buttonsRemote;
        current = this;
    }

    /**
     * The current session; null before the first call link is resolved.
     */
    @Nullable
    public static Session get() {
        return current;
    }

    @NonNull
    public Config config() {
        return config;
    }

    @NonNull
    public Environment environment() {
        return config.environment();
    }

    @Nullable
    public String reference() {
        return config.hash();
    }

    @Nullable
    public String caseReportId() {
        return caseReportId;
    }

    public void caseReportId(@Nullable String caseReportId) {
        this.caseReportId = caseReportId;
    }

    /**
     * Whether the call runs on MVS (a meeting point) rather than one to one: multiparty use cases.
     */
    public boolean requiresMvs() {
        return usecase.multiparty();
    }

    @NonNull
    public CallButton[] buttonsLocal() {
        return CallButton.valuesOf(buttonsLocal);
    }

    @NonNull
    public CallButton[] buttonsRemote() {
        return CallButton.valuesOf(buttonsRemote);
    }
}
