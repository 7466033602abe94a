/*
 * Turns a GuestReady message into a host-side step that fetches the matching use case and then
 * moves on to the consent step. with() builds the Config, run() checks preconditions and binds the
 * scenario service, and onServiceConnected() starts the use case fetch, whose callbacks decide the
 * next move. If live translation is enabled, the step waits for the translation API's first true
 * ready signal before fetching the analytics agent session. The Runnable that disposes that wait
 * is shared with onUnbind(), which runs it once and clears it.
 */
package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.analyticsagentsession.AnalyticsAgentSessionRepository;
import com.lanmezo.livetranslation.LiveTranslationAPI;
import com.lanmezo.session.Reference;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.Code;
import com.lanmezo.universal.agent.FetchUsecaseCallback;
import com.lanmezo.universal.di.SDKInjector;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.ScenarioService;
import com.lanmezo.universal.scenario.Step;

import java.util.Locale;

import javax.inject.Inject;

public class AgentUsecaseStep extends Step implements FetchUsecaseCallback {
    @NonNull final Config config;
    @NonNull private final String usecaseId;
    /**
     * Holds the dispose action of the ready subscription; it stays null unless live translation is
     * enabled, so onUnbind() must check for null.
     */
    @Nullable private Runnable disposeReadySubscription;

    @Inject
    AnalyticsAgentSessionRepository analyticsAgentSessionRepository;

    /**
     * Hands the repository a callback that advances to ConsentStep.nextStep(session) when invoked;
     * the return null only satisfies the callback's return type.
     */
    private void getAnalyticsAgentSession(Session session){
        FetchAnalyticsAgentSessionKt.getAnalyticsAgentSession(analyticsAgentSessionRepository, session, () -> {
            success(ConsentStep.nextStep(session));
            return null;
        });
    }

    private AgentUsecaseStep(@NonNull Config config, @NonNull String usecaseId) {
        // Injection runs before the fields are set, so analyticsAgentSessionRepository is ready
        // before any fetch.
        SDKInjector.getSdkInjector().inject(this);
        this.config = config;
        this.usecaseId = usecaseId;
    }

    /**
     * Returns null when the agent has no code or the message belongs to another code, so callers
     * must null-check despite the missing annotation.
     */
    public static AgentUsecaseStep with(@NonNull GuestReady ready) {
        final Code code = Universal.agent().code();
        if (code == null) return null;
        if (!ready.correspondsTo(code)) return null;
        final Config config = new Config().role(Session.Role.HOST).code(code).guestReady(ready);
        final String usecaseId = String.valueOf(ready.usecaseId());
        return new AgentUsecaseStep(config, usecaseId);
    }

    @Override
    protected void run() {
        // Fails before binding, so no fetch is started without a network or a logged-in agent.
        if (!networkExpected()) {
            failure();
            return;
        }
        final Agent agent = Universal.agent().get();
        if (agent == null) {
            failure();
            return;
        }
        bindService();
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {}

    @Override
    protected void onUnbind() {
        if (disposeReadySubscription != null) {
            disposeReadySubscription.run();
            disposeReadySubscription = null;
        }
    }

    @Override
    public void onServiceConnected(@NonNull ScenarioService scenarioService) {
        super.onServiceConnected(scenarioService);
        Universal.agent().fetchUsecase(usecaseId, this);
    }

    @Override
    public void onFetchUsecaseSuccess(@NonNull Success success) {
        Session session = new Session(config, success.usecase());
        // The locale tag joins language and country with a dash, e.g. "en" and "US" give "en-US";
        // an empty country gives "en-".
        LiveTranslationAPI liveTranslationAPI = SDKInjector.getSdkInjector()
                .createReferenceComponent(new Reference.UseCase.LiveTranslation(), LiveTranslationAPI.Role.Host,
                        new LiveTranslationAPI.LocaleLanguage(Locale.getDefault().getLanguage() + "-"
                                + Locale.getDefault().getCountry()), session.environment().baseUrl())
                .getLiveTranslationAPI();
        if (!liveTranslationAPI.getEnabled()) {
            getAnalyticsAgentSession(session);
            return;
        }

        // Wait for the first "ready" signal before continuing
        disposeReadySubscription = liveTranslationAPI.isReady()
                .filter(ready -> ready)
                .take(1L)
                .subscribe(ready -> {
                    getAnalyticsAgentSession(session);
                }, throwable -> {
                    unbindService();
                    interrupt();
                })::dispose;
    }

    @Override
    public void onFetchUsecaseError(@NonNull Error error) {
        unbindService();
        interrupt();
    }
}
