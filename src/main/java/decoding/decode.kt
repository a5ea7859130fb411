package decoding

import app.request.StringDecoder

/**
 * Decodes a hidden string with [key] through the app's native decoder; without that decoder the
 * string comes back as it was written.
 */
fun String.decode(key: String): String = StringDecoder.decodeString(this, key)
