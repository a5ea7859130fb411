/*
 * Wraps one compareUrl string as a Parcelable, and ProcessData writes and reads it inline.
 * writeToParcel writes that single string, and createFromParcel reads it back in the same
 * position.
 */
package app.home

import android.os.Parcel
import android.os.Parcelable

data class AiRestoreProcessData(val compareUrl: String):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(compareUrl)
    }


    companion object CREATOR : Parcelable.Creator<AiRestoreProcessData> {
        override fun createFromParcel(parcel: Parcel): AiRestoreProcessData {
            return AiRestoreProcessData(
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<AiRestoreProcessData?> {
            return arrayOfNulls(size)
        }
    }
}
