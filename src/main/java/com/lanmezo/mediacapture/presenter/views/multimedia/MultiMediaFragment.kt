/*
 * Shows the media-capture choices named in its arguments: Args writes a list of Source values into
 * the fragment bundle, and deserialize reads it back in onViewCreated. A camera source replaces
 * the parent's R.id.main container with a CameraFragment. Gallery sources reveal buttons that ask
 * the lifecycle observer to pick a photo or a video. A picked uri is passed to the view model.
 */
package com.lanmezo.mediacapture.presenter.views.multimedia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import com.lanmezo.mediacapture.R
import com.lanmezo.mediacapture.databinding.FragmentMultiMediaBinding
import com.lanmezo.mediacapture.presenter.MediaCaptureLifecycleObserver
import com.lanmezo.mediacapture.presenter.MediaCaptureViewModel
import com.lanmezo.mediacapture.presenter.Source
import com.lanmezo.mediacapture.presenter.extensions.getViewModelOwner
import com.lanmezo.mediacapture.presenter.views.camera.CameraFragment

class MultiMediaFragment : Fragment() {

    /**
     * The view model is scoped to the owner that getViewModelOwner returns rather than to this
     * fragment.
     */
    private val viewModel: MediaCaptureViewModel by viewModels(
        ownerProducer = { this@MultiMediaFragment.getViewModelOwner() }
    )

    private lateinit var binding: FragmentMultiMediaBinding
    private lateinit var observer: MediaCaptureLifecycleObserver

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMultiMediaBinding.inflate(inflater)
        // The observer is created and added to the lifecycle here, before onViewCreated, whose
        // click listeners use it; a null uri is ignored.
        observer = MediaCaptureLifecycleObserver(
            registry = requireActivity().activityResultRegistry,
            callback = { uri ->
                uri?.also { viewModel.onMediaSelected(it) }
            },
        )
        lifecycle.addObserver(observer)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val multiMediaArgs = Args.deserialize(arguments)
        multiMediaArgs.sources.forEach { mode ->
            when (mode) {
                Source.Camera -> {
                    // Replaces whatever occupies R.id.main in the parent fragment manager with a
                    // new CameraFragment.
                    parentFragmentManager.commit {
                        replace(R.id.main, CameraFragment())
                    }
                }

                Source.GalleryPhoto -> {
                    binding.photoLibrary.visibility = View.VISIBLE
                }

                Source.GalleryVideo -> {
                    binding.videoLibrary.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
        binding.photoLibrary.setOnClickListener {
            observer.selectPhoto()
        }
        binding.videoLibrary.setOnClickListener {
            observer.selectVideo()
        }
    }

    class Args constructor(
        val sources: List<Source>,
    ) {

        companion object {

            private const val MULTI_MEDIA_MODS =
                "com.lanmezo.mediacapture.presenter.views.multimedia.MultiMediaFragment.MULTI_MEDIA_MODS"

            fun deserialize(bundle: Bundle?): Args {
                requireNotNull(bundle) {
                    "An argument must be provided, use MultiMediaFragment.Args"
                }

                // The list is stored under a fully qualified key; a missing bundle or list fails
                // with IllegalArgumentException.
                val modes = requireNotNull(bundle.getParcelableArrayList<Source>(MULTI_MEDIA_MODS)) {
                    "A mod list must be provided, use MultiMediaFragment.Args"
                }

                return Args(modes)
            }
        }

        /**
         * Copies sources into an ArrayList because the bundle stores a parcelable ArrayList under
         * the same key that deserialize reads.
         */
        fun newInstance(): MultiMediaFragment {
            val fragment = MultiMediaFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(MULTI_MEDIA_MODS, ArrayList(sources))
            fragment.arguments = bundle
            return fragment
        }
    }
}
