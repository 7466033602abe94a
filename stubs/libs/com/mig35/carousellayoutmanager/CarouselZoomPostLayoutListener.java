// Stand-in for the carousel layout manager fork com.mig35.carousellayoutmanager, which no
// registry here serves: the same as the com.azoft stand-in, under the fork's package.
package com.mig35.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener extends com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener {
    @Override
    public ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = 1f / (1f + 0.25f * Math.abs(itemPositionToCenterDiff));
        return new ItemTransformation(scale, scale, 0f, 0f);
    }
}
