/*
 * Runs the camera screen. It inflates the layout, wires the main, back and switch buttons to
 * MediaCaptureViewModel, and redraws itself from the view model's LiveData streams. Camera state
 * decides whether the preview is shown; when the camera is ready, it binds the use cases to the
 * view lifecycle and adds pinch zoom. Actions state picks the main button's icon and tint and
 * which other controls appear. The screen is kept on between onResume and onPause, and orientation
 * is locked when capture starts and set back to portrait in onStop.
 */
package com.lanmezo.mediacapture.presenter.views.camera

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ZoomState
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanmezo.mediacapture.R
import com.lanmezo.mediacapture.databinding.FragmentCameraBinding
import com.lanmezo.mediacapture.presenter.CameraAction
import com.lanmezo.mediacapture.presenter.CameraActionsState
import com.lanmezo.mediacapture.presenter.CameraState
import com.lanmezo.mediacapture.presenter.MediaCaptureViewModel
import com.lanmezo.mediacapture.presenter.extensions.getViewModelOwner
import com.lanmezo.pratik.logs.Logger
import unnamed.SCCollimator

class CameraFragment : Fragment() {

    /**
     * Kept as a field so the observer lambda can remove itself after its first emission.
     */
    private lateinit var zoomStateObserver: Observer<ZoomState>

    /**
     * Scoped to the owner returned by getViewModelOwner rather than to this fragment.
     */
    private val viewModel: MediaCaptureViewModel by viewModels(
        ownerProducer = { getViewModelOwner() }
    )

    private lateinit var binding: FragmentCameraBinding

    /**
     * Assigned only in onActionsStateChange and read by the main button's click listener, so an
     * actions state must arrive before the first tap.
     */
    private lateinit var mainAction: CameraAction

    private var sideAction: CameraAction? = null

    /**
     * These getters read binding on every call, so they work only after onCreateView has assigned
     * it.
     */
    private val cameraPreview: PreviewView
        get() = binding.cameraPreview

    private val circularProgressIndicator: CircularProgressIndicator
        get() = binding.circularProgressIndicator

    private val backButton: MaterialButton
        get() = binding.back

    private val switchActionButton: MaterialButton
        get() = binding.switchCamera

    private val mainActionButton: MaterialButton
        get() = binding.mainAction

    private val timer: Chip
        get() = binding.timer

    @SuppressLint("UnsafeOptInUsageError")
    private fun onReadyState(state: CameraState.Ready) {
        cameraPreview.visibility = View.VISIBLE
        try {
            // The surface provider is attached before binding so the preview use case has a target
            // when frames start.
            state.preview.setSurfaceProvider(cameraPreview.surfaceProvider)
            // Clearing earlier bindings means each new Ready state, such as one for the other lens
            // after a switch, replaces the bound use cases instead of adding to them.
            state.cameraProvider.unbindAll()
            val camera = state.cameraProvider.bindToLifecycle(
                viewLifecycleOwner,
                state.cameraSelector,
                state.useCaseGroup
            )
            enableCameraZoom(camera)
        } catch (exc: Exception) {
            Log.e(Logger.tag, "Something went wrong while trying to start camera", exc)
            viewModel.onStartCameraError()
        }
    }


    // Installs the pinch-to-zoom handler on the first zoom state, then stops observing.
    private fun enableCameraZoom(camera: Camera) {
        zoomStateObserver = Observer { state ->
            val detector = ScaleGestureDetector(requireContext(), ZoomManager(camera, state))
            cameraPreview.setOnTouchListener { view, event ->
                detector.onTouchEvent(event)
                // Every event is passed to the detector and consumed; performClick still reports a
                // click for each touch event.
                view.performClick()
                true
            }
            camera.cameraInfo.zoomState.removeObserver(
                zoomStateObserver
            )
        }
        // Tied to viewLifecycleOwner, so the observer is also dropped when the view is destroyed.
        camera.cameraInfo.zoomState.observe(viewLifecycleOwner, zoomStateObserver)
    }

    private fun onPendingState() {
        cameraPreview.visibility = View.GONE
    }

