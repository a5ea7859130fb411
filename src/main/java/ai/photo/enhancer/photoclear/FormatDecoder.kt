package ai.photo.enhancer.photoclear

import app.request.StringDecoder

/** A hidden pattern with the app name: decoded by StringDecoder as written. */
object FormatDecoder {
    fun decode(encoded: String, key: String, appName: String, encoded2: String, key2: String): String =
        StringDecoder.decode(encoded, key) + appName + StringDecoder.decode(encoded2, key2)
}
