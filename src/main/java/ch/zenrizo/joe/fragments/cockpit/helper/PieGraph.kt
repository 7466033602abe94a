/*
 * Configures an MPAndroidChart pie chart and fills it with one slice per integer, labelled as a
 * percentage of the total. createPieGraph applies the chart-level styling and then hands the same
 * chart, list and colours to setData, which builds the entries and data set, attaches them and
 * redraws. The export flag switches the look: export mode uses a white hole, black labels and
 * lines, a larger font and smaller offsets, while screen mode uses the reverse. A null chart
 * leaves everything untouched.
 */
package ch.zenrizo.joe.fragments.cockpit.helper

import android.graphics.Color
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF

class PieGraph {
    companion object {
        const val animationTime: Int = 1400

        const val dragDeceleration: Float = 0.95f

        const val bigFontSize: Float = 24f
        const val smallFontSize: Float = 14f

        const val bigOffSet: Float = 20f
        const val smallOffSet: Float = 5f

        fun createPieGraph(chart: PieChart?,
                           data: List<Int>,
                           colors: ArrayList<Int>,
                           isToExport: Boolean? = false) {
            // Returning here means no data set is ever built for a missing chart.
            if (chart == null) { return }
            // Each slice shows its share of the sum, so data [1, 3] yields 25% and 75%.
            chart.setUsePercentValues(true)
            chart.description.isEnabled = false
            chart.setDragDecelerationFrictionCoef(dragDeceleration)
            // A null flag takes the small offsets here but the screen colours everywhere else,
            // because this check compares with false and the later ones with true.
            if (isToExport == false)
                chart.setExtraOffsets(bigOffSet, bigOffSet, bigOffSet, bigOffSet)
            else
                chart.setExtraOffsets(smallOffSet, smallOffSet, smallOffSet, smallOffSet)

            chart.setDrawHoleEnabled(true)

            if (isToExport == true)
                chart.setHoleColor(Color.WHITE)
            else
                chart.setHoleColor(Color.BLACK)

            // Radius is a percentage of the pie radius; a zero transparent circle removes the
            // faded ring around the hole.
            chart.setHoleRadius(30f)
            chart.setTransparentCircleRadius(0f)
            chart.setDrawCenterText(true)
            chart.setRotationAngle(0f)
            chart.setRotationEnabled(true)

            chart.setHighlightPerTapEnabled(false)

            val legend: Legend = chart.legend
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            legend.orientation = Legend.LegendOrientation.VERTICAL
            legend.setDrawInside(false)
            // The legend is positioned but then hidden, so the positioning has no visible effect.
            legend.isEnabled = false

            // Null becomes false, so setData always gets a definite flag.
            setData(chart, data, colors, isToExport ?: false)

        }

        private fun setData(chart: PieChart?,
                            data: List<Int>,
                            colors: ArrayList<Int>,
                            isToExport: Boolean) {
            // Entries keep list order; an empty list gives a data set with no slices.
            val chartData = ArrayList<PieEntry>()

            data.forEach { point ->
                chartData.add(PieEntry((point.toFloat())))
            }

            val dataSet: PieDataSet = PieDataSet(chartData, "")

            dataSet.setDrawIcons(false)

            dataSet.sliceSpace = 0f
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 5f

            // Colours are matched to slices by index, and the library reuses them from the start
            // when there are fewer colours than slices.
            dataSet.colors = colors

            dataSet.valueLinePart1OffsetPercentage = 95f
            dataSet.valueLinePart1Length = 0.6f
            dataSet.valueLinePart2Length = 0.6f

            if (isToExport)
                dataSet.valueLineColor = Color.BLACK
            else
                dataSet.valueLineColor = Color.WHITE

            // Labels sit outside the slices, joined by lines shaped by the offset and length
            // values above.
            dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

            val data = PieData(dataSet)
            // The formatter appends a percent sign to values already converted by
            // setUsePercentValues.
            data.setValueFormatter(PercentFormatter(chart));
            data.setValueTextSize(if (isToExport) bigFontSize else smallFontSize)
            data.setValueTextColor(if (isToExport) Color.BLACK else Color.WHITE)

            chart?.setData(data)

            // undo all highlights
            chart?.highlightValues(null)

            // Forces a redraw so the new data and cleared highlights appear.
            chart?.invalidate()
        }
    }
}
