// Stand-in for MPAndroidChart's PieDataSet (not served): the slices, their colours and the styling
// members the app sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    /**
     * The list starts empty, unlike the library's data set, which starts with one default colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private boolean drawIcons;
    private float sliceSpace, selectionShift, valueLinePart1OffsetPercentage, valueLinePart1Length, valueLinePart2Length;
    private int valueLineColor;
    private MPPointF iconsOffset;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() { return entries; }
    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public float getSliceSpace() { return sliceSpace; }
    /**
     * The value is stored as given, unlike the library, which clamps it to 0–20 dp and converts it
     * to pixels.
     */
    public void setSliceSpace(float value) { sliceSpace = value; }
    public MPPointF getIconsOffset() { return iconsOffset; }
    public void setIconsOffset(MPPointF value) { iconsOffset = value; }
    public float getSelectionShift() { return selectionShift; }
    public void setSelectionShift(float value) { selectionShift = value; }
    public float getValueLinePart1OffsetPercentage() { return valueLinePart1OffsetPercentage; }
    public void setValueLinePart1OffsetPercentage(float value) { valueLinePart1OffsetPercentage = value; }
    public float getValueLinePart1Length() { return valueLinePart1Length; }
    public void setValueLinePart1Length(float value) { valueLinePart1Length = value; }
    public float getValueLinePart2Length() { return valueLinePart2Length; }
    public void setValueLinePart2Length(float value) { valueLinePart2Length = value; }
    public int getValueLineColor() { return valueLineColor; }
    public void setValueLineColor(int value) { valueLineColor = value; }
    public ValuePosition getYValuePosition() { return yValuePosition; }
    public void setYValuePosition(ValuePosition value) { yValuePosition = value; }
}
