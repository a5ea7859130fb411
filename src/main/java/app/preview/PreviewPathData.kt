/*
 * Lets a path and its example flag travel in a Parcel. writeToParcel writes the string and then
 * the flag as 1 or 0, and the creator reads them back in that same order.
 */
package app.preview

import android.os.Parcel
import android.os.Parcelable

data class PreviewPathData(
    val path: String,
    val isExample: Boolean
) : Parcelable {


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewPathData> = PreviewPathDataCreator()
    }

    class PreviewPathDataCreator : Parcelable.Creator<PreviewPathData> {
        override fun createFromParcel(parcel: Parcel): PreviewPathData {
            // A null string in the parcel throws here because of !!.
            return PreviewPathData(
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PreviewPathData?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeInt(if (isExample) 1 else 0)
    }
}
