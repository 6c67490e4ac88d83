/*
 * Holds one face's box in bitmap pixels, its tag text and whether it is selected, and can be
 * passed in a Parcel. The fields are var, so FacePreView flips selected on the same instances it
 * hands back.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.os.Parcel
import android.os.Parcelable

data class FacePreviewInfo(
    var left: Float,
    var top: Float,
    var width: Float,
    var height: Float,
    var tagInfo: String,
    var selected: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in the order createFromParcel reads them, with selected stored as the int
     * 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(left)
        dest.writeFloat(top)
        dest.writeFloat(width)
        dest.writeFloat(height)
        dest.writeString(tagInfo)
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FacePreviewInfo> {

        /**
         * Any non-zero int reads back as selected. A null tag string throws here.
         */
        override fun createFromParcel(parcel: Parcel): FacePreviewInfo =
            FacePreviewInfo(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<FacePreviewInfo?> = arrayOfNulls(size)
    }
}
