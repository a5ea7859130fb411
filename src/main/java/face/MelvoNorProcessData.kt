/*
 * Carries a gender code, a list of style ids and an optional list of history photo strings between
 * Android components as a Parcelable. category returns gender unchanged. writeToParcel and
 * createFromParcel handle the three fields in the same order.
 */
package face

import android.os.Parcel
import android.os.Parcelable

data class MelvoNorProcessData(val gender: Int, val styleIds: ArrayList<String>,
                                 val historyPhotoList: ArrayList<String>?): Parcelable {
    /** The gender code the photos were taken for (0 female, 1 male, 2 other). */
    val category: Int get() = gender

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(gender)
        dest.writeStringList(styleIds)
        // writeStringList accepts null, so a missing history list is written as null and comes
        // back as null from createStringArrayList.
        dest.writeStringList(historyPhotoList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MelvoNorProcessData> = MelvoNorProcessDataCreator()
    }

    /**
     * 自定义Parcelable的内部类
     */
    internal class MelvoNorProcessDataCreator : Parcelable.Creator<MelvoNorProcessData> {
        override fun createFromParcel(parcel: Parcel): MelvoNorProcessData {
            // The !! assumes styleIds was written non-null, which its non-null constructor type
            // ensures on the writing side.
            return MelvoNorProcessData(parcel.readInt(), parcel.createStringArrayList()!!,
                parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<MelvoNorProcessData?> {
            return arrayOfNulls(size)
        }
    }
}
