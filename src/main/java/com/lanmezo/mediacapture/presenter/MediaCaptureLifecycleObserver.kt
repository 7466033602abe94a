/*
 * Registers a gallery content picker when its owner is created, then launches it with an image or
 * video MIME filter. Both select calls need onCreate to have run first, or the lateinit read
 * throws.
 */
package com.lanmezo.mediacapture.presenter

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Picks a photo or a video from the gallery; [callback] gets its uri, or null when none was picked. */
class MediaCaptureLifecycleObserver(
    private val registry: ActivityResultRegistry,
    private val callback: (Uri?) -> Unit,
) : DefaultLifecycleObserver {

    private lateinit var getContent: ActivityResultLauncher<String>

    override fun onCreate(owner: LifecycleOwner) {
        // The key includes the owner's class name, so owners of different classes register under
        // different keys. Registering with the owner lets the registry drop the launcher when the
        // owner is destroyed.
        getContent = registry.register("$KEY.${owner.javaClass.name}", owner, ActivityResultContracts.GetContent(), callback)
    }

    fun selectPhoto() = getContent.launch("image/*")

    fun selectVideo() = getContent.launch("video/*")

    private companion object {
        const val KEY = "com.lanmezo.mediacapture.select"
    }
}
