/*
 * A GridLayoutManager whose vertical scrolling stays off until setVerticalScrollEnabled(true) is
 * called, and which notifies registered listeners each time RecyclerView finishes a layout pass.
 * Callers add listeners with addLayoutListener and remove all of them at once with
 * clearLayoutListeners.
 */
package ch.zenrizo.joe.adapters.custom;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class GridLayoutManagerCustom extends GridLayoutManager {
    private boolean verticalScrollEnabled = false;
    private boolean horizontalScrollEnabled = false;

    private List<LayoutListener> layoutListeners = new ArrayList<>();

    public GridLayoutManagerCustom(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerCustom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    public void addLayoutListener(LayoutListener layoutListener) {
        layoutListeners.add(layoutListener);
    }

    public void clearLayoutListeners() {
        layoutListeners.clear();
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the base manager must allow scrolling. With a horizontal orientation
        // the base returns false, so the flag alone cannot turn vertical scrolling on.
        return verticalScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        // Listeners run after the base work, in the order they were added; a listener added twice
        // is called twice.
        for (LayoutListener listener : layoutListeners) {
            listener.onLayoutCompleted();
        }
    }

    /**
     * The callback takes no arguments, so it only learns that a layout pass has ended, not what
     * changed.
     */
    public interface LayoutListener {
        void onLayoutCompleted();
    }
}
