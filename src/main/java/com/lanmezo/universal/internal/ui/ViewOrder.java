/*
 * Restacks the call views inside the root so they draw in the wanted order, and only when they are
 * out of order, which avoids needless layout passes.
 */
package com.lanmezo.universal.internal.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.view.MyVideoConsumerThumbnailContainer;
import com.lanmezo.universal.internal.view.MyVideoConsumerView;
import com.lanmezo.universal.internal.view.MyVideoProducerWrapper;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.Call;

/**
 * The stacking of the call views in the root: the view that fills the screen at the back, the
 * annotations over it, the small views (thumbnails, local video while remote video shows) on top.
 */
final class ViewOrder {
    private ViewOrder() {
    }

    static void reorderIfNeeded(@Nullable Session session, @NonNull Call call, @NonNull ViewGroup root,
                                @NonNull MyVideoConsumerView videoConsumerView,
                                @NonNull MyVideoConsumerThumbnailContainer thumbnailContainer,
                                @NonNull MyVideoProducerWrapper videoProducerWrapper,
                                @NonNull ViewGroup advancedAnnotationsContainer) {
        // Local video is the main view only when it is sent and no remote video is received; it
        // then sits just above the consumer view, and otherwise it comes last, on top.
        final boolean producerIsMain = call.video().isSending() && !call.video().isReceiving();
        final View[] order = producerIsMain
                ? new View[]{videoConsumerView, videoProducerWrapper, advancedAnnotationsContainer, thumbnailContainer}
                : new View[]{videoConsumerView, advancedAnnotationsContainer, thumbnailContainer, videoProducerWrapper};
        if (!isOrdered(root, order)) {
            // bringToFront moves a child to the end of the child list, so it is drawn last; doing
            // this for each view in turn leaves them in the array's order with the last on top.
            // Views that are not children of root are left alone.
            for (View view : order) {
                if (view.getParent() == root) {
                    view.bringToFront();
                }
            }
            root.requestLayout();
            root.invalidate();
        }
    }

    /**
     * Views absent from root (index -1) are skipped. For consumer 0, annotations 3 and thumbnails
     * 2, the index drops from 3 to 2, so it returns false.
     */
    private static boolean isOrdered(@NonNull ViewGroup root, @NonNull View[] order) {
        int last = -1;
        for (View view : order) {
            final int index = root.indexOfChild(view);
            if (index < 0) continue;
            if (index < last) return false;
            last = index;
        }
        return true;
    }
}
