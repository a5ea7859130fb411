/*
 * Declares the same insert, read-all and clear operations for BrareLorModel records, with insert
 * returning a Long.
 */
package app.db.dao

import app.model.BrareLorModel

interface BrareLorResultDao {
    /**
     * 保存数据
     */
    fun insert(brareLorResult: BrareLorModel): Long

    /**
     * 获取所有数据
     */
    fun getAll(): List<BrareLorModel>

    /**
     * 清空数据
     */
    fun clear()
}
