package com.lanmezo.universal.scenario.steps;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI;
import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.common.DataChannelAction;
import com.lanmezo.gpslocation.GpsRepository;
import com.lanmezo.gpslocation.rtcc.model.GeoLocationRequest;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.CreateRecordingCallback;
import com.lanmezo.universal.di.SDKInjector;
import com.lanmezo.universal.internal.ui.CallActivity;
import com.lanmezo.universal.internal.view.UvcProducer;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.ui.UniversalLoadingActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import net.midanex.sdk.Call;
import net.midanex.sdk.DataChannelModule;
import net.midanex.sdk.MeetingPoint;
import net.midanex.sdk.RecordingModule;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;

/**
 * The step that holds a call: it connects the engine with the session's identity, runs the
 * subclass's execute() once the user is registered (an ACD request, a pincode, a meeting point),
 * opens the call screen when the call is active and succeeds when the call ends. While it runs it
 * reads the in-band data channel: actions go to the registered delegates (the call screen, the
 * remote state), other messages are annotations.
 */
public abstract class CallStep extends Step {

    /** Told of what the other side asks in band, and when the call buttons change. */
    public interface Delegate {
        void onForwardInbandDataChannel(@NonNull DataChannelAction action, @Nullable String data);

        void onRefreshCallButtons();
    }

    /** A recording created without auto start, that the call screen starts later, and its mode. */
    @Nullable
    public static CreateRecordingCallback.Success success;
    @Nullable
    public static RecordingModule.Mode mode;

    @Inject
    AdvancedAnnotationsAPI advancedAnnotationsAPI;
    @Inject
    CapabilitiesRepository capabilitiesRepository;
    @Inject
    GpsRepository gpsRepository;

    @NonNull
    protected final Rtcc rtcc = Rtcc.instance();
    @NonNull
    private final Session session;
    @NonNull
    private final List<Delegate> delegates = new CopyOnWriteArrayList<>();
    @NonNull
    private final CallRecordingPlugin recordingPlugin;
    @Nullable
    private Call call;
    private boolean executed;
    @Nullable
    private String dataInBandRequestId;
    @Nullable
    private Long dataInBandRequestTimeout;
    @Nullable
    private UvcProducer uvcProducer;

    protected CallStep(@NonNull Session session) {
        this.session = session;
        recordingPlugin = CallRecordingPlugin.create(this);
    }

    @NonNull
    public Session session() {
        return session;
    }

    /** Starts what makes the call (the engine is connected and the user registered). */
    protected abstract void execute();

    @NonNull
    protected Call.Parameters createCallParameters() {
        com.lanmezo.universal.agent.Usecase.User user = session.usecase.user(session.config);
        return new Call.Parameters().audio(true).video(user.camera);
    }

    protected final void call(@NonNull String uid) {
        call = rtcc.call().create(uid, createCallParameters());
        if (call == null) {
            interrupt();
        }
    }

    protected final void call(@NonNull MeetingPoint meetingPoint) {
        call = rtcc.call().create(meetingPoint, createCallParameters());
        if (call == null) {
            interrupt();
        }
    }

    /** Takes an incoming call as this step's call. */
    protected final void accept(@NonNull Call call) {
        this.call = call;
    }

    protected final void sendDataChannel(@NonNull String to, @NonNull String message) {
        rtcc.dataChannel().send(to, message.getBytes(StandardCharsets.UTF_8));
    }

