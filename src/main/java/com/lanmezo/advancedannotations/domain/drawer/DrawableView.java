/*
 * A plain View whose drawing is delegated to a function that can be set at any time; with no
 * function set, only the base View draws.
 */
package com.lanmezo.advancedannotations.domain.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A view that draws with the function it is given. */
public class DrawableView extends View {

    private Function1<? super Canvas, Unit> onDraw;

    public DrawableView(Context context) {
        super(context);
    }

    public Function1<? super Canvas, Unit> getOnDraw() {
        return onDraw;
    }

    public void setOnDraw(Function1<? super Canvas, Unit> onDraw) {
        this.onDraw = onDraw;
        // Requests a redraw so the new function shows at once, without waiting for some other
        // cause to redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDraw != null) onDraw.invoke(canvas);
    }
}
