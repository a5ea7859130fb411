/*
 * Keeps the stored ClmRecord entries in a shared in-memory list and writes changes to the
 * database. The single instance loads all records on a background IO coroutine when it is built.
 * Adding lists the record at once, then queues its insert, while save and update only queue a
 * write. All writes run on one dedicated thread, so they reach the DAO in the order they were
 * submitted.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import app.db.dao.ColorizeDao
import app.model.ClmRecord
import app.model.ColorizeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import log.LogUtil
import java.util.concurrent.Executors

class ColorizeDataRepo(context: Context) {

    val dao: ColorizeDao = AppDatabase.getInstance(context).getVideoTaskDao()
    val models = ArrayList<ClmRecord>()
    /**
     * Returns the same list object as models, not a copy.
     */
    val items: ArrayList<ClmRecord> get() = models
    /**
     * A single-thread executor runs one write at a time, so an update queued after an add cannot
     * reach the DAO before that add's insert.
     */
    private val writeDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    fun update(colorizeModel: ClmRecord) = updateColorizeModel(colorizeModel)

    companion object {
        fun get(context: Context): ColorizeDataRepo = getInstance(context)

        @Volatile
        private var instance: ColorizeDataRepo? = null

        // Double-checked creation; the instance keeps the application context.
        fun getInstance(context: Context): ColorizeDataRepo {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = ColorizeDataRepo(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

    init {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val loaded = dao.getAll()
                synchronized(models) { models.addAll(loaded) }
            } catch (e: Throwable) {
                LogUtil.logError("cldri", e)
            }
        }
    }

    fun addColorizeModel(colorizeModel: ClmRecord) {
        // The record joins the list right away, but its id only changes when the queued insert
        // returns, so find(id) matches the new id only after that.
        synchronized(models) { models.add(colorizeModel) }
        GlobalScope.launch(writeDispatcher) {
            try {
                colorizeModel.id = dao.insert(colorizeModel)
            } catch (e: Throwable) {
                LogUtil.logError("cdraclm", e)
            }
        }
    }

    /** Stores the record's current state (same as an update). */
    fun save(colorizeModel: ClmRecord) = updateColorizeModel(colorizeModel)

    // Updating goes through the same DAO insert call as adding.
    fun updateColorizeModel(colorizeModel: ClmRecord) {
        GlobalScope.launch(writeDispatcher) {
            // Whatever the insert returns replaces the record's id.
            try {
                colorizeModel.id = dao.insert(colorizeModel)
            } catch (e: Throwable) {
                LogUtil.logError("cdruclm", e)
            }
        }
    }

    /** The example result-view page's look-up: the loaded record with this id. */
    fun find(id: Long): ClmRecord? = synchronized(models) { models.firstOrNull { it.id == id } }
}
