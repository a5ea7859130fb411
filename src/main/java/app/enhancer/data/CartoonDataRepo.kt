/*
 * Holds a shared, in-memory copy of the stored CartoonModel records. The single instance loads
 * every record on a background IO coroutine when it is built, and lookups then scan that list
 * under its monitor.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.app.Application
import android.content.Context
import app.db.dao.CartoonDao
import app.model.CartoonModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogUtil

class CartoonDataRepo(context: Context) {

    val dao: CartoonDao = AppDatabase.getInstance(context).getAiEffectDao()
    val models = ArrayList<CartoonModel>()

    companion object {
        @Volatile
        private var instance: CartoonDataRepo? = null

        // Double-checked creation; the instance keeps the application context.
        fun getInstance(context: Application): CartoonDataRepo {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = CartoonDataRepo(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

    init {
        // A failed load is only logged, leaving the list empty, so find returns null for every id.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val all = dao.getAll()
                synchronized(models) { models.addAll(all) }
            } catch (e: Throwable) {
                LogUtil.logError("cdri", e)
            }
        }
    }

    /** The example result-view page's look-up: the loaded record with this id. */
    fun find(id: Long): CartoonModel? = synchronized(models) { models.firstOrNull { it.id == id } }
}
