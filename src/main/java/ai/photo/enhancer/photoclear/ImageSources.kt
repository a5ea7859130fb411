package ai.photo.enhancer.photoclear

import androidx.appcompat.widget.iv.a_2

/** A picture file for the page's SuperImageView. */
object ImageSources {
    fun fromPath(path: String): a_2 = a_2.a_3.fromPath(path)
}
