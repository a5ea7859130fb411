/*
 * Keeps app-wide guide state in one object: a job slot, an IO scope whose SupervisorJob keeps one
 * child's failure from cancelling its siblings, the guide LiveData and a lazily created cache
 * manager.
 */
package app.avatar.repo

import app.effects.gradient.GuideCacheInit
import app.model2.HomeGuideListModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

object HomeGuideConfigHolder {
    var job: Job? = null
    val scope: CoroutineScope =
            CoroutineScope(Dispatchers.IO + SupervisorJob())
    val configLiveData = MutableLiveData<HomeGuideListModel>()
    val cacheManagerLazy = lazy(GuideCacheInit(2))
}
