package album

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.media.model.MediaModelState
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The device's videos grouped by album (the null key holds all of them), shared by the video pickers. */
object AlbumStore {
    interface AlbumListener {
        fun onAlbumsLoaded(resultMap: Map<String, List<MediaModelState>>)
        fun onLoadFinished()
    }

    var context: Context? = null
    val listeners = CopyOnWriteArrayList<AlbumListener>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Messages 1 (load now) and 2 (load again after a pause) both scan the videos once more. */
    val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            val ctx = context ?: return
            if (msg.what == 1 || msg.what == 2) {
                scope.launch { FetchAlbumVideoCoroutine(ctx).fetchAlbumVideo() }
            }
        }
    }

    @Volatile
    private var albums: Map<String, List<MediaModelState>>? = null

    /** The last scan's albums, or null before the first scan ends. */
    val albumsByName: Map<String, List<MediaModelState>>?
        @JvmName("albumsByNameValue") get() = albums

    fun getAlbumsByName(): Map<String, List<MediaModelState>>? = albums

    /** Keeps a finished scan and tells every listener (called on the main thread). */
    @Suppress("UNCHECKED_CAST")
    fun setAlbumsByName(map: Map<String?, List<MediaModelState>>) {
        val result = map as Map<String, List<MediaModelState>>
        albums = result
        listeners.forEach {
            it.onAlbumsLoaded(result)
            it.onLoadFinished()
        }
    }
}
