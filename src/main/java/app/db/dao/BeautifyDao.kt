/*
 * Declares the storage calls for BeautifyModel records: insert, which returns a Long, read all,
 * and clear.
 */
package app.db.dao

import app.model.BeautifyModel

/**
 * 美化
 */
interface BeautifyDao {
    fun insert(beautifyModel: BeautifyModel): Long
    fun getAll(): List<BeautifyModel>
    fun clear()
}
