/*
 * Holds an untyped store and languageMap whose real types depend on the constructor: a Context
 * with a string map, a b_2 with an N_2 owner, or a b_2 with null. getText reads languageMap as a
 * string map, while update and getValue read it as N_2, so each works only after the matching
 * constructor. The companion's parseLanguageLists picks one language's "lists" from a JSON array,
 * falling back to English. It returns their key-to-text pairs in order.
 */
package app.config2

import android.content.Context
import h6.N_2
import log.LogUtil
import org.json.JSONArray
import u6.b_2
import java.util.LinkedHashMap

open class SimpleLanguageDeserializer {
    val store: Any
    var languageMap: Any?

    constructor(owner: N_2) {
        store = b_2<Any?>()
        languageMap = owner
    }

    constructor(context: Context) {
        store = context
        languageMap = emptyMap<String, String>()
    }

    constructor() {
        store = b_2<Any?>()
        languageMap = null
    }

    open fun update(
        firstFloat: Float,
        secondFloat: Float,
        firstValue: Any?,
        secondValue: Any?,
        thirdFloat: Float,
        fourthFloat: Float,
        fifthFloat: Float
    ): Any? {
        // Holds only for the N_2 and no-argument constructors; a Context store throws
        // ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        val holder = store as b_2<Any?>
        // The seven arguments are copied into the holder's fields a to g in order, then getValue
        // produces the result.
        holder.a = firstFloat
        holder.b = secondFloat
        holder.c = firstValue
        holder.d = secondValue
        holder.e = thirdFloat
        holder.f = fourthFloat
        holder.g = fifthFloat
        return getValue(holder)
    }

    /**
     * A key missing from the map yields an empty string.
     */
    open fun getText(key: String): String {
        @Suppress("UNCHECKED_CAST")
        return (languageMap as Map<String, String>)[key] ?: ""
    }

    open fun getValue(holder: b_2<*>): Any? {
        // Ignores the holder and returns the N_2 passed to the first constructor.
        return languageMap as N_2
    }

    companion object {
        fun parseLanguageLists(languageText: SimpleLanguageDeserializer, languageArray: JSONArray, languageCode: String): Map<String, String> {
            var matchedLists: JSONArray? = null
            var fallbackLists: JSONArray? = null
            val count = languageArray.length()
            for (i in 0 until count) {
                val entry = languageArray.getJSONObject(i)
                val lang = entry.getString("language")
                // An exact match ends the scan, while English entries are only remembered, e.g.
                // [en, fr] with "fr" gives fr's lists and with "de" gives en's lists.
                if (lang == languageCode) {
                    matchedLists = entry.getJSONArray("lists")
                    break
                } else if (lang == "en") {
                    fallbackLists = entry.getJSONArray("lists")
                }
            }
            val targetLists = matchedLists ?: fallbackLists
            // With neither a match nor English, the error is logged and an empty map returned.
            if (targetLists == null) {
                LogUtil.logError("cclerr", Exception("No translation found for language: $languageCode"))
                return emptyMap()
            }
            // LinkedHashMap keeps the list order; a repeated lang_key keeps its last value, and a
            // missing key makes getString throw JSONException.
            val result = LinkedHashMap<String, String>()
            val size = targetLists.length()
            for (i in 0 until size) {
                val item = targetLists.getJSONObject(i)
                result[item.getString("lang_key")] = item.getString("lang_value")
            }
            return result
        }
    }
}
