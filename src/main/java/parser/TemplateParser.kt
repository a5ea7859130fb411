/*
 * Turns each object in the array into a template bean, in array order, and wraps the list in one
 * decode model. Entries that are not objects are skipped, both in the top array and in an item's
 * image list.
 */
package parser

import app.model2.BrareLorTemplateBean
import app.model2.BrareLorTemplateDecodeModel
import app.model2.MaterialImage
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the editor templates config (the array EditorTemplateBundle writes): name and prompt are
 * objects keyed by language code, read in [language] and else in English.
 */
object TemplateParser {
    fun parse(language: String, array: JSONArray): BrareLorTemplateDecodeModel {
        val templates = ArrayList<BrareLorTemplateBean>()
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val images = ArrayList<MaterialImage>()
            item.optJSONArray("material_image_list")?.let { list ->
                for (j in 0 until list.length()) {
                    val img = list.optJSONObject(j) ?: continue
                    // Missing fields read as defaults: an empty key and size 0.
                    images.add(MaterialImage(img.optString("key"), img.optLong("size")))
                }
            }
            templates.add(
                BrareLorTemplateBean(
                    item.optString("id"),
                    localized(item.optJSONObject("name"), language),
                    localized(item.optJSONObject("prompt"), language),
                    item.optInt("type"),
                    item.optInt("def_model"),
                    images,
                    item.optString("group_id"),
                )
            )
        }
        return BrareLorTemplateDecodeModel(templates)
    }

    private fun localized(texts: JSONObject?, language: String): String {
        if (texts == null) return ""
        // An empty or missing entry for the language falls back to English, so
        // {"en":"Sky","fr":""} read for fr gives Sky. With neither entry present the result is
        // empty, as it is for a missing object.
        return texts.optString(language).ifEmpty { texts.optString("en") }
    }
}
