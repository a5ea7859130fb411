package enhancer.multi.server

import android.app.Application
import android.content.Context
import app.multimodel.Marker
import app.preload.FetchDownloadUrl

/** Asks the server for signed download urls of storage [keys]; each answered key with its url. */
class SignUrlCoroutine(
    private val context: Context,
    private val keys: List<String>
) : suspend () -> SignUrlCoroutine.Signed {

    /** The signed urls, as (url, key) items. */
    data class Signed(val items: List<Marker>)

    override suspend fun invoke(): Signed {
        val result = FetchDownloadUrl(context.applicationContext as Application, keys).fetch()
        return Signed(result?.entries.orEmpty().map { entry -> Marker(entry.url, entry.fileId) })
    }
}
