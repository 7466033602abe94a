/*
 * Locates a localized PDF asset for a PDFType, choosing the best match for the device's default
 * locale. getPDFPath does the matching by listing the type's asset directory and returning an
 * asset-relative path. getPDF wraps that path in a File, while getPDFInputStream opens it through
 * the asset manager. Both wrappers log any exception and return null.
 */
package ch.zenrizo.joe.helpers

import java.io.File
import java.io.InputStream
import java.util.Locale

import allatro.src.bluetooth.Context
import allatro.src.connection.bluetooth.interfaces.IResources
import allatro.src.connection.bluetooth.interfaces.Logger

object PDFHelper {

    val TAG = PDFHelper::class.java.name

    /**
     * The File is built from an asset-relative path and is not opened or checked for existence
     * here.
     */
    fun getPDF(resources: IResources, pdfType: PDFType): File? {
        return try {
            val locale = Locale.getDefault()
            val path = getPDFPath(resources, pdfType, locale)
            File(path)
        } catch (e: Exception) {
            Logger.debug(TAG, "error while loading PDF", e)
            null
        }
    }
    fun getPDFInputStream(context: Context, pdfType: PDFType): InputStream? {
        return try {
            val assets = context.assets
            val resources = context.resources
            val locale = Locale.getDefault()
            assets.open(getPDFPath(resources, pdfType, locale))
        } catch (e: Exception) {
            Logger.debug(TAG, "error while loading PDF", e)
            null
        }
    }

    fun getPDFPath(resources: IResources, pdfType: PDFType, locale: Locale): String {
        // With prefix "JOE_manual_Android_" and locale de_CH, the full name is
        // "JOE_manual_Android_de_CH.pdf" and the language-only name is
        // "JOE_manual_Android_de.pdf".
        val defaultLocaleString = pdfType.prefix + "" + locale + ".pdf"
        val languageString = pdfType.prefix + "" + locale.language + ".pdf"
        Logger.logAdvanced(TAG, "trying to load: $defaultLocaleString or $languageString")

        var pdfName = pdfType.directory + "/"
        // A null listing skips matching and goes straight to the default file name.
        val pdfs = resources.assets.list(pdfType.directory)
        if (pdfs != null) {
            var pdf = pdfs.find {
                return@find it == defaultLocaleString
            }

            // search for pdf with same language but default country code
            if (pdf == null) {
                pdf = pdfs.find {
                    return@find it == languageString
                }
            }

            // The default name is used without checking that it appears in the listing.
            if (pdf == null) {
                pdf = pdfType.default
            }

            pdfName += pdf
        } else {
            pdfName += pdfType.default
        }
        Logger.logAdvanced(TAG, "loaded pdf: $pdfName")

        return pdfName
    }
}
