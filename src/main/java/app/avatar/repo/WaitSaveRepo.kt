/*
 * Holds face crops waiting to be saved into the photo history. setWaitSaveData stores a run's face
 * boxes in HistoryPhotoRepo.faceCache under a fresh key. flush removes them and launches
 * SaveAiFaceCoroutine to crop them through SaveFileCache. SaveCallback reacts to history changes
 * by running HistoryPhotoUpdater on the repo's IO scope, but only while shouldSave is true.
 */
package app.avatar.repo

import android.content.Context
import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import base.AppContext
import app.bitmap.util.cropAndSaveAiPortrait
import app.face.detect.FaceModel
import hashing.HashCombiner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.model.HistoryPhotoModel
import app.enhancer.data.HistoryPhotoRepo
import app.enhancer.data.SaveAiFaceCoroutine
import startup.RepoInitializer
import text.BracketUtil
import java.io.File

class WaitSaveRepo(context: Context) {

    companion object {
        /**
         * Created on first access, which needs AppContext.context to be set by then.
         */
        val sharedInstance: Lazy<WaitSaveRepo> = lazy { WaitSaveRepo(AppContext.context!!) }

        /**
         * Last key handed out by setWaitSaveData, shared by every instance.
         */
        private var lastKey = 0L
    }

    /**
     * Equal when both path and box are equal; hashCode combines the same two fields.
     */
    class WaitSaveModel(val filePath: String, val boundingBox: RectF) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WaitSaveModel) return false
            if (filePath != other.filePath) return false
            if (boundingBox != other.boundingBox) return false
            return true
        }

        override fun hashCode(): Int {
            var result = filePath.hashCode()
            result = 31 * result + boundingBox.hashCode()
            return result
        }

        override fun toString(): String {
            return "WaitSaveModel(filePath=$filePath, boundingBox=$boundingBox)"
        }
    }

    class SaveFileCache(private val ownerContext: Context) : HistoryPhotoRepo(ownerContext) {

        /**
         * Creates the crop directory and an empty file of that name when missing, and returns the
         * file's path.
         */
        override fun buildCropPath(fileName: String): String {
            val filesDir: String =
                BracketUtil.appendDecoded(HashCombiner.of(ownerContext.filesDir), "ZGg4cy5vPXlGYRlwB3JBchlpDi85cg5w", "4hjfeCbP")
            val file = File(filesDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            val file1 = File(file, fileName)
            if (!file1.exists()) {
                file1.createNewFile()
            }
            return file1.path
        }

        override suspend fun cropFace(path: String, cropPath: String, box: RectF): String? {
            val pp = FaceModel().apply { this.boundingBox = box }
            return cropAndSaveAiPortrait(path, ownerContext, pp, cropPath)
        }

    }

    class SaveCallback(private val repo: WaitSaveRepo) : HistoryPhotoRepo.HistoryListener {
        override fun onHistoryChanged() {
            if (repo.shouldSave) {
                repo.scope.launch { HistoryPhotoUpdater(repo).onUpdate() }
            }
        }
    }

    val saveFileCache = SaveFileCache(context)

    val saveCallback = SaveCallback(this)
    /**
     * False by default, so history changes do nothing here until it is set.
     */
    var shouldSave = false
    val historyPhotos = MutableLiveData<List<HistoryPhotoModel>>()

    /** The history store the repo saves cropped faces into. */
    val fileCache: SaveFileCache get() = saveFileCache

    /** The history photos the repo publishes after each change. */
    val resultLiveData: MutableLiveData<List<HistoryPhotoModel>> get() = historyPhotos

    /** The repo's history listener, skipped when a deletion notifies the other listeners. */
    val callback: SaveCallback get() = saveCallback
    val lazyValue = lazy(RepoInitializer(this, 3))
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun unregisterCallback() {
        HistoryPhotoRepo.listeners.remove(saveCallback)
    }

    /**
     * Background saves keep the application context, not the caller's.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Keeps [models] (the face boxes of a run's photos) waiting under a new key, returned for the
     * run to carry; flush(key) saves them once the run has finished.
     */
    fun setWaitSaveData(models: List<WaitSaveModel>): String {
        // Keys rise strictly even within one millisecond: if lastKey is 1000 and the clock reads
        // 1000, the key is 1001. The lock is the companion object, shared across instances.
        val key = synchronized(WaitSaveRepo) {
            maxOf(System.currentTimeMillis(), lastKey + 1).also { lastKey = it }
        }.toString()
        HistoryPhotoRepo.faceCache[key] = models.map { HistoryPhotoRepo.FaceRegion(it.filePath, it.boundingBox) }
        return key
    }

    /** Crops and stores into the history the faces waiting under [key]; each key is saved once. */
    fun flush(key: String) {
        // Removing the entry makes a second flush of the same key, or an unknown key, a no-op.
        val regions = HistoryPhotoRepo.faceCache.remove(key) ?: return
        // Runs on HistoryPhotoRepo's scope rather than this repo's own scope.
        HistoryPhotoRepo.scope.launch { SaveAiFaceCoroutine(regions, saveFileCache, appContext, key).run() }
    }

}
