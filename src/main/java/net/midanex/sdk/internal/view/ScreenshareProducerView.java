package net.midanex.sdk.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.midanex.sdk.ScreenshareProducer;

/**
 * A view whose content (a picture, a photo) is shared as the call's screen share.
 */
public class ScreenshareProducerView extends FrameLayout implements ScreenshareProducer {
    public ScreenshareProducerView(Context context) {
        super(context);
    }

    public ScreenshareProducerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
