package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import android.content.Context
import app.db.dao.DataStore
import kotlinx.coroutines.Dispatchers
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
