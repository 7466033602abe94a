package ch.zenrizo.joe.fragments.machine_cockpit.helper

import android.graphics.Color
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.utils.MPPointF

class PieGraph {

    companion object {

        /**
         * Animation time for pie graph.
         * */
        const val animationTime: Int = 1400

        private const val dragDeceleration = .95f
        private const val smallOffSet = 5f
        private const val bigOffSet = 20f
        private const val smallFontSize = 14f
        private const val bigFontSize = 24f

        /**
         * Create the pie graph based on the given data and color list.
         *
         * @property chart The Pie graph of type PieChart.
         * @property data Pie graph values on a list.
         * @property colors All colors of the pie graph.
         * @property isToExport Is used to modify the view for the export.
         * */
        fun createPieGraph(chart: PieChart?, data: List<Int>, colors: List<Int>, isToExport: Boolean? = false) {
            // A null chart makes this call do nothing.
            if (chart == null) return
            // Slices show their share of the total, so data [3, 1] is labelled 75% and 25%.
            chart.setUsePercentValues(true)
            val description = chart.description
            description.isEnabled = false
            chart.dragDecelerationFrictionCoef = dragDeceleration
            // Only an explicit false gets the wide on-screen margins. Export and null use the
            // small ones.
            if (isToExport == false) chart.setExtraOffsets(bigOffSet, bigOffSet, bigOffSet, bigOffSet)
            else chart.setExtraOffsets(smallOffSet, smallOffSet, smallOffSet, smallOffSet)
            chart.isDrawHoleEnabled = false
            chart.holeRadius = 30f
            chart.transparentCircleRadius = 0f
            chart.setDrawCenterText(true)
            chart.rotationAngle = 0f
            chart.isRotationEnabled = true
            chart.isHighlightPerTapEnabled = false
            val legend = chart.legend
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            legend.orientation = Legend.LegendOrientation.VERTICAL
            legend.setDrawInside(false)
            legend.isEnabled = false

            setData(chart, data, colors, isToExport ?: false)
        }

        /**
         * Set the stylisation of the pie chart.
         *
         * @property chart The pie graph.
         * @property data Pie graph values on a list.
         * @property colors All colors of the pie graph.
         * @property isToExport Is used to modify the view for the export.
         * */
        private fun setData(chart: PieChart, data: List<Int>, colors: List<Int>, isToExport: Boolean) {

            // Each value becomes one unlabelled slice, kept in list order.
            val values = data.map { PieEntry(it.toFloat()) }.toMutableList()

            val dataSet = PieDataSet(values, "").apply {
                setDrawIcons(false)
                sliceSpace = 0f
                iconsOffset = MPPointF(0f, 40f)
                selectionShift = 5f
                // Colors are matched to slices by index, so keep both lists in the same order.
                setColors(colors)
                valueLinePart1OffsetPercentage = 95f
                valueLinePart1Length = 0.6f
                valueLinePart2Length = 0.6f
                // Export draws black value lines and the screen draws white ones, matching the
                // value text color below.
                val color = if (isToExport) Color.BLACK else Color.WHITE
                valueLineColor = color
                // Values sit outside their slices and are joined by the value lines set up above.
                yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            }

            val pieData = PieData(dataSet).apply {
                setValueFormatter(PercentFormatter(chart))
                // Export text is 24, the screen text 14.
                val textSize = if (isToExport) bigFontSize else smallFontSize
                setValueTextSize(textSize)
                val color = if (isToExport) Color.BLACK else Color.WHITE
                setValueTextColor(color)
            }

            chart.data = pieData
            // Clears any earlier highlight before the chart redraws with the new data.
            chart.highlightValues(null)
            chart.invalidate()
        }

    }

}
