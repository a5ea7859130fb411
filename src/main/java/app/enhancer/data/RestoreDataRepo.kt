/*
 * Keeps a singleton cache of RestoreModel rows backed by the database. All background work runs on
 * one dedicated thread, so the initial load, inserts and updates reach the database in the order
 * they were launched. The load appends the stored rows to restoreModels under the list's lock. A
 * new model enters the list at once and gets its id only when its queued insert runs.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import app.db.dao.ResultEntryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import app.model.RestoreModel
import log.LogUtil

/**
 * ai restore result repository
 */
class RestoreDataRepo(
    context: Context,
) {
    val dao: ResultEntryDao = AppDatabase.factory.getInstance(context).getImageMapDao()
    val restoreModels: ArrayList<RestoreModel> = ArrayList()
    /**
     * A single thread runs the queued database jobs one at a time, in launch order.
     */
    private val writeDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    init {
        GlobalScope.launch(writeDispatcher) {
            try {
                // A null result from the DAO becomes an empty list, and null rows are dropped.
                val loaded = dao!!.getAll().orEmpty().filterNotNull()
                synchronized(restoreModels) { restoreModels.addAll(loaded) }
            }catch (t:Throwable){
                LogUtil.logError("rdri",t)
            }
        }
    }


    companion object {
        @Volatile
        private var INSTANCE: RestoreDataRepo? = null
        fun getInstance(context: Context): RestoreDataRepo {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RestoreDataRepo(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    /** Keeps a finished run: the process screen's name for [addRestoreModel]. */
    fun save(restoreModel: RestoreModel) = addRestoreModel(restoreModel)

    fun addRestoreModel(restoreModel: RestoreModel) {
        synchronized(restoreModels) { this.restoreModels.add(restoreModel) }
        GlobalScope.launch(writeDispatcher) {
            try {
                // The id is set on the write thread, so it can lag behind the list add above.
                restoreModel.id = dao!!.insert(restoreModel)
            }catch (t: Throwable){
                LogUtil.logError("rdarem",t)
            }
        }
    }

    /**
     * Stores a changed model again (new results, HD paths): the insert replaces the row with the
     * model's id.
     */
    fun updateRestoreModel(restoreModel: RestoreModel) {
        GlobalScope.launch(writeDispatcher) {
            try {
                dao.insert(restoreModel)
            }catch (t: Throwable){
                LogUtil.logError("rdurm",t)
            }
        }
    }

}
