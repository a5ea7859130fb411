/*
 * Caches CropStateManager wrappers around the filter records stored in the app database. All
 * records are loaded in the background at construction, and each new one is added to memory before
 * it is written. The list is guarded by synchronizing on itself, and inserts run on a
 * single-thread dispatcher so they apply in launch order.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import app.db.dao.FilterDao
import app.model.CropStateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import log.LogUtil
import java.util.concurrent.Executors

class FilterDataRepo(context: Context) {
    val filterDao: FilterDao
    val filterModels = ArrayList<CropStateManager>()
    private val writeDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    init {
        filterDao = AppDatabase.getInstance(context).getHotPhotoDao()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val filterModelsLocal = filterDao.getAll()
                // Each stored row is wrapped in a fresh CropStateManager.
                val managers = filterModelsLocal.map { CropStateManager(filterModel = it) }
                synchronized(filterModels) { filterModels.addAll(managers) }

            } catch (e: Throwable) {
                LogUtil.LoggingException("edri", e)
            }
        }
    }

    fun addFilterModel(filterModel: CropStateManager) {
        synchronized(filterModels) { filterModels.add(filterModel) }
        GlobalScope.launch(writeDispatcher) {
            val filterModel1 = filterModel.filterModel
            try {
                // Only the inner record is stored, and its id is set once the insert returns.
                val ind = filterDao.insert(filterModel1)
                filterModel1.id = ind
            } catch (e: Throwable) {
                LogUtil.LoggingException("fdrafm", e)
            }
        }
    }

    fun updateFilterModel(filterModel: CropStateManager) {
        GlobalScope.launch(writeDispatcher) {
            try {
                // Updates also go through insert and copy the returned id back into the inner
                // record.
                val ind = filterDao.insert(filterModel.filterModel)
                filterModel.filterModel.id = ind
            } catch (e: Throwable) {
                LogUtil.LoggingException("fdraem", e)
            }
        }
    }

    /**
     * Matches on the inner record's beginTimestamp, not its id. For example, a call with 42
     * returns the first manager whose record has beginTimestamp 42, or null if none does.
     */
    fun findFilterModel(id: Long): CropStateManager? {
        synchronized(filterModels) {
            for (filterModel in filterModels) {
                if (filterModel.filterModel.beginTimestamp == id) return filterModel
            }
        }
        return null
    }

    companion object {
        @Volatile
        var instance: FilterDataRepo? = null

        fun getInstance(context: Context): FilterDataRepo {
            // This uses the same double-checked creation as the other repo and keeps only the
            // application context.
            return instance ?: synchronized(this) {
                instance ?: FilterDataRepo(context.applicationContext).also { instance = it }
            }
        }
    }
}
