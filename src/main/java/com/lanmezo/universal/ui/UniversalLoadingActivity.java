/*
 * Shows a waiting screen while a scenario starts or waits in an ACD queue, and closes itself once
 * there is no scenario, the scenario has ended, or a call is already active. While started, it is
 * registered on the event bus: queue, estimate and status events update the title, message,
 * spinner and cancel button, while consent and display-name requests bring up a dialog or a form.
 * Two timers guard the wait: a 60-second countdown that gives up when no call exists, and an
 * optional ACD request timeout read from the use case. When the user leaves the screen, onStop
 * interrupts the still-active scenario, unless the activity closed itself, a call is active or the
 * keyguard is locked.
 */
package com.lanmezo.universal.ui;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;

import com.lanmezo.graphik.dialog.UniversalRichDialogFragment;
import com.lanmezo.livetranslation.domain.Language;
import com.lanmezo.session.Reference;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.consent.ConsentRequestEvent;
import com.lanmezo.universal.consent.ConsentResultEvent;
import com.lanmezo.universal.di.SDKInjector;
import com.lanmezo.universal.displayname.DisplayNameAndLiveTranslation;
import com.lanmezo.universal.displayname.DisplayNameRequestEvent;
import com.lanmezo.universal.event.CallReportEvent;
import com.lanmezo.universal.guest.HttpAcdRequest;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.scenario.steps.AcdCallStep;
import com.lanmezo.universal.scenario.steps.AcdHttpCallStep;
import com.lanmezo.universal.util.Feature;
import com.lanmezo.universal.util.Utils;

import java.util.ArrayList;
import java.util.List;

import net.midanex.sdk.AcdModule;
import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.acd.AcdQueueEvent;
import net.midanex.sdk.event.acd.AcdReadyEvent;
import net.midanex.sdk.event.call.StatusEvent;

public class UniversalLoadingActivity extends AppCompatActivity {

    @Nullable
    private TextView title;
    @Nullable
    private TextView message;
    @Nullable
    private TextView messageAcd;
    @Nullable
    private View progress;
    @Nullable
    private LinearLayout load;
    @Nullable
    private UniversalDisplayName universalDisplayName;
    @Nullable
    private DialogFragment consentDialog;
    private Button cancelAcd;
    /**
     * Created in onCreate and cancelled by cancelTimeout once a call turns active, any ACD event
     * arrives, or the activity finishes or is destroyed.
     */
    CountDownTimer timeOutCountdownTimer = null;
    /**
     * Set when the activity finishes on its own, so that onStop does not interrupt the scenario.
     */
    private boolean finishAndIgnoreRtcc;
    /**
     * Handler running the ACD request timeout. Null until the timeout has been started.
     */
    private Handler acdRequestTimeoutHandler = null;
    /**
     * Runnable called when the ACD request exceeds the timeout.
     */
    private final Runnable acdRequestTimeoutRunnable = () -> {
        // The toast is shown first, then the scenario is interrupted and the screen closed; the
        // runnable is posted on the main looper, so all three run there.
        runOnUiThread(() -> Toast.makeText(UniversalLoadingActivity.this, R.string.universal_acd_request_timeout, Toast.LENGTH_LONG).show());
        Universal.scenario().interrupt();
        finish();
    };
    private KeyguardManager keyguardManager;

