package com.lanmezo.mediacapture.di

import com.lanmezo.core.getLanmeZoComponent
import com.lanmezo.getmedia.di.DaggerMediaComponent
import com.lanmezo.mediacapture.presenter.MediaCaptureFragment

interface MediaCaptureComponent {
    fun inject(fragment: MediaCaptureFragment)
}

/** Injects the fragment from a component over the core component that initLanmezo built. */
internal fun MediaCaptureFragment.inject() = getLanmeZoComponent().let {
    DaggerMediaCaptureComponent.builder()
        .lanmeZoComponent(it)
        .mediaComponent(DaggerMediaComponent.builder().lanmeZoComponent(it).build())
        .build()
        .inject(this)
}
