/*
 * Carries the settings for one processing run through an Android Parcel, pairing a generic
 * Parcelable payload with source media, an id and directory names. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, because a Parcel
 * stores no field names. Any added field has to be added to both in step. Reading gives back a
 * ProcessParams<Parcelable> whatever T was written, so callers must cast params.
 */
package app.enhance

import state.EnhanceState
import android.os.Parcel
import android.os.Parcelable

data class ProcessParams<T : Parcelable>(
    val mode: Int,
    val params: T,
    val sourceMediaData: EnhanceState.SourceMedia,
    val uuid: String,
    val processDirName: String,
    val timestamp: Long? = null,
    val outputDirName: String? = null,
    val resultDirName: String? = null,
    val tag: String? = null,
    val extra: ExtraInfo? = null,
    val enabled: Boolean = false,
) : Parcelable {
    /**
     * Uses the star projection because the type argument is not stored in the parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProcessParams<*>> {
        override fun createFromParcel(parcel: Parcel) = ProcessParams<Parcelable>(
            mode = parcel.readInt(),
            params = parcel.readParcelable(ProcessParams::class.java.classLoader)!!,
            sourceMediaData = parcel.readParcelable(ProcessParams::class.java.classLoader)!!,
            uuid = parcel.readString()!!,
            processDirName = parcel.readString()!!,
            timestamp = if (parcel.readInt() != 0) parcel.readLong() else null,
            outputDirName = parcel.readString(),
            resultDirName = parcel.readString(),
            tag = parcel.readString(),
            extra = if (parcel.readInt() == 0) null else ExtraInfo.CREATOR.createFromParcel(parcel),
            enabled = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<ProcessParams<*>?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mode)
        dest.writeParcelable(params, flags)
        dest.writeParcelable(sourceMediaData, flags)
        dest.writeString(uuid)
        dest.writeString(processDirName)
        // Writes the flag that createFromParcel checks before it reads timestamp.
        if (timestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timestamp)
        }
        dest.writeString(outputDirName)
        dest.writeString(resultDirName)
        dest.writeString(tag)
        if (extra == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            extra.writeToParcel(dest, flags)
        }
        dest.writeInt(if (enabled) 1 else 0)
    }
}
