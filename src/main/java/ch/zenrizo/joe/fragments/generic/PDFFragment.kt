/*
 * Displays a PDF in a full-screen fragment, taking the file either from the app assets or from an
 * HTTP(S) URL. The URL and title come from the arguments, or from saved state after recreation,
 * and onResume runs load each time the fragment resumes. For web files, an OkHttp request runs off
 * the main thread. Its callbacks return to the fragment through lifecycleScope, which feeds the
 * bytes into the same stream loader used for assets. Every failure shows a toast and pops the
 * navigation back stack.
 */
package ch.zenrizo.joe.fragments.generic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.databinding.FragmentPDFBinding
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.extensions.showToast
import com.github.barteksc.pdfviewer.util.FitPolicy
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class PDFFragment : Fragment() {
    private var _binding: FragmentPDFBinding? = null
    private val binding get() = _binding!!
    private var url: String? = null
    private var customTitle: String? = null

    private fun load() {
        url?.let {
            // Anything that is not an http(s) URL is treated as an asset path
            if (!it.contains("http://") && !it.contains("https://")) {
                loadPdfFromResources(it)
            } else {
                // A download starts only when a context exists and the connectivity check returns
                // true. Otherwise the download-failed message appears, and a null url gives the
                // not-found message through the elvis below.
                if (context?.let { context -> with(GenericUtils) { context.isOnlineAndWifiConnected() } } == true) {
                    loadPdfFromWeb(it)
                } else {
                    showToastAndPopBackStack(R.string.joe_manual_downloadFailed)
                }
            }
        } ?: showToastAndPopBackStack(R.string.joe_pdf_notFound)
    }

    private fun loadPdfFromResources(url: String) {
        context?.let { context ->
            val stream = try { context.assets?.open(url) } catch (e: IOException) { null }
            stream?.let { inputStream -> loadPdfFromStream(inputStream) } ?: showPDFNotFoundToast()
        }
    }

    private fun loadPdfFromStream(inputStream: InputStream) {
        lifecycleScope.launch {
            // Network responses can arrive after the view is gone, so the load is skipped silently
            // when the fragment is detached or its binding has been cleared.
            if (isAdded && _binding != null) {
                try {
                    binding.pdfview.fromStream(inputStream).spacing(4).pageFitPolicy(FitPolicy.WIDTH)
                        .onLoad { _binding?.progressBar?.visibility = View.GONE }.load()
                } catch (e: Exception) {
                    // Only exceptions thrown while the load is being configured are caught here.
                    showToastAndPopBackStack(R.string.joe_pdf_notFound)
                }
            }
        }
    }

    private fun loadPdfFromWeb(url: String) {
        // Each call creates its own client. enqueue runs the request asynchronously and invokes
        // the callback on an OkHttp worker thread.
        val client = OkHttpClient()
        // Sends the device locale as a tag such as "de-CH" in the Accept-Language header.
        val userLocale = Locale.getDefault().toLanguageTag() ?: DEFAULT_PDF_LANGUAGE
        client.newCall(
            Request.Builder()
                .url(url)
                .header(ACCEPT_LANGUAGE_HEADER, userLocale)
                .build()
        )
            .enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        // OkHttp calls back on a worker thread, and lifecycleScope.launch moves
                        // the toast and navigation onto the main thread.
                        lifecycleScope.launch { showNoInternetConnectionToast() }
                    }
                    override fun onResponse(call: Call, response: Response) {
                        // A response without a body or with an error status is treated as a missing PDF.
                        val bytes = response.use { if (it.isSuccessful) it.body?.bytes() else null }
                        bytes?.let {
                            loadPdfFromStream(ByteArrayInputStream(it))
                        } ?: lifecycleScope.launch { showPDFNotFoundToast() }
                    }
                }
            )
    }

    internal fun showNoInternetConnectionToast() {
        context?.let {
            Toast.makeText(it, R.string.joe_manual_downloadFailed, Toast.LENGTH_SHORT).show()
            this@PDFFragment.findNavControllerOrNull()?.popBackStack()
        }
    }

    private fun showPDFNotFoundToast() {
        Toast.makeText(context, R.string.joe_pdf_notFound, Toast.LENGTH_SHORT).show()
        this@PDFFragment.findNavControllerOrNull()?.popBackStack()
    }

    private fun showToastAndPopBackStack(@StringRes text: Int) {
        context?.let {
            it.showToast(text)
            this@PDFFragment.findNavControllerOrNull()?.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the values written in onSaveInstanceState are used instead of the
        // arguments.
        if (savedInstanceState == null) {
            arguments?.let {
                url = it.getString("INTENT_EXTRA_SEND_URL")
                customTitle = it.getString("INTENT_EXTRA_SEND_TITLE", "")
            }
        } else {
            url = savedInstanceState.getString("INTENT_EXTRA_SEND_URL")
            customTitle = savedInstanceState.getString("INTENT_EXTRA_SEND_TITLE", "")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String, title: String): PDFFragment {
            val fragment = PDFFragment()
            val bundle = Bundle()
            bundle.putString("INTENT_EXTRA_SEND_URL", url)
            bundle.putString("INTENT_EXTRA_SEND_TITLE", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            // Falls back to a generic PDF title only when customTitle is null.
            it.updateTitle(customTitle ?: getString(R.string.joe_cockpit_pdf_file))
        }

        _binding = FragmentPDFBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Recycles the PDF view before the binding is dropped, so the view is released while it is
        // still reachable.
        _binding?.pdfview?.recycle()
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Because loading happens on every resume rather than once, coming back to this screen
        // reloads the file or downloads it again.
        load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys that onCreate reads, so the restore path finds both values.
        outState.putString("INTENT_EXTRA_SEND_TITLE", customTitle)
        outState.putString("INTENT_EXTRA_SEND_URL", url)
    }
}
