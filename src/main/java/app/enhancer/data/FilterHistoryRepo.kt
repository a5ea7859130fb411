/*
 * Exposes the filter-history DAO from the shared AppDatabase built with the application context.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import app.db.dao.FilterHistoryDao

/** 过滤历史仓库. */
class FilterHistoryRepo(context: Context) {

    val dao: FilterHistoryDao =
        AppDatabase.factory.getInstance(context.applicationContext).getClipDao()
}
