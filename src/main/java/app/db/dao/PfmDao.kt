/*
 * Declares storage for PhotoFaceModel records: single insert returning a Long, batch insert, and
 * read all.
 */
package app.db.dao

import app.model.PhotoFaceModel

interface PfmDao {
    /**
     * 保存数据
     */
    fun insert(pfm: PhotoFaceModel): Long

    fun getAll(): MutableList<PhotoFaceModel?>?

    fun insertAll(photoFaceModelList: MutableList<PhotoFaceModel?>?)
}
