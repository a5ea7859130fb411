/*
 * Value type for one media item that is compared, hashed, printed and sent through a Parcel by the
 * same seven fields. A secondary constructor takes media-store style names and maps them onto the
 * primary one, so both build the same object. writeToParcel and MediaModelCreator must agree on
 * field order, because the parcel carries values without names.
 */
package app.media.model

import activitytrack.ShowCardAdHandler
import android.os.Parcel
import android.os.Parcelable
import com.applovin.impl.sdk.ad.g_2
import hashcode.HashCombiner
import inthash.IntHashHelper

class MediaModel(
    val type: Int,
    val mediaId: Long = 0L,
    val duration: Long = 0L,
    val size: Long = 0L,
    /** Name of the album this item belongs to; may be null. */
    val albumName: String? = "",
    val path: String = "",
    val suffix: String = "",
) : Parcelable {
    /** The same item under the media-store column names: item id, bucket name, data path and extension. */
    constructor(
        type: Int,
        data: String = "",
        itemId: Long = 0L,
        duration: Long = 0L,
        size: Long = 0L,
        bucketName: String? = "",
        mimeType: String = "",
    ) : this(type, itemId, duration, size, bucketName, data, mimeType)

    /**
     * Every field that equals compares goes into the hash, starting from mediaId times 31. A null
     * albumName adds 0, so equal items feed identical inputs into the hash.
     */
    override fun hashCode(): Int {
        val i = mediaId.hashCode() * 31
        val b1 = IntHashHelper.withInt(type, i, 31)
        val albumHash = albumName?.hashCode() ?: 0
        return suffix.hashCode() + g_2.a(
            g_2.a(HashCombiner.withString(
                (b1 + albumHash) * 31,
                31,
                path), 31, duration), 31, size)
    }

    /**
     * Two items are equal only when all seven properties match. albumName uses Kotlin's null-safe
     * comparison, so two null names count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediaModel) {
            return false
        }
        if (mediaId != other.mediaId) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (albumName != other.albumName) {
            return false
        }
        if (path != other.path) {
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
        return true
    }

    override fun toString(): String {
        return ShowCardAdHandler.joinStrings(StringBuilder("MediaModel(id=").append(mediaId).append(", type=")
            .append(type).append(", albumName=").append(albumName).append(", path=").append(path)
            .append(", duration=").append(duration).append(", size=").append(size)
            .append(", suffix="), suffix,
            ")")
    }

    override fun describeContents() = 0

    /**
     * The write order is mediaId, type, albumName, path, duration, size, suffix. This is the
     * parcel format that createFromParcel reads back, and reordering only one side shifts values
     * into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(mediaId)
        dest.writeInt(type)
        dest.writeString(albumName)
        dest.writeString(path)
        dest.writeLong(duration)
        dest.writeLong(size)
        dest.writeString(suffix)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaModel> = MediaModelCreator()
    }

    class MediaModelCreator : Parcelable.Creator<MediaModel> {
        override fun newArray(size: Int) = arrayOfNulls<MediaModel>(size)

        override fun createFromParcel(parcel: Parcel): MediaModel {
            // Named arguments keep the reads in parcel order while the constructor still receives
            // type first.
            return MediaModel(
                mediaId = parcel.readLong(),
                type = parcel.readInt(),
                albumName = parcel.readString(),
                path = parcel.readString()!!,
                duration = parcel.readLong(),
                size = parcel.readLong(),
                suffix = parcel.readString()!!
            )
        }
    }
}
