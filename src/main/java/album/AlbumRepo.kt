package album

import android.content.Context
import android.provider.MediaStore
import app.media.model.MediaModel
import app.media.model.MediaModelState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The device's photos (MediaStore images), newest first, by id and by album name. Registered
 * listeners hear when a load has finished.
 */
class AlbumRepo private constructor(context: Context) {
    /** Told when a load finishes. */
    fun interface Listener {
        fun onAlbumPhotoLoadFinished()
    }

    private val context: Context = context.applicationContext ?: context
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** Objects waiting for loads; those that are a Listener are told when one finishes. */
    val albums: MutableList<Any> = ArrayList()

    @Volatile
    var albumsById: Map<Long, MediaModelState> = emptyMap()
        private set

    /** The photos by media id, as an update pass edits them in place (ModelUpdateFunction). */
    val photoModelMap: MutableMap<Long, MediaModelState>
        get() = albumsById as? MutableMap<Long, MediaModelState>
            ?: LinkedHashMap(albumsById).also { albumsById = it }

    @Volatile
    var isLoading = false

    var loadJob: Job? = null

    /** Starts a load unless one is running; true when a load was started. */
    fun startRefresh(): Boolean {
        if (isLoading) return false
        isLoading = true
        loadJob = scope.launch {
            val loaded = try {
                query()
            } catch (e: Exception) {
                emptyMap()
            }
            albumsById = loaded
            isLoading = false
            withContext(Dispatchers.Main) {
                albums.toList().forEach { (it as? Listener)?.onAlbumPhotoLoadFinished() }
            }
        }
        return true
    }

    /** Photos of the album (all photos for null or "", the combined album's name), newest first. */
    fun filterAlbums(albumName: String?): ArrayList<MediaModelState> =
        ArrayList(albumsById.values.filter { albumName.isNullOrEmpty() || it.model.albumName == albumName })

    private fun query(): Map<Long, MediaModelState> {
        val result = LinkedHashMap<Long, MediaModelState>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        )
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC",
        )?.use { c ->
            var position = 0
            while (c.moveToNext()) {
                val id = c.getLong(0)
                val path = c.getString(1) ?: continue
                val model = MediaModel(
                    type = 0, mediaId = id, size = c.getLong(2), albumName = c.getString(3),
                    path = path, suffix = path.substringAfterLast('.', ""),
                )
                result[id] = MediaModelState(position++, false, model)
            }
        }
        return result
    }

    companion object {
        @Volatile
        private var instance: AlbumRepo? = null

        @JvmStatic
        fun getInstance(context: Context): AlbumRepo =
            instance ?: synchronized(this) { instance ?: AlbumRepo(context).also { instance = it } }
    }
}
