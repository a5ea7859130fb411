/*
 * Reads and stores ImageMapModel rows through a DAO that is opened on first use by
 * DeferredSupplier kind 0 and reused after that by every call on this repository.
 */
package app.enhancer.data

import android.app.Application
import app.db.dao.WorkItemDao
import app.model.ImageMapModel

class ImageMapDbRepository(application: Application) {
    val dao: Lazy<Any?> = lazy(
        DeferredSupplier(application, 0)
    )

    /** Over the running application's database. */
    constructor() : this(requireNotNull(base.AppContext.application) { "no application" })

    fun loadModels(ids: List<Long>): List<ImageMapModel> {
        // With a null DAO this gives an empty list rather than failing.
        return (dao.value as WorkItemDao?)?.getByIds(ids) ?: emptyList()
    }

    /** Stores each model; gives the ids of those stored. */
    fun insertAll(models: List<ImageMapModel>): List<Long> = models.mapNotNull { insertModel(it) }

    fun insertModel(model: ImageMapModel): Long? {
        // Gives null when there is no DAO, and insertAll drops that null.
        return (dao.value as WorkItemDao?)?.insert(model)
    }
}
