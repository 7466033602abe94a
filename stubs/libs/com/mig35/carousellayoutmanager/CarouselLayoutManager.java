// Stand-in for the carousel layout manager fork com.mig35.carousellayoutmanager, which no
// registry here serves: the same as the com.azoft stand-in, under the fork's package.
package com.mig35.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends com.azoft.carousellayoutmanager.CarouselLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        super(orientation, circleLayout);
    }
}
