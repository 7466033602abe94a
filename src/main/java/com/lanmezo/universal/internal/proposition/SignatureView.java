/*
 * Records a finger signature as one Path that grows with every stroke. Touches extend the path,
 * onDraw paints it, and getBitmap() paints the same path onto a white bitmap of the view's size.
 * The signed flag turns true at the end of each stroke and false on clear(). Listeners are told at
 * each of these moments.
 */
package com.lanmezo.universal.internal.proposition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A pad the user signs on with a finger: the strokes are drawn, cleared on request and handed on
 * as a bitmap.
 */
public class SignatureView extends View {

    public interface SignatureListener {
        void onSignatureDraw();

        void onSignatureClear();
    }

    private final List<SignatureListener> listeners = new ArrayList<>();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean signed;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4 dp converted to pixels; for example, at density 2.5 it is 10 px wide.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
    }

    public void addListener(@NonNull SignatureListener listener) {
        listeners.add(listener);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public boolean hasSignature() {
        return signed;
    }

    public void clear() {
        path.reset();
        signed = false;
        invalidate();
        for (SignatureListener listener : listeners) listener.onSignatureClear();
    }

    /** The signature on a white background, the view's size. */
    @NonNull
    public Bitmap getBitmap() {
        // Before layout the width and height are 0, and createBitmap rejects a zero size, so the
        // bitmap is at least 1×1.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap is transparent, so the white fill gives the signature its
        // background.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad ignores touches, so nothing can be drawn on it.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                // Returning true for ACTION_DOWN is what lets the view receive the rest of the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap without a move still adds a zero-length segment, which the round cap draws
                // as a dot, and it counts as signed.
                path.lineTo(event.getX(), event.getY());
                signed = true;
                invalidate();
                for (SignatureListener listener : listeners) listener.onSignatureDraw();
                return true;
            // Other actions, cancel included, leave the path as it is and are not consumed.
            default:
                return false;
        }
    }
}