    private fun getActionDrawable(drawableId: Int): Drawable? {
        return ContextCompat.getDrawable(requireContext(), drawableId)
    }


    private fun getColorState(colorId: Int) =
        AppCompatResources.getColorStateList(requireContext(), colorId)

    private fun onFrameCapture(collimatorData: SCCollimator?) {
        // Null data leaves the collimator view unchanged; the safe calls skip layouts with no
        // collimatorView.
        collimatorData?.let {
            binding.collimatorView?.collimator = it
            binding.collimatorView?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun onActionsStateChange(state: CameraActionsState) {
        mainAction = state.mainAction
        sideAction = state.sideAction
        mainActionButton.isVisible = true
        // STOP_RECORDING hides back and switch so the user cannot leave or change lens while
        // recording. Any other action leaves all three controls as they were.
        when (state.mainAction) {
            CameraAction.STOP_RECORDING -> {
                mainActionButton.icon = getActionDrawable(R.drawable.ic_stop_recording)
                mainActionButton.backgroundTintList =
                    getColorState(R.color.button_background_recording)
                switchActionButton.isVisible = false
                backButton.isVisible = false
                circularProgressIndicator.isVisible = state.isMaxDuration()
            }
            CameraAction.TAKE_PHOTO -> {
                mainActionButton.icon = getActionDrawable(R.drawable.ic_photo_camera)
                mainActionButton.backgroundTintList =
                    getColorState(R.color.button_background_default)
                backButton.isVisible = true
                switchActionButton.isVisible = true
                circularProgressIndicator.isVisible = state.isMaxDuration()
            }
            CameraAction.RECORD_VIDEO -> {
                mainActionButton.icon = getActionDrawable(R.drawable.ic_video_camera)
                mainActionButton.backgroundTintList =
                    getColorState(R.color.button_background_default)
                backButton.isVisible = true
                switchActionButton.isVisible = true
                circularProgressIndicator.isVisible = state.isMaxDuration()
            }
            else -> {}
        }
        // Timer visibility follows the recording flag, whatever the main action is.
        timer.isVisible = state.isRecoding()
    }


    private fun onStateChange(state: CameraState) {
        when (state) {
            is CameraState.Ready -> onReadyState(state)
            CameraState.Pending -> onPendingState()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraBinding.inflate(inflater)
        return binding.root
    }


    override fun onPause() {
        // Paired with onResume, so the screen stays on only while this fragment is resumed.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }




    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActionButton.setOnClickListener {
            when(mainAction) {
                CameraAction.RECORD_VIDEO, CameraAction.TAKE_PHOTO -> {
                    // Orientation is frozen when a photo or video starts. A STOP_RECORDING tap
                    // leaves it locked until onStop resets it.
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                }
                else -> {}
            }
            // The collimator view's current size is sent first so the view model has it when it
            // handles the action.
            binding.collimatorView?.let { viewModel.updateCollimatorView(it.width, it.height) }
            viewModel.onCameraMainActionPressed(mainAction, requireContext())
        }

        backButton.setOnClickListener {
            viewModel.onBackPressed()
        }

        switchActionButton.setOnClickListener {
            // Passes whether the current selector faces the back lens; the view model chooses the
            // new lens from it.
            val pointedTowardsBackCamera = viewModel.cameraSelector.lensFacing == CameraSelector.LENS_FACING_BACK
            viewModel.switchCamera(pointedTowardsBackCamera)
        }

        // All observers use viewLifecycleOwner, so they stop when the view is destroyed, even if
        // the fragment stays.
        viewModel.cameraState.observe(viewLifecycleOwner) { onStateChange(it) }

        viewModel.cameraActionsState.observe(viewLifecycleOwner) { onActionsStateChange(it) }

        viewModel.timer.observe(viewLifecycleOwner) { timer.text = it }

        viewModel.collimatorState.observe(viewLifecycleOwner) { onFrameCapture(it) }

        viewModel.progressValue.observe(viewLifecycleOwner) { circularProgressIndicator.progress = it }


    }

    override fun onStop() {
        super.onStop()
        // Undoes the lock set on capture, so the screen reopens in portrait.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
