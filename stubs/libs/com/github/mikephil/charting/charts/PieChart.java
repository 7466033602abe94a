// Stand-in for MPAndroidChart's PieChart (com.github.mikephil:MPAndroidChart, not served): a plain View
// that draws one slice per entry of its data set, in the data set's colours, with each slice's value
// text; only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Extends a plain View rather than the library's chart base class and handles no touch, so the
 * rotation, friction and tap-highlight settings here are only stored, and the description and
 * legend are never drawn.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues, drawHole = true, drawCenterText, rotationEnabled = true, highlightPerTap = true;
    /**
     * The rotation angle starts at 0, so the first slice begins at three o'clock; the library
     * starts at 270 degrees, at the top.
     */
    private float dragDecelerationFrictionCoef, holeRadius, transparentCircleRadius, rotationAngle;
    private float offLeft, offTop, offRight, offBottom;
    private int holeColor;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public PieData getData() { return data; }
    public void setData(PieData data) { this.data = data; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return usePercentValues; }
    public float getDragDecelerationFrictionCoef() { return dragDecelerationFrictionCoef; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offLeft = left; offTop = top; offRight = right; offBottom = bottom;
    }
    public boolean isDrawHoleEnabled() { return drawHole; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public float getTransparentCircleRadius() { return transparentCircleRadius; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public float getRotationAngle() { return rotationAngle; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    /**
     * This ignores the given highlights and only redraws, whereas the library marks the chosen
     * slices.
     */
    public void highlightValues(Highlight[] highs) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) total += e.getValue();
        if (total <= 0f) return;
        float w = getWidth() - offLeft - offRight, h = getHeight() - offTop - offBottom;
        float d = Math.min(w, h);
        if (d <= 0f) return;
        RectF box = new RectF(offLeft + (w - d) / 2, offTop + (h - d) / 2, offLeft + (w + d) / 2, offTop + (h + d) / 2);
        float start = rotationAngle;
        List<Integer> colors = set.getColors();
        paint.setTextSize(data.getValueTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getValue();
            float sweep = 360f * value / total;
            paint.setColor(colors.isEmpty() ? 0xFF808080 : colors.get(i % colors.size()));
            canvas.drawArc(box, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float r = d / 2 * 1.1f;
            paint.setColor(data.getValueTextColor());
            String text = data.getValueFormatter() == null ? String.valueOf(value)
                    : data.getValueFormatter().getFormattedValue(usePercentValues ? 100f * value / total : value);
            canvas.drawText(text, box.centerX() + (float) (r * Math.cos(mid)), box.centerY() + (float) (r * Math.sin(mid)), paint);
            start += sweep;
        }
        if (drawHole && holeRadius > 0f) {
            paint.setColor(holeColor);
            canvas.drawCircle(box.centerX(), box.centerY(), d / 2 * holeRadius / 100f, paint);
        }
    }
}
