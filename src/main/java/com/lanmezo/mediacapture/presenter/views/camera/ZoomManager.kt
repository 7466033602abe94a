/*
 * Turns pinch gestures into camera zoom: each scale event multiplies the ratio saved at the end of
 * the last gesture by the detector's scale factor, clamps it, and sends it to the camera control.
 * onScaleEnd then stores the last sent value as the new base.
 */
package com.lanmezo.mediacapture.presenter.views.camera

import android.view.ScaleGestureDetector
import androidx.camera.core.Camera
import androidx.camera.core.ZoomState
import kotlin.math.max
import kotlin.math.min

class ZoomManager(
    private val camera: Camera,
    zoomState: ZoomState,
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    private val minZoomRatio: Float
    private val maxZoomRatio: Float
    private var zoomRatio: Float
    private var computedZoom: Float

    init {
        this.zoomRatio = zoomState.zoomRatio
        this.computedZoom = zoomRatio
        this.minZoomRatio = zoomState.minZoomRatio
        this.maxZoomRatio = zoomState.maxZoomRatio
    }

    // Scales the zoom of the last finished gesture, clamped to the camera's supported range.
    private fun computeZoom(scaleFactor: Float): Float {
        // Example: a base of 2.0 with a factor of 1.5 and a max of 8 gives 3.0; a factor of 5
        // gives 10, which is clamped to 8.
        return max(min(zoomRatio * scaleFactor, maxZoomRatio), minZoomRatio)
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        computedZoom = computeZoom(scaleFactor)
        camera.cameraControl.setZoomRatio(computedZoom)
        return super.onScale(detector)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        zoomRatio = computedZoom
        super.onScaleEnd(detector)
    }
}
