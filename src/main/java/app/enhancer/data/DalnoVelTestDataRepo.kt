package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import android.content.Context
import app.db.dao.DataStore
import app.model.DalnoVelTestModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DalnoVelTestDataRepo(
    context: Context
){
    val dao: DataStore = AppDatabase.factory.getInstance(context.applicationContext).getTaskProcessDao()

    /**
     * Moves the lookup to the IO dispatcher so callers may suspend from the main thread.
     */
    suspend fun getDataWithId(id: String) = withContext(Dispatchers.IO){
        return@withContext dao.getData(id)
    }

    /** Stores [model] in place of the row with its id, on the IO dispatcher. */
    suspend fun save(model: DalnoVelTestModel) = withContext(Dispatchers.IO) { dao.insert(model) }

    /** Same as [save] for callers off a coroutine (click listeners): the write runs in the background. */
    fun keepLatest(model: DalnoVelTestModel) {
        CoroutineScope(Dispatchers.IO).launch { dao.insert(model) }
    }
    companion object{
        @Volatile
        var instance: DalnoVelTestDataRepo? = null

        /**
         * The parameter is typed as AiDalnoVelListActivity, but only its application context is
         * kept.
         */
        fun getInstance(context: AiDalnoVelListActivity)=
            instance ?: synchronized(this@Companion){
                instance ?: DalnoVelTestDataRepo(context.applicationContext).also {
                    instance = it
                }
            }
    }
}
