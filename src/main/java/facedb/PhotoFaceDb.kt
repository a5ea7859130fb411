package facedb

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase

/**
 * The open handle of the database that holds the photo face records (AppDatabase keeps their DAO).
 * [prepareClose] marks it as closing before it is closed and dropped.
 */
object PhotoFaceDb {
    @Volatile
    var photoFaceDao: AppDatabase? = null

    @Volatile
    var closing = false

    fun prepareClose() {
        closing = true
    }
}
