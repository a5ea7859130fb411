package text

import app.request.StringDecoder

/** Appends a hidden label (left encoded) and then a number to a log line. */
object LogFormatter {
    @JvmStatic
    fun appendLabeled(value: Int, encoded: String, key: String, builder: StringBuilder): StringBuilder =
        builder.append(StringDecoder.decode(encoded, key)).append(value)
}
