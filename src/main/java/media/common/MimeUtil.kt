package media.common

import androidx.media3.common.MimeTypes

/** MIME helpers for media tracks (media3 MimeTypes). Track types: 1 audio, 2 video, -1 unknown. */
object MimeUtil {
    @JvmStatic
    fun getTrackType(mimeType: String?): Int = MimeTypes.getTrackType(mimeType)

    @JvmStatic
    fun getCodecMimeType(codec: String): String? = MimeTypes.getMediaMimeType(codec)

    @JvmStatic
    fun isVideo(mimeType: String): Boolean = MimeTypes.isVideo(mimeType)

    @JvmStatic
    fun isAudio(mimeType: String): Boolean = MimeTypes.isAudio(mimeType)
}
