package ai.photo.enhancer.photoclear

import app.request.StringDecoder

/** A hidden log item id: decoded by StringDecoder as written. */
object LogNameDecoder {
    fun decode(encoded: String, key: String, type: String, category: String, param: String): String =
        StringDecoder.decode(encoded, key)
}
