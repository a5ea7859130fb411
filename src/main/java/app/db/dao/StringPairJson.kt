/*
 * Converts a list of StringPair to and from JSON text, each pair becoming an object with keys f
 * and s, so the pair (a, b) becomes [{"f":"a","s":"b"}].
 */
package app.db.dao

import app.pairs.StringPair
import log.LogUtil
import org.json.JSONArray
import org.json.JSONObject

object StringPairJson {
    fun toJson(stringPairList: ArrayList<StringPair>): String {
        try {
            val ja = JSONArray()
            for (stringPair in stringPairList) {
                val jo = JSONObject()
                jo.put("f", stringPair.first)
                jo.put("s", stringPair.second)
                ja.put(jo)
            }
            return ja.toString()
        } catch (e: Throwable) {
            LogUtil.logError("dtcspts", e)
            // Any failure gives an empty string, which fromJson reads back as an empty list.
            return ""
        }

    }

    fun fromJson(jsonString: String): ArrayList<StringPair> {
        val result = ArrayList<StringPair>()
        try {
            val ja = JSONArray(jsonString)
            for (i in 0 until ja.length()) {
                val jo = ja.getJSONObject(i)
                // optString yields an empty string for a missing key, so incomplete objects still
                // add a pair.
                val f = jo.optString("f")
                val s = jo.optString("s")
                result.add(StringPair(f, s))
            }
        } catch (e: Throwable) {
            LogUtil.logError("dtcstspl", e)
        }
        return result
    }
}
