/*
 * Holds a text sticker's text and style, and turns them into a flat JSON object and back.
 * toJsonString writes every field under its own name and fromJsonString reads each one back, so a
 * new field has to be added to both. Each style field missing from the JSON falls back to the
 * value it starts with here. A string that cannot be parsed gives null rather than an exception.
 */
package me.selnotec.imaging.core

import org.json.JSONObject

/** A text sticker's text and look; saved with the view state as JSON. */
class IMGText(private var text: String?, private var color: Int) {
    @JvmField var alpha: Float = 1f
    @JvmField var strokeColor: Int = 0
    @JvmField var strokeAlpha: Float = 1f
    @JvmField var strokeWidth: Float = 0f
    @JvmField var backgroundColor: Int = 0
    @JvmField var backgroundAlpha: Float = 0f
    @JvmField var textAlignment: Int = 1
    @JvmField var textSpacing: Float = 0f
    @JvmField var lineSpacing: Float = 0f
    @JvmField var typeFacePath: String? = null
    @JvmField var shadowColor: Int = 0
    @JvmField var shadowAlpha: Float = 1f
    @JvmField var shadowBlur: Float = 0f
    @JvmField var isShadowEnable: Boolean = false
    @JvmField var shadowAngle: Float = 0f
    @JvmField var shadowDistance: Float = 0f
    @JvmField var isTextCaseEnable: Boolean = false
    @JvmField var textCase: Int = 0

    fun getText(): String? = text
    fun setText(value: String?) { text = value }
    fun getColor(): Int = color
    fun setColor(value: Int) { color = value }

    /**
     * Null text and typeface path are written as empty strings, because JSONObject.put with a null
     * value drops the key. On reading, an empty typeface path turns back into null, but the text
     * stays empty.
     */
    fun toJsonString(): String = JSONObject()
        .put("text", text ?: "").put("color", color).put("alpha", alpha.toDouble())
        .put("strokeColor", strokeColor).put("strokeAlpha", strokeAlpha.toDouble()).put("strokeWidth", strokeWidth.toDouble())
        .put("backgroundColor", backgroundColor).put("backgroundAlpha", backgroundAlpha.toDouble())
        .put("textAlignment", textAlignment).put("textSpacing", textSpacing.toDouble()).put("lineSpacing", lineSpacing.toDouble())
        .put("typeFacePath", typeFacePath ?: "").put("shadowColor", shadowColor).put("shadowAlpha", shadowAlpha.toDouble())
        .put("shadowBlur", shadowBlur.toDouble()).put("isShadowEnable", isShadowEnable).put("shadowAngle", shadowAngle.toDouble())
        .put("shadowDistance", shadowDistance.toDouble()).put("isTextCaseEnable", isTextCaseEnable).put("textCase", textCase)
        .toString()

    companion object {
        /** Parses what toJsonString wrote; null when the string is not such JSON. */
        @JvmStatic
        fun fromJsonString(json: String?): IMGText? = try {
            // A null input is parsed as an empty string, which JSONObject rejects; that exception
            // and any other are caught below, so the result is null.
            val o = JSONObject(json ?: "")
            IMGText(o.optString("text"), o.optInt("color")).apply {
                alpha = o.optDouble("alpha", 1.0).toFloat()
                strokeColor = o.optInt("strokeColor")
                strokeAlpha = o.optDouble("strokeAlpha", 1.0).toFloat()
                strokeWidth = o.optDouble("strokeWidth", 0.0).toFloat()
                backgroundColor = o.optInt("backgroundColor")
                backgroundAlpha = o.optDouble("backgroundAlpha", 0.0).toFloat()
                // Alignment is the only int whose fallback is 1, the same as the field's start
                // value.
                textAlignment = o.optInt("textAlignment", 1)
                textSpacing = o.optDouble("textSpacing", 0.0).toFloat()
                lineSpacing = o.optDouble("lineSpacing", 0.0).toFloat()
                // optString gives an empty string for a missing key, so a missing path and an
                // empty path both become null.
                typeFacePath = o.optString("typeFacePath").ifEmpty { null }
                shadowColor = o.optInt("shadowColor")
                shadowAlpha = o.optDouble("shadowAlpha", 1.0).toFloat()
                shadowBlur = o.optDouble("shadowBlur", 0.0).toFloat()
                isShadowEnable = o.optBoolean("isShadowEnable")
                shadowAngle = o.optDouble("shadowAngle", 0.0).toFloat()
                shadowDistance = o.optDouble("shadowDistance", 0.0).toFloat()
                isTextCaseEnable = o.optBoolean("isTextCaseEnable")
                textCase = o.optInt("textCase")
            }
        } catch (e: Exception) {
            null
        }
    }
}
