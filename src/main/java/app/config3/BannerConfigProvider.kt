/*
 * Serializes a fixed list of four home banners into a JSON string under home_banner_config. Each
 * banner becomes one object with six keys read from the model's properties.
 */
package app.config3

import app.model2.HomeBannerModel
import app.config2.RemoteHostDataProvider
import org.json.JSONArray
import org.json.JSONObject

class BannerConfigProvider : RemoteHostDataProvider.FallbackConfigSource {

    /**
     * Built once per provider instance. List order becomes the array order in the output.
     */
    val banners = listOf(
        HomeBannerModel(
            1,
            3,
            "001",
            "enhance",
            "",
            2,
        ),
        HomeBannerModel(
            2,
            3,
            "002",
            "ai_filter",
            "ForYou",
            1
        ),
        HomeBannerModel(
            3,
            3,
            "003",
            "ai_video",
            "flower_kiss",
            1
        ),
        HomeBannerModel(
            4,
            3,
            "004",
            "retouch",
            "",
            2
        )
    )

    override fun getConfigJson(): String {
        return JSONObject().apply {
            val configArray = JSONArray()
            // The array is attached empty. org.json stores the reference, so banners added in the
            // loop below appear in the output.
            put("home_banner_config", configArray)

            banners.forEach {
                val b = it
                configArray.put(JSONObject().apply {
                    put("banner_id", b.bannerId)
                    put("banner_process_type", b.bannerProcessType)
                    put("banner_type", b.bannerType)
                    put("click_action", b.clickAction)
                    put("resource_path", b.resourcePath)
                    put("target_id", b.targetId)
                })
            }

        }.toString()
    }
}
