/*
 * Keeps one process-wide cache of AiPortraitModel rows and copies each write to the database.
 * Construction starts a background IO load that appends every stored row to the list, so lookups
 * can return null until that load finishes. An added model goes into the list at once and is
 * inserted on IO afterwards, which then sets its id. Updates only re-insert, without touching the
 * list.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import app.db.dao.AiResultDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.model.AiPortraitModel
import log.LogUtil

class AiPortraitDataRepo(context: Context) {

    val dao: AiResultDao = AppDatabase.factory.getInstance(context).getFilterHistoryDao()
    /**
     * Every access below takes this list's monitor, and code outside that reads or changes the
     * list must do the same.
     */
    val aiPortraitModels: ArrayList<AiPortraitModel> =  ArrayList()
    init {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val stored = dao.getAll()
                synchronized(aiPortraitModels) { aiPortraitModels.addAll(stored) }
            }catch (t:Throwable){
                LogUtil.logError("apdri",t)
            }

        }
    }

    companion object {
        @Volatile
        private var INSTANCE: AiPortraitDataRepo? = null
        fun getInstance(context: Context): AiPortraitDataRepo {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock keeps two racing first callers from
                // building two repositories.
                INSTANCE ?: AiPortraitDataRepo(context.applicationContext).also { INSTANCE = it }
            }
        }

        operator fun get(context: Context): AiPortraitDataRepo = getInstance(context)
    }

    fun addAiPortraitModel(aiPortraitModel: AiPortraitModel) {
        synchronized(aiPortraitModels) { this.aiPortraitModels.add(aiPortraitModel) }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                aiPortraitModel.id = dao!!.insert(aiPortraitModel)
            }catch (t:Throwable){
                LogUtil.logError("apdram",t)
            }

        }
    }

    fun find(id: Long): AiPortraitModel? = getAiPortraitModelById(id)

    fun getAiPortraitModelById(id: Long): AiPortraitModel? {
        synchronized(aiPortraitModels) {
            for (model in aiPortraitModels) {
                // Matches on beginTimestamp rather than the database id. The first match wins, so
                // with two models sharing a timestamp the earlier one in the list is returned.
                if (model.beginTimestamp == id) {
                    return model
                }
            }
        }
        return null
    }

    fun update(aiPortraitModel: AiPortraitModel) = updateAiPortraitModel(aiPortraitModel)

    fun updateAiPortraitModel(aiPortraitModel: AiPortraitModel) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The insert result is written back as the id, as in addAiPortraitModel.
                aiPortraitModel.id = dao!!.insert(aiPortraitModel)
            }catch (t:Throwable){
                LogUtil.logError("apdruapm",t)
            }

        }
    }
}
