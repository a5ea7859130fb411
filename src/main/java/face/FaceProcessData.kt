/*
 * Carries a process id and a gender code between Android components as a Parcelable. writeToParcel
 * and the CREATOR's createFromParcel must handle the fields in the same order.
 */
package face

import android.os.Parcel
import android.os.Parcelable

data class FaceProcessData(val processId: Long, val gender: Int): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(processId)
        dest.writeInt(gender)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FaceProcessData> = ProcessDataCreator()
    }

    /**
     * 自定义Parcelable的内部类
     */
    internal class ProcessDataCreator : Parcelable.Creator<FaceProcessData> {
        override fun createFromParcel(parcel: Parcel): FaceProcessData {
            // Reads the long and then the int, matching writeToParcel; swapping them would misread
            // the parcel.
            return FaceProcessData(parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<FaceProcessData?> {
            return arrayOfNulls(size)
        }
    }
}
