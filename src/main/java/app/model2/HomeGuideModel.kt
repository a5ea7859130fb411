/*
 * Holds one home-screen guide card's text, colors, emoji and new-tag flag, and can be passed
 * through a Parcel between Android components. The id string drives both a numeric category and
 * the image address. writeToParcel and CREATOR must stay in the same field order, field for field.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class HomeGuideModel(
    val id: String,
    val textColor: String,
    val backgroundColor: String,
    val guideContentText: String,
    val emojiText: String,
    val showNewTag: Boolean,
    val buttonBgColor: String,
    val buttonTextColor: String
) : Parcelable {
    /**
     * Matches the id against the prefixes case-sensitively, in the listed order. For example,
     * "face_swap" yields 1, while an unmatched id such as "Face_swap" falls back to 0, the same
     * value as "filter_".
     */
    fun resolveCategory(): Int {
        return when {
            id.startsWith("filter_", false) -> 0
            id.startsWith("face_", false) -> 1
            id.startsWith("video_", false) -> 2
            id.startsWith("airestore_", false) -> 3
            id.startsWith("hd_", false) -> 4
            id.startsWith("beauty_", false) -> 5
            id.startsWith("clarity_", false) -> 6
            id.startsWith("brarelor_", false) -> 7
            else -> 0
        }
    }

    /**
     * The address is a fixed resource path with the id and ".webp" appended, so an id containing
     * path characters changes the address.
     */
    fun buildWebpUrl(): String {
        return "https://resource.example/appself/ai.photo.enhancer.photoclear/home_guide/webp/${id}.webp"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(textColor)
        dest.writeString(backgroundColor)
        dest.writeString(guideContentText)
        dest.writeString(emojiText)
        // The Boolean travels as an Int, 1 or 0, and createFromParcel turns any nonzero value back
        // into true.
        dest.writeInt(if (showNewTag) 1 else 0)
        dest.writeString(buttonBgColor)
        dest.writeString(buttonTextColor)
    }

    companion object CREATOR : Parcelable.Creator<HomeGuideModel> {
        override fun createFromParcel(parcel: Parcel): HomeGuideModel {
            return HomeGuideModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HomeGuideModel?> {
            return arrayOfNulls(size)
        }
    }
}
