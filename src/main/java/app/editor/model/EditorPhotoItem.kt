/*
 * Holds one photo entry for the AI editor and lets it travel between Android components as a
 * Parcelable. Equality and hashing use all four fields. The order in which writeToParcel writes
 * fields is the order the nested creator reads them back.
 */
package app.editor.model

import android.os.Parcel
import android.os.Parcelable

/**
 * AI 编辑器的照片条目，可以是本地照片，也可以是预设
 */
data class EditorPhotoItem(
    val path: String,
    /**
     * 预设在S3上的相对路径
     */
    val presetS3RelativePath: String,

    val size: Long,
    val isPreset: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Uses the usual 31-multiplier scheme over the same four fields that equals compares, so equal
     * items always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + isPreset.hashCode()
        result = 31 * result + presetS3RelativePath.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditorPhotoItem) return false
        if (path != other.path) return false
        if (isPreset != other.isPreset) return false
        if (presetS3RelativePath != other.presetS3RelativePath) return false
        if (size != other.size) return false

        return true
    }

    /**
     * Fields are written as path, preset flag as an int, relative path, then size.
     * createFromParcel must read in exactly this order or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeInt(if (isPreset) 1 else 0)
        dest.writeString(presetS3RelativePath)
        dest.writeLong(this.size)
    }

    override fun toString(): String {
        return "BrareLorPhotoItem(path=$path, isPreset=$isPreset, presetS3RelativePath=$presetS3RelativePath, size=$size)"
    }

    class EditorPhotoItemCreator : Parcelable.Creator<EditorPhotoItem> {
        /**
         * The !! makes a null string in the parcel throw rather than build an item with a null
         * path.
         */
        override fun createFromParcel(parcel: Parcel): EditorPhotoItem {
            return EditorPhotoItem(
                path = parcel.readString()!!,
                isPreset = parcel.readInt() != 0,
                presetS3RelativePath = parcel.readString()!!,
                size = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<EditorPhotoItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android's Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EditorPhotoItem> = EditorPhotoItemCreator()
    }
}
