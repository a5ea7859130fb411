package app.format

import app.request.StringDecoder

/** Builds log lines from a hidden label and a value. */
object BuilderFormat {
    /** Appends the label hidden in [encoded] (with [key]) and then [code] to [builder]. */
    @JvmStatic
    fun appendCode(code: Int, encoded: String, key: String, builder: StringBuilder): StringBuilder =
        builder.append(StringDecoder.decode(encoded, key)).append(code)
}
