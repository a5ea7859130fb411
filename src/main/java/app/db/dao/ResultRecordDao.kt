/*
 * Declares storage for EnhanceTask records: insert one returning a Long, read all, or clear all.
 */
package app.db.dao

import app.model.EnhanceTask

interface ResultRecordDao {
    /**
     * 保存数据
     */
    fun insert(enhanceResult: EnhanceTask): Long

    /**
     * 获取所有数据
     */
    fun getAll(): List<EnhanceTask>

    /**
     * 清空数据
     */
    fun clear()
}
