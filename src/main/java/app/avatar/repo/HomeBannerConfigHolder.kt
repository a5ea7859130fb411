/*
 * Keeps app-wide banner state in one object: a job slot, an IO coroutine scope with a
 * SupervisorJob, the LiveData that receives parsed banners, and a cache manager created on first
 * access.
 */
package app.avatar.repo

import app.effects.gradient.BannerCacheInit
import app.model2.HomeBannerListModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

object HomeBannerConfigHolder {
    var job: Job? = null
    val scope: CoroutineScope =
            CoroutineScope(Dispatchers.IO + SupervisorJob())
    val configLiveData = MutableLiveData<HomeBannerListModel>()
    val cacheManagerLazy = lazy(BannerCacheInit(3))
}
