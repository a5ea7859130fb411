/*
 * Builds the fallback video configuration as a JSON string, with each video becoming one object in
 * the array at ai_video_config.video_pool. getConfigJson copies each item's scalar fields and
 * passes its guide title and guide content pair lists through pairsToJson, which turns a list of
 * key/value pairs into one JSON object. buildLocalizedList makes such pair lists keyed by the
 * language codes from LocaleUtils.
 */
package app.config3

import lists.CollectionUtils
import app.config2.RemoteHostDataProvider.FallbackConfigSource
import app.locale.LocaleUtils
import app.pairs.Language
import org.json.JSONArray
import org.json.JSONObject

/**
 * The video list is fixed at construction and only read afterwards, so every getConfigJson call on
 * the same instance serializes the same items.
 */
class VideoConfigSerializer private constructor(
    val videos: List<VideoItem>
) : FallbackConfigSource {
    /** The tree holds no built-in video list, so the fallback pool is empty. */
    constructor() : this(emptyList())

    /**
     * A new JSON tree is built on each call, so calls share no state; with an empty pool the
     * result is {"ai_video_config":{"video_pool":[]}}.
     */
    override fun getConfigJson(): String {
        val root = JSONObject()
        val aiVideoConfig = JSONObject()
        val videoPool = JSONArray()

        // The nested containers are attached while still empty; org.json keeps the object
        // references, so the videos added below still end up inside root.
        root.put("ai_video_config", aiVideoConfig)
        aiVideoConfig.put("video_pool", videoPool)

        for (video in videos) {
            val videoObject = JSONObject()
            videoObject.put("video_id", video.videoId)
            videoObject.put("video_name", video.videoName)
            videoObject.put("video_person_type", video.personType)
            videoObject.put("video_list_tag", video.listTag)
            videoObject.put("video_like_count", video.likeCount)
            videoObject.put("video_share_count", video.shareCount)
            videoObject.put("video_guide_title", pairsToJson(video.guideTitle))
            videoObject.put("video_guide_content", pairsToJson(video.guideContent))
            // Objects are appended in list order, so the array keeps the order of videos.
            videoPool.put(videoObject)
        }

        return root.toString()
    }

    companion object {
        @JvmStatic
        fun pairsToJson(list: List<JsonPair>): JSONObject {
            // Keys go in through put, so a later pair with a key already present overwrites the
            // earlier value, and an empty list gives {}.
            val obj = JSONObject()
            for (pair in list) {
                obj.put(pair.key, pair.value)
            }
            return obj
        }

        // Pairs each language code with its text, in the order of the parameters.
        @JvmStatic
        fun buildLocalizedList(
            en: String,
            ar: String,
            de: String,
            es: String,
            fa: String,
            fil: String,
            fr: String,
            hi: String,
            id: String,
            it: String,
            ja: String,
            ko: String,
            ptBr: String,
            ru: String,
            th: String,
            tr: String,
            vi: String,
            zhCn: String,
            zhTw: String
        ): List<JsonPair> {
            // All 19 keys come from LocaleUtils.languageCode, so they always match that mapping;
            // note that the id text is keyed by Language.IN.
            val pairs = arrayOf<JsonPair>(
                JsonPair(LocaleUtils.languageCode(Language.EN), en),
                JsonPair(LocaleUtils.languageCode(Language.AR), ar),
                JsonPair(LocaleUtils.languageCode(Language.DE), de),
                JsonPair(LocaleUtils.languageCode(Language.ES), es),
                JsonPair(LocaleUtils.languageCode(Language.FA), fa),
                JsonPair(LocaleUtils.languageCode(Language.FIL), fil),
                JsonPair(LocaleUtils.languageCode(Language.FR), fr),
                JsonPair(LocaleUtils.languageCode(Language.HI), hi),
                JsonPair(LocaleUtils.languageCode(Language.IN), id),
                JsonPair(LocaleUtils.languageCode(Language.IT), it),
                JsonPair(LocaleUtils.languageCode(Language.JA), ja),
                JsonPair(LocaleUtils.languageCode(Language.KO), ko),
                JsonPair(LocaleUtils.languageCode(Language.PT_BR), ptBr),
                JsonPair(LocaleUtils.languageCode(Language.RU), ru),
                JsonPair(LocaleUtils.languageCode(Language.TH), th),
                JsonPair(LocaleUtils.languageCode(Language.TR), tr),
                JsonPair(LocaleUtils.languageCode(Language.VI), vi),
                JsonPair(LocaleUtils.languageCode(Language.ZH_CN), zhCn),
                JsonPair(LocaleUtils.languageCode(Language.ZH_TW), zhTw)
            )
            // The array order carries over, and the list ends up holding the 19 pairs.
            return CollectionUtils.listOf(pairs)
        }
    }
}
