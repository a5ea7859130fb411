/*
 * Loads face results from the owner's fileCache via LoadAiFaceCoroutine on the IO dispatcher, then
 * posts them to the owner's resultLiveData from the main dispatcher.
 */
package app.avatar.repo

import app.enhancer.data.LoadAiFaceCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryPhotoUpdater(private val owner: WaitSaveRepo) {
    suspend fun onUpdate() {
        val fileCache = owner.fileCache
        val realmResult =
            withContext(Dispatchers.IO) {
                LoadAiFaceCoroutine(fileCache).load()
            }
        withContext(Dispatchers.Main) {
            owner.resultLiveData.postValue(realmResult)
        }
    }
}
