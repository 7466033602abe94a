/*
 * Shows either the privacy policy or the terms of use as a PDF, chosen by a boolean argument, and
 * records the user's accept or decline in the view model shared across the activity. onCreate
 * reads the argument before any view exists. onViewCreated wires the two buttons and sets the
 * title from that flag. onResume then opens a PDF stream and hands it to the viewer, which closes
 * it once loading ends. If the PDF cannot be opened or loaded, a short message is shown and the
 * screen is left by popping the back stack, with no choice recorded.
 */
package ch.zenrizo.joe.fragments.agb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.helpers.PDFHelper
import ch.zenrizo.joe.helpers.PDFType
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy

class AGBDetailFragment : Fragment() {

    private val viewModel: AGBViewModel by activityViewModels()

    /**
     * True selects the privacy policy and false the terms of use; it stays false when no argument
     * is given.
     */
    private var privacy = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_agb_detail, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // This key must match the one AGBOverviewFragment puts into its navigation bundle;
            // null arguments or a missing key leave the flag false.
            privacy = it.getBoolean("BUNDLE_KEY_AGB_PRIVACY_OR_TERMS", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.buttonDecline)?.setOnClickListener {
            navigate(false)
        }

        requireView().findViewById<Button>(R.id.buttonAccept)?.setOnClickListener {
            navigate(true)
        }

        if (privacy) {
            activity?.updateTitle(resources.getString(R.string.joe_globalSettings_dataProtection))
        } else {
            activity?.updateTitle(resources.getString(R.string.joe_termsOfUse_Title))
        }
    }

    /**
     * actionKey true means accepted. postValue hands the value to the main thread later, so the
     * overview, which observes the same model, sees it after this screen has been popped.
     */
    private fun navigate(actionKey: Boolean) {
        findNavController().popBackStack()
        if (privacy) {
            viewModel.privacy.postValue(actionKey)
        } else {
            viewModel.termsOfUse.postValue(actionKey)
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            try {
                // The stream is opened on every resume, so returning to this screen loads the
                // document again.
                val pdfStream = PDFHelper.getPDFInputStream(
                    allatro.src.bluetooth.Context(it),
                    if (privacy) PDFType.PRIVACY_POLICY else PDFType.TERMS_OF_USE
                )
                if (pdfStream != null) {
                    // load() returns Unit once reached, so loaded is null only when the PDF view
                    // is missing or a builder step throws; in those cases neither callback will
                    // close the stream, hence the close below.
                    val loaded = try {
                        requireView().findViewById<PDFView>(R.id.pdfview)
                            ?.fromStream(pdfStream)
                            ?.spacing(4)
                            ?.pageFitPolicy(FitPolicy.WIDTH)
                            ?.onLoad { pdfStream.close() }
                            ?.onError { pdfStream.close() }
                            ?.load()
                    } catch (e: Exception) {
                        null
                    }
                    if (loaded == null) {
                        pdfStream.close()
                        showPDFNotFoundToast()
                    }
                } else {
                    showPDFNotFoundToast()
                }
            } catch (e: Exception) {
                // Any exception while opening the stream falls back to the same message and leaves
                // the screen.
                showPDFNotFoundToast()
            }
        }
    }

    private fun showPDFNotFoundToast() {
        Toast.makeText(context, R.string.joe_pdf_notFound, Toast.LENGTH_SHORT).show()
        // Popping back returns the user to the previous screen without posting a value.
        findNavController().popBackStack()
    }
}
