// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry here
// serves: only the members this app calls. Of two children, the last one (the main view) lies
// over the first (the secondary view); opening slides the main view aside by the secondary
// view's width to reveal it, closing slides it back.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private static final int ANIMATION_MS = 300;
    private boolean opened;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        opened = true;
        slideMainView(getChildCount() > 1 ? getChildAt(0).getWidth() : 0, animation);
    }

    public void close(boolean animation) {
        opened = false;
        slideMainView(0, animation);
    }

    private void slideMainView(float x, boolean animation) {
        if (getChildCount() == 0) return;
        View main = getChildAt(getChildCount() - 1);
        main.animate().cancel();
        if (animation) main.animate().translationX(x).setDuration(ANIMATION_MS).start();
        else main.setTranslationX(x);
    }
}
