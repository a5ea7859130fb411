/*
 * Keeps in-memory lists of EnhanceTask and PhotoFaceModel records that mirror the app database.
 * Both lists are loaded once in the background at construction. After that, each change is made in
 * memory first and the database write is launched afterwards. The task list is guarded by
 * synchronizing on the list itself, while the photo-face list is guarded by a coroutine Mutex.
 * Task writes run on a single-thread dispatcher, so they apply in call order, and callers reach
 * the shared instance through getInstance.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import app.db.dao.ResultRecordDao
import app.db.dao.PfmDao
import app.model.EnhanceTask
import app.model.PhotoFaceModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import log.LogUtil
import java.util.concurrent.Executors

class EnhancerDataRepo(context: Context) {
    val enhancerDao: ResultRecordDao
    private val photoFaceDao: PfmDao
    val enhancerModels = ArrayList<EnhanceTask>()
    val photoFaceModels = ArrayList<PhotoFaceModel>()
    private val mutex = Mutex()
    /**
     * With a single thread, the inserts queued by add and update run one at a time, in the order
     * they were launched.
     */
    private val writeDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    init {
        enhancerDao = AppDatabase.getInstance(context).getFaceStyleDao()
        photoFaceDao = AppDatabase.getInstance(context).getBlockLogicDao()
        // The load runs off the caller's thread, so both lists can stay empty for a while after
        // construction, and any entries added before the load ends sit ahead of the loaded rows.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val localEnhancerModels = enhancerDao.getAll()
                synchronized(enhancerModels) { enhancerModels.addAll(localEnhancerModels) }
                mutex.withLock {
                    val localPhotoFaceModels = photoFaceDao.getAll()
                    // A null list or null entries from the DAO are dropped instead of added.
                    photoFaceModels.addAll(localPhotoFaceModels.orEmpty().filterNotNull())
                }
            } catch (e: Throwable) {
                LogUtil.LoggingException("edri", e)
            }
        }
    }

    fun addEnhancerModel(enhancerModel: EnhanceTask) {
        synchronized(enhancerModels) { enhancerModels.add(enhancerModel) }
        GlobalScope.launch(writeDispatcher) {
            try {
                val ind = enhancerDao.insert(enhancerModel)
                // The id is set only after the insert returns, so until then a lookup by the new
                // id will not find this task.
                enhancerModel.id = ind
            } catch (e: Throwable) {
                LogUtil.LoggingException("edraem", e)
            }
        }
    }

    /**
     * This is a suspend function because it may wait for the mutex before adding to the list.
     */
    suspend fun addPhotoFaceModel(photoFaceModel: PhotoFaceModel) {
        mutex.withLock {
            photoFaceModels.add(photoFaceModel)
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val ind = photoFaceDao.insert(photoFaceModel)
                photoFaceModel.id = ind
            } catch (e: Throwable) {
                LogUtil.LoggingException("edrapfm", e)
            }
        }
    }

    fun updateEnhancerModel(enhancerModel: EnhanceTask) {
        GlobalScope.launch(writeDispatcher) {
            try {
                // Updates also go through insert and copy back the returned id; the in-memory list
                // is left as it is.
                val ind = enhancerDao.insert(enhancerModel)
                enhancerModel.id = ind
            } catch (e: Throwable) {
                LogUtil.LoggingException("edruem", e)
            }
        }
    }

    /** Stores the record's current state (same as an update). */
    fun save(enhancerModel: EnhanceTask) = updateEnhancerModel(enhancerModel)
    fun update(enhancerModel: EnhanceTask) = updateEnhancerModel(enhancerModel)

    // Set while a removal is in progress; further calls are skipped meanwhile
    var removing = false
    /**
     * Keeps only the cached entries whose photoId matches none of the given models. For example,
     * cached photoIds 1, 2, 3 with a model holding photoId 2 leave 1 and 3, in their original
     * order. The call returns at once while the removing flag is set.
     */
    suspend fun removePhotoFaceModel(models: ArrayList<PhotoFaceModel>) {
        if (removing) return
        mutex.withLock {
            try {
                removing = true
                val photoFaceModels2 = ArrayList<PhotoFaceModel>()
                for (photoFace in photoFaceModels) {
                    val inModel = models.any { it.photoId == photoFace.photoId }
                    if (!inModel) {
                        photoFaceModels2.add(photoFace)
                    }
                }
                photoFaceModels.clear()
                photoFaceModels.addAll(photoFaceModels2)
                removing = false
            } catch (e: Throwable) {
                LogUtil.LoggingException("edrwpfmt", e)
                // The flag is cleared on the failure path as well, so one failed pass does not
                // make every later call return early.
                removing = false
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            try {
                photoFaceDao.insertAll(ArrayList<PhotoFaceModel?>(models))
            } catch (e: Throwable) {
                LogUtil.LoggingException("edrrpfm", e)
            }
        }
    }

    /** The process screen's name for [findEnhancerModel]. */
    fun find(id: Long): EnhanceTask? = findEnhancerModel(id)

    /**
     * Scans linearly under the list's lock and returns the first task whose id matches, or null
     * when none does.
     */
    fun findEnhancerModel(id: Long): EnhanceTask? {
        synchronized(enhancerModels) {
            for (enhancerModel in enhancerModels) {
                if (enhancerModel.id == id) return enhancerModel
            }
        }
        return null
    }

    companion object {

        @Volatile
        var instance: EnhancerDataRepo? = null

        fun get(context: Context): EnhancerDataRepo = getInstance(context)

        fun getInstance(context: Context): EnhancerDataRepo {
            // The volatile read skips the lock once an instance exists, and the second check
            // inside the lock stops two threads from each building a repo. The application context
            // is kept so the singleton holds no shorter-lived context.
            return instance ?: synchronized(this) {
                instance ?: EnhancerDataRepo(context.applicationContext).also { instance = it }
            }
        }
    }
}
