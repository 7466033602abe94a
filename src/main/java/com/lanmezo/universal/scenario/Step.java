package com.lanmezo.universal.scenario;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;

/**
 * One step of a {@link Scenario}. The scenario starts it (bind, then run); the step ends with
 * success (naming the next step), failure, or interrupt. Results that come after it ended are
 * ignored by the scenario. A step that works in the background binds the scenario's service and
 * gets it in onServiceConnected.
 */
public abstract class Step {

    public enum State {
        IDLE,
        ACTIVE,
        ENDED
    }

    @NonNull
    private volatile State state = State.IDLE;
    @Nullable
    private Scenario scenario;
    private boolean bound;

    protected abstract void onBind(@NonNull Scenario scenario);

    protected abstract void onUnbind();

    protected abstract void run();

    public final boolean is(@NonNull State state) {
        return this.state == state;
    }

    final void start(@NonNull Scenario scenario) {
        this.scenario = scenario;
        state = State.ACTIVE;
        onBind(scenario);
        run();
    }

    protected void interrupt() {
        end();
    }

    protected final void success(@Nullable Step next) {
        Universal.uiHandler().post(() -> {
            if (!is(State.ACTIVE)) {
                return;
            }
            Scenario current = scenario;
            end();
            if (current != null) {
                current.onStepSuccess(this, next);
            }
        });
    }

    protected final void failure() {
        failure(null);
    }

    protected final void failure(@Nullable String reason) {
        Universal.uiHandler().post(() -> {
            if (!is(State.ACTIVE)) {
                return;
            }
            Scenario current = scenario;
            end();
            if (current != null) {
                current.onStepFailure(this, reason);
            }
        });
    }

    /**
     * Binds the scenario's service; onServiceConnected follows on the main thread.
     */
    protected final void bindService() {
        Scenario current = scenario;
        if (current == null || bound) {
            return;
        }
        bound = true;
        ScenarioService service = current.service();
        Universal.uiHandler().post(() -> {
            if (bound && !service.isStopped()) {
                onServiceConnected(service);
            }
        });
    }

    protected final void unbindService() {
        bound = false;
    }

    @CallSuper
    public void onServiceConnected(@NonNull ScenarioService service) {
        Universal.logger().d("%s bound to %s", this, service);
    }

    /**
     * Whether a network connection is there to reach the service.
     */
    @SuppressWarnings("deprecation")
    protected final boolean networkExpected() {
        ConnectivityManager manager = (ConnectivityManager) Universal.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    private void end() {
        if (state == State.ENDED) {
            return;
        }
        state = State.ENDED;
        unbindService();
        onUnbind();
    }
}
