/*
 * Defines the app's Room database: one abstract getter per DAO type, a chain of schema migrations,
 * and a lazily built process-wide instance. Each migration only creates new tables, so upgrading
 * an existing install adds tables and leaves the rows already stored untouched. getInstance builds
 * the database file "data_db" once, with double-checked locking, and registers every migration, so
 * Room can step an older file up to the current schema. Callers reach the same instance through
 * getInstance or through factory.
 */
package ai.photo.enhancer.photoclear.enhancerdatalib.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.db.dao.BrareLorResultDao
import app.db.dao.AiResultDao
import app.db.dao.BeautifyDao
import app.db.dao.BlockLogicDaoApi
import app.db.dao.CartoonDao
import app.db.dao.FilterHistoryDao as ClipDao
import app.db.dao.ColorizeDao
import app.db.dao.DataStore
import app.db.dao.FilterDao
import app.db.dao.HpmDaoApi
import app.db.dao.PfmDao
import app.db.dao.ResultEntryDao
import app.db.dao.ResultRecordDao
import app.db.dao.StyleProcessDao
import app.db.dao.TaskDao
import app.db.dao.WorkItemDao as VideoGroupDao
import app.db.dao.VideoProcessDao

/**
 * Room generates the concrete class; each abstract getter returns the generated DAO of its
 * declared type.
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * The getter names do not always match the DAO types they return (getFilterDao returns
     * TaskDao, for example), so go by the return type.
     */
    abstract fun getSettingsDao(): BlockLogicDaoApi

    abstract fun getVideoTaskDao(): ColorizeDao

    abstract fun getFilterDao(): TaskDao

    abstract fun getPhotoDao(): BrareLorResultDao

    abstract fun getAiEffectDao(): CartoonDao

    abstract fun getProcessDao(): BeautifyDao

    abstract fun getBlockLogicDao(): PfmDao

    abstract fun getClipDao(): ClipDao

    abstract fun getFaceStyleDao(): ResultRecordDao

    abstract fun getAiVideoDao(): StyleProcessDao

    abstract fun getHotPhotoDao(): FilterDao

    abstract fun getRemoteMediaDao(): HpmDaoApi

    abstract fun getImageMapDao(): ResultEntryDao

    abstract fun getFilterHistoryDao(): AiResultDao

    abstract fun getTaskProcessDao(): DataStore

    abstract fun getVideoGroupDao(): VideoGroupDao

    abstract fun getMaterialDao(): VideoProcessDao

    companion object {

        /**
         * Plain CREATE TABLE with no IF NOT EXISTS, so the step fails if the table is already
         * there.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE t_cm (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, beginTimestamp INTEGER NOT NULL, fileDirName TEXT NOT NULL, uploadFilePath TEXT NOT NULL, uploadS3Path TEXT NOT NULL, processId TEXT NOT NULL, result3DToonS3Path TEXT NOT NULL, result3DToonFilePath TEXT NOT NULL, resultCharmS3Path TEXT NOT NULL, resultCharmFilePath TEXT NOT NULL, resultSmileS3Path TEXT NOT NULL, resultSmileFilePath TEXT NOT NULL, processCode INTEGER NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE t_clm (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, beginTimestamp INTEGER NOT NULL, fileDirName TEXT NOT NULL, uploadFilePath TEXT NOT NULL, uploadS3Path TEXT NOT NULL, resultS3Path TEXT NOT NULL, resultFilePath TEXT NOT NULL, processId TEXT NOT NULL, processCode INTEGER NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE t_bm (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, beginTimestamp INTEGER NOT NULL, fileDirName TEXT NOT NULL, uploadFilePath TEXT NOT NULL, uploadS3Path TEXT NOT NULL, resultS3Path TEXT NOT NULL, resultFilePath TEXT NOT NULL, editedFilePath TEXT NOT NULL, tripleResultS3Path TEXT NOT NULL, tripleResultFilePath TEXT NOT NULL, tripleEditedFilePath TEXT NOT NULL, processId TEXT NOT NULL, processCode INTEGER NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This step creates two tables, so a move from 4 to 5 adds both.
                database.execSQL("CREATE TABLE t_am (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, beginTimestamp INTEGER NOT NULL, fileDirName TEXT NOT NULL, uploadFilePath TEXT NOT NULL, uploadS3Path TEXT NOT NULL, processId TEXT NOT NULL, resultFilePath TEXT NOT NULL, resultEditedFilePath TEXT NOT NULL, processCode INTEGER NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
                database.execSQL("CREATE TABLE t_block_logic_m (blockId TEXT PRIMARY KEY NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE t_hpm (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, imgType INTEGER NOT NULL, imgPath TEXT NOT NULL, cropPath TEXT NOT NULL, isFromAiFace INTEGER NOT NULL, stencilIdArrayString TEXT NULL, saveTime INTEGER NOT NULL, boundingBox TEXT NOT NULL, cropImgMd5 TEXT NOT NULL, isDelete INTEGER NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE t_face_style_process (processId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, processStatus INTEGER NOT NULL, gender INTEGER NOT NULL, styleListJsonArrayContent TEXT NOT NULL, uploadImageJsonArrayContent TEXT NOT NULL, resultJsonArrayContent TEXT NULL, requestId TEXT NULL, remoteDataEnd INTEGER NOT NULL, createTime INTEGER NOT NULL, newStatus INTEGER NOT NULL, styleCoverPath TEXT NULL, orderType INTEGER NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
                database.execSQL("CREATE TABLE t_image_map (id INTEGER PRIMARY KEY AUTOINCREMENT NULL, remoteImagePath TEXT NULL,fileName TEXT NULL,localPath TEXT NULL,sourcePath TEXT NULL,saveStatus INTEGER NOT NULL, expireTime INTEGER NOT NULL)")
            }
        }

        /**
         * Room uses this single step to go from 7 to 9. No migration in this list starts at
         * version 8.
         */
        private val MIGRATION_7_9 = object : Migration(7, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE filter_history (filter_id TEXT PRIMARY KEY NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
                database.execSQL("CREATE TABLE t_filter_model (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, beginTimestamp INTEGER NOT NULL, fileDirName TEXT NOT NULL, gOneUploadContent TEXT NOT NULL, gTwoUploadContent TEXT NOT NULL, gOneResultContent TEXT NOT NULL, gTwoResultContent TEXT NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
            }
        }

        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This table has a third bs_ column, unlike the tables created in the earlier
                // steps.
                database.execSQL("CREATE TABLE t_ai_video_process (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, createTime INTEGER NOT NULL, videoType TEXT NOT NULL, uid TEXT NOT NULL, processStatus INTEGER NOT NULL, unPrepareFilesPath TEXT NOT NULL, fileDirName TEXT NOT NULL, uploadFilePath TEXT NOT NULL, uploadS3Path TEXT NOT NULL, s3ExpireTimestamp INTEGER NOT NULL, processId TEXT NOT NULL, resultS3Path TEXT NOT NULL, resultFilePath TEXT NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL, bs_3 TEXT NOT NULL)")
            }
        }

        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE t_task_process (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, taskType INTEGER NOT NULL, createTime INTEGER NOT NULL, videoType TEXT NOT NULL, uid TEXT NOT NULL, processStatus INTEGER NOT NULL, unPrepareFilesPath TEXT NOT NULL, fileDirUUId TEXT NOT NULL, uploadFilePath TEXT NOT NULL, uploadS3Path TEXT NOT NULL, s3ExpireTimestamp INTEGER NOT NULL, processId TEXT NOT NULL, resultS3Path TEXT NOT NULL, resultFilePath TEXT NOT NULL, resultS3ExpireTime INTEGER NOT NULL, videoTime INTEGER NOT NULL, uploadFileTime INTEGER NOT NULL, submitFileTime INTEGER NOT NULL, dealTime INTEGER NOT NULL, downloadTime INTEGER NOT NULL, errorString TEXT NOT NULL,bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL, bs_3 TEXT NOT NULL)")
            }
        }

        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE t_rm (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, beginTimestamp INTEGER NOT NULL, fileDirName TEXT NOT NULL, resultData TEXT NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
            }
        }

        /**
         * Declared before 12_13, but Room orders migrations by their version numbers, not by
         * declaration or addMigrations order.
         */
        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE t_aem (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, beginTimestamp INTEGER NOT NULL, fileDirName TEXT NOT NULL, resultData TEXT NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bl_3 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL, bs_3 TEXT NOT NULL)")
            }
        }

        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE t_vg (vg_id TEXT PRIMARY KEY NOT NULL, ft INTEGER NOT NULL, st INTEGER NOT NULL, hf INTEGER NOT NULL, bl_1 INTEGER NOT NULL, bl_2 INTEGER NOT NULL, bs_1 TEXT NOT NULL, bs_2 TEXT NOT NULL)")
            }
        }

        /**
         * Volatile so that a thread reading outside the lock sees a fully built instance once
         * another thread has published it.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /** The companion itself, as some callers reach getInstance through it. */
        val factory: Companion get() = this

        /**
         * The first check skips the lock once the database exists. The second check inside the
         * lock stops two racing threads from each building one.
         */
        fun getInstance(context: Context): AppDatabase {
            var tmp = instance
            if (tmp == null) {
                synchronized(this) {
                    tmp = instance
                    if (tmp == null) {
                        // Using the application context means the shared instance never holds an
                        // activity that passed in its own context.
                        tmp = Room.databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            "data_db"
                        ).addMigrations(
                            MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5,
                            MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_9, MIGRATION_9_10,
                            MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14
                        ).build()
                        instance = tmp
                    }
                }
            }
            // After either branch tmp holds a non-null instance, so the assertion cannot fail.
            return tmp!!
        }
    }
}
