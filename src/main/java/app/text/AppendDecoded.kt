package app.text

import app.request.StringDecoder

/** Appends a hidden piece of text (left encoded) and returns the whole built string. */
fun StringBuilder.appendDecoded(encoded: String, key: String): String =
    append(StringDecoder.decode(encoded, key)).toString()
