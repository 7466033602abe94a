/*
 * Fetches the session reference for the configured hash and decides when the scenario may move on
 * to consent. run() fails at once if no network is expected; otherwise it binds the scenario
 * service. onServiceConnected() then calls the suspend getReference through a continuation written
 * in Java. On success a Session is built, the Rtcc JWT is provided and a live-translation
 * component is created. When translation is enabled, the step waits for its first ready signal
 * before succeeding. A failure unbinds and fails the step, and onUnbind() disposes any pending
 * ready wait.
 */
package com.lanmezo.universal.scenario.steps;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.livetranslation.LiveTranslationAPI;
import com.lanmezo.pratik.Result;
import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.session.Reference;
import com.lanmezo.session.SessionRepository;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.di.SDKInjector;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.ScenarioService;
import com.lanmezo.universal.scenario.Step;

import java.util.Locale;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import net.midanex.sdk.Rtcc;

import org.jetbrains.annotations.NotNull;

public class FetchReferenceStep extends Step {
    /**
     * Set by SDKInjector in the constructor; interrupt() and onServiceConnected() both depend on
     * that injection having run.
     */
    @Inject SessionRepository sessionRepository;
    @NonNull private final Config config;
    /**
     * Disposer for the live-translation ready wait; non-null only while that wait may be pending,
     * and cleared in onUnbind().
     */
    @Nullable private Runnable disposeReadySubscription;

    FetchReferenceStep(@NonNull Config config) {
        this.config = config;
        // Injection happens here, so every way of building the step (next(), with(),
        // PermissionsStep) gets a repository.
        SDKInjector.getSdkInjector().inject(this);
    }

    @NotNull
    private LiveTranslationAPI.Role getLiveTranslationRole(@NotNull Session session){
        switch (session.config.role()) {
            case HOST:      return LiveTranslationAPI.Role.Host;
            case ATTENDEE:  return LiveTranslationAPI.Role.Attendee;
            case GUEST:     return LiveTranslationAPI.Role.Guest;
            default:        throw new IllegalStateException("Unexpected value: " + session.config.role());
        }
    }

    @Nullable
    public static Step next(@NonNull Config config) {
        if (TextUtils.isEmpty(config.hash())) {
            Universal.logger().e("[hash] must not be null");
            return null;
        }
        return new FetchReferenceStep(config);
    }

    private void onReferenceReady(@NonNull Session session) {
        Rtcc.instance().provideRtccJWT(session.rtccJwt);

        // Builds a language-country tag, e.g. language "fr" and country "FR" give "fr-FR". An
        // empty country yields "fr-".
        String appLocale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        LiveTranslationAPI liveTranslation = SDKInjector.getSdkInjector()
                .createReferenceComponent(session.usecase.liveTranslation,
                                        getLiveTranslationRole(session),
                                        new LiveTranslationAPI.LocaleLanguage(appLocale),
                                        session.environment().baseUrl())
                .getLiveTranslationAPI();
        if (liveTranslation.getEnabled()) {
            // Ignores false values and takes only the first true, then succeeds with the consent
            // step; an error on the stream counts as a fetch failure. Only the subscription's
            // dispose method is kept.
            disposeReadySubscription = liveTranslation.isReady()
                    .filter(ready -> ready)
                    .take(1)
                    .subscribe(ready -> success(ConsentStep.nextStep(session)),
                            throwable -> onFetchReferenceFailure())::dispose;
        }
        else {
            success(ConsentStep.nextStep(session));
        }
    }

    @NonNull
    public static Step with(@NonNull Usecase usecase) {
        Config config = new Config().hash(usecase.hash());
        return new FetchReferenceStep(config);
    }

    @Override
    protected void interrupt() {
        sessionRepository.interruptGetReference();
        super.interrupt();
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        // Registers for Universal events while bound; onUnbind() unregisters.
        Universal.register(this);
    }

    public void onFetchReferenceFailure() {
        // Results that arrive after the step has left ACTIVE are dropped, so they cannot change
        // the scenario.
        if (!is(Step.State.ACTIVE)) {
            return;
        }
        unbindService();
        failure();
    }

    public void onFetchReferenceSuccess(@NonNull Session session) {
        if (!is(Step.State.ACTIVE)) {
            return;
        }
        onReferenceReady(session);
    }

    @Override
    public void onServiceConnected(@NonNull ScenarioService service) {
        super.onServiceConnected(service);
        Logger.INSTANCE.d("onServiceConnected() called with: service = [" + service + "]", null);

        // Lets Java code call the suspend getReference. Any result other than Result.Success or
        // Result.Error is ignored.
        Continuation<Result<Reference, Unit>> continuation = new Continuation<Result<Reference, Unit>>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getIO();
            }

            @Override
            public void resumeWith(@NonNull Object o) {
                if (o instanceof Result.Success) {
                    try {
                        // A value of the wrong type, or a missing useCase or analytics, throws
                        // here and is reported as a failure by the catch below.
                        Reference reference = (Reference) ((Result.Success) o).getSuccess();
                        Reference.UseCase.Analytics analytics = reference.useCase.analytics;
                        FetchReferenceStep.this.onFetchReferenceSuccess(new Session(config, reference));
                        // Analytics are set up only after the step has been advanced. If the URL
                        // is malformed, the failure takes effect only while the step is still
                        // ACTIVE, for example while waiting for live translation.
                        Rtcc.instance().setupAnalytics(new java.net.URL(analytics.uploadUrl), analytics.token);
                    }
                    catch (Exception e) {
                        Logger.INSTANCE.e("Unable to get reference", e);
                        onFetchReferenceFailure();
                    }
                }
                else if (o instanceof Result.Error) {
                    Logger.INSTANCE.e("Unable to get reference");
                    onFetchReferenceFailure();
                }
            }
        };

        // The request only starts after binding, which run() triggers.
        // A suspend call that completes without suspending returns its result instead of resuming.
        final Object result = sessionRepository.getReference(config.uri(), continuation);
        if (result != kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            continuation.resumeWith(result);
        }
    }

    @Override
    protected void onUnbind() {
        Universal.unregister(this);
        // Disposing prevents a late ready signal from calling success() after the step has been
        // unbound.
        if (disposeReadySubscription != null) {
            disposeReadySubscription.run();
            disposeReadySubscription = null;
        }
    }

    @Override
    protected void run() {
        // Without an expected network the service is never bound, so no request starts.
        if(!networkExpected()) {
            failure();
            return;
        }
        bindService();
    }

    @Override
    public String toString() {
        return "FetchReferenceStep{" +
                "hash='" + config.hash() + '\'' +
                '}';
    }
}
