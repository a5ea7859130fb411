/*
 * Parcelable carrier for one filter run: a stencil id, a FilterOptions value, and an optional
 * process identifier and index. ProcessData embeds it inline. writeToParcel and createFromParcel
 * must handle the fields in the same order.
 */
package app.home

import android.os.Parcel
import android.os.Parcelable
import app.stencil.FilterOptions

data class FiltersProcessData(
    /*滤镜操作 id*/
    val filterStencilId: String,
    /*滤镜操作 type*/
    val filterType: FilterOptions,
    /*滤镜操作 processIdentifier*/
    val processIdentifier: Long?,
    /*滤镜操作 index*/
    val index: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filterStencilId)
        // The enum travels by its name. valueOf on read throws IllegalArgumentException if the
        // name is not a FilterOptions constant.
        parcel.writeString(filterType.name)
        // Each nullable field gets a presence int first. For example, processIdentifier 42 writes
        // 1 then 42, while null writes only 0.
        if (processIdentifier == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(processIdentifier)
        }
        if (index == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(index)
        }
    }

    companion object CREATOR : Parcelable.Creator<FiltersProcessData> {
        override fun createFromParcel(parcel: Parcel): FiltersProcessData {
            return FiltersProcessData(
                parcel.readString(),
                FilterOptions.valueOf(parcel.readString()),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<FiltersProcessData?> {
            return arrayOfNulls(size)
        }
    }

}
