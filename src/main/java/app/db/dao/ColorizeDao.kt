/*
 * Declares the storage calls for ClmRecord entries: insert, which returns a Long, read all, and
 * clear.
 */
package app.db.dao

import app.model.ClmRecord

/**
 * colorize
 */
interface ColorizeDao {
    fun insert(clmRecord: ClmRecord): Long
    fun getAll(): List<ClmRecord>
    fun clear()
}
