/*
 * Turns the AI video config JSON into a VideoListModel: decode walks the "video_pool" array,
 * builds one VideoModel per object entry and picks each guide text through localized; missing
 * numeric fields fall back to optInt's 0.
 */
package decoder

import app.model2.VideoListModel
import app.model2.VideoModel
import org.json.JSONObject

/**
 * Reads the AI video config (the object VideoConfigSerializer writes under "ai_video_config"):
 * guide title and content are objects keyed by language code, read in [language] and else in English.
 */
object VideoConfigDecoder {
    fun decode(language: String, config: JSONObject): VideoListModel {
        val videos = ArrayList<VideoModel>()
        val pool = config.optJSONArray("video_pool")
        // A config without a "video_pool" array yields an empty list rather than failing.
        if (pool != null) {
            for (i in 0 until pool.length()) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                val item = pool.optJSONObject(i) ?: continue
                videos.add(
                    VideoModel(
                        item.optString("video_id"),
                        item.optString("video_name"),
                        item.optInt("video_person_type"),
                        localized(item.optJSONObject("video_guide_title"), language),
                        localized(item.optJSONObject("video_guide_content"), language),
                        item.optInt("video_like_count"),
                        item.optInt("video_share_count"),
                        false,
                        "",
                        item.optInt("video_list_tag"),
                        false,
                    )
                )
            }
        }
        return VideoListModel(videos)
    }

    private fun localized(texts: JSONObject?, language: String): String {
        if (texts == null) return ""
        // optString gives "" for a missing key, so language "fr" with only an "en" entry returns
        // the English text, and with neither the result is "".
        return texts.optString(language).ifEmpty { texts.optString("en") }
    }
}
