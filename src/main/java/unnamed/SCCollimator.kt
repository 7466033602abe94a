/*
 * Computes a centred rectangle of a given width-to-height ratio inside a width-by-height frame:
 * findRectFor trims a safeArea fraction of each axis, then trims only the axis that is too long
 * for the ratio.
 */
package unnamed

data class SCCollimator(
    val safeArea: Float,
    val ratio: Float
) {

    data class Rect(
        val top: Float,
        val start: Float,
        val width: Float,
        val height: Float
    )

    /**
     * Moves the top and start edges in by dy and dx and removes the same amount from the far
     * edges, so the centre stays fixed.
     */
    private fun inset(r: Rect, dx: Float, dy: Float): Rect {
        return Rect(
            top = r.top + dy,
            start = r.start + dx,
            width = r.width - 2 * dx,
            height = r.height - 2 * dy
        )
    }

    // Shrinks the frame by the safe area, then centres the largest rect with the given ratio inside it.
    fun findRectFor(width: Int, height: Int): Rect {
        val matchWidth = Rect(
            top = 0f,
            start = 0f,
            width = width.toFloat(),
            height = height.toFloat()
        )

        // With safeArea 0.1 and a 1000x500 frame, the result is 900x450 at start 50, top 25.
        val inner = inset(
            matchWidth,
            matchWidth.width * safeArea / 2f,
            matchWidth.height * safeArea / 2f
        )

        // For 900x450 and ratio 1, 900 > 450, so 225 is trimmed from each side, giving 450x450 at
        // start 275.
        return if (inner.width / ratio > inner.height) {
            inset(
                inner,
                (inner.width - inner.height * ratio) / 2f,
                0f
            )
        } else {
            inset(
                inner,
                0f,
                (inner.height - inner.width / ratio) / 2f
            )
        }
    }
}
