package com.lanmezo.livetranslation.data

import com.lanmezo.livetranslation.domain.Language
import io.reactivex.rxjava3.core.Single

/**
 * STAND-IN for the video-call service's live translation (it is not here, and the SDK's network
 * connector offers no client for it): it offers no language, so the caller's own stays selected.
 */
class TranslationServiceStandIn : API {
    override fun fetchLanguages(url: String): Single<List<Language>> = Single.just(emptyList())
}
