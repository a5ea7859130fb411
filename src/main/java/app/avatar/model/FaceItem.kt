/*
 * Holds an immutable photo record (id, path and the from value) that can be passed between Android
 * components through a Parcel. Equality and hashing use all three fields. CREATOR rebuilds an
 * instance by reading the fields in the same order that writeToParcel wrote them.
 */
package app.avatar.model

import android.os.Parcel
import android.os.Parcelable

class FaceItem(val id: String, val path: String, val from: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaceItem) return false

        if (id != other.id) return false
        if (path != other.path) return false
        if (from != other.from) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + from.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectPhotoModel(id=$id, path=$path, from=$from)"
    }

    /**
     * The field order must match createFromParcel: two strings, then the int. Any other order
     * would misread the data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(path)
        dest.writeInt(from)
    }

    class SelectPhotoModelCreator : Parcelable.Creator<FaceItem> {
        override fun createFromParcel(parcel: Parcel): FaceItem {
            // The !! would throw on a null string. writeToParcel never writes one, because id and
            // path are non-null Strings.
            return FaceItem(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<FaceItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FaceItem> = SelectPhotoModelCreator()
    }
}
