package com.lanmezo.livetranslation.data

import com.lanmezo.livetranslation.domain.Language
import io.reactivex.rxjava3.core.Single

/** The translation languages, fetched from the URL the reference gives. */
interface API {
    fun fetchLanguages(url: String): Single<List<Language>>
}
