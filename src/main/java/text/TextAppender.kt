package text

import app.request.StringDecoder

/** Appends a hidden label (left encoded) and then a text to a log line. */
object TextAppender {
    @JvmStatic
    fun appendDecoded(encoded: String, key: String, value: String?, builder: StringBuilder): StringBuilder =
        builder.append(StringDecoder.decode(encoded, key)).append(value)
}
