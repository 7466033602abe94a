// Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager), which no registry
// here serves: only the members this app calls. Once a scroll stops, the nearest item glides to
// the center.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) return;
        CarouselLayoutManager manager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        int offset = manager.getOffsetToCenter();
        if (offset == 0) return;
        if (manager.canScrollHorizontally()) recyclerView.smoothScrollBy(offset, 0);
        else recyclerView.smoothScrollBy(0, offset);
    }
}
