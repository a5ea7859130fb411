/*
 * Records a block id: run adds a BlockLogicModel with zero numbers and empty strings to the style
 * data source. Then, on the main thread, it publishes the id to the shared result LiveData and,
 * when a store instance and context exist, syncs that single id.
 */
package app.avatar.repo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.BlockLogicModel

class BlockIdAddJob(
    private val repo: AvatarDataStore,
    private val blockId: String
) {
    suspend fun run(){
        val dataSource = repo.styleDataSource
        val blockModel = BlockLogicModel(blockId, 0L, 0L, "", "")
        dataSource.addBlockModel(blockModel)
        withContext(Dispatchers.Main){
            val saveJob = BlockIdSaveJob(repo, blockId)
            saveJob.run()
        }
    }

    private class BlockIdSaveJob(
        private val repo: AvatarDataStore,
        private val blockId: String
    ){
        fun run(){
            AvatarDataStore.resultLiveData.value = blockId
            if(AvatarDataStore.instance == null) return

            val context = repo.context ?: return
            val ids = arrayListOf(blockId)
            BlockIdSync.syncBlockIds(context, ids)
        }
    }

}
