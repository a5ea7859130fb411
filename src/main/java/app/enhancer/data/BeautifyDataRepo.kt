/*
 * Keeps an in-memory list of BeautifyModel records backed by the database, behind one shared
 * instance. Building that instance starts a background load of all stored records into the list.
 * Adding a record puts it in the list at once and writes it in the background, while updating only
 * writes. Each access to the list inside this class holds the list's monitor.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import app.db.dao.BeautifyDao
import app.model.BeautifyModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogUtil

class BeautifyDataRepo(context: Context) {

    val dao: BeautifyDao = AppDatabase.getInstance(context).getProcessDao()
    /**
     * Filled by the startup load, so it may be empty or partial just after getInstance returns.
     */
    val models = ArrayList<BeautifyModel>()
    fun update(beautifyModel: BeautifyModel) = updateBeautifyModel(beautifyModel)

    companion object {
        fun get(context: Context): BeautifyDataRepo = getInstance(context)

        @Volatile
        private var instance: BeautifyDataRepo? = null

        // The volatile field and the second null check inside the lock let only one instance be
        // built when threads race; the application context is kept, not the caller's context.
        fun getInstance(context: Context): BeautifyDataRepo {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = BeautifyDataRepo(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

    init {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val all = dao.getAll()
                synchronized(models) { models.addAll(all) }
            } catch (e: Throwable) {
                LogUtil.logError("bdri", e)
            }
        }
    }

    fun addBeautifyModel(beautifyModel: BeautifyModel) {
        // The record is listed before its insert runs, so its id is set later, on an IO thread,
        // from the insert's return value.
        synchronized(models) { models.add(beautifyModel) }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                beautifyModel.id = dao.insert(beautifyModel)
            } catch (e: Throwable) {
                LogUtil.logError("bdrabm", e)
            }
        }
    }

    fun find(beginTimestamp: Long): BeautifyModel? = findBeautifyModel(beginTimestamp)

    fun findBeautifyModel(beginTimestamp: Long): BeautifyModel? {
        // Linear scan that returns the first record with a matching beginTimestamp, or null;
        // records not yet loaded from the database are not found.
        synchronized(models) {
            for (beautifyModel in models) {
                if (beautifyModel.beginTimestamp == beginTimestamp) return beautifyModel
            }
        }
        return null
    }

    // Updating goes through the same DAO insert call as adding.
    fun updateBeautifyModel(beautifyModel: BeautifyModel) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                beautifyModel.id = dao.insert(beautifyModel)
            } catch (e: Throwable) {
                LogUtil.logError("bdrubm", e)
            }
        }
    }
}
