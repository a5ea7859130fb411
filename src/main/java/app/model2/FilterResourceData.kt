/*
 * Builds a filter resource's cover and video cover paths from base URL, cover id and type. The
 * source type is first forced to 2 when the helper flag is on, and that type picks the file name's
 * prefix and extension.
 */
package app.model2

import helper.HelperFlags

data class FilterResourceData(
    val resourceUrl: String,
    val type: Int,
    val action: String,
    val coverId: String,
    val selectBgPath: String?,
    val sourceConfigResourceType: Int
) {
    val effectiveResourceType: Int = effectiveType(sourceConfigResourceType)

    val isJump: Boolean = action == "jump"

    // 视频封面
    val videoCoverPath: String = "$resourceUrl$coverId/" + resolveFileName(2, "video_cover")

    // 封面
    val coverPath: String

    /**
     * Runs after videoCoverPath is set because it is declared below it.
     */
    init {
        val filterCardCoverPath = "$resourceUrl$coverId/" + resolveFileName(2, "filter_card_cover")
        coverPath = when (type) {
            // A video source turned into 2 by the flag uses filter_card_cover.webp.
            2 -> if (sourceConfigResourceType == 3 && effectiveResourceType != sourceConfigResourceType) {
                filterCardCoverPath
            } else {
                "$resourceUrl$coverId/" + resolveFileName(effectiveResourceType, "filter_card")
            }
            // Example: type 3, source 3, flag on gives effective 2, so the cover is the video
            // cover path.
            3 -> if (sourceConfigResourceType != 3 || effectiveResourceType == sourceConfigResourceType) {
                "$resourceUrl$coverId/" + resolveFileName(effectiveResourceType, "filter_banner")
            } else {
                videoCoverPath
            }
            else -> "$resourceUrl$coverId/" + resolveFileName(effectiveResourceType, "cover")
        }
    }

    private fun effectiveType(type: Int): Int {
        return if (type != 2 && HelperFlags.isEnabled()) {
            2
        } else type
    }

    companion object {
        // 按资源类型拼接文件名
        @JvmStatic
        fun resolveFileName(sourceType: Int, baseName: String): String {
            // Example: type 1 with cover gives lottie_cover.zip; unlisted types give .jpg.
            return when (sourceType) {
                1 -> "lottie_$baseName.zip"
                2 -> "$baseName.webp"
                3 -> "$baseName.mp4"
                else -> "$baseName.jpg"
            }
        }
    }
}
