/*
 * Builds fixed legal document lists from resource ids and file names: terms of use and privacy
 * policy, that pair retagged for DCS, and a menu list that adds the imprint.
 */
@file:JvmName("LegalDocDataKt")

package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.repositories.DocumentType

/**
 * Each entry is tagged LEGAL_DOC explicitly, which matches the default.
 */
val normalLegalDocs = listOf(
    LegalDocData(
        title = R.string.joe_termsOfUse_Title,
        navText = R.string.joe_termsOfUse_acceptedTermsOfUse,
        fileName = "terms_of_use",
    ),
    LegalDocData(
        title = R.string.joe_privacyPolicy_title,
        navText = R.string.joe_termsOfUse_acceptedPrivacyPolicy,
        fileName = "privacy_policy",
    ),
).map { it.copy(documentType = DocumentType.LEGAL_DOC) }

/**
 * These are two new copies that differ only in documentType, so normalLegalDocs keeps its
 * LEGAL_DOC tags.
 */
val dcsLegalDoc = normalLegalDocs.map { it.copy(documentType = DocumentType.DCS_LEGAL_DOC) }

// normal legal docs plus the imprint, each using its title as nav text
val moreMenuLegalDocs = (
    normalLegalDocs + listOf(
        LegalDocData(
            title = R.string.joe_globalSettings_impressum,
            headline = R.string.joe_app_settings_imprint_title,
            legalText = R.string.joe_app_settings_imprint_text,
        ),
    )
    ).map { it.copy(navText = it.title) }
