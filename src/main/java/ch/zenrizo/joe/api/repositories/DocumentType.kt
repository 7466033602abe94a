/*
 * Describes each server document kind by its local folder, an optional API path and an optional
 * extension; VERSION has no API path.
 */
package ch.zenrizo.joe.api.repositories

sealed class DocumentType(
    val folder: String,
    val apiPath: String? = null,
    val extension: String? = null
) {
    object VERSION : DocumentType("version", extension = "txt")

    object XML : DocumentType("xml", "xml", "xml")

    object LEGAL_DOC : DocumentType("legal/normal", "legal/normal", "json")

    object DCS_LEGAL_DOC : DocumentType("legal/dcs", "legal/dcs", "json")

    /**
     * "txt" becomes ".txt"; a null extension adds no suffix.
     */
    fun dotExtension() = extension?.let { ".$it" } ?: ""
}
