package ai.photo.enhancer.photoclear.newprogress.d_result

import android.content.Context
import util.UriToFile

/** The result page's picture as a plain file the share page can open (see UriToFile.resolveResultPath). */
object ResultPathProvider {
    @JvmStatic
    fun save(context: Context, path: String): String = UriToFile.resolveResultPath(context, path)
}
