/*
 * Holds the decoded filter style bundle in a process-wide LiveData, alongside a shared IO scope, a
 * lazily built version store and the decoder slot that NotifyDataOnReadyJob reads. Stencil lookups
 * read coverPool of the current value and give null when no bundle is set or the id is absent.
 */
package app.avatar.repo

import androidx.lifecycle.MutableLiveData
import config.ResourceVersionStore
import app.model2.FilterStencilData
import app.model2.StyleConfigBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import config.decoder.NewFiltersConfigJsonDecoder
import app.config2.FiltersConfigCallback
import app.config2.RemoteDataProvider

object FilterConfigData {

    @JvmField
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var job: Job? = null

    // LiveData 持有数据
    val liveData = MutableLiveData<StyleConfigBundle>()

    var dataRepublished = false
    val versionStore = lazy { ResourceVersionStore() }
    var decoder: NewFiltersConfigJsonDecoder? = null

    /**
     * Pushes the current bundle to observers again as a new instance built from its components.
     * Only the first call made while a value exists does this, and it must run on the main thread
     * as LiveData's value setter requires.
     */
    fun republishData() {
        if (dataRepublished) return

        val property = liveData.value
        if (null != property) {
            dataRepublished = true

            val (filters, stencils, categories, styles, strengths, extras, first, second) = property
            val updated = StyleConfigBundle(filters, stencils, categories, styles, strengths, extras, first, second)
            liveData.value = updated
        }
    }

    /** Reads the pulled filters config (slot 1) into [liveData] again, as a successful pull does. */
    @JvmStatic
    fun reload() = FiltersConfigCallback(RemoteDataProvider.getInstance(1)).onConfigSuccess()

    /** The process screen's name for [getStencilData]. */
    fun find(id: String): FilterStencilData? = getStencilData(id)

    fun getStencilData(id: String): FilterStencilData? {
        return liveData.value?.coverPool?.get(id)
    }
}
