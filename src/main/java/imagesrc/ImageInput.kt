package imagesrc

import androidx.appcompat.widget.iv.a_2

/** Picture sources for SuperImageView. */
object ImageInput {
    /** A file path or uri string. */
    @JvmStatic
    fun fromPath(path: String): a_2 = a_2.a_3.fromPath(path)
}
