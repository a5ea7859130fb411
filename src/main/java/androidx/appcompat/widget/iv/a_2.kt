package androidx.appcompat.widget.iv

import android.net.Uri
import java.io.File

/**
 * Where a SuperImageView reads its picture from: a content/file/asset uri. Build one with
 * `a_2.a_3.fromPath(path)`.
 */
open class a_2(val uri: Uri) {
    object a_3 {
        /** A plain file path, or a uri string (content://, file://, file:///android_asset/...). */
        @JvmStatic
        fun fromPath(path: String): a_2 =
            a_2(if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path)))
    }
}
