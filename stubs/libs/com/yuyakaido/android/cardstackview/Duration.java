// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), not served here.
package com.yuyakaido.android.cardstackview;

/** Lengths of a card's swipe animation in milliseconds. */
public enum Duration {
    Fast(100), Normal(200), Slow(500);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
