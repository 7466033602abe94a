/*
 * A LinearLayoutManager that reports no scrolling in either direction. scrollEnabled starts false
 * and nothing in the class sets it, so both checks below return false while the manager still lays
 * out its items.
 */
package ch.zenrizo.joe.adapters.custom;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class LinearLayoutManagerCustom extends LinearLayoutManager {
    /**
     * Disables scrolling by default
     */
    private boolean scrollEnabled = false;

    public LinearLayoutManagerCustom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollVertically();
    }

}
