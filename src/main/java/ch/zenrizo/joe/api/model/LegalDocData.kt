/*
 * Holds one legal document entry with a required title resource, optional text resources and file
 * name, and a document type that defaults to LEGAL_DOC.
 */
package ch.zenrizo.joe.api.model

import androidx.annotation.StringRes
import ch.zenrizo.joe.api.repositories.DocumentType

data class LegalDocData(
    @StringRes val title: Int,
    @StringRes val headline: Int? = null,
    @StringRes val navText: Int? = null,
    @StringRes val legalText: Int? = null,
    val fileName: String? = null,
    val documentType: DocumentType = DocumentType.LEGAL_DOC,
)
