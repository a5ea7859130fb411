/*
 * Turns a Media3 Format into a track label by first settling a track type and then joining text
 * pieces through a single format string resource. getTrackName tries the MIME type first, then the
 * codec strings (video before audio), then the size or audio fields. A video track gets role
 * flags, resolution and bitrate; an audio track gets language, a channel layout string and
 * bitrate; anything else gets only language. formatLanguage and formatFlags build the pieces, and
 * joinNonEmpty merges them so that empty pieces leave no separators.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.content.res.Resources
import android.text.TextUtils
import androidx.media3.common.Format as MediaTrackInfo
import media.common.MimeUtil
import androidx.media3.ui.TrackNameProvider as TextFormatter
import androidx.media3.common.util.Util as PlayerStrings
import java.util.Locale

/**
 * Builds a one-line track label from video size and bitrate, audio channel layout, or language and
 * role flags.
 */
class MediaInfoFormatter : TextFormatter {

    // Holds either the Resources used for formatting or the owning activity
    private val target: Any

    val resources: Resources
        get() = target as Resources

    constructor(resources: Resources) {
        target = resources
    }

    constructor(activity: RestoreResultActivity) {
        target = activity
    }

    override fun getTrackName(format: MediaTrackInfo): String {
        var trackType = MimeUtil.getTrackType(format.sampleMimeType)
        val channelCount = format.channelCount
        val width = format.width
        val height = format.height
        // A value of -1 means the MIME type gave no type, so the fallbacks below try the codec
        // strings, then the dimensions, then the audio fields.
        if (trackType == -1) {
            if (format.codecs != null) {
                for (codec in PlayerStrings.splitCodecs(format.codecs)) {
                    val mimeType = MimeUtil.getCodecMimeType(codec!!)
                    if (mimeType != null && MimeUtil.isVideo(mimeType!!)) {
                        trackType = 2
                        break
                    }
                }
            }
            if (trackType == -1) {
                if (format.codecs != null) {
                    for (codec in PlayerStrings.splitCodecs(format.codecs)) {
                        val mimeType = MimeUtil.getCodecMimeType(codec!!)
                        if (mimeType != null && MimeUtil.isAudio(mimeType!!)) {
                            trackType = 1
                            break
                        }
                    }
                }
                if (trackType == -1) {
                    // Any known width or height marks the track as type 2; otherwise a known
                    // channel count or sample rate marks it as type 1. For example, width -1,
                    // height -1 and channelCount 2 gives 1.
                    if (width != -1 || height != -1) {
                        trackType = 2
                    } else if (channelCount != -1 || format.sampleRate != -1) {
                        trackType = 1
                    }
                }
            }
        }
        var formatted: String
        if (trackType == 2) {
            // A size is shown only when both width and height are known. The bitrate is divided by
            // 1,000,000 before formatting, so 2500000 becomes 2.5f.
            formatted = joinNonEmpty(
                formatFlags(format),
                if (width != -1 && height != -1) resources.getString(2131952156, width, height) else "",
                if (format.bitrate != -1) resources.getString(2131952154, format.bitrate.toFloat() / 1000000f) else ""
            )
        } else if (trackType == 1) {
            formatted = joinNonEmpty(
                formatLanguage(format),
                if (channelCount != -1 && channelCount >= 1) {
                    if (channelCount != 1) {
                        if (channelCount != 2) {
                            if (channelCount == 6 || channelCount == 7) {
                                resources.getString(2131952166)
                            } else if (channelCount != 8) {
                                resources.getString(2131952165)
                            } else {
                                resources.getString(2131952167)
                            }
                        } else {
                            resources.getString(2131952164)
                        }
                    } else {
                        resources.getString(2131952155)
                    }
                } else {
                    ""
                },
                if (format.bitrate != -1) resources.getString(2131952154, format.bitrate.toFloat() / 1000000f) else ""
            )
        } else {
            formatted = formatLanguage(format)
        }
        // If no piece was produced, a non-blank raw language code is shown through a format
        // resource; otherwise a fixed fallback string is returned.
        return if (!formatted.isEmpty()) formatted else
            if (format.language != null && !format.language!!.trim { it <= ' ' }.isEmpty())
                resources.getString(2131952169, format.language)
            else
                resources.getString(2131952168)
    }

    fun formatLanguage(format: MediaTrackInfo): String {
        val language = format.language
        // An empty code and the undetermined code "und" give no language name.
        var languageName = if (TextUtils.isEmpty(language) || "und" == language) "" else {
            val locale = Locale.forLanguageTag(language!!)
            val displayLocale = Locale.getDefault(Locale.Category.DISPLAY)
            val localeName = locale.getDisplayName(displayLocale)!!
            if (!TextUtils.isEmpty(localeName)) {
                try {
                    // The offset marks the end of the first code point, so a surrogate pair is
                    // uppercased whole, using the display locale.
                    val charCount = localeName!!.offsetByCodePoints(0, 1)
                    localeName!!.substring(0, charCount).uppercase(displayLocale) + localeName.substring(charCount)
                } catch (e: IndexOutOfBoundsException) {
                    localeName
                }
            } else ""
        }
        var description = joinNonEmpty(languageName, formatFlags(format))
        // When there is neither a language name nor any role flag, the format's label is used, or
        // an empty string if there is no label.
        if (TextUtils.isEmpty(description)) {
            description = if (!TextUtils.isEmpty(format.label)) format.label!! else ""
        }
        return description!!
    }

    /**
     * The bits are checked as 2, 4, 8, then 0x440, so joined flag names always appear in that
     * order.
     */
    fun formatFlags(format: MediaTrackInfo): String {
        // Each set bit in roleFlags appends its own string; bits 0x40 and 0x400 share one
        // string.
        var description = if ((format.roleFlags and 2) != 0) resources.getString(2131952157) else ""
        if ((format.roleFlags and 4) != 0) {
            description = joinNonEmpty(description!!, resources.getString(2131952160))
        }
        if ((format.roleFlags and 8) != 0) {
            description = joinNonEmpty(description!!, resources.getString(2131952159))
        }
        if ((format.roleFlags and 0x440) != 0) {
            description = joinNonEmpty(description!!, resources.getString(2131952158))
        }
        return description
    }

    /**
     * Empty items are skipped. The first kept item stands alone, and each later one is merged with
     * the running result through a two-argument string resource. For example, ("", "A", "B") gives
     * that resource formatted with A and B.
     */
    fun joinNonEmpty(vararg items: String): String {
        var joined = ""
        for (item in items) {
            if (!item.isEmpty()) {
                joined = if (TextUtils.isEmpty(joined)) item else resources.getString(2131952153, joined, item)
            }
        }
        return joined
    }
}
