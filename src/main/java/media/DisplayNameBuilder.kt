package media

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

/**
 * Builds a file name for a content uri whose provider gives no display name: the last path
 * segment, with the extension of the uri's MIME type added when it has none.
 */
class DisplayNameBuilder {
    var context: Context? = null
    var uri: Uri? = null

    fun build(): String? {
        val u = uri ?: return null
        val segment = u.lastPathSegment?.substringAfterLast('/')
        if (segment.isNullOrEmpty()) return null
        if (segment.contains('.')) return segment
        val type = context?.contentResolver?.getType(u) ?: return segment
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: return segment
        return "$segment.$ext"
    }
}
