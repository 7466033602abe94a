/*
 * Centres each RecyclerView item horizontally by giving it equal left and right offsets. Because
 * the offsets depend on the item's width, the child is measured here, bounded by the parent's
 * width and free in height. The space left after the parent's padding and the item's width is
 * split evenly between the two sides.
 */
package com.lanmezo.universal.internal.messaging;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CenterItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // AT_MOST lets a wrap_content item report its natural width, capped at the parent's width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // getChildMeasureSpec subtracts the padding and applies the item's layout params, so
        // match_parent becomes exact and wrap_content stays at-most.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width
        );
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height
        );
        view.measure(childWidthSpec, childHeightSpec);

        int itemWidth = view.getMeasuredWidth();
        // Example: parent 1080 wide, padding 16 on each side, item 600 gives free width 1080 - 32
        // - 600 = 448.
        int freeWidth = parent.getWidth() - parent.getPaddingLeft() -
                parent.getPaddingRight() - itemWidth;

        // Integer division: 448 gives 224 per side, while an odd free width loses one pixel; an
        // item that fills the space gets 0.
        int margin = freeWidth / 2;

        // Top and bottom stay 0, so vertical spacing is left to the layout.
        outRect.set(margin, 0, margin, 0);
    }
}
