/*
 * Renders the held templates as fallback config JSON each time getConfigJson is called: one root
 * object whose "ai_editor_templates" array gets one object per template, in list order. Names and
 * prompts are kept as JsonPair lists, and toJsonObject turns each into an object keyed by language
 * code. buildLocalizedList builds those lists from nineteen strings. The template list is
 * read-only here, so repeated calls give the same text.
 */
package app.config3

import app.config2.RemoteHostDataProvider
import app.locale.LocaleUtils
import app.model2.MaterialImage
import app.pairs.Language
import org.json.JSONArray
import org.json.JSONObject

// Serialises the templates to JSON and builds the localized name lists.
class EditorTemplateBundle(
    val templates: List<EditorTemplate>,
) : RemoteHostDataProvider.FallbackConfigSource {
    /** The tree holds no built-in template list, so the fallback has no templates. */
    constructor() : this(emptyList())

    override fun getConfigJson(): String {
        val data = JSONObject()
        val templatesArray = JSONArray()
        // The array is attached before it is filled; the root keeps the same array, so the entries
        // put in later still appear in the output.
        data.put("ai_editor_templates", templatesArray)
        templates.forEach { template ->
            val object1 = JSONObject()
            object1.put("id", template.id)
            object1.put("name", template.name.toJsonObject())
            object1.put("prompt", template.prompt.toJsonObject())
            object1.put("type", template.type)
            // Only type 0 carries def_model, material images and group_id; a template of any other
            // type writes just id, name, prompt and type.
            if (template.type == 0) {
                object1.put("def_model", template.defModel)
                val materialImagesArray = JSONArray()
                // Each image becomes {"key": …, "size": …} in list order; an empty image list
                // still writes an empty array.
                for (img: MaterialImage in template.materialImages) {
                    val imgObj = JSONObject()
                    imgObj.put("key", img.key)
                    imgObj.put("size", img.size)
                    materialImagesArray.put(imgObj)
                }
                object1.put("material_image_list", materialImagesArray)
                object1.put("group_id", template.groupId)
            }
            templatesArray.put(object1)
        }
        // With no templates, as from the no-arg constructor, this returns
        // {"ai_editor_templates":[]}.
        return data.toString()
    }

    companion object {

        @JvmStatic
        fun List<JsonPair>.toJsonObject(): JSONObject {
            val object1 = JSONObject()
            // JSONObject.put replaces an existing key, so if two pairs share a key the later one
            // wins.
            forEach {
                object1.put(it.key, it.value)
            }
            return object1
        }

        /**
         * Arguments are matched to languages only by position, so swapping two strings of the same
         * type compiles but files each text under the wrong code; `in` needs backticks because it
         * is a Kotlin keyword.
         */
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
            `in`: String,
            it: String,
            ja: String,
            ko: String,
            ptBr: String,
            ru: String,
            th: String,
            tr: String,
            vi: String,
            zhCn: String,
            zhTw: String,
        ): List<JsonPair> =
            listOf(
                JsonPair(LocaleUtils.languageCode(Language.EN), en),
                JsonPair(LocaleUtils.languageCode(Language.AR), ar),
                JsonPair(LocaleUtils.languageCode(Language.DE), de),
                JsonPair(LocaleUtils.languageCode(Language.ES), es),
                JsonPair(LocaleUtils.languageCode(Language.FA), fa),
                JsonPair(LocaleUtils.languageCode(Language.FIL), fil),
                JsonPair(LocaleUtils.languageCode(Language.FR), fr),
                JsonPair(LocaleUtils.languageCode(Language.HI), hi),
                JsonPair(LocaleUtils.languageCode(Language.IN), `in`),
                JsonPair(LocaleUtils.languageCode(Language.IT), it),
                JsonPair(LocaleUtils.languageCode(Language.JA), ja),
                JsonPair(LocaleUtils.languageCode(Language.KO), ko),
                JsonPair(LocaleUtils.languageCode(Language.PT_BR), ptBr),
                JsonPair(LocaleUtils.languageCode(Language.RU), ru),
                JsonPair(LocaleUtils.languageCode(Language.TH), th),
                JsonPair(LocaleUtils.languageCode(Language.TR), tr),
                JsonPair(LocaleUtils.languageCode(Language.VI), vi),
                JsonPair(LocaleUtils.languageCode(Language.ZH_CN), zhCn),
                JsonPair(LocaleUtils.languageCode(Language.ZH_TW), zhTw),
            )
    }
}
