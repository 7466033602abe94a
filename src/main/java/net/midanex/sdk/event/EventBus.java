/*
 * Reflective event bus. register scans the target's class and superclasses for @Event methods with
 * one parameter and keeps a Receiver for each. post runs deliver on the bus's looper: directly
 * when already on that thread, otherwise through the Handler queue. deliver walks the receivers in
 * registration order and calls each one whose parameter type accepts the event. The
 * CopyOnWriteArrayList lets receivers register or unregister while a delivery is under way.
 */
package net.midanex.sdk.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events to the {@link Event} methods of the registered objects, on the bus's
 * looper: at once when posted from that looper's thread, else through its handler.
 */
public class EventBus {

    private static final class Receiver {
        final Object target;
        final Method method;

        Receiver(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    private final Looper looper;
    private final Handler handler;
    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    public EventBus(@NonNull Looper looper) {
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    public void register(@NonNull Object target) {
        // Registration is checked by identity, so registering the same object twice adds nothing.
        if (isRegistered(target)) {
            return;
        }
        // A method that a subclass overrides is registered once (the override is what runs).
        Set<String> seen = new HashSet<>();
        // Walks from the runtime class upward and stops before Object. Subclass methods come
        // first, so an overridden receiver is recorded once. The key is the name plus the
        // parameter type, so overloads with different parameter types each register.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Event.class) && method.getParameterTypes().length == 1
                        && seen.add(method.getName() + method.getParameterTypes()[0].getName())) {
                    // Lets private and package-private receiver methods be invoked.
                    method.setAccessible(true);
                    receivers.add(new Receiver(target, method));
                }
            }
        }
    }

    public void unregister(@NonNull Object target) {
        List<Receiver> gone = new ArrayList<>();
        for (Receiver receiver : receivers) {
            if (receiver.target == target) {
                gone.add(receiver);
            }
        }
        // Receiver does not override equals, so removeAll drops exactly these instances.
        receivers.removeAll(gone);
    }

    public boolean isRegistered(@NonNull Object target) {
        for (Receiver receiver : receivers) {
            if (receiver.target == target) {
                return true;
            }
        }
        return false;
    }

    public void post(@NonNull Object event) {
        // From the looper thread, the receivers run before post returns; from any other thread,
        // post returns at once and delivery happens later.
        if (Looper.myLooper() == looper) {
            deliver(event);
        } else {
            handler.post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        for (Receiver receiver : receivers) {
            // isInstance means a receiver taking Object gets every event. The contains check skips
            // a receiver that an earlier receiver unregistered during this delivery, since the
            // loop walks a snapshot of the list.
            if (!receiver.method.getParameterTypes()[0].isInstance(event) || !receivers.contains(receiver)) {
                continue;
            }
            try {
                // A receiver that throws stops delivery to the ones after it. Its RuntimeException
                // or Error is rethrown unwrapped, other causes are wrapped, and when the event was
                // queued the throw happens on the looper thread.
                receiver.method.invoke(receiver.target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new IllegalStateException(cause);
            }
        }
    }
}
