package app.cache

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.lang.ref.SoftReference
import java.security.MessageDigest
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Image cache in three tiers: entries evicted from memory are kept behind soft references and
 * written to files under the app's cache folder; file writes and deletes hold [fileMutex].
 */
class MutexHybridImageCache(val context: Context) {

    /** Lower priority entries leave the soft cache first. */
    enum class Priority { LOW, NORMAL, HIGH }

    class CacheEntry(val bitmap: Bitmap, val priority: Priority = Priority.NORMAL)

    @Suppress("PropertyName")
    val INITIAL_SOFT_CACHE_SIZE = 16

    /** While disabled, evicted entries are dropped instead of kept. */
    @Volatile
    var isDisabled = false

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val fileMutex = Mutex()

    /** Names of the files written so far. */
    val fileNames: MutableSet<String> = Collections.synchronizedSet(HashSet())

    val softCache: MutableMap<String, SoftReference<CacheEntry>> =
        Collections.synchronizedMap(SoftReferenceLruMap(this))

    private val dir = File(context.cacheDir, "hybrid_image_cache").apply { mkdirs() }

    private fun fileName(key: String): String =
        MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
            .joinToString("") { MappingFunction(0)(it) as String }

    fun fileFor(key: String): File = File(dir, fileName(key) + ".png")

    fun stringFileFor(key: String): File = File(dir, fileName(key) + ".txt")

    suspend fun saveBitmapToDisk(key: String, bitmap: Bitmap) {
        fileMutex.withLock {
            val file = fileFor(key)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            fileNames.add(file.name)
        }
    }
}
