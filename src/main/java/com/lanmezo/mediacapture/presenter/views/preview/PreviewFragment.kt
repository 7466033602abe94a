/*
 * Shows a media the camera took and lets the user send it or go back, through the view model
 * shared with the enclosing MediaCaptureFragment. The media arrives in the fragment's arguments:
 * Args writes its fields into a bundle, and deserialize rebuilds the Media, working out the
 * extension again from the MIME type. Only photos are drawn into the preview image.
 */
package com.lanmezo.mediacapture.presenter.views.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanmezo.mediacapture.databinding.FragmentPreviewBinding
import com.lanmezo.mediacapture.domain.entities.Media
import com.lanmezo.mediacapture.domain.entities.MediaSource
import com.lanmezo.mediacapture.domain.entities.MediaType
import com.lanmezo.mediacapture.presenter.MediaCaptureViewModel
import com.lanmezo.mediacapture.presenter.extensions.getViewModelOwner
import com.lanmezo.mediacapture.repo.mappers.toExtension

/** Shows what the camera took: send hands it back, cancel returns to the camera. */
class PreviewFragment : Fragment() {

    /**
     * Owned by the nearest MediaCaptureFragment ancestor, so accepting or cancelling reaches the
     * same view model that asked for the preview.
     */
    private val viewModel: MediaCaptureViewModel by viewModels(ownerProducer = { getViewModelOwner() })

    private lateinit var binding: FragmentPreviewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPreviewBinding.inflate(inflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val media = Args.deserialize(arguments).media
        binding.progressLayout.isVisible = false
        binding.mainAction.isVisible = false
        if (media.type == MediaType.Photo) binding.preview.setImageURI(media.uri)
        binding.send.setOnClickListener { viewModel.onPreviewAccepted(media) }
        binding.cancel.setOnClickListener { viewModel.onPreviewCancelled() }
    }

    class Args(val media: Media) {

        fun newInstance() = PreviewFragment().also {
            it.arguments = Bundle().apply {
                // The extension is not stored here, because deserialize derives it from the MIME
                // type.
                putParcelable(URI, media.uri)
                putString(MIME_TYPE, media.mimeType)
                putLong(SIZE, media.size)
                // Enums are stored by name and read back with valueOf, which throws on a name it
                // does not know.
                putString(TYPE, media.type.name)
                putString(SOURCE, media.source.name)
            }
        }

        companion object {
            private const val URI = "uri"
            private const val MIME_TYPE = "mimeType"
            private const val SIZE = "size"
            private const val TYPE = "type"
            private const val SOURCE = "source"

            fun deserialize(bundle: Bundle?) = requireNotNull(bundle) { "An argument must be provided, use PreviewFragment.Args" }.run {
                // A missing bundle fails with the message above, and a missing key fails with a
                // null-pointer exception from the !! operator.
                val mimeType = getString(MIME_TYPE)!!
                Args(Media(getParcelable(URI)!!, mimeType, mimeType.toExtension(), getLong(SIZE),
                    MediaType.valueOf(getString(TYPE)!!), MediaSource.valueOf(getString(SOURCE)!!)))
            }
        }
    }
}
