package image

import androidx.appcompat.widget.iv.a_2

/** Builds the picture source a SuperImageView reads: a file path or a uri string. */
object ImageSource {
    @JvmStatic
    fun uri(path: String): a_2 = a_2.a_3.fromPath(path)
}
