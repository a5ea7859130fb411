package app.exif

import androidx.exifinterface.media.ExifInterface

/** Copies named EXIF tags from one image to another (render.Utils: the orientation of a saved copy). */
object ExifCopier {
    /** Each of [tags] that [source] holds is set on [target], which is then saved. */
    fun copyTag(source: ExifInterface, target: ExifInterface, tags: Set<String>) {
        for (tag in tags) {
            source.getAttribute(tag)?.let { target.setAttribute(tag, it) }
        }
        target.saveAttributes()
    }
}
