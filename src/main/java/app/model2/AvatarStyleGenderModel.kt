/*
 * Parcelable that pairs a gender int with an AvatarStyleModel, whose fields are written inline
 * into the same parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class AvatarStyleGenderModel(
    val gender      : Int,
    val avatarModel : AvatarStyleModel
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarStyleGenderModel> {
            override fun createFromParcel(parcel: Parcel): AvatarStyleGenderModel {
                // Reads the gender first, then lets AvatarStyleModel's creator read on from the
                // same parcel position, matching the order writeToParcel uses.
                return AvatarStyleGenderModel(
                    parcel.readInt(),
                    AvatarStyleModel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<AvatarStyleGenderModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(gender)
        avatarModel.writeToParcel(dest, flags)
    }
}
