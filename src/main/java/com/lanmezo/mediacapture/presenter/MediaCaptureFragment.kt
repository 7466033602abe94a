/*
 * Runs a media capture flow from parameters passed through Args in the arguments bundle. The view
 * model's state decides what is shown: a multi-source chooser or the camera is placed in
 * R.id.container as a child fragment, or a gallery picker is launched through the lifecycle
 * observer. View model events request permissions, open a preview, go back one child screen, or
 * hand the final result to the static resultListener. onCreate must read the parameters before
 * anything touches viewModel, because the factory receives them lazily on first access.
 */
package com.lanmezo.mediacapture.presenter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanmezo.mediacapture.R
import com.lanmezo.mediacapture.databinding.FragmentMediaCaptureBinding
import com.lanmezo.mediacapture.di.inject
import com.lanmezo.mediacapture.domain.entities.Media
import com.lanmezo.mediacapture.presenter.item.MediaCaptureError
import com.lanmezo.mediacapture.presenter.item.MediaCaptureParameters
import com.lanmezo.mediacapture.presenter.views.camera.CameraFragment
import com.lanmezo.mediacapture.presenter.views.multimedia.MultiMediaFragment
import com.lanmezo.mediacapture.presenter.views.preview.PreviewFragment
import com.lanmezo.pratik.KeyEvent
import com.lanmezo.pratik.Result
import com.lanmezo.pratik.extensions.setOnKeyListeners
import com.lanmezo.pratik.logs.Logger
import com.lanmezo.pratik.permission.registerForPermissions
import com.lanmezo.pratik.permission.requestPermissions
import javax.inject.Inject

/**
 * MediaCaptureFragment enables capture of any media like photo or video from a predefined set of
 * sources (Camera, Gallery) from its arguments, in combination with a preview if requested.
 */
class MediaCaptureFragment : Fragment() {

    class Args(
        val mediaCaptureParameters: MediaCaptureParameters
    ) {

        /**
         * Construction throws IllegalArgumentException unless at least one source and one media
         * type are allowed, so camera and both gallery flags off fails even if photo and video are
         * allowed.
         */
        init {
            require(mediaCaptureParameters.isCameraAllowed || mediaCaptureParameters.isGalleryVideoAllowed || mediaCaptureParameters.isGalleryImageAllowed) {
                "At least one source (Camera/Gallery) must be allowed"
            }
            require(mediaCaptureParameters.isPhotoAllowed || mediaCaptureParameters.isVideoAllowed) {
                "At least one media type (Photo/Video) must be allowed"
            }
        }

        fun newInstance() = MediaCaptureFragment().also {
            it.arguments = Bundle().apply {
                putParcelable(MEDIA_CONFIG, mediaCaptureParameters)
            }
        }

        companion object {
            private const val MEDIA_CONFIG =
                "com.lanmezo.mediacapture.presenter.MediaCaptureFragment.MEDIA_CONFIG"

            /**
             * Throws if the bundle is null or has no parameters under MEDIA_CONFIG, and the
             * rebuilt Args runs the init checks again.
             */
            fun deserialize(bundle: Bundle?) = requireNotNull(bundle) {
                "An argument must be provided, use MediaCaptureFragment.Args"
            }.run {
                Args(
                    requireNotNull(this.getParcelable<MediaCaptureParameters>(MEDIA_CONFIG)) {
                        "A mediaConfig must be provided, use MediaCaptureFragment.Args"
                    }
                )
            }
        }


    }

    companion object {
        /**
         * Static, so it is shared by every instance and outlives them; if it is null when a result
         * event arrives, the safe call skips delivery.
         */
        var resultListener: ((Result<Media, MediaCaptureError>) -> Unit)? = null
    }

    private lateinit var mediaCaptureParameters: MediaCaptureParameters

    private lateinit var binding: FragmentMediaCaptureBinding

    @Inject
    internal lateinit var viewModelFactory: MediaCaptureViewModel.Factory

