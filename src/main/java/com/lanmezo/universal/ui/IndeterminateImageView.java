package com.lanmezo.universal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that turns for as long as something is pending: show() makes it visible and turning,
 * hide(gone) stops it and hides it (GONE or INVISIBLE).
 */
public class IndeterminateImageView extends AppCompatImageView {

    public IndeterminateImageView(@NonNull Context context) {
        super(context);
    }

    public IndeterminateImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    public void hide(boolean gone) {
        clearAnimation();
        setVisibility(gone ? View.GONE : View.INVISIBLE);
    }
}
