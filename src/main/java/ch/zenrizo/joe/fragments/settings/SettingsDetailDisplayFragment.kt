/*
 * Shows one settings detail item, taken from the activity-scoped SettingsViewModel, either as a
 * PDF or as plain text. onViewCreated copies the element from the view model and sets the
 * activity's toolbar title. onResume then picks the display mode from that copied element. A
 * non-null isPrivacy selects the PDF path, and its value chooses privacy policy or terms of use; a
 * null isPrivacy selects the text path.
 */
package ch.zenrizo.joe.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.helpers.PDFHelper
import ch.zenrizo.joe.helpers.PDFType
import ch.zenrizo.joe.model.SettingDisplayElement
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy
import allatro.src.bluetooth.Context

class SettingsDetailDisplayFragment : Fragment() {
    private var displayElement: SettingDisplayElement? = null
    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings_detail_display, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        displayElement = viewModel.displayElement
        displayElement?.textKey?.let{ resKey ->
            val stringResId = resKey.toInt()
            (activity as? GodActivity?)?.findViewById<TextView>(R.id.toolbar_title)
                ?.setText(resources.getString(stringResId))
        }
    }


    override fun onResume() {
        super.onResume()
        // This null check decides the mode and guards the double !! on the next line.
        if (displayElement?.isPrivacy != null) {
            val isPrivacy = displayElement!!.isPrivacy!!
            context?.let {
                val inputPDF = PDFHelper.getPDFInputStream(
                    Context(it),
                    if (isPrivacy) PDFType.PRIVACY_POLICY else PDFType.TERMS_OF_USE
                )
                // With a null stream nothing is loaded, but the PDF view is still made visible
                // below.
                if (inputPDF != null) {
                    val pdfView = requireView().findViewById<PDFView>(R.id.pdfSDD)
                    pdfView?.fromStream(inputPDF)
                        ?.spacing(4)
                        ?.pageFitPolicy(FitPolicy.WIDTH)
                        ?.load()
                }
            }
            // Exactly one of the PDF view and the text view is visible in each branch.
            requireView().findViewById<PDFView>(R.id.pdfSDD)?.also { it.visibility = View.VISIBLE }
            requireView().findViewById<TextView>(R.id.textViewSDD).also { it.visibility = View.GONE }
        } else {
            requireView().findViewById<PDFView>(R.id.pdfSDD)?.also { it.visibility = View.GONE }
            requireView().findViewById<TextView>(R.id.textViewSDD).also { it.visibility = View.VISIBLE }
            // Falls back to the imprint text when stringKey is null, and turns literal backslash-n
            // sequences from the resource into real line breaks.
            requireView().findViewById<TextView>(R.id.textViewSDD).text = resources.getText(viewModel.displayElement?.stringKey ?: R.string.joe_app_settings_imprint_text).toString().replace("\\n", "\n")
        }
    }
}
