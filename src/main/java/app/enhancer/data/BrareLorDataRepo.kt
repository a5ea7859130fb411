package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import app.db.dao.BrareLorResultDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.BrareLorModel
import log.LogUtil

class BrareLorDataRepo(context: Context) {

    val dao: BrareLorResultDao =
        AppDatabase.factory.getInstance(context).getPhotoDao()
    val brareLorModels: ArrayList<BrareLorModel> = ArrayList()
    /**
     * The cache load is fire-and-forget; early readers may see an empty list.
     */
    init {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The rows are read on an IO thread; the list is written on the main thread, like the UI.
                val loaded = dao.getAll()
                withContext(Dispatchers.Main) {
                    brareLorModels.addAll(loaded
                    )
                }
            }catch (t:Throwable){
                LogUtil.logError("aedri",t)
            }
        }
    }

    /**
     * Keeps a finished editor run: in the cache at once, in the database off the main thread (the
     * insert gives the model its id), as the other repositories save theirs.
     */
    fun save(model: BrareLorModel) {
        brareLorModels.add(model)
        GlobalScope.launch(Dispatchers.IO) {
            AddBrareLorModelAction(this@BrareLorDataRepo, model).execute()
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: BrareLorDataRepo? = null
        fun getInstance(context: Context): BrareLorDataRepo {
            return INSTANCE ?: synchronized(this) {
                // Using the application context avoids leaking the caller's Context through the
                // singleton.
                INSTANCE ?: BrareLorDataRepo(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
