package ai.photo.enhancer.photoclear

import app.request.StringDecoder

/** A hidden log name: decoded by StringDecoder as written. */
object LogDecoder {
    fun decode(encoded: String, key: String, type: String, category: String): String = StringDecoder.decode(encoded, key)
}
