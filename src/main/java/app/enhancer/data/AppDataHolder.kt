package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.ContextWrapper
import app.db.dao.BlockLogicDaoApi

class AppDataHolder(context: ContextWrapper?) {

    /**
     * Null when no context is given, so callers must handle a missing DAO.
     */
    val dao: BlockLogicDaoApi? = if (context == null) null
    else AppDatabase.getInstance(context).blockLogicDao()

    companion object {
        /** Filter styles kept in memory by id; emptied when the style resources' version changes. */
        @JvmField
        val stylePool = HashMap<String, app.model2.FilterStyleModel>()
    }
}
