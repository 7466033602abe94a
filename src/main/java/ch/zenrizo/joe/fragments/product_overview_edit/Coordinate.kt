/*
 * Maps a grid slot index to the top-left pixel offset of its cell and back, filling portrait row
 * by row and landscape column by column.
 */
package ch.zenrizo.joe.fragments.product_overview_edit

import android.widget.FrameLayout

data class Coordinate(val x: Float, val y: Float) {

    companion object {
        // Portrait grid is 2 columns x 4 rows, landscape is 4 columns x 2 rows
        fun getCoordinateFromIndex(
            index: Int, width: Int, height: Int, portrait: Boolean
        ) = if (portrait) {
            // Portrait, index 5 at 400x800: x = 1*200, y = 2*200, giving (200, 400).
            Coordinate(
                (index.rem(2) * (width.toFloat() / 2)), ((index / 2) * (height.toFloat() / 4))
            )
        } else {
            Coordinate(
                ((index / 2) * (width.toFloat() / 4)), ((index.rem(2)) * (height.toFloat() / 2))
            )
        }
    }

    constructor(frameLayout: FrameLayout) : this(frameLayout.x, frameLayout.y)

    /**
     * Truncates each axis to a cell number and recombines them as above, so portrait (200, 400) at
     * 400x800 gives 1 + 2*2 = 5.
     */
    fun getIndex(width: Int, height: Int, portrait: Boolean) = if (portrait) {
        (this.x / (width / 2)).toInt() + ((this.y / (height / 4)).toInt() * 2)
    } else {
        (this.y / (height / 2)).toInt() + ((this.x / (width / 4)).toInt() * 2)

    }
}
