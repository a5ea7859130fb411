/*
 * Keeps a process-wide, face-filtered view of the photo album on top of AlbumRepo. The instance
 * registers itself as an AlbumRepo listener. When album loading finishes, it launches face
 * detection over the filtered albums, advances loadState through compareAndSet steps and notifies
 * AlbumListeners. Face results live in photoFaceModelHashMap, keyed by photoId and seeded from
 * EnhancerDataRepo. collectModelsToLoad joins that map with AlbumRepo.albumsById to build the face
 * album. Callers start a cycle with reset, which sets loadState to 1 only when AlbumRepo actually
 * starts a refresh.
 */
package app.avatar.repo

import ai.photo.enhancer.photoclear.R
import album.AlbumRepo
import android.annotation.SuppressLint
import android.content.Context
import album.AlbumRepo.Listener as VoidAction
import app.device.LanguageUtils
import app.enhancer.data.EnhancerDataRepo
import app.model.PhotoFaceModel
import facedb.PhotoFaceDb
import helper.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.AlbumListener
import log.LogUtil
import app.media.model.MediaModelState
import app.media.MediaUtils as MediaSorter
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("StaticFieldLeak")
class AlbumOperateRepo constructor(val context: Context) : VoidAction {
    companion object {
        @Volatile
        private var instance: AlbumOperateRepo? = null

        /**
         * Double-checked locking on the volatile field, so only one instance is built. It keeps
         * the application context rather than the caller's context.
         */
        fun getInstance(context: Context): AlbumOperateRepo {
            return instance ?: synchronized(this) {
                instance ?: AlbumOperateRepo(
                    context.applicationContext
                ).also { instance = it }
            }
        }

        /**
         * Returns true on any non-ArmV6 device. On ArmV6 the feature is off only when featureFlag
         * equals "0".
         */
        fun isFeatureEnabled(): Boolean {
            val isArmV6 = AppHelper.isArmV6()
            if (!isArmV6) return true
            val hConfig = RemoteConfig.getInstance()
            return hConfig.featureFlag != "0"
        }

        /**
         * Calls prepareClose before closing the DAO, then clears the field. Any throwable is
         * logged and swallowed, so callers never see a close failure.
         */
        fun closeDatabase(){
            PhotoFaceDb.prepareClose()
            try {
                PhotoFaceDb.photoFaceDao?.close()
                PhotoFaceDb.photoFaceDao = null
            } catch (t: Throwable) {
                LogUtil.logError("fdhdm", t)
            }
        }
    }

    private var job: Job? = null

    val photoFaceModelHashMap = Collections.synchronizedMap(HashMap<Long, PhotoFaceModel>())

    var ready: Boolean = true
    var maxLoadCount = Int.MAX_VALUE

    // Moves 1 -> 2 -> 3 -> 4 from a started refresh through album loading to finished face detection
    val loadState = AtomicInteger(0)
    val cancelled = AtomicBoolean(false)

    /**
     * Must stay above the getString properties below: properties and init blocks run in
     * declaration order, so the album names are read after the app language is applied.
     */
    init {
        LanguageUtils.applyAppLanguage(context)
    }

    val allAlbumKey = context.getString(R.string.album_all)
    private val defaultAlbumName = context.getString(R.string.album_homeless)
    private val fallbackAlbumName = context.getString(R.string.album_favorite)

    /** Default album name with partial media access (defaultName) and with full access (defaultName2). */
    val defaultName: String get() = defaultAlbumName
    val defaultName2: String get() = fallbackAlbumName

    /** The face-photo album's models: last() is its cover, size its count. */
    val albumCardModel: List<MediaModelState> get() = collectModelsToLoad()

    /**
     * Registers this repo as an AlbumRepo listener at most once. It then seeds the map from stored
     * face models; if two models share a photoId, the later one wins.
     */
    init {
        val repo = AlbumRepo.getInstance(context)
        if (!repo.albums.contains(this)) {
            repo.albums.add(this)
        }
        val models = EnhancerDataRepo.getInstance(context).photoFaceModels
        models.forEach { model -> photoFaceModelHashMap[model.photoId] = model }
    }

    val listeners = CopyOnWriteArrayList<AlbumListener>()

    /**
     * compareAndSet(1, 2) advances only a cycle started by reset. With loadState at 0, every later
     * step's compareAndSet fails, so the state stays 0.
     */
    override fun onAlbumPhotoLoadFinished() {
        loadState.compareAndSet(1, 2)
        listeners.forEach { it.setLoading(false) }
        try{
            // Cancels any earlier detection run, so only the newest launch can reach 3 -> 4 and
            // notify listeners.
            job?.cancel()
        }catch (e: Throwable){
            e.printStackTrace()
        }
        job = GlobalScope.launch {
            loadState.compareAndSet(2, 3)
            // ready is true only while detection runs, and false once it has returned.
            ready = true
            val models =
                AlbumRepo.getInstance(context).filterAlbums(null)
            withContext(Dispatchers.IO) {
                this@AlbumOperateRepo.detectPhotoFace(this, models)
            }
            loadState.compareAndSet(3, 4)
            ready = false
            // Listeners are skipped when this job was cancelled by a newer load or when the
            // cancelled flag was set during detection.
            if (isActive && !cancelled.get()) {
                listeners.forEach { it.onFaceDetectFinished() }
            }
        }
    }

    /**
     * Keeps only models with a face and a positive rect width. For example, left 0.3 and right 0.3
     * give width 0, so that model is dropped. Photos missing from albumsById are skipped. The
     * result is sorted only when non-empty.
     */
    fun collectModelsToLoad(): ArrayList<MediaModelState> {
        val models1 = photoFaceModelHashMap.values.toList()
        val models2 = ArrayList<MediaModelState>()
        for (model in models1) {
            if (model.haveFace && (model.faceRectFRight - model.faceRectFLeft > 0)) {
                val state = AlbumRepo.getInstance(context).albumsById[model.photoId]
                state?.let { models2.add(it) }
            }
        }
        if (models2.size > 0) {
            return MediaSorter.sortItems(models2)
        }
        return models2
    }

    /**
     * For the all-album key, face photos take priority, and AlbumRepo's filter is used when none
     * exist. Any other name, including null, goes straight to filterAlbums.
     */
    fun getAlbumItems(albumName: String?): ArrayList<MediaModelState> {
        return if (albumName != null && albumName == allAlbumKey) {
            val models = collectModelsToLoad()
            if (!models.isEmpty()) {
                models
            } else AlbumRepo.getInstance(context).filterAlbums(albumName)
        } else {
            AlbumRepo.getInstance(context).filterAlbums(albumName)
        }
    }

    fun reset(refresh: Boolean) {
        val hasStarted = if (refresh) {
            // Stop the running album load before starting a new one
            val repo = AlbumRepo.getInstance(context)
            repo.isLoading = false
            repo.loadJob?.let { loadJob -> loadJob.invokeOnCompletion { loadJob.cancel() } }
            repo.loadJob?.cancel()
            repo.startRefresh()
        } else AlbumRepo.getInstance(
            context
        ).startRefresh()

        // loadState is set to 1 only when startRefresh reports a started refresh; otherwise the
        // previous state is kept. maxLoadCount is reset in both cases.
        if (hasStarted) loadState.set(1)
        maxLoadCount = Int.MAX_VALUE

    }
}
