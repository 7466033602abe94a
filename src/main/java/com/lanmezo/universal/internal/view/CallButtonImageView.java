package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

/**
 * One button of the call button bar: an image that knows which call button it is.
 */
public class CallButtonImageView extends AppCompatImageView {
    @Nullable
    private CallButton type;

    public CallButtonImageView(Context context) {
        super(context);
    }

    public CallButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public CallButton getType() {
        return type;
    }

    public void setType(@Nullable CallButton type) {
        this.type = type;
    }

    /** Tints the image by state; null shows the drawable's own colours. */
    public void setColorFilter(@Nullable ColorStateList tint) {
        ImageViewCompat.setImageTintList(this, tint);
    }
}
