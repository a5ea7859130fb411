/*
 * Parcelable value type for one media item tied to an insert id and a directory id, compared,
 * hashed and parceled by the same seven fields. withInsertId, in member or companion form, builds
 * a copy that differs only in insertId and leaves the original unchanged. writeToParcel and
 * TransformMediaModelCreator must use the same order, because the parcel carries no field names.
 */
package app.media.model

import activitytrack.ShowCardAdHandler
import android.os.Parcel
import android.os.Parcelable
import com.applovin.impl.sdk.ad.g_2
import hashcode.HashCombiner
import inthash.IntHashHelper

class TransformMediaModel(
    val type: Int,
    val insertId: Long,
    val duration: Long,
    val size: Long,
    val path: String,
    val suffix: String,
    val dirUUId: String,
) : Parcelable {
    /**
     * The hash starts from insertId times 31 and folds in path, type, duration, size and suffix.
     * It then adds dirUUId's hash, so it covers all seven fields that equals compares.
     */
    override fun hashCode(): Int {
        val a1 = HashCombiner.withString(insertId.hashCode() * 31, 31, path)
        return dirUUId.hashCode() + HashCombiner.withString(g_2.a(g_2.a(IntHashHelper.withInt(type, a1, 31), 31, duration), 31, size), 31,
            suffix)
    }

    /**
     * Two models are equal only when all seven properties match, including dirUUId. Every field is
     * non-null, so each comparison is a plain equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TransformMediaModel) {
            return false
        }
        if (insertId != other.insertId) {
            return false
        }
        if (path != other.path) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (duration != other.duration) {
            return false
        }
        if (size != other.size) {
            return false
        }
        if (suffix != other.suffix) {
            return false
        }
        if (dirUUId != other.dirUUId) {
            return false
        }
        return true
    }

    override fun toString(): String {
        return ShowCardAdHandler.joinStrings(StringBuilder("TransformMediaModel(insertId=").append(insertId)
            .append(", path=").append(path).append(", type=").append(type).append(", duration=")
            .append(duration).append(", size=").append(size).append(", suffix=").append(suffix)
            .append(", dirUUId="), dirUUId, ")")
    }

    /** This model with another [insertId] (the companion's [withInsertId] in member form). */
    fun withInsertId(insertId: Long): TransformMediaModel = withInsertId(this, insertId)

    override fun describeContents() = 0

    /**
     * The parcel format is insertId, path, type, duration, size, suffix, dirUUId, and
     * createFromParcel must read in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(insertId)
        dest.writeString(path)
        dest.writeInt(type)
        dest.writeLong(duration)
        dest.writeLong(size)
        dest.writeString(suffix)
        dest.writeString(dirUUId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransformMediaModel> = TransformMediaModelCreator()

        /** Copy of [source] with another [insertId]. */
        @JvmStatic
        fun withInsertId(source: TransformMediaModel, insertId: Long): TransformMediaModel {
            // Every field except insertId is taken from source, so a new object results and source
            // is not modified.
            return TransformMediaModel(
                insertId = insertId,
                path = source.path,
                type = source.type,
                duration = source.duration,
                size = source.size,
                suffix = source.suffix,
                dirUUId = source.dirUUId
            )
        }
    }

    class TransformMediaModelCreator : Parcelable.Creator<TransformMediaModel> {
        override fun newArray(size: Int) = arrayOfNulls<TransformMediaModel>(size)

        override fun createFromParcel(parcel: Parcel): TransformMediaModel {
            // Named arguments follow parcel order here rather than the constructor's order, which
            // starts with type.
            return TransformMediaModel(
                insertId = parcel.readLong(),
                path = parcel.readString()!!,
                type = parcel.readInt(),
                duration = parcel.readLong(),
                size = parcel.readLong(),
                suffix = parcel.readString()!!,
                dirUUId = parcel.readString()!!
            )
        }
    }
}
