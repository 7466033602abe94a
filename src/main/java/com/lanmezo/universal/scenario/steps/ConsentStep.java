package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.session.Reference;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.consent.ConsentRequestEvent;
import com.lanmezo.universal.consent.ConsentResultEvent;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.ui.UniversalLoadingActivity;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;

/**
 * Asks the use case's consent before the call (the loading screen shows it): accepted goes on to
 * the call, refused ends the scenario. Without a pending consent, or when the config ignores it,
 * the call step comes at once.
 */
public class ConsentStep extends Step {
    @NonNull
    private final Session session;
    @NonNull
    private final Reference.UseCase.Consent consent;

    private ConsentStep(@NonNull Session session, @NonNull Reference.UseCase.Consent consent) {
        this.session = session;
        this.consent = consent;
    }

    /** The consent step when the consent is pending, else the session's call step (null when its config names none). */
    @Nullable
    public static Step nextStep(@NonNull Session session) {
        Reference.UseCase.Consent consent = session.usecase.guest().consent;
        if (consent != null && consent.isPending() && !session.config.ignoreConsent()) {
            return new ConsentStep(session, consent);
        }
        return callStep(session);
    }

    /**
     * The call a session makes: a host calls its code's guest; a guest with a pincode calls its
     * agent; an attendee joins its meeting point; any other guest waits in the service's queue.
     */
    @Nullable
    static Step callStep(@NonNull Session session) {
        if (session.config.role() == Session.Role.HOST) {
            return HostPincodeCallStep.with(session);
        }
        if (session.config.pin() != null) {
            return GuestPincodeCallStep.with(session);
        }
        if (session.config.mpi() != null) {
            return AttendeeCallStep.with(session);
        }
        return new AcdCallStep(session);
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        Universal.register(this);
    }

    @Override
    protected void onUnbind() {
        Universal.unregister(this);
    }

    @Override
    protected void run() {
        UniversalLoadingActivity.start(Universal.context());
        Rtcc.instance().bus().post(new ConsentRequestEvent(consent));
    }

    @Event
    public void onConsentResultEvent(@NonNull ConsentResultEvent event) {
        if (event.consent() != consent || !is(State.ACTIVE)) {
            return;
        }
        if (consent.status == Reference.UseCase.Consent.Status.Accepted.INSTANCE) {
            success(callStep(session));
        } else {
            failure("consent refused");
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "ConsentStep{" + consent.id + '}';
    }
}
