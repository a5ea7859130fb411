/*
 * Declares storage for AiPortraitModel records: insert one returning a Long, read all, or clear
 * all.
 */
package app.db.dao

import app.model.AiPortraitModel

interface AiResultDao {
    /**
     * 保存数据
     */
    fun insert(aiResult: AiPortraitModel): Long

    /**
     * 获取所有数据
     */
    fun getAll(): List<AiPortraitModel>

    /**
     * 清空数据
     */
    fun clear()
}
