package app.db.dao

import app.model.HistoryPhotoModel

/**
 * 历史保存图片
 */
interface HpmDaoApi {
    //T 插入
    fun insert(historyPhotoModel: HistoryPhotoModel): Long

    /**
     * Inserts a list of history photos.
     */
    fun insertAll(list: ArrayList<HistoryPhotoModel>)

    //T 查询
    fun getAll(): List<HistoryPhotoModel>

    //T 精准查询 cropImgMd5
    fun findByKey(key: String): List<HistoryPhotoModel>

    fun deleteByIds(ids: ArrayList<Long>)
}