    /**
     * The view fields are nullable because a substituted layout may lack some views, so these
     * helpers skip absent views instead of throwing.
     */
    private static void setVisibility(@Nullable View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private static void setText(@Nullable TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Returns null when the lookup throws, for example on a missing resource, so setText clears
     * the view instead of crashing.
     */
    private CharSequence safeGetString(@StringRes int resId) {
        try {
            return getText(resId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Also covers format arguments that do not match the string; the caller then gets null and the
     * view is emptied.
     */
    private String safeGetString(@StringRes int resId, Object... formatArgs) {
        try {
            return getString(resId, formatArgs);
        } catch (Exception e) {
            return null;
        }
    }

    private void setText(@Nullable TextView view, @StringRes int resId, Object... formatArgs) {
        setText(view, safeGetString(resId, formatArgs));
    }

    private void setText(@Nullable TextView view, @StringRes int resId) {
        setText(view, safeGetString(resId));
    }

    /**
     * Adds a button only for each label the consent defines, so the dialog has zero to three
     * actions; it is not cancelable, so the user must pick one of them.
     */
    private void showConsentDialog(Reference.UseCase.Consent consent) {
        // Only one consent dialog is tracked, so any earlier one is closed before the new one is
        // shown.
        dismissConsentDialog();
        List<UniversalRichDialogFragment.Action> actions = new ArrayList<>();
        if (consent.positiveButton != null) {
            actions.add(new UniversalRichDialogFragment.Action(consent.positiveButton, true, () -> {
                acceptConsent(consent);
                return null;
            }));
        }
        if (consent.negativeButton != null) {
            actions.add(new UniversalRichDialogFragment.Action(consent.negativeButton, true, () -> {
                refuseConsent(consent);
                return null;
            }));
        }
        if (consent.termsLabel != null) {
            actions.add(new UniversalRichDialogFragment.Action(consent.termsLabel, true, () -> {
                // With no terms URL the terms button just closes the dialog; a URL that no app can
                // open is only logged.
                Uri uri = consent.termsUrl != null ? Uri.parse(consent.termsUrl) : null;
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }));
        }
        DialogFragment consentDialog = new UniversalRichDialogFragment(consent.title, consent.message, actions.toArray(new UniversalRichDialogFragment.Action[0]));
        consentDialog.setCancelable(false);
        consentDialog.show(getSupportFragmentManager(), "ConsentDialogFragment");
        // Kept so dismissConsentDialog can close it when consent is resolved elsewhere or the
        // activity closes.
        this.consentDialog = consentDialog;
    }

    /**
     * Must be called before showing a new dialog or when the activity is stopping.
     */
    private void dismissConsentDialog() {
        if (consentDialog != null) {
            consentDialog.dismiss();
            consentDialog = null;
        }
    }

    @Nullable
    public static Intent intent(@NonNull Context context) {
        // The activity class comes from manifest meta-data, so a host app can supply its own
        // loading screen; without that entry no intent is built and null is returned.
        Class cls = Utils.extractActivityClassFromMetaData(context, "com.lanmezo.universal.LoadingActivity");
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            // NEW_TASK allows starting from a non-activity context, and SINGLE_TOP reuses an
            // instance already on top instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return intent;
        }
        return null;
    }

    public static void start(@NonNull Context context) {
        // Does nothing when the loading-activity feature is off for this context.
        if (!Feature.LOADING_ACTIVITY.isEnabled(context)) {
            return;
        }
        Intent intent = UniversalLoadingActivity.intent(context);
        if (intent != null) {
            // A class that no manifest entry resolves to is skipped silently instead of throwing
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // The fade animation is applied only to this class; a substituted activity starts
                // with the default transition.
                if (intent.getComponent().getClassName().equals(UniversalLoadingActivity.class.getName())) {
                    Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                    context.startActivity(intent, bundle);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Universal.logger().d("UniversalLoadingActivity.onCreate() Scenario status is " + Universal.scenario().status());
        // Touches outside a dialog-themed window must not close the screen and so stop the
        // scenario.
        setFinishOnTouchOutside(false);
        // A relaunch from recents has no loading context, so the screen closes without
        // interrupting anything.
        if (Utils.isLaunchedFromRecents(this)) {
            finishAndIgnoreRtcc();
            return;
        }
        // Returns before inflating, so on this path the view fields and keyguardManager stay null;
        // the flag set by finishAndIgnoreRtcc keeps onStop from using them.
        if (finishIfUniversalIsNotLoading()) {
            return;
        }
        setContentView(R.layout.universal_activity_loading);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        title = findViewById(R.id.universal_loading_title);
        message = findViewById(R.id.universal_loading_message);
        messageAcd = findViewById(R.id.universal_loading_message_acd);
        progress = findViewById(R.id.universal_loading_progress);
        universalDisplayName = findViewById(R.id.display);
        // The name form stays hidden until a DisplayNameRequestEvent swaps it in for the load
        // area.
        universalDisplayName.setVisibility(View.GONE);
        load = findViewById(R.id.load);
        cancelAcd = findViewById(R.id.cancel_acd);

        updateUi();
        cancelAcd.setOnClickListener((View view) -> cancelAcd());

        if (timeOutCountdownTimer == null) {
            // 60 000 ms in total; the 10 000 ms ticks do nothing, and only onFinish acts.
            timeOutCountdownTimer = new CountDownTimer(60 * 1000, 10 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The wait counts as missed only when no call exists at all when the time runs
                    // out.
                    if (Rtcc.instance().call().get() == null) {
                        Toast.makeText(UniversalLoadingActivity.this, R.string.universal_acd_timeout, Toast.LENGTH_LONG).show();
                        Universal.scenario().interrupt();
                        finishAndIgnoreRtcc();

                        Session session = Session.get();
                        if (session == null) {
                            return;
                        }
                        // The missed-call page is opened only when a session exists and its config
                        // provides a URL.
                        String url = session.config.callNotStartedUrl();
                        if (url == null) {
                            return;
                        }
                        Uri baseUri = Uri.parse(url);
                        // The reason is appended with the right separator: a URL with no query
                        // gets "?reason=missed", while one that already has a=1 gets
                        // "&reason=missed".
                        if (baseUri.getQueryParameterNames().isEmpty()) {
                            url += "?reason=missed";
                        } else {
                            url += "&reason=missed";
                        }
                        try {
                            Intent call = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(call);
                        } catch (ActivityNotFoundException ignore) {
                            ignore.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so anything posted while stopped is
        // missed; this is why the UI and the consent state are refreshed right after.
        Universal.register(this);
        if (finishIfUniversalIsNotLoading()) return;
        updateUi();
        checkForConsent();
    }

    @Override
    protected void onStop() {
        Universal.unregister(this);
        super.onStop();
        // Closing on its own or recreating for a configuration change must not end the scenario.
        if (finishAndIgnoreRtcc || isChangingConfigurations()) {
            return;
        }
        // Only a real exit (back or finish) counts; merely going to the background leaves the
        // scenario running.
        if (isFinishing()) {
            dismissConsentDialog();
            Scenario scenario = Universal.scenario().get();
            Call call = Rtcc.instance().call().get();
            // The scenario is interrupted only if it is still ACTIVE and no call is active yet, so
            // a live call is never cut here.
            if (scenario != null && scenario.status() == Scenario.Status.ACTIVE && (call == null || call.status() != Call.Status.ACTIVE)) {
                //  If keyguard is active, wait for the user action
                if (isKeyguardLocked()) {
                    Universal.logger().d("Keyguard is active, wait for user action");
                } else {
                    scenario.interrupt();
                }
            }
        }
    }

    /**
     * keyguardManager is set only when onCreate got past its early exits; those exits set
     * finishAndIgnoreRtcc, so onStop returns before reaching this call.
     */
    @SuppressLint("InlinedApi")
    private boolean isKeyguardLocked() {
        return keyguardManager.isKeyguardLocked();
    }

    @Override
    public void finish() {
        // Timeouts, events and onStop paths can call finish repeatedly; super.finish runs only
        // once, but the timer cancel and fade run on every call.
        if (!isFinishing()) {
            super.finish();
        }
        cancelTimeout();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void finishAndIgnoreRtcc() {
        // The flag must be set before finish so that the onStop that follows sees it and skips the
        // interrupt.
        finishAndIgnoreRtcc = true;
        dismissConsentDialog();
        finish();
    }

    /**
     * @return true if finishAndIgnoreRtcc() have been called.
     */
    private boolean finishIfUniversalIsNotLoading() {
        // IDLE or ACTIVE with an active call falls through to finish, as does ENDED; other
        // statuses keep the screen. For example, an ACTIVE scenario whose call status is RINGING
        // stays, and one whose call is ACTIVE closes.
        boolean finish = false;
        Scenario scenario = Universal.scenario().get();
        if (scenario == null) {
            finish = true;
        } else {
            switch (scenario.status()) {
                case IDLE:
                case ACTIVE:
                    Call call = Rtcc.instance().call().get();
                    if (call == null || call.status() != Call.Status.ACTIVE) {
                        break;
                    }
                    // FALL THROUGH
                case ENDED:
                    finish = true;
                    break;
            }
        }
        if (finish) {
            finishAndIgnoreRtcc();
        }
        return finish;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are stopped so neither fires against a destroyed activity.
        cancelTimeout();
        cancelTimeoutAcd();
    }

    @Event
    public void onCallReportEvent(CallReportEvent event) {
        // A call report means the call flow is over, so the screen closes without interrupting the
        // scenario.
        finishAndIgnoreRtcc();
    }

    @Event
    public void onScenarioStatusEvent(Scenario.StatusEvent event) {
        finishIfUniversalIsNotLoading();
    }

    @Event
    public void onConsentRequestEvent(ConsentRequestEvent event) {
        showConsentDialog(event.consent());
    }

    @Event
    public void onDisplayNameRequestEvent(DisplayNameRequestEvent event) {
        askDisplayName(event.displayNameAndLiveTranslation());
    }

    public void askDisplayName(DisplayNameAndLiveTranslation displayNameAndLiveTranslation) {
        // Assumes the layout was inflated and a session exists, since load, universalDisplayName
        // and Session.get() are used without null checks.
        load.setVisibility(View.GONE);
        universalDisplayName.setVisibility(View.VISIBLE);
        // The callback saves a non-null name and language, restores the load area, then calls
        // accept to let the scenario go on.
        universalDisplayName.setup(displayNameAndLiveTranslation, Session.get().config.displayNameMode(), (String displayName, Language language) -> {
            if (displayName != null)
                Session.get().config.displayName(displayName);
            if (language != null)
                SDKInjector.getSdkInjector().getReferenceComponent().getLiveTranslationAPI().selectLanguage(language);
            universalDisplayName.setVisibility(View.GONE);
            load.setVisibility(View.VISIBLE);
            displayNameAndLiveTranslation.accept();
        });
    }

    @Event
    public void onExternalAcdRequest(HttpAcdRequest request) {
        // An HTTP ACD estimate means the request reached a server, so the 60-second countdown
        // stops and the estimated wait is shown.
        cancelTimeout();
        updateUiAsEstimatedAcd(request);
    }

    @Event
    public void onAcdQueueEvent(AcdQueueEvent event) {
        // The queue replaces the general countdown with the use-case ACD timeout, and the cancel
        // button appears only from this point.
        cancelTimeout();
        updateUiAsIndexedAcd(event.request());
        startAcdRequestTimeout();
        updateUiAsCancelAcd();
    }

    @Event
    public void onAcdReadyEvent(AcdReadyEvent event) {
        // Ready means an agent is about to answer, so both timers stop.
        cancelTimeout();
        cancelTimeoutAcd();
        updateUiAsIndexedAcd(event.request());

    }

    // Starts the ACD request timeout once, if the use case defines one.
    private void startAcdRequestTimeout() {
        // A non-null handler marks the timeout as started, so later queue events do not restart
        // it; when there is no session or no positive timeout, the handler stays null and the next
        // event checks again.
        if (acdRequestTimeoutHandler == null) {
            Session session = Session.get();
            if (session == null) {
                return;
            }
            // The use case gives seconds: 30 becomes 30 000 ms, while 0 or a negative value means
            // no timeout.
            int timeoutMillis = session.usecase.acdRequestTimeout * 1000;
            if (timeoutMillis > 0) {
                acdRequestTimeoutHandler = new Handler(getMainLooper());
                acdRequestTimeoutHandler.postDelayed(acdRequestTimeoutRunnable, timeoutMillis);
            }
        }
    }

    private void cancelAcd() {
        Scenario scenario = Universal.scenario().get();

        AcdCallStep acdCallStep = null;
        // Cancelling works only while the current step is an AcdCallStep; otherwise the button
        // does nothing.
        Step step = scenario != null ? scenario.step() : null;
        if (step instanceof AcdCallStep) {
            acdCallStep = (AcdCallStep) step;
        }

        if (acdCallStep != null) {
            // cancelAcd runs on a new thread instead of the UI thread.
            new Thread(() -> ((AcdCallStep) step).cancelAcd()).start();
        }
    }

    private void cancelTimeoutAcd() {
        // Only the pending runnable is removed; the handler field stays set, so
        // startAcdRequestTimeout will not start it again.
        if (acdRequestTimeoutHandler != null) {
            acdRequestTimeoutHandler.removeCallbacks(acdRequestTimeoutRunnable);
        }
    }

    @Event
    public void onCallStatusEvent(@NonNull StatusEvent event) {
        // ACTIVE only stops the countdown because the onStart check closes the screen; ENDED
        // closes it at once without interrupting.
        switch (event.status()) {
            case ACTIVE:
                cancelTimeout();
                break;
            case ENDED:
                finishAndIgnoreRtcc();
                break;
        }
    }

    private void cancelTimeout() {
        if (timeOutCountdownTimer != null) {
            timeOutCountdownTimer.cancel();
        }
    }

    @Event
    public void onStatusUpdate(Rtcc.Status status) {
        switch (status) {
            case DISCONNECTING:
            case NETWORK_LOST:
                // Uses message and cancelAcd directly, so it relies on the layout having both; the
                // cancel button is hidden because the queue can no longer be reached.
                message.setText(R.string.universal_network_connection_lost);
                cancelAcd.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void checkForConsent() {
        // With no session any open dialog is closed; otherwise the dialog shows only for a pending
        // consent that the config does not ignore.
        Session session = Session.get();
        if (session == null) {
            dismissConsentDialog();
            return;
        }
        Reference.UseCase.Consent consent = session.usecase.guest().consent;
        boolean ignoreConsent = session.config.ignoreConsent();
        if (consent != null && consent.isPending() && !ignoreConsent) {
            showConsentDialog(consent);
        } else {
            dismissConsentDialog();
        }
    }

    private void updateUi() {
        // Priority: a live SDK ACD request first, then the agent request of an HTTP ACD step, and
        // otherwise the undefined view.
        AcdModule.Request request = Rtcc.instance().acd().get();
        if (request != null) {
            updateUiAsIndexedAcd(request);
            return;
        }
        Scenario scenario = Universal.scenario().get();
        Step step = scenario != null ? scenario.step() : null;
        if (step instanceof AcdHttpCallStep) {
            HttpAcdRequest agentRequest = ((AcdHttpCallStep) step).agentRequest();
            if (agentRequest != null) {
                updateUiAsEstimatedAcd(agentRequest);
                return;
            }
        }
        updateUiAsUndefined();
    }

    private void updateUiAsCancelAcd() {
        cancelAcd.setVisibility(View.VISIBLE);
    }

    /**
     * Update UI if scenario is in ACD.
     */
    private void updateUiAsIndexedAcd(@NonNull AcdModule.Request request) {
        setVisibility(progress, View.VISIBLE);

        // A cancelled request hides the title and message but keeps the spinner.
        boolean show = !request.isCancelled();
        setText(title, R.string.universal_acd_title);
        setVisibility(title, show ? View.VISIBLE : View.GONE);

        CharSequence message = null;
        if (show) {
            if (request.isReady()) {
                message = safeGetString(R.string.universal_acd_message_ready);
            } else {
                // The queue text is formatted with the position and the queue size, for example
                // index 2 and length 5.
                message = safeGetString(R.string.universal_acd_message_queue, request.index(), request.length());
            }
        }
        setText(this.message, message);
        setVisibility(this.message, show ? View.VISIBLE : View.GONE);

        setVisibility(messageAcd, View.VISIBLE);
    }

    /**
     * Update UI if scenario is in ACD.
     */
    private void updateUiAsEstimatedAcd(@NonNull HttpAcdRequest request) {
        setText(title, R.string.universal_acd_title);
        String message = null;
        // Only the waiting statuses get text. The estimate is formatted as elapsed seconds, so 95
        // becomes "01:35"; the other statuses show an empty message, and the spinner stops for the
        // three unavailable or closed cases.
        switch (request.status()) {
            case WAITING_TIME:
            case ATTENDEE_REQUEST:
                message = safeGetString(R.string.universal_acd_message_estimated_wait_time, DateUtils.formatElapsedTime(request.estimatedTime()));
                setVisibility(progress, View.VISIBLE);
                break;
            case AGENT_UNAVAILABLE:
                setVisibility(progress, View.GONE);
                message = null;
                break;
            case SERVICE_CLOSED:
                setVisibility(progress, View.GONE);
                message = null;
                break;
            case SERVICE_UNAVAILABLE:
                setVisibility(progress, View.GONE);
                message = null;
                break;
            default:
                setVisibility(progress, View.VISIBLE);
                message = null;
                break;
        }
        setText(this.message, message);
        // The title and message are always made visible here, even when the message was cleared.
        setVisibility(title, View.VISIBLE);
        setVisibility(this.message, View.VISIBLE);
    }

    /**
     * Update UI if scenario is in undefined state (not yet started, done, etc.)
     */
    private void updateUiAsUndefined() {
        // Nothing is known yet, so only the spinner is shown.
        setVisibility(progress, View.VISIBLE);
        setText(title, null);
        setVisibility(title, View.GONE);
        setText(message, null);
        setVisibility(message, View.GONE);
    }

    private synchronized void acceptConsent(Reference.UseCase.Consent consent) {
        // A second answer only logs a warning; the status is still overwritten and another result
        // is posted.
        if (consent.status != Reference.UseCase.Consent.Status.Pending.INSTANCE) {
            Universal.logger().w("Consent already accepted or refused!");
        }
        consent.status = Reference.UseCase.Consent.Status.Accepted.INSTANCE;
        // The result is posted on the SDK bus, where the scenario waiting on the consent receives
        // it.
        Rtcc.instance().bus().post(new ConsentResultEvent(consent));
    }

    public synchronized void refuseConsent(Reference.UseCase.Consent consent) {
        if (consent.status != Reference.UseCase.Consent.Status.Pending.INSTANCE) {
            Universal.logger().w("Consent already accepted or refused!");
        }
        consent.status = Reference.UseCase.Consent.Status.Refused.INSTANCE;
        Rtcc.instance().bus().post(new ConsentResultEvent(consent));
    }
}
