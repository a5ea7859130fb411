package provider

import app.request.StringDecoder

/** Appends a hidden label (left encoded) and then a value to a log line. */
object LogTextBuilder {
    @JvmStatic
    fun appendDecoded(encoded: String, key: String, value: Any?, builder: StringBuilder): StringBuilder =
        builder.append(StringDecoder.decode(encoded, key)).append(value)
}
