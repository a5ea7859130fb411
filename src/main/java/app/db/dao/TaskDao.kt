/*
 * Declares task storage for FaceStyleProcessModel rows: insert, several reads, field updates by
 * id, and deletes.
 */
package app.db.dao

import app.model.FaceStyleProcessModel

interface TaskDao {
    fun insert(faceStyleModel: FaceStyleProcessModel): Long

    fun getAll(): MutableList<FaceStyleProcessModel?>?

    fun getById(id: Long): FaceStyleProcessModel?

    fun updateStatus(status: Int, id: Long, tag: String?)

    fun updateRange(status: Int, tag: String?, id: Long, tag1: Long)

    fun deleteByIds(ids: MutableList<Long?>)

    fun deleteById(id: Long)

    /**
     * It takes and returns star-projected lists, so callers must cast the elements themselves.
     */
    fun getByTags(tagList: ArrayList<*>): MutableList<*>?

    fun getIds(): MutableList<Long?>

    fun setTag(id: Long, tag: String?)

    fun setWorkSpecId(id: Long, tag: String?)

    fun setState(id: Long, state: String?)

    fun markDone(taskId: Long)

    fun setFileDir(id: Long, dir: String?)

    fun setPriority(priority: Int, id: Long)

    fun getAllPending(): MutableList<FaceStyleProcessModel?>?
}
