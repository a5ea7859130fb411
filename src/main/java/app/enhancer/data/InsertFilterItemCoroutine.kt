/*
 * Stores one filter id as a new filter-history row, with zeros and empty strings in the backup
 * columns.
 */
package app.enhancer.data

import app.model.FilterHistoryModel

/** 写入一条过滤历史记录. */
internal class InsertFilterItemCoroutine(
    private val repo: FilterHistoryRepo,
    private val item: String,
) {
    /**
     * Calls the DAO directly on the caller's thread, without suspending or switching dispatcher.
     */
    fun run() {
        repo.dao.insert(
            FilterHistoryModel(
                filterId = item,
                backupLong1 = 0L,
                backupLong2 = 0L,
                backupString1 = "",
                backupString2 = "",
            ),
        )
    }
}
