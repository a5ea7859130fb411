/*
 * Holds the paths of one user image, the original file and its face crop, as a Parcelable.
 * ProcessData writes these inline as a counted list. Both strings are written and read back in the
 * same order, originalPath first.
 */
package app.home

import android.os.Parcel
import android.os.Parcelable

data class UserProcessImage(val originalPath: String, val faceCropPath: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originalPath)
        parcel.writeString(faceCropPath)
    }

    companion object CREATOR : Parcelable.Creator<UserProcessImage> {
        override fun createFromParcel(parcel: Parcel): UserProcessImage {
            return UserProcessImage(
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<UserProcessImage?> {
            return arrayOfNulls(size)
        }
    }

}
