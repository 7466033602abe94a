package com.lanmezo.advancedannotations.data

import io.reactivex.rxjava3.core.Single

/** The remote annotation settings, fetched from the URL the call gives. */
internal interface API {
    fun fetchSettings(url: String): Single<AnnotationSettingsEntity>
}
