package com.lanmezo.universal.internal.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.lanmezo.universal.R;

/**
 * Gives a view a rounded rectangle outline (the thumbnails' corners and shadow).
 */
class RoundRectOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        float radius = view.getResources().getDimension(R.dimen.universal_thumbnail_elevation);
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