    /**
     * The parameters are copied into the factory only when viewModel is first accessed, so that
     * access must come after onCreate assigns mediaCaptureParameters.
     */
    private val viewModel: MediaCaptureViewModel by viewModels {
        viewModelFactory.also {
            it.mediaCaptureParameters = mediaCaptureParameters
        }
    }

    private lateinit var observer: MediaCaptureLifecycleObserver

    private fun multiMediaFragment(state: MediaCaptureState.MultiChoice): Fragment =
        MultiMediaFragment.Args(sources = state.sources).newInstance()

    /**
     * Pops the top child screen, then replays the current state, so the matching screen is pushed
     * again or the gallery picker reopens.
     */
    private fun onCancel() {
        childFragmentManager.popBackStack()
        viewModel.state.value?.let {
            onStateChange(state = it)
        }
    }

    /**
     * The preview replaces the container content and goes on the back stack so onCancel can pop
     * it.
     */
    private fun onPreview(event: Event.OnPreview) {
        childFragmentManager.beginTransaction()
            .also { transaction ->
                transaction.setReorderingAllowed(true)
                transaction.replace(
                    R.id.container,
                    PreviewFragment.Args(
                        media = event.media
                    ).newInstance()
                )
                transaction.addToBackStack(null)
            }.commit()
    }

    /**
     * The Unit? type comes from resultListener?.invoke yielding null when no listener is set.
     */
    private fun onEvent(event: Event): Unit? = when (event) {
        is Event.OnRequestPermissions -> requestPermissions(permissions = event.permissions)
        is Event.OnPreview -> onPreview(event = event)
        Event.OnCancel -> onCancel()
        is Event.OnResult -> resultListener?.invoke(event.result)
    }

    /**
     * Fragment states push a new child screen on the back stack; gallery states leave the stack
     * alone and open a picker instead.
     */
    private fun onStateChange(state: MediaCaptureState) {
        when (state) {
            is MediaCaptureState.MultiChoice -> childFragmentManager.beginTransaction().also { transaction ->
                transaction.replace(
                    R.id.container,
                    multiMediaFragment(state),
                )
                transaction.addToBackStack(null)
            }.commit()
            is MediaCaptureState.CameraOnly -> childFragmentManager.beginTransaction().also { transaction ->
                transaction.replace(
                    R.id.container,
                    CameraFragment()
                )
                transaction.addToBackStack(null)
            }.commit()
            is MediaCaptureState.GalleryPhotoOnly -> observer.selectPhoto()
            is MediaCaptureState.GalleryVideoOnly -> observer.selectVideo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
        mediaCaptureParameters = Args.deserialize(arguments).mediaCaptureParameters
        // The permission result goes straight to the view model, which decides what to emit next.
        registerForPermissions { result, _ ->
            viewModel.onRequestPermissionsResult(result)
        }
        Log.d(Logger.tag, "Start MediaCapture, config=$mediaCaptureParameters", null)

        val registry = requireActivity().activityResultRegistry

        // A null selection, as when the picker is dismissed, counts as a back press; otherwise the
        // media goes to the view model.
        observer = MediaCaptureLifecycleObserver(registry) {
            it?.let(viewModel::onMediaSelected) ?: viewModel.onBackPressed()
        }
        lifecycle.addObserver(observer)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentMediaCaptureBinding.inflate(inflater).also {
        binding = it
    }.root

    /**
     * Back key handling is set again on each resume and is routed to the view model, not the
     * fragment manager.
     */
    override fun onResume() {
        super.onResume()
        binding.root.setOnKeyListeners(
            mapOf(
                KeyEvent.BackButton to { viewModel.onBackPressed() }
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers follow the view lifecycle, so a recreated view gets the latest state
        // again and rebuilds its child screen.
        viewModel.event.observe(viewLifecycleOwner, ::onEvent)
        viewModel.state.observe(viewLifecycleOwner, ::onStateChange)
    }
}
