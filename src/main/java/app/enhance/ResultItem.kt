/*
 * Holds a name with an optional value and can be sent through a Parcel. TaskParams writes these
 * directly into its lists by calling writeToParcel and createFromParcel itself, with no class
 * header.
 */
package app.enhance

import android.os.Parcel
import android.os.Parcelable

data class ResultItem(
    val name: String,
    val value: String?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ResultItem> {
        override fun createFromParcel(parcel: Parcel): ResultItem {
            // The name is written as non-null, so the !! here only fails if the stream is out of
            // step.
            val name = parcel.readString()!!
            val value = parcel.readString()
            return ResultItem(name, value)
        }

        override fun newArray(size: Int): Array<ResultItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
    }
}
