package app.helper

import app.request.StringDecoder

/** Builds toString lines: appends a field's value, then the hidden label (left encoded) of the next field. */
object FieldFormatter {
    @JvmStatic
    fun append(value: String?, encoded: String, key: String, builder: StringBuilder): StringBuilder =
        builder.append(value).append(StringDecoder.decodeString(encoded, key))
}
