/*
 * Holds the decoded video config in a process-wide LiveData that VideoConfigLoader fills. Readers
 * get the current video list from it, or null until a model has been posted.
 */
package app.avatar.repo

import androidx.lifecycle.MutableLiveData
import app.config2.FilterConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import app.model2.VideoListModel

object AiVideoConfigDataRepo {

    var job: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val videoConfigLiveData = MutableLiveData<VideoListModel>()
    val configStoreLazy = lazy { FilterConfigSource() }

    fun getVideoConfigs(): List<*>? {
        return videoConfigLiveData.value?.videoList
    }
}
