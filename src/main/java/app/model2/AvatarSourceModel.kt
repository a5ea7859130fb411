/*
 * Parcelable pair of a style id and a style name, with the id also exposed as its key.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class AvatarSourceModel(
    val styleId   : String,
    val styleName : String
) : Parcelable {
    /** The style's key (its id), as the result screen's tabs and grid items are matched by. */
    val key: String get() = styleId

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarSourceModel> {
            override fun createFromParcel(parcel: Parcel): AvatarSourceModel {
                // Reads in the order writeToParcel writes them, id then name; a null string in the
                // parcel throws here.
                return AvatarSourceModel(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AvatarSourceModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must stay in step with createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(styleId)
        dest.writeString(styleName)
    }
}
