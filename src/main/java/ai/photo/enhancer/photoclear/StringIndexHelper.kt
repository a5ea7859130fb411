package ai.photo.enhancer.photoclear

import app.request.StringDecoder

/**
 * Where the hidden mark ([mark], [markKey]) stands in [text] from [start], moved by [offset]
 * (-3 gives the place in the text once an opening tag is taken out); -1 when it does not stand there.
 */
object StringIndexHelper {
    fun indexOfKey(mark: String, markKey: String, text: String, start: Int, ignoreCase: Boolean, flags: Int, offset: Int): Int {
        val index = text.indexOf(StringDecoder.decode(mark, markKey), start, ignoreCase)
        return if (index == -1) -1 else index + offset
    }
}
