/*
 * Carries the picture items, prompt, model id, resolution, ratio and cost of a page between
 * Android components as a Parcelable. writeToParcel writes the six fields in declaration order,
 * and CREATOR reads them back in that same order, so adding or moving a field means changing both
 * together.
 */
package app.points

import android.os.Parcel
import android.os.Parcelable
import app.editor.model.EditorPhotoItem

data class BrareLorPageInfo(
    val picInfo: List<EditorPhotoItem> = listOf(),
    val prompt: String = "",
    var modelId: Int = -1,
    var resolution: String = "",
    var ratio: String = "",
    var costs:Int =0
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(picInfo)
        dest.writeString(prompt)
        dest.writeInt(modelId)
        dest.writeString(resolution)
        dest.writeString(ratio)
        dest.writeInt(costs)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BrareLorPageInfo> {
            // A null list or null string read from the parcel falls back to an empty list or an
            // empty string.
            override fun createFromParcel(parcel: Parcel) = BrareLorPageInfo(
                parcel.createTypedArrayList(EditorPhotoItem.CREATOR) ?: listOf(),
                parcel.readString() ?: "", parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt()
            )

            override fun newArray(size: Int): Array<BrareLorPageInfo?> = arrayOfNulls(size)
        }
    }
}
