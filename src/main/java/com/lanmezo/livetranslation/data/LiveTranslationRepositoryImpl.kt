package com.lanmezo.livetranslation.data

import com.lanmezo.livetranslation.LiveTranslationAPI
import com.lanmezo.livetranslation.domain.Language
import com.lanmezo.livetranslation.domain.LiveTranslationRepository
import io.reactivex.rxjava3.core.Single

/** Asks the API at the reference's languages URL; without a URL no language is offered. */
internal class LiveTranslationRepositoryImpl(
    private val api: API,
    private val url: LiveTranslationAPI.LiveTranslationLanguagesUrl,
) : LiveTranslationRepository {
    override fun fetchLanguages(): Single<List<Language>> =
        url.url?.let(api::fetchLanguages) ?: Single.just(emptyList())
}
