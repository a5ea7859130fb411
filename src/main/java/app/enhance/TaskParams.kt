/*
 * Carries a whole enhancement task through a Parcel. This includes the generic payload, source
 * media, the autoSave flag, directory names and three result lists. Fields are written and read in
 * one fixed order, and nothing marks field boundaries, so writeToParcel and createFromParcel must
 * change together. Optional timestamp uses a 0/1 flag. Each list is written as its size followed
 * by its elements. Reading returns TaskParams<Parcelable>, because the type argument is lost.
 */
package app.enhance

import state.EnhanceState
import android.os.Parcel
import android.os.Parcelable

data class TaskParams<T : Parcelable>(
    val mode: Int,
    val params: T,
    val autoSave: Boolean,
    val sourceMediaData: EnhanceState.SourceMedia,
    val uuid: String,
    val enhanceDirName: String,
    val outputDirName: String? = null,
    val resultDirName: String? = null,
    val timestamp: Long? = null,
    val tag: String? = null,
    val resultDataList: List<ResultItem> = listOf(),
    val faceList: List<Pair<String, String>> = listOf(),
    val faceDataList: List<Pair<ResultItem, ResultItem>> = listOf(),
    val enabled: Boolean = false,
) : Parcelable {
    /**
     * Named CREATOR and typed on the star projection so that a single creator serves every T.
     */
    companion object CREATOR : Parcelable.Creator<TaskParams<*>> {
        override fun createFromParcel(parcel: Parcel): TaskParams<*> {
            val mode = parcel.readInt()
            // The concrete payload and SourceMedia classes are looked up through this class's
            // loader.
            val params = parcel.readParcelable<Parcelable>(TaskParams::class.java.classLoader)
            val autoSave = parcel.readInt() != 0
            val sourceMediaData =
                parcel.readParcelable<EnhanceState.SourceMedia>(TaskParams::class.java.classLoader)
            val uuid = parcel.readString()
            val enhanceDirName = parcel.readString()!!
            val outputDirName = parcel.readString()
            val resultDirName = parcel.readString()
            val timestamp = if (parcel.readInt() != 0) parcel.readLong() else null
            val tag = parcel.readString()
            val resultDataListCount = parcel.readInt()
            // The count read first sets the list capacity. For example, a count of 2 means two
            // name/value string pairs follow.
            val resultDataList = ArrayList<ResultItem>(resultDataListCount)
            repeat(resultDataListCount) { resultDataList.add(ResultItem.createFromParcel(parcel)) }
            val faceListSize = parcel.readInt()
            val faceList = ArrayList<Pair<String, String>>(faceListSize)
            // kotlin.Pair is Serializable, so each face entry is stored with Java serialization.
            // The cast restores its String types.
            repeat(faceListSize) { faceList.add(parcel.readSerializable() as Pair<String, String>) }
            val faceDataListSize = parcel.readInt()
            val faceDataList = ArrayList<Pair<ResultItem, ResultItem>>(faceDataListSize)
            // Each entry takes two ResultItems in a row, first then second, with no separator
            // between them.
            repeat(faceDataListSize) {
                faceDataList.add(
                    ResultItem.createFromParcel(parcel) to ResultItem.createFromParcel(parcel)
                )
            }
            val enabled = parcel.readInt() != 0
            // Arguments are positional in constructor order, so reordering the constructor
            // parameters breaks this call.
            return TaskParams(
                mode, params!!, autoSave, sourceMediaData!!, uuid!!, enhanceDirName,
                outputDirName, resultDirName, timestamp, tag,
                resultDataList, faceList, faceDataList, enabled = enabled
            )
        }

        override fun newArray(size: Int): Array<TaskParams<*>?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mode)
        dest.writeParcelable(params, flags)
        dest.writeInt(if (autoSave) 1 else 0)
        dest.writeParcelable(sourceMediaData, flags)
        dest.writeString(uuid)
        dest.writeString(enhanceDirName)
        dest.writeString(outputDirName)
        dest.writeString(resultDirName)
        if (timestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timestamp)
        }
        dest.writeString(tag)
        // Each size must be written before its elements, because createFromParcel reads the count
        // first to know how many to read.
        dest.writeInt(resultDataList.size)
        for (i in resultDataList) i.writeToParcel(dest, flags)
        dest.writeInt(faceList.size)
        for (i in faceList) dest.writeSerializable(i)
        dest.writeInt(faceDataList.size)
        // Writes first before second, which matches the order of the `to` pair on the reading
        // side.
        for (i in faceDataList) {
            i.first.writeToParcel(dest, flags)
            i.second.writeToParcel(dest, flags)
        }
        // The last field written. createFromParcel reads it last as well.
        dest.writeInt(if (enabled) 1 else 0)
    }
}
