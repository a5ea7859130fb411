package config.decoder

import app.model2.HomeGuideListModel
import app.model2.HomeGuideModel
import org.json.JSONObject

/**
 * Parser of the home guide config: one entry per object of "guide_list"; the guide text is picked
 * by language code from its "guide_content_text" object (missing texts read as "").
 */
object GuideParser {
    fun parse(language: String, config: JSONObject): HomeGuideListModel {
        val list = ArrayList<HomeGuideModel>()
        val array = config.optJSONArray("guide_list")
        if (array != null) {
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val id = item.optString("id")
                if (id.isEmpty()) continue
                list.add(
                    HomeGuideModel(
                        id,
                        item.optString("text_color"),
                        item.optString("background_color"),
                        item.optJSONObject("guide_content_text")?.optString(language) ?: "",
                        item.optString("emoji_text"),
                        item.optBoolean("show_new_tag"),
                        item.optString("button_bg_color"),
                        item.optString("button_text_color")
                    )
                )
            }
        }
        return HomeGuideListModel(list)
    }
}
