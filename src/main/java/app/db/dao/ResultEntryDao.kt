/*
 * Declares storage for RestoreModel records: insert one returning a Long, read all as a nullable
 * list, or clear all.
 */
package app.db.dao

import app.model.RestoreModel

interface ResultEntryDao {
    /**
     * 保存数据
     */
    fun insert(restoreModel: RestoreModel): Long

    /**
     * 获取所有数据
     */
    fun getAll(): MutableList<RestoreModel?>?

    /**
     * 清空数据
     */
    fun clear()
}
