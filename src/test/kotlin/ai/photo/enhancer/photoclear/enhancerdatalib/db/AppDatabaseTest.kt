package ai.photo.enhancer.photoclear.enhancerdatalib.db

import android.content.ContentValues
import app.enhancer.data.EnhancerDataRepo
import app.model.DalnoVelTestModel
import app.model.EnhancerModel
import app.pairs.StringPair
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.Executors

/**
 * The app's Room database: AppDatabase_Impl over SchemaDelegate (version 14, 17 tables) and the
 * DAOs of app/db/dao, opened by AppDatabase.getInstance as the screens open it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AppDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Each test opens its own data_db: the singleton of an earlier test points at another app's files. */
    @Before
    @After
    fun forgetOpenDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
        EnhancerDataRepo.instance = null
    }

    /** Room refuses queries on the main thread; the repositories run them on Dispatchers.IO. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) { if (done()) return; Thread.sleep(50) }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun enhanceRecordWrittenByTheProcessScreenIsReadBackAfterARestart() {
        // the process screen stores the run's record (copyEnhancerModel / updateEnhancerModel)
        val model = EnhancerModel(beginTimestamp = 42L, fileDirName = "run1", uploadFilePath = "/in.jpg")
        EnhancerDataRepo.getInstance(app).addEnhancerModel(model)
        waitFor("insert") { model.id != 0L }
        model.resultFilePath = "/out.jpg"
        model.resultFacePicFilePathPairList = arrayListOf(StringPair("/in_face0.jpg", "/out_face0.jpg"))
        model.processCode = 3
        EnhancerDataRepo.getInstance(app).updateEnhancerModel(model)
        waitFor("update") { offMain { AppDatabase.getInstance(app).getFaceStyleDao().getAll().single().processCode == 3 } }

        // a new repository, as after the app restarts, loads the stored records for the result screen
        val reader = EnhancerDataRepo(app)
        waitFor("load") { reader.enhancerModels.isNotEmpty() }
        val read = reader.findEnhancerModel(model.id)!!
        assertEquals(1, reader.enhancerModels.size)
        assertEquals("/in.jpg", read.uploadFilePath)
        assertEquals("/out.jpg", read.resultFilePath)
        assertEquals(42L, read.beginTimestamp)
        val face = read.resultFacePicFilePathPairList.single()
        assertEquals("/in_face0.jpg" to "/out_face0.jpg", face.first to face.second)
    }

    @Test
    fun versionOneDatabaseIsCarriedToTheCurrentSchemaByTheAppsMigrations() {
        // data_db as version 1 wrote it: the enhance and photo-face tables, with one finished run
        app.openOrCreateDatabase("data_db", 0, null).use { old ->
            old.execSQL("CREATE TABLE IF NOT EXISTS `t_em` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `enhancerTypeCode` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `processId` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `resultFacePicS3PathPairList` TEXT NOT NULL, `resultFacePicFilePathPairList` TEXT NOT NULL, `tripleResultS3Path` TEXT NOT NULL, `tripleResultFilePath` TEXT NOT NULL, `tripleResultFacePicS3PathPairList` TEXT NOT NULL, `tripleResultFacePicFilePathPairList` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)")
            old.execSQL("CREATE TABLE IF NOT EXISTS `t_pfm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photoId` INTEGER NOT NULL, `haveFace` INTEGER NOT NULL, `faceRectFLeft` REAL NOT NULL, `faceRectFTop` REAL NOT NULL, `faceRectFRight` REAL NOT NULL, `faceRectFBottom` REAL NOT NULL, `bl_1` INTEGER NOT NULL, `bs_1` TEXT NOT NULL)")
            val row = ContentValues()
            for (column in listOf("fileDirName", "uploadFilePath", "uploadS3Path", "processId", "resultS3Path", "tripleResultS3Path",
                "tripleResultFilePath", "bs_1", "bs_2")) row.put(column, "")
            for (column in listOf("beginTimestamp", "enhancerTypeCode", "processCode", "bl_1", "bl_2")) row.put(column, 1)
            for (column in listOf("resultFacePicS3PathPairList", "resultFacePicFilePathPairList", "tripleResultFacePicS3PathPairList",
                "tripleResultFacePicFilePathPairList")) row.put(column, "[]")
            row.put("resultFilePath", "/old_out.jpg")
            old.insertOrThrow("t_em", null, row)
            old.version = 1
        }

        // opening runs 1->2->...->7->9->...->14, then SchemaDelegate validates every table
        val db = AppDatabase.getInstance(app)
        offMain {
            assertEquals("/old_out.jpg", db.getFaceStyleDao().getAll().single().resultFilePath)
            // tables that later versions added take rows
            val dao = db.getTaskProcessDao()
            assertNotEquals(0L, dao.insert(DalnoVelTestModel("vg1", favoriteTimes = 2, shareTimes = 5)))
            assertEquals(5, dao.getData("vg1")!!.shareTimes)
            assertTrue(db.getRemoteMediaDao().getAll().isEmpty())
        }
    }
}
