package com.lanmezo.livetranslation.domain

import io.reactivex.rxjava3.core.Single

/** The languages live translation offers. */
interface LiveTranslationRepository {
    fun fetchLanguages(): Single<List<Language>>
}
