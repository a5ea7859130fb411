/*
 * Declares the storage calls for FilterModel records: insert, which returns a Long, clear, and
 * read all.
 */
package app.db.dao

import app.model.FilterModel

/**
 * filter
 */
interface FilterDao {
    fun insert(filterModel: FilterModel): Long
    fun clear()
    fun getAll(): List<FilterModel>
}
