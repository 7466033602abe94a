/*
 * Parcels each source as its ordinal and reads it back by index into entries, so GalleryVideo
 * travels as 2. Reordering the constants changes those numbers.
 */
package com.lanmezo.mediacapture.presenter

import android.os.Parcel
import android.os.Parcelable

/** Where a media capture may take its media from. */
enum class Source : Parcelable {
    Camera, GalleryPhoto, GalleryVideo;

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(ordinal)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Source> {
        override fun createFromParcel(source: Parcel) = entries[source.readInt()]
        override fun newArray(size: Int) = arrayOfNulls<Source>(size)
    }
}
