/*
 * Keeps one child MyVideoConsumerView per shown participant and hands each child to its
 * participant as that participant's video consumer. updateConsumers removes or adds children only
 * at the end so the count matches, then binds them in order, so children already present are
 * reused rather than rebuilt. configure takes the call screen's helpers but stores nothing.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.ui.videoplayer.VideoPlayerWrapper;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.SystemUiHelper;

import net.midanex.sdk.Participant;

/**
 * The row of small video views of a conference's participants: one MyVideoConsumerView a
 * participant, the first one left out while it shows in the main view.
 */
public class MyVideoConsumerThumbnailContainer extends LinearLayout {

    public MyVideoConsumerThumbnailContainer(Context context) {
        super(context);
    }

    public MyVideoConsumerThumbnailContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configure(SystemUiHelper systemUiHelper, SystemBarConfig systemBarConfig,
                          VideoPlayerWrapper videoPlayerWrapper, @Nullable Session session) {
    }

    public void updateConsumers(@NonNull Participant[] participants, boolean canMainVideoConsumerGoThumbnail) {
        // Example: 3 participants and a main consumer that cannot go to a thumbnail gives first 1
        // and count 2, so participants 1 and 2 take children 0 and 1; an empty array gives count 0
        // through the max.
        final int first = canMainVideoConsumerGoThumbnail ? 0 : 1;
        final int count = Math.max(0, participants.length - first);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            // Width 0 with weight 1 splits the row equally among the children.
            addView(new MyVideoConsumerView(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        for (int i = 0; i < count; i++) {
            // Every child is rebound on each call, even one that already belonged to the same
            // participant.
            participants[first + i].videoConsumer((MyVideoConsumerView) getChildAt(i));
        }
    }

    public void updatePosition() {
        // Only asks for a new layout; the children are sized by their weights.
        requestLayout();
    }

    public void onVisibilityChange() {
        updatePosition();
    }
}