    public void register(@NonNull Delegate delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void unregister(@NonNull Delegate delegate) {
        delegates.remove(delegate);
    }

    /** The id of the other side's last location request. */
    @Nullable
    public String getDataInBandRequestId() {
        return dataInBandRequestId;
    }

    /** How long the other side's last location request runs, in milliseconds. */
    @Nullable
    public Long getDataInBandRequestTimeout() {
        return dataInBandRequestTimeout;
    }

    /** The USB camera producing the call's video, when one is used. */
    @Nullable
    public UvcProducer getUvcProducer() {
        return uvcProducer;
    }

    /**
     * The call's component is built when the step starts (on the main thread, where its views
     * are made), and it injects this step.
     */
    @CallSuper
    @Override
    protected void onBind(@NonNull Scenario scenario) {
        Agent agent = session.config.role() == Session.Role.HOST ? Universal.agent().get() : null;
        SDKInjector.getSdkInjector()
                .createCallComponent(session.config,
                        new AdvancedAnnotationsAPI.InitialSenderColor(session.config.role() == Session.Role.HOST ? "2962FF" : "FF6D00"),
                        message -> rtcc.dataChannel().send(message.getMessage().getBytes(StandardCharsets.UTF_8)),
                        () -> {
                            User user = rtcc.user();
                            return user != null ? (long) Objects.hashCode(user.uidLocal()) : 0L;
                        },
                        new AdvancedAnnotationsAPI.StateHandler() {
                        },
                        new AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl(agent != null ? agent.annotationsUrl() : null))
                .inject(this);
        Universal.register(this);
        recordingPlugin.onBind(scenario);
        session.remoteState.start(this);
    }

    @CallSuper
    @Override
    protected void onUnbind() {
        session.remoteState.stop(this);
        recordingPlugin.onUnbind();
        Universal.unregister(this);
        if (rtcc.status() != Rtcc.Status.IDLE) {
            rtcc.disconnect();
        }
    }

    @Override
    protected void run() {
        if (!networkExpected()) {
            failure();
            return;
        }
        UniversalLoadingActivity.start(Universal.context());
        if (rtcc.status() == Rtcc.Status.IDLE) {
            String displayName = session.config.displayName();
            rtcc.connect(User.external("", displayName != null ? displayName : ""), null);
        } else {
            executeIfRegistered();
        }
    }

    @Override
    protected void interrupt() {
        Call current = call;
        if (current != null) {
            current.end();
        }
        super.interrupt();
    }

    private void executeIfRegistered() {
        User user = rtcc.user();
        if (!executed && is(State.ACTIVE) && rtcc.status() == Rtcc.Status.CONNECTED
                && user != null && user.status() == User.Status.REGISTERED) {
            executed = true;
            execute();
        }
    }

    @Event
    public void onUserStatusEvent(@NonNull User.Status status) {
        executeIfRegistered();
    }

    @Event
    public void onRtccStatusEvent(@NonNull Rtcc.Status status) {
        switch (status) {
            case CONNECTED:
                executeIfRegistered();
                break;
            case IDLE:
                // The engine is gone before the call ended.
                if (is(State.ACTIVE)) {
                    failure("disconnected");
                }
                break;
            default:
                break;
        }
    }

    @Event
    public void onCallStatusEvent(@NonNull StatusEvent event) {
        if (call != null && event.call() != call) {
            return;
        }
        switch (event.status()) {
            case ACTIVE:
                call = event.call();
                CallActivity.start(Universal.context());
                break;
            case ENDED:
                call = null;
                success(null);
                break;
            default:
                break;
        }
    }

    @Event
    public void onDataChannelMessageEvent(@NonNull DataChannelModule.MessageEvent event) {
        // In-band messages come without a sender.
        if (event.uid != null) {
            return;
        }
        String message = new String(event.payload, StandardCharsets.UTF_8);
        DataChannelAction action = DataChannelAction.of(message);
        if (action == null) {
            advancedAnnotationsAPI.parseMessage(new AdvancedAnnotationsAPI.InbandMessageAnnotation(message));
            return;
        }
        String data = DataChannelAction.dataOf(message);
        if (action == DataChannelAction.REQUEST_GEOLOCATION && data != null) {
            try {
                GeoLocationRequest request = new Gson().fromJson(data, GeoLocationRequest.class);
                dataInBandRequestId = request.getRequestId();
                dataInBandRequestTimeout = request.getTimeout();
            } catch (RuntimeException e) {
                Universal.logger().e("Unable to read the location request [%s]: %s", data, e);
            }
        }
        for (Delegate delegate : delegates) {
            delegate.onForwardInbandDataChannel(action, data);
        }
    }
}
