/*
 * Parcels the five flags as one boolean array in constructor order, then rebuilds them by position
 * from an array of the same length.
 */
package com.lanmezo.mediacapture.presenter.item

import android.os.Parcel
import android.os.Parcelable

/** What a media capture may take: from the camera and/or the gallery, photos and/or videos. */
data class MediaCaptureParameters(
    val isCameraAllowed: Boolean,
    val isGalleryImageAllowed: Boolean,
    val isGalleryVideoAllowed: Boolean,
    val isPhotoAllowed: Boolean,
    val isVideoAllowed: Boolean,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // forGalleryVideo's parameters write [false, false, true, false, true]. Reading puts
        // indexes 2 and 4 back into the gallery-video and video flags.
        dest.writeBooleanArray(booleanArrayOf(isCameraAllowed, isGalleryImageAllowed, isGalleryVideoAllowed, isPhotoAllowed, isVideoAllowed))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MediaCaptureParameters> {
        override fun createFromParcel(source: Parcel) = BooleanArray(5).also(source::readBooleanArray)
            .let { MediaCaptureParameters(it[0], it[1], it[2], it[3], it[4]) }

        override fun newArray(size: Int) = arrayOfNulls<MediaCaptureParameters>(size)
    }
}
