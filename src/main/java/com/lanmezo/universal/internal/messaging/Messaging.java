/*
 * Keeps the chat messages for one call and sends outgoing ones over the MESSAGING data channel.
 * Instances are cached per Call through from, so every caller for the same call shares one message
 * list; a null call gets a new, uncached instance each time. Both sent and received messages are
 * appended, reported to the case report repository, and posted on the SDK event bus.
 */
package com.lanmezo.universal.internal.messaging;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.common.DataChannelAction;
import com.lanmezo.universal.internal.model.DataChannelParser;
import com.lanmezo.universal.internal.report.di.CaseReportComponentKt;
import com.lanmezo.universal.model.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;

public final class Messaging {

    /**
     * A weak-keyed map, so an entry goes away once its Call is no longer strongly reachable
     * elsewhere.
     */
    private static final WeakHashMap<Call, Messaging> cache = new WeakHashMap<>();

    @Nullable

    public static String findCurrentUserId() {
        final User user = Rtcc.instance().user();

        if (user instanceof User.Internal) {
            return user.extras().getString("uid");
        }

        if (user instanceof User.External) {
            final User.External external = (User.External) user;

            return "_" + external.uid() + "_" + external.suffix();
        }

        if (user instanceof User.SixDigits) {
            final User.SixDigits sixDigits = (User.SixDigits) user;

            return "_" + sixDigits.pin() + "_" + sixDigits.suffix();
        }

        return user == null ? null : user.extras().getString("uid");
    }

    @Nullable
    private final Rtcc rtcc;

    @NonNull
    private final List<Message> messages = new ArrayList<>(20);

    @Nullable
    private String pendingMessage;

    private Messaging(@Nullable Rtcc rtcc) {
        this.rtcc = rtcc;
    }

    @NonNull

    public static synchronized Messaging from(@Nullable Rtcc rtcc, @Nullable Call call) {
        // With no call there is no cache key, so nothing is shared or remembered between calls to
        // from.
        if (null == call) return new Messaging(rtcc);

        Messaging messaging = cache.get(call);

        if (null != messaging) return messaging;

        messaging = new Messaging(rtcc);

        cache.put(call, messaging);

        return messaging;
    }


    public List<Message> get() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(messages);
    }

    @Nullable
    String getPendingMessage() {
        return pendingMessage;
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    public void onMessageReceived(Message.Incoming message, Session session) {
        messages.add(message);

        CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onMessageReceived(session, message);

        // Received messages are posted through Rtcc.instance(), not the stored rtcc, so they are
        // posted even when rtcc is null.
        Rtcc.instance().bus().post(message);
    }

    public Message.Outgoing send(String text, Session session) {
        // The role stays empty unless the session role is GUEST or ATTENDEE.
        String role = "";

        if (session.config.role() == Session.Role.GUEST) {
            role = "guest";
        } else if (session.config.role() == Session.Role.ATTENDEE) {
            role = "attendee";
        }

        final Message.Outgoing message;

        // A configured display name takes the place of the SDK-derived user id as the sender uid.
        if(session.config.displayName() != null){
                 message = Message.newOutgoingMessage().uid(session.config.displayName()).content(text).role(role).build();
        }
        else{
            message = Message.newOutgoingMessage().uid(findCurrentUserId()).content(text).role(role).build();
        }


        // The message is stored before sending, so it stays in the list even when sending fails.
        messages.add(message);

        final String json = DataChannelParser.Messaging.toJson(message);

        // An empty JSON string short-circuits, so nothing is sent and success is false.
        boolean isSuccess = !TextUtils.isEmpty(json) && DataChannelAction.MESSAGING.send(json);

        message.success(isSuccess);

        // Unlike onMessageReceived, nothing is posted on the bus when this instance has no rtcc.
        if (rtcc != null) rtcc.bus().post(message);

      CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onMessageSent(session, message);

        return message;

    }

    /**
     * Package-private; nothing else in this class reads pendingMessage.
     */
    void setPending(String pendingMessage) {
        this.pendingMessage = pendingMessage;
    }
}
