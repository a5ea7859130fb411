/*
 * Carries a task's directory name, prepared and upload path lists, process id and two timestamps
 * across Android Parcel boundaries. The creator rebuilds the object by reading the fields back in
 * the same fixed order that writeToParcel writes them.
 */
package brarelor.process

import android.os.Parcel
import android.os.Parcelable

data class BrareLorTaskSnapshot(
    val processDirName: String,
    val preparedFilePaths: List<String>,
    val uploadS3Paths: List<String>,
    val processId: String,
    val requestTime: Long,
    val beginTimestamp: Long
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * A Parcel has no field names, so this write order must match createFromParcel exactly.
     * Swapping two writes of the same type would silently misassign values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(processDirName)
        dest.writeStringList(preparedFilePaths)
        dest.writeStringList(uploadS3Paths)
        dest.writeString(processId)
        dest.writeLong(requestTime)
        dest.writeLong(beginTimestamp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrareLorTaskSnapshot> = SnapshotCreator()
    }

    class SnapshotCreator : Parcelable.Creator<BrareLorTaskSnapshot> {
        /**
         * Each !! throws if a string or list reads back as null. This cannot happen for objects
         * written by writeToParcel from these non-null fields.
         */
        override fun createFromParcel(parcel: Parcel): BrareLorTaskSnapshot =
            BrareLorTaskSnapshot(
                processDirName = parcel.readString()!!,
                preparedFilePaths = parcel.createStringArrayList()!!,
                uploadS3Paths = parcel.createStringArrayList()!!,
                processId = parcel.readString()!!,
                requestTime = parcel.readLong(),
                beginTimestamp = parcel.readLong()
            )

        override fun newArray(size: Int): Array<BrareLorTaskSnapshot?> = arrayOfNulls(size)
    }
}
