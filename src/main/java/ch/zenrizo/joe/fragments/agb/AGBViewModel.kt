/*
 * Records whether the user accepted the terms of use and the privacy policy, and cancels an
 * acceptance when the bundled PDF's MD5 checksum differs from the one saved with it.
 * loadInformation reads the stored flags and checksums, compares them with fresh checksums and
 * pushes the result into the two LiveData flags. updateAGBData saves the flags back with the
 * current checksums.
 */
package ch.zenrizo.joe.fragments.agb

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import ch.zenrizo.joe.helpers.PDFHelper
import ch.zenrizo.joe.helpers.PDFType
import ch.zenrizo.joe.helpers.PreferenceHelper
import allatro.src.connection.bluetooth.interfaces.IContext
import allatro.src.shared_helpers.hashMD5
import allatro.src.bluetooth.Context as BluetoothContext

class AGBViewModel(application: Application): AndroidViewModel(application) {

    companion object {
        /**
         * Returns null when the hash cannot be computed; callers then skip both the comparison and
         * the saving of that checksum.
         */
        fun calculateChecksum(context: Context, pdfType: PDFType): String? {
            val inputStream = PDFHelper.getPDFInputStream(BluetoothContext(context), pdfType)
            return inputStream.hashMD5()
        }

        /**
         * Empties the preference files named after the four keys, but leaves the LiveData of any
         * existing view model unchanged.
         */
        fun clearAllData(context: IContext) {
            context.getSharedPreferences("BUNDLE_KEY_AGB_TERMS_ACCEPTED", context.MODE_PRIVATE).edit().clear().apply()
            context.getSharedPreferences("BUNDLE_KEY_AGB_TERMS_CHECK_SUM", context.MODE_PRIVATE).edit().clear().apply()
            context.getSharedPreferences("BUNDLE_KEY_AGB_PRIVACY_ACCEPTED", context.MODE_PRIVATE).edit().clear().apply()
            context.getSharedPreferences("BUNDLE_KEY_AGB_PRIVACY_CHECK_SUM", context.MODE_PRIVATE).edit().clear().apply()
        }
    }

    var privacyHash: String? = null
    var termsHash: String? = null

    val privacy = MutableLiveData(false)
    val termsOfUse = MutableLiveData(false)

    /**
     * Both start true; loadInformation replaces them with the stored flags and sets either to
     * false on a checksum mismatch.
     */
    var isPreviousAcceptedPrivacy = true
    var isPreviousAcceptedTerms = true

    /**
     * A null LiveData value counts as not accepted.
     */
    fun allAccepted() = privacy.value == true && termsOfUse.value == true

    fun loadInformation() {
        with(getApplication<Application>().applicationContext) {
            val context = BluetoothContext(this)

            isPreviousAcceptedTerms = PreferenceHelper.getBooleanProperty(context, "BUNDLE_KEY_AGB_TERMS_ACCEPTED")
            termsHash = PreferenceHelper.getStringProperty(context, "BUNDLE_KEY_AGB_TERMS_CHECK_SUM")

            isPreviousAcceptedPrivacy = PreferenceHelper.getBooleanProperty(context, "BUNDLE_KEY_AGB_PRIVACY_ACCEPTED")
            privacyHash = PreferenceHelper.getStringProperty(context, "BUNDLE_KEY_AGB_PRIVACY_CHECK_SUM")

            // A document whose checksum changed since acceptance has to be accepted again
            calculateChecksum(this, PDFType.PRIVACY_POLICY)?.let {
                if (it != privacyHash)
                    isPreviousAcceptedPrivacy = false
            }

            calculateChecksum(this, PDFType.TERMS_OF_USE)?.let {
                if (it != termsHash)
                    isPreviousAcceptedTerms = false
            }

            privacy.value = isPreviousAcceptedPrivacy
            termsOfUse.value = isPreviousAcceptedTerms
        }
    }

    fun updateAGBData() {
        with(getApplication<Application>().applicationContext) {
            val context = BluetoothContext(this)

            // A null flag is saved as false; a checksum is written only when one can be computed,
            // so an older stored checksum stays otherwise.
            PreferenceHelper.saveProperty(context, "BUNDLE_KEY_AGB_TERMS_ACCEPTED", termsOfUse.value ?: false)
            calculateChecksum(this, PDFType.TERMS_OF_USE)?.let { PreferenceHelper.saveProperty(context, "BUNDLE_KEY_AGB_TERMS_CHECK_SUM", it) }

            PreferenceHelper.saveProperty(context, "BUNDLE_KEY_AGB_PRIVACY_ACCEPTED", privacy.value ?: false)
            calculateChecksum(this, PDFType.PRIVACY_POLICY)?.let { PreferenceHelper.saveProperty(context, "BUNDLE_KEY_AGB_PRIVACY_CHECK_SUM", it) }
        }
    }

}
