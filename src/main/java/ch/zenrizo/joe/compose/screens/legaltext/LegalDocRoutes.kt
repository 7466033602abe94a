/*
 * Route strings distinguishing the main legal document from sub documents.
 */
package ch.zenrizo.joe.compose.screens.legaltext

object LegalDocRoutes {
    const val MAIN_LEGAL_DOC = "main_legal_doc"
    const val SUB_LEGAL_DOC = "sub_legal_doc"
}
