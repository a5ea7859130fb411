/*
 * Pairs a style's source model with its small and large cover paths and lets the whole value
 * travel through an Android Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class AvatarStyleModel(
    val sourceModel: AvatarSourceModel,
    val smallCoverPath: String?,
    val largeCoverPath: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match createFromParcel: source model first, then small cover path, then
        // large; changing one side alone misreads the parcel.
        sourceModel.writeToParcel(dest, flags)
        dest.writeString(smallCoverPath)
        dest.writeString(largeCoverPath)
    }

    class AvatarStyleModelCreator : Parcelable.Creator<AvatarStyleModel> {
        override fun createFromParcel(parcel: Parcel): AvatarStyleModel {
            return AvatarStyleModel(
                AvatarSourceModel.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AvatarStyleModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AvatarStyleModel> = AvatarStyleModelCreator()
    }
}
