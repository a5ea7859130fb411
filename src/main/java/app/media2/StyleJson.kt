/*
 * Turns style id/name pairs into a JSON array string and parses such a string back into
 * AvatarStyleModel items. Each item wraps a rebuilt AvatarSourceModel, with its other two
 * arguments null. fromJson never throws: null, empty or malformed input yields an empty list.
 */
package app.media2

import app.model2.AvatarSourceModel
import app.model2.AvatarStyleModel
import log.LogUtil
import org.json.JSONArray
import org.json.JSONObject

object StyleJson {
    @JvmStatic
    fun toJson(list: List<AvatarSourceModel>): String {
        val array = JSONArray()
        for (model in list) {
            val obj = JSONObject()
            obj.put("styleId", model.styleId)
            obj.put("styleName", model.styleName)
            array.put(obj)
        }
        return array.toString()
    }

    @JvmStatic
    fun fromJson(str: String?): List<AvatarStyleModel> {
        if (str == null || str.length == 0) return emptyList<AvatarStyleModel>()

        return try {
            val array = JSONArray(str)
            val items = mutableListOf<AvatarStyleModel>()
            val length = array.length()
            for (i in 0 until length) {
                val obj = array.getJSONObject(i)
                // getString throws on a missing key, so one bad element discards the whole list,
                // not just that item.
                val sourceModel = AvatarSourceModel(obj.getString("styleId"), obj.getString("styleName"))
                items.add(AvatarStyleModel(sourceModel, null, null))
            }
            items
        } catch (th: Throwable) {
            th.printStackTrace()
            LogUtil.logError("sljace", Exception(th))
            null
        } ?: emptyList<AvatarStyleModel>()
    }
}
