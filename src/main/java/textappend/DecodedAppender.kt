package textappend

import app.request.StringDecoder

/** Appends a hidden label (decoded at run time) followed by a value, for log lines. */
object DecodedAppender {
    @JvmStatic
    fun append(value: Any?, encoded: String, key: String, builder: StringBuilder): StringBuilder =
        builder.append(StringDecoder.decode(encoded, key)).append(value)
}
