/*
 * Declares reading all FilterHistoryModel items, and inserting one item with no return value.
 */
package app.db.dao

import app.model.FilterHistoryModel

interface ItemDao {
    fun getAll(): List<FilterHistoryModel>
    fun insert(item: FilterHistoryModel)
}
