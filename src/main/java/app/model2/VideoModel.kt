/*
 * Parcelable record of a video entry, with its texts, counts, author info and flags, plus resource
 * URLs derived from its id. Booleans travel through the parcel as ints. createFromParcel reads the
 * eleven values by position, in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class VideoModel(
    val id                   : String,
    val name                 : String,
    val videoType            : Int,
    val guideTitleText       : String,
    val guideContentText     : String,
    val likeCount            : Int,
    val shareCount           : Int,
    val useOfficialAuthorIcon: Boolean,
    val authorText           : String,
    val listTag              : Int,
    val isFromList           : Boolean,
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoModel> {
            override fun createFromParcel(parcel: Parcel): VideoModel {
                // Reads by position; a boolean is any non-zero int, so the 1 and 0 written below
                // round-trip.
                return VideoModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<VideoModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Copies every field but sets isFromList to true, whatever the source held.
         */
        fun copyAsFromList(video: VideoModel): VideoModel {
            return VideoModel(
                id = video.id,
                name = video.name,
                videoType = video.videoType,
                guideTitleText = video.guideTitleText,
                guideContentText = video.guideContentText,
                likeCount = video.likeCount,
                shareCount = video.shareCount,
                useOfficialAuthorIcon = video.useOfficialAuthorIcon,
                authorText = video.authorText,
                listTag = video.listTag,
                isFromList = true
            )
        }
    }

    /**
     * All four URLs share one folder per id: for id v1 this one ends in v1/v1.jpg, and the icon is
     * always icon.png in that folder.
     */
    val jpgUrl: String
        get() = "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/video/$id/$id.jpg"

    val iconUrl: String
        get() = "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/video/$id/icon.png"

    val webpUrl: String
        get() = "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/video/$id/$id.webp"

    val mp4Url: String
        get() = "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/video/$id/$id.mp4"

    /**
     * True only for videoType 0; every other value counts as non-default.
     */
    val isDefaultType: Boolean
        get() = videoType == 0

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(name)
            writeInt(videoType)
            writeString(guideTitleText)
            writeString(guideContentText)
            writeInt(likeCount)
            writeInt(shareCount)
            writeInt(if (useOfficialAuthorIcon) 1 else 0)
            writeString(authorText)
            writeInt(listTag)
            writeInt(if (isFromList) 1 else 0)
        }
    }
}
