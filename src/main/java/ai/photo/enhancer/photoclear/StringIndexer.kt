package ai.photo.enhancer.photoclear

import app.request.StringDecoder

/**
 * Where the hidden mark ([mark], [markKey]) first stands in [text] from [start]; -1 when it does not.
 * [name]/[nameKey] and [message] name the look-up for the log; [flags] is the caller's default mask.
 */
object StringIndexer {
    fun findIndex(
        name: String, nameKey: String, message: String, mark: String, markKey: String,
        text: String, start: Int, ignoreCase: Boolean, flags: Int
    ): Int = text.indexOf(StringDecoder.decode(mark, markKey), start, ignoreCase)
}
