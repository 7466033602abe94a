/*
 * Each asset category of PDFs, giving its asset directory, the file name prefix that a locale
 * string is appended to, and the fallback file name.
 */
package ch.zenrizo.joe.helpers

enum class PDFType(
        val directory: String,
        val prefix: String,
        val default: String
) {
    MANUALS("pdfs/Manuals/Android", "JOE_manual_Android_", "JOE_manual_Android_en.pdf"),
    PRIVACY_POLICY("pdfs/PrivacyPolicies", "PrivacyPolicy.", "PrivacyPolicy.en.pdf"),
    TERMS_OF_USE("pdfs/TermsOfUse", "TermsOfUse.", "TermsOfUse.en.pdf"),
}
