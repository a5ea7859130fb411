package app.db.schema;

import dbutil.CipherState;
import dbutil.RoomExecutor;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase_Impl;

import androidx.sqlite.SQLiteConnection;
import app.sqlite.SqliteUtils;

import java.util.HashMap;
import java.util.HashSet;

import dbopen.IapRepo;

public final class SchemaDelegate extends IapRepo {
    public final AppDatabase_Impl database;

    public SchemaDelegate(AppDatabase_Impl database) {
        // The version 14 and the first hash go together with the identity hash written into
        // room_master_table in createAllTables. Any change to a table definition below needs new
        // values here and there, kept identical.
        super(14, "063cfdd95edc36d04d6cfe258bdb3fc8", "4295ed186dc6c0582396b96fe2f11787");
        this.database = database;
    }

    /**
     * Creates all 17 tables, then stamps the identity hash. Each statement uses IF NOT EXISTS, so
     * running this again on a database that already has a table leaves that table and its rows
     * untouched.
     */
    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // Every column list here must match the expected map for the same table in
        // onValidateSchema: name, type, NOT NULL and primary key. A column added here but not
        // there, or the reverse, makes validation fail when the database is opened.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_em` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `enhancerTypeCode` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `processId` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `resultFacePicS3PathPairList` TEXT NOT NULL, `resultFacePicFilePathPairList` TEXT NOT NULL, `tripleResultS3Path` TEXT NOT NULL, `tripleResultFilePath` TEXT NOT NULL, `tripleResultFacePicS3PathPairList` TEXT NOT NULL, `tripleResultFacePicFilePathPairList` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_pfm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photoId` INTEGER NOT NULL, `haveFace` INTEGER NOT NULL, `faceRectFLeft` REAL NOT NULL, `faceRectFTop` REAL NOT NULL, `faceRectFRight` REAL NOT NULL, `faceRectFBottom` REAL NOT NULL, `bl_1` INTEGER NOT NULL, `bs_1` TEXT NOT NULL)");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_cm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `processId` TEXT NOT NULL, `result3DToonS3Path` TEXT NOT NULL, `result3DToonFilePath` TEXT NOT NULL, `resultCharmS3Path` TEXT NOT NULL, `resultCharmFilePath` TEXT NOT NULL, `resultSmileS3Path` TEXT NOT NULL, `resultSmileFilePath` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_clm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `processId` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_bm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `editedFilePath` TEXT NOT NULL, `tripleResultS3Path` TEXT NOT NULL, `tripleResultFilePath` TEXT NOT NULL, `tripleEditedFilePath` TEXT NOT NULL, `processId` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_am` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `processId` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `resultEditedFilePath` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // The primary key here is the TEXT column blockId, not an autoincrement id. Rows are keyed
        // by the caller's string, so inserting the same blockId twice hits the primary key
        // constraint.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_block_logic_m` (`blockId` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, PRIMARY KEY(`blockId`))");
        // stencilIdArrayString is the only column in this table without NOT NULL. Its expected
        // column below is marked nullable to match.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_hpm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgType` INTEGER NOT NULL, `imgPath` TEXT NOT NULL, `cropPath` TEXT NOT NULL, `isFromAiFace` INTEGER NOT NULL, `stencilIdArrayString` TEXT, `saveTime` INTEGER NOT NULL, `boundingBox` TEXT NOT NULL, `cropImgMd5` TEXT NOT NULL, `isDelete` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // In this table processId is the INTEGER autoincrement key. In the other tables processId
        // is an ordinary NOT NULL TEXT column, so the two must not be treated as the same kind of
        // value.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_face_style_process` (`processId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `processStatus` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `styleListJsonArrayContent` TEXT NOT NULL, `uploadImageJsonArrayContent` TEXT NOT NULL, `resultJsonArrayContent` TEXT, `requestId` TEXT, `remoteDataEnd` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `newStatus` INTEGER NOT NULL, `styleCoverPath` TEXT, `orderType` INTEGER, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // This table differs from the rest. id has no NOT NULL, and the four TEXT columns may hold
        // null. Only saveStatus and expireTime are required, and the validation map mirrors
        // exactly this.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_image_map` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `remoteImagePath` TEXT, `fileName` TEXT, `localPath` TEXT, `sourcePath` TEXT, `saveStatus` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL)");
        // The primary key is the TEXT column filter_id, so each filter appears at most once.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `filter_history` (`filter_id` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, PRIMARY KEY(`filter_id`))");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_filter_model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `gOneUploadContent` TEXT NOT NULL, `gTwoUploadContent` TEXT NOT NULL, `gOneResultContent` TEXT NOT NULL, `gTwoResultContent` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_ai_video_process` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER NOT NULL, `videoType` TEXT NOT NULL, `uid` TEXT NOT NULL, `processStatus` INTEGER NOT NULL, `unPrepareFilesPath` TEXT NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `s3ExpireTimestamp` INTEGER NOT NULL, `processId` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, `bs_3` TEXT NOT NULL)");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_task_process` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `videoType` TEXT NOT NULL, `uid` TEXT NOT NULL, `processStatus` INTEGER NOT NULL, `unPrepareFilesPath` TEXT NOT NULL, `fileDirUUId` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `s3ExpireTimestamp` INTEGER NOT NULL, `processId` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `resultS3ExpireTime` INTEGER NOT NULL, `videoTime` INTEGER NOT NULL, `uploadFileTime` INTEGER NOT NULL, `submitFileTime` INTEGER NOT NULL, `dealTime` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, `errorString` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, `bs_3` TEXT NOT NULL)");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_rm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `resultData` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // The primary key is the TEXT column vg_id. The short column names ft, st and hf must
        // match the validation map exactly as written.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_vg` (`vg_id` TEXT NOT NULL, `ft` INTEGER NOT NULL, `st` INTEGER NOT NULL, `hf` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, PRIMARY KEY(`vg_id`))");
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_aem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `resultData` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bl_3` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, `bs_3` TEXT NOT NULL)");
        // This bookkeeping table holds the schema identity hash. It is created last so the stamp
        // goes in only after every data table statement has run.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps exactly one row. Re-running
        // overwrites that row instead of adding a second one. The hash literal must equal the
        // first hash passed to the constructor.
        SqliteUtils.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '063cfdd95edc36d04d6cfe258bdb3fc8')");
    }

    /**
     * Drops the same 17 tables that createAllTables makes. IF EXISTS lets this run on a partly
     * built database without failing. room_master_table is not dropped here, so its row stays
     * until createAllTables replaces it.
     */
    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // Any table added to createAllTables needs a matching DROP here. Otherwise a destructive
        // rebuild leaves the old table in place, and the IF NOT EXISTS in createAllTables then
        // keeps its old shape.
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_em`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_pfm`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_cm`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_clm`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_bm`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_am`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_block_logic_m`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_hpm`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_face_style_process`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_image_map`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `filter_history`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_filter_model`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_ai_video_process`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_task_process`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_rm`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_vg`");
        SqliteUtils.execute(connection, "DROP TABLE IF EXISTS `t_aem`");
    }

    /**
     * Nothing extra is done after the tables are created.
     */
    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    /**
     * Runs each time the database is opened, after creation or migration.
     */
    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Sets up the invalidation tracker on this connection, so that later writes can be
        // reported to observers of these tables.
        this.database.initInvalidationTracker(connection);
    }

    /**
     * Nothing is done after migrations finish.
     */
    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    /**
     * Runs before any migration step.
     */
    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Passes the connection to RoomExecutor.runPostMigration before migrating.
        RoomExecutor.runPostMigration(connection);
    }

    /**
     * Compares each table as read from the connection with the expected shape, one table at a time
     * in the same order as createAllTables. It returns a failed result at the first mismatch, so
     * later tables are not checked in that pass. A success result is returned only when all 17
     * tables match.
     */
    @Override
    public final IapRepo.ValidationResult onValidateSchema(SQLiteConnection sQLiteDatabase) {
        // The initial capacity equals the column count, 20 here, matching the 20 columns of t_em.
        // Each Column gives the primary key position (1 for the key column, 0 otherwise), the
        // name, the declared type, no default, whether NOT NULL is required, and a trailing 1 used
        // on every column.
        HashMap emColumns = new HashMap(20);
        emColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        emColumns.put("beginTimestamp", new CipherState.Column(0, "beginTimestamp", "INTEGER", null, true, 1));
        emColumns.put("enhancerTypeCode", new CipherState.Column(0, "enhancerTypeCode", "INTEGER", null, true, 1));
        emColumns.put("fileDirName", new CipherState.Column(0, "fileDirName", "TEXT", null, true, 1));
        emColumns.put("uploadFilePath", new CipherState.Column(0, "uploadFilePath", "TEXT", null, true, 1));
        emColumns.put("uploadS3Path", new CipherState.Column(0, "uploadS3Path", "TEXT", null, true, 1));
        emColumns.put("processId", new CipherState.Column(0, "processId", "TEXT", null, true, 1));
        emColumns.put("resultS3Path", new CipherState.Column(0, "resultS3Path", "TEXT", null, true, 1));
        emColumns.put("resultFilePath", new CipherState.Column(0, "resultFilePath", "TEXT", null, true, 1));
        emColumns.put("resultFacePicS3PathPairList", new CipherState.Column(0, "resultFacePicS3PathPairList", "TEXT", null, true, 1));
        emColumns.put("resultFacePicFilePathPairList", new CipherState.Column(0, "resultFacePicFilePathPairList", "TEXT", null, true, 1));
        emColumns.put("tripleResultS3Path", new CipherState.Column(0, "tripleResultS3Path", "TEXT", null, true, 1));
        emColumns.put("tripleResultFilePath", new CipherState.Column(0, "tripleResultFilePath", "TEXT", null, true, 1));
        emColumns.put("tripleResultFacePicS3PathPairList", new CipherState.Column(0, "tripleResultFacePicS3PathPairList", "TEXT", null, true, 1));
        emColumns.put("tripleResultFacePicFilePathPairList", new CipherState.Column(0, "tripleResultFacePicFilePathPairList", "TEXT", null, true, 1));
        emColumns.put("processCode", new CipherState.Column(0, "processCode", "INTEGER", null, true, 1));
        emColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        emColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        emColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        emColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        // Both sets are empty because the SQL declares no foreign keys or indices. Adding either
        // to the CREATE statement requires adding it to these sets, or the comparison fails.
        HashSet emForeignKeys = new HashSet(0);
        HashSet emIndices = new HashSet(0);
        CipherState emExpected = new CipherState("t_em", emColumns, emForeignKeys, emIndices);
        // Reads the table's actual shape from the open database. The comparison is done with
        // equals on the expected value.
        CipherState emFound = CipherState.read(sQLiteDatabase, "t_em");
        if (!emExpected.equals(emFound)) {
            // The message names the table and its model class, then prints the expected and found
            // shapes on separate lines so the difference can be read from a log.
            return new IapRepo.ValidationResult(false, "t_em(com.solrelix.enhancerdatalib.model.EnhancerModel).\n Expected:\n" + emExpected + "\n Found:\n" + emFound);
        }
        // Only nine columns here. This table has a single bl_1 and a single bs_1, and the four
        // face rectangle edges are REAL.
        HashMap pfmColumns = new HashMap(9);
        pfmColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        pfmColumns.put("photoId", new CipherState.Column(0, "photoId", "INTEGER", null, true, 1));
        pfmColumns.put("haveFace", new CipherState.Column(0, "haveFace", "INTEGER", null, true, 1));
        pfmColumns.put("faceRectFLeft", new CipherState.Column(0, "faceRectFLeft", "REAL", null, true, 1));
        pfmColumns.put("faceRectFTop", new CipherState.Column(0, "faceRectFTop", "REAL", null, true, 1));
        pfmColumns.put("faceRectFRight", new CipherState.Column(0, "faceRectFRight", "REAL", null, true, 1));
        pfmColumns.put("faceRectFBottom", new CipherState.Column(0, "faceRectFBottom", "REAL", null, true, 1));
        pfmColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        pfmColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        HashSet pfmForeignKeys = new HashSet(0);
        HashSet pfmIndices = new HashSet(0);
        CipherState pfmExpected = new CipherState("t_pfm", pfmColumns, pfmForeignKeys, pfmIndices);
        CipherState pfmFound = CipherState.read(sQLiteDatabase, "t_pfm");
        if (!pfmExpected.equals(pfmFound)) {
            return new IapRepo.ValidationResult(false, "t_pfm(com.solrelix.enhancerdatalib.model.PhotoFaceModel).\n Expected:\n" + pfmExpected + "\n Found:\n" + pfmFound);
        }
        HashMap cmColumns = new HashMap(17);
        cmColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        cmColumns.put("beginTimestamp", new CipherState.Column(0, "beginTimestamp", "INTEGER", null, true, 1));
        cmColumns.put("fileDirName", new CipherState.Column(0, "fileDirName", "TEXT", null, true, 1));
        cmColumns.put("uploadFilePath", new CipherState.Column(0, "uploadFilePath", "TEXT", null, true, 1));
        cmColumns.put("uploadS3Path", new CipherState.Column(0, "uploadS3Path", "TEXT", null, true, 1));
        cmColumns.put("processId", new CipherState.Column(0, "processId", "TEXT", null, true, 1));
        cmColumns.put("result3DToonS3Path", new CipherState.Column(0, "result3DToonS3Path", "TEXT", null, true, 1));
        cmColumns.put("result3DToonFilePath", new CipherState.Column(0, "result3DToonFilePath", "TEXT", null, true, 1));
        cmColumns.put("resultCharmS3Path", new CipherState.Column(0, "resultCharmS3Path", "TEXT", null, true, 1));
        cmColumns.put("resultCharmFilePath", new CipherState.Column(0, "resultCharmFilePath", "TEXT", null, true, 1));
        cmColumns.put("resultSmileS3Path", new CipherState.Column(0, "resultSmileS3Path", "TEXT", null, true, 1));
        cmColumns.put("resultSmileFilePath", new CipherState.Column(0, "resultSmileFilePath", "TEXT", null, true, 1));
        cmColumns.put("processCode", new CipherState.Column(0, "processCode", "INTEGER", null, true, 1));
        cmColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        cmColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        cmColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        cmColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet cmForeignKeys = new HashSet(0);
        HashSet cmIndices = new HashSet(0);
        CipherState cmExpected = new CipherState("t_cm", cmColumns, cmForeignKeys, cmIndices);
        CipherState cmFound = CipherState.read(sQLiteDatabase, "t_cm");
        if (!cmExpected.equals(cmFound)) {
            return new IapRepo.ValidationResult(false, "t_cm(com.solrelix.enhancerdatalib.model.CartoonModel).\n Expected:\n" + cmExpected + "\n Found:\n" + cmFound);
        }
        HashMap clmColumns = new HashMap(13);
        clmColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        clmColumns.put("beginTimestamp", new CipherState.Column(0, "beginTimestamp", "INTEGER", null, true, 1));
        clmColumns.put("fileDirName", new CipherState.Column(0, "fileDirName", "TEXT", null, true, 1));
        clmColumns.put("uploadFilePath", new CipherState.Column(0, "uploadFilePath", "TEXT", null, true, 1));
        clmColumns.put("uploadS3Path", new CipherState.Column(0, "uploadS3Path", "TEXT", null, true, 1));
        clmColumns.put("resultS3Path", new CipherState.Column(0, "resultS3Path", "TEXT", null, true, 1));
        clmColumns.put("resultFilePath", new CipherState.Column(0, "resultFilePath", "TEXT", null, true, 1));
        clmColumns.put("processId", new CipherState.Column(0, "processId", "TEXT", null, true, 1));
        clmColumns.put("processCode", new CipherState.Column(0, "processCode", "INTEGER", null, true, 1));
        clmColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        clmColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        clmColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        clmColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet clmForeignKeys = new HashSet(0);
        HashSet clmIndices = new HashSet(0);
        CipherState clmExpected = new CipherState("t_clm", clmColumns, clmForeignKeys, clmIndices);
        CipherState clmFound = CipherState.read(sQLiteDatabase, "t_clm");
        if (!clmExpected.equals(clmFound)) {
            return new IapRepo.ValidationResult(false, "t_clm(com.solrelix.enhancerdatalib.model.ColorizeModel).\n Expected:\n" + clmExpected + "\n Found:\n" + clmFound);
        }
        HashMap bmColumns = new HashMap(17);
        bmColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        bmColumns.put("beginTimestamp", new CipherState.Column(0, "beginTimestamp", "INTEGER", null, true, 1));
        bmColumns.put("fileDirName", new CipherState.Column(0, "fileDirName", "TEXT", null, true, 1));
        bmColumns.put("uploadFilePath", new CipherState.Column(0, "uploadFilePath", "TEXT", null, true, 1));
        bmColumns.put("uploadS3Path", new CipherState.Column(0, "uploadS3Path", "TEXT", null, true, 1));
        bmColumns.put("resultS3Path", new CipherState.Column(0, "resultS3Path", "TEXT", null, true, 1));
        bmColumns.put("resultFilePath", new CipherState.Column(0, "resultFilePath", "TEXT", null, true, 1));
        bmColumns.put("editedFilePath", new CipherState.Column(0, "editedFilePath", "TEXT", null, true, 1));
        bmColumns.put("tripleResultS3Path", new CipherState.Column(0, "tripleResultS3Path", "TEXT", null, true, 1));
        bmColumns.put("tripleResultFilePath", new CipherState.Column(0, "tripleResultFilePath", "TEXT", null, true, 1));
        bmColumns.put("tripleEditedFilePath", new CipherState.Column(0, "tripleEditedFilePath", "TEXT", null, true, 1));
        bmColumns.put("processId", new CipherState.Column(0, "processId", "TEXT", null, true, 1));
        bmColumns.put("processCode", new CipherState.Column(0, "processCode", "INTEGER", null, true, 1));
        bmColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        bmColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        bmColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        bmColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet bmForeignKeys = new HashSet(0);
        HashSet bmIndices = new HashSet(0);
        CipherState bmExpected = new CipherState("t_bm", bmColumns, bmForeignKeys, bmIndices);
        CipherState bmFound = CipherState.read(sQLiteDatabase, "t_bm");
        if (!bmExpected.equals(bmFound)) {
            return new IapRepo.ValidationResult(false, "t_bm(com.solrelix.enhancerdatalib.model.BeautifyModel).\n Expected:\n" + bmExpected + "\n Found:\n" + bmFound);
        }
        HashMap amColumns = new HashMap(13);
        amColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        amColumns.put("beginTimestamp", new CipherState.Column(0, "beginTimestamp", "INTEGER", null, true, 1));
        amColumns.put("fileDirName", new CipherState.Column(0, "fileDirName", "TEXT", null, true, 1));
        amColumns.put("uploadFilePath", new CipherState.Column(0, "uploadFilePath", "TEXT", null, true, 1));
        amColumns.put("uploadS3Path", new CipherState.Column(0, "uploadS3Path", "TEXT", null, true, 1));
        amColumns.put("processId", new CipherState.Column(0, "processId", "TEXT", null, true, 1));
        amColumns.put("resultFilePath", new CipherState.Column(0, "resultFilePath", "TEXT", null, true, 1));
        amColumns.put("resultEditedFilePath", new CipherState.Column(0, "resultEditedFilePath", "TEXT", null, true, 1));
        amColumns.put("processCode", new CipherState.Column(0, "processCode", "INTEGER", null, true, 1));
        amColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        amColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        amColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        amColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet amForeignKeys = new HashSet(0);
        HashSet amIndices = new HashSet(0);
        CipherState amExpected = new CipherState("t_am", amColumns, amForeignKeys, amIndices);
        CipherState amFound = CipherState.read(sQLiteDatabase, "t_am");
        if (!amExpected.equals(amFound)) {
            return new IapRepo.ValidationResult(false, "t_am(com.solrelix.enhancerdatalib.model.AiPortraitModel).\n Expected:\n" + amExpected + "\n Found:\n" + amFound);
        }
        // blockId carries primary key position 1 even though it is TEXT. Whether a column is the
        // key comes from the first argument, not from its type.
        HashMap blockLogicColumns = new HashMap(5);
        blockLogicColumns.put("blockId", new CipherState.Column(1, "blockId", "TEXT", null, true, 1));
        blockLogicColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        blockLogicColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        blockLogicColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        blockLogicColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet blockLogicForeignKeys = new HashSet(0);
        HashSet blockLogicIndices = new HashSet(0);
        CipherState blockLogicExpected = new CipherState("t_block_logic_m", blockLogicColumns, blockLogicForeignKeys, blockLogicIndices);
        CipherState blockLogicFound = CipherState.read(sQLiteDatabase, "t_block_logic_m");
        if (!blockLogicExpected.equals(blockLogicFound)) {
            return new IapRepo.ValidationResult(false, "t_block_logic_m(com.solrelix.enhancerdatalib.model.BlockLogicModel).\n Expected:\n" + blockLogicExpected + "\n Found:\n" + blockLogicFound);
        }
        // 14 columns. Only stencilIdArrayString passes false for NOT NULL, matching its CREATE
        // statement.
        HashMap hpmColumns = new HashMap(14);
        hpmColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        hpmColumns.put("imgType", new CipherState.Column(0, "imgType", "INTEGER", null, true, 1));
        hpmColumns.put("imgPath", new CipherState.Column(0, "imgPath", "TEXT", null, true, 1));
        hpmColumns.put("cropPath", new CipherState.Column(0, "cropPath", "TEXT", null, true, 1));
        hpmColumns.put("isFromAiFace", new CipherState.Column(0, "isFromAiFace", "INTEGER", null, true, 1));
        hpmColumns.put("stencilIdArrayString", new CipherState.Column(0, "stencilIdArrayString", "TEXT", null, false, 1));
        hpmColumns.put("saveTime", new CipherState.Column(0, "saveTime", "INTEGER", null, true, 1));
        hpmColumns.put("boundingBox", new CipherState.Column(0, "boundingBox", "TEXT", null, true, 1));
        hpmColumns.put("cropImgMd5", new CipherState.Column(0, "cropImgMd5", "TEXT", null, true, 1));
        hpmColumns.put("isDelete", new CipherState.Column(0, "isDelete", "INTEGER", null, true, 1));
        hpmColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        hpmColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        hpmColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        hpmColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet hpmForeignKeys = new HashSet(0);
        HashSet hpmIndices = new HashSet(0);
        CipherState hpmExpected = new CipherState("t_hpm", hpmColumns, hpmForeignKeys, hpmIndices);
        CipherState hpmFound = CipherState.read(sQLiteDatabase, "t_hpm");
        if (!hpmExpected.equals(hpmFound)) {
            return new IapRepo.ValidationResult(false, "t_hpm(com.solrelix.enhancerdatalib.model.HistoryPhotoModel).\n Expected:\n" + hpmExpected + "\n Found:\n" + hpmFound);
        }
        // Four columns here are nullable: resultJsonArrayContent, requestId, styleCoverPath and
        // the INTEGER orderType. The rest must stay NOT NULL to match the SQL.
        HashMap faceStyleColumns = new HashMap(16);
        faceStyleColumns.put("processId", new CipherState.Column(1, "processId", "INTEGER", null, true, 1));
        faceStyleColumns.put("processStatus", new CipherState.Column(0, "processStatus", "INTEGER", null, true, 1));
        faceStyleColumns.put("gender", new CipherState.Column(0, "gender", "INTEGER", null, true, 1));
        faceStyleColumns.put("styleListJsonArrayContent", new CipherState.Column(0, "styleListJsonArrayContent", "TEXT", null, true, 1));
        faceStyleColumns.put("uploadImageJsonArrayContent", new CipherState.Column(0, "uploadImageJsonArrayContent", "TEXT", null, true, 1));
        faceStyleColumns.put("resultJsonArrayContent", new CipherState.Column(0, "resultJsonArrayContent", "TEXT", null, false, 1));
        faceStyleColumns.put("requestId", new CipherState.Column(0, "requestId", "TEXT", null, false, 1));
        faceStyleColumns.put("remoteDataEnd", new CipherState.Column(0, "remoteDataEnd", "INTEGER", null, true, 1));
        faceStyleColumns.put("createTime", new CipherState.Column(0, "createTime", "INTEGER", null, true, 1));
        faceStyleColumns.put("newStatus", new CipherState.Column(0, "newStatus", "INTEGER", null, true, 1));
        faceStyleColumns.put("styleCoverPath", new CipherState.Column(0, "styleCoverPath", "TEXT", null, false, 1));
        faceStyleColumns.put("orderType", new CipherState.Column(0, "orderType", "INTEGER", null, false, 1));
        faceStyleColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        faceStyleColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        faceStyleColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        faceStyleColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet faceStyleForeignKeys = new HashSet(0);
        HashSet faceStyleIndices = new HashSet(0);
        CipherState faceStyleExpected = new CipherState("t_face_style_process", faceStyleColumns, faceStyleForeignKeys, faceStyleIndices);
        CipherState faceStyleFound = CipherState.read(sQLiteDatabase, "t_face_style_process");
        if (!faceStyleExpected.equals(faceStyleFound)) {
            return new IapRepo.ValidationResult(false, "t_face_style_process(com.solrelix.enhancerdatalib.model.FaceStyleProcessModel).\n Expected:\n" + faceStyleExpected + "\n Found:\n" + faceStyleFound);
        }
        // Six of the seven entries pass false, including the key id, because the CREATE statement
        // omits NOT NULL on them. Only saveStatus and expireTime are required.
        HashMap imageMapColumns = new HashMap(7);
        imageMapColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, false, 1));
        imageMapColumns.put("remoteImagePath", new CipherState.Column(0, "remoteImagePath", "TEXT", null, false, 1));
        imageMapColumns.put("fileName", new CipherState.Column(0, "fileName", "TEXT", null, false, 1));
        imageMapColumns.put("localPath", new CipherState.Column(0, "localPath", "TEXT", null, false, 1));
        imageMapColumns.put("sourcePath", new CipherState.Column(0, "sourcePath", "TEXT", null, false, 1));
        imageMapColumns.put("saveStatus", new CipherState.Column(0, "saveStatus", "INTEGER", null, true, 1));
        imageMapColumns.put("expireTime", new CipherState.Column(0, "expireTime", "INTEGER", null, true, 1));
        HashSet imageMapForeignKeys = new HashSet(0);
        HashSet imageMapIndices = new HashSet(0);
        CipherState imageMapExpected = new CipherState("t_image_map", imageMapColumns, imageMapForeignKeys, imageMapIndices);
        CipherState imageMapFound = CipherState.read(sQLiteDatabase, "t_image_map");
        if (!imageMapExpected.equals(imageMapFound)) {
            return new IapRepo.ValidationResult(false, "t_image_map(com.solrelix.enhancerdatalib.model.ImageMapModel).\n Expected:\n" + imageMapExpected + "\n Found:\n" + imageMapFound);
        }
        HashMap filterHistoryColumns = new HashMap(5);
        filterHistoryColumns.put("filter_id", new CipherState.Column(1, "filter_id", "TEXT", null, true, 1));
        filterHistoryColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        filterHistoryColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        filterHistoryColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        filterHistoryColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet filterHistoryForeignKeys = new HashSet(0);
        HashSet filterHistoryIndices = new HashSet(0);
        CipherState filterHistoryExpected = new CipherState("filter_history", filterHistoryColumns, filterHistoryForeignKeys, filterHistoryIndices);
        CipherState filterHistoryFound = CipherState.read(sQLiteDatabase, "filter_history");
        if (!filterHistoryExpected.equals(filterHistoryFound)) {
            return new IapRepo.ValidationResult(false, "filter_history(com.solrelix.enhancerdatalib.model.FilterHistoryModel).\n Expected:\n" + filterHistoryExpected + "\n Found:\n" + filterHistoryFound);
        }
        HashMap filterModelColumns = new HashMap(11);
        filterModelColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        filterModelColumns.put("beginTimestamp", new CipherState.Column(0, "beginTimestamp", "INTEGER", null, true, 1));
        filterModelColumns.put("fileDirName", new CipherState.Column(0, "fileDirName", "TEXT", null, true, 1));
        filterModelColumns.put("gOneUploadContent", new CipherState.Column(0, "gOneUploadContent", "TEXT", null, true, 1));
        filterModelColumns.put("gTwoUploadContent", new CipherState.Column(0, "gTwoUploadContent", "TEXT", null, true, 1));
        filterModelColumns.put("gOneResultContent", new CipherState.Column(0, "gOneResultContent", "TEXT", null, true, 1));
        filterModelColumns.put("gTwoResultContent", new CipherState.Column(0, "gTwoResultContent", "TEXT", null, true, 1));
        filterModelColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        filterModelColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        filterModelColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        filterModelColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet filterModelForeignKeys = new HashSet(0);
        HashSet filterModelIndices = new HashSet(0);
        CipherState filterModelExpected = new CipherState("t_filter_model", filterModelColumns, filterModelForeignKeys, filterModelIndices);
        CipherState filterModelFound = CipherState.read(sQLiteDatabase, "t_filter_model");
        if (!filterModelExpected.equals(filterModelFound)) {
            return new IapRepo.ValidationResult(false, "t_filter_model(com.solrelix.enhancerdatalib.model.FilterModel).\n Expected:\n" + filterModelExpected + "\n Found:\n" + filterModelFound);
        }
        // 18 columns, including a third text column bs_3, which most other tables lack.
        HashMap aiVideoColumns = new HashMap(18);
        aiVideoColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        aiVideoColumns.put("createTime", new CipherState.Column(0, "createTime", "INTEGER", null, true, 1));
        aiVideoColumns.put("videoType", new CipherState.Column(0, "videoType", "TEXT", null, true, 1));
        aiVideoColumns.put("uid", new CipherState.Column(0, "uid", "TEXT", null, true, 1));
        aiVideoColumns.put("processStatus", new CipherState.Column(0, "processStatus", "INTEGER", null, true, 1));
        aiVideoColumns.put("unPrepareFilesPath", new CipherState.Column(0, "unPrepareFilesPath", "TEXT", null, true, 1));
        aiVideoColumns.put("fileDirName", new CipherState.Column(0, "fileDirName", "TEXT", null, true, 1));
        aiVideoColumns.put("uploadFilePath", new CipherState.Column(0, "uploadFilePath", "TEXT", null, true, 1));
        aiVideoColumns.put("uploadS3Path", new CipherState.Column(0, "uploadS3Path", "TEXT", null, true, 1));
        aiVideoColumns.put("s3ExpireTimestamp", new CipherState.Column(0, "s3ExpireTimestamp", "INTEGER", null, true, 1));
        aiVideoColumns.put("processId", new CipherState.Column(0, "processId", "TEXT", null, true, 1));
        aiVideoColumns.put("resultS3Path", new CipherState.Column(0, "resultS3Path", "TEXT", null, true, 1));
        aiVideoColumns.put("resultFilePath", new CipherState.Column(0, "resultFilePath", "TEXT", null, true, 1));
        aiVideoColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        aiVideoColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        aiVideoColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        aiVideoColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        aiVideoColumns.put("bs_3", new CipherState.Column(0, "bs_3", "TEXT", null, true, 1));
        HashSet aiVideoForeignKeys = new HashSet(0);
        HashSet aiVideoIndices = new HashSet(0);
        CipherState aiVideoExpected = new CipherState("t_ai_video_process", aiVideoColumns, aiVideoForeignKeys, aiVideoIndices);
        CipherState aiVideoFound = CipherState.read(sQLiteDatabase, "t_ai_video_process");
        if (!aiVideoExpected.equals(aiVideoFound)) {
            return new IapRepo.ValidationResult(false, "t_ai_video_process(com.solrelix.enhancerdatalib.model.AiVideoProcessModel).\n Expected:\n" + aiVideoExpected + "\n Found:\n" + aiVideoFound);
        }
        // 26 columns, the widest table. Its count and order follow the t_task_process CREATE
        // statement, which uses fileDirUUId where similar tables use fileDirName.
        HashMap taskProcessColumns = new HashMap(26);
        taskProcessColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        taskProcessColumns.put("taskType", new CipherState.Column(0, "taskType", "INTEGER", null, true, 1));
        taskProcessColumns.put("createTime", new CipherState.Column(0, "createTime", "INTEGER", null, true, 1));
        taskProcessColumns.put("videoType", new CipherState.Column(0, "videoType", "TEXT", null, true, 1));
        taskProcessColumns.put("uid", new CipherState.Column(0, "uid", "TEXT", null, true, 1));
        taskProcessColumns.put("processStatus", new CipherState.Column(0, "processStatus", "INTEGER", null, true, 1));
        taskProcessColumns.put("unPrepareFilesPath", new CipherState.Column(0, "unPrepareFilesPath", "TEXT", null, true, 1));
        taskProcessColumns.put("fileDirUUId", new CipherState.Column(0, "fileDirUUId", "TEXT", null, true, 1));
        taskProcessColumns.put("uploadFilePath", new CipherState.Column(0, "uploadFilePath", "TEXT", null, true, 1));
        taskProcessColumns.put("uploadS3Path", new CipherState.Column(0, "uploadS3Path", "TEXT", null, true, 1));
        taskProcessColumns.put("s3ExpireTimestamp", new CipherState.Column(0, "s3ExpireTimestamp", "INTEGER", null, true, 1));
        taskProcessColumns.put("processId", new CipherState.Column(0, "processId", "TEXT", null, true, 1));
        taskProcessColumns.put("resultS3Path", new CipherState.Column(0, "resultS3Path", "TEXT", null, true, 1));
        taskProcessColumns.put("resultFilePath", new CipherState.Column(0, "resultFilePath", "TEXT", null, true, 1));
        taskProcessColumns.put("resultS3ExpireTime", new CipherState.Column(0, "resultS3ExpireTime", "INTEGER", null, true, 1));
        taskProcessColumns.put("videoTime", new CipherState.Column(0, "videoTime", "INTEGER", null, true, 1));
        taskProcessColumns.put("uploadFileTime", new CipherState.Column(0, "uploadFileTime", "INTEGER", null, true, 1));
        taskProcessColumns.put("submitFileTime", new CipherState.Column(0, "submitFileTime", "INTEGER", null, true, 1));
        taskProcessColumns.put("dealTime", new CipherState.Column(0, "dealTime", "INTEGER", null, true, 1));
        taskProcessColumns.put("downloadTime", new CipherState.Column(0, "downloadTime", "INTEGER", null, true, 1));
        taskProcessColumns.put("errorString", new CipherState.Column(0, "errorString", "TEXT", null, true, 1));
        taskProcessColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        taskProcessColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        taskProcessColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        taskProcessColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        taskProcessColumns.put("bs_3", new CipherState.Column(0, "bs_3", "TEXT", null, true, 1));
        HashSet taskProcessForeignKeys = new HashSet(0);
        HashSet taskProcessIndices = new HashSet(0);
        CipherState taskProcessExpected = new CipherState("t_task_process", taskProcessColumns, taskProcessForeignKeys, taskProcessIndices);
        CipherState taskProcessFound = CipherState.read(sQLiteDatabase, "t_task_process");
        if (!taskProcessExpected.equals(taskProcessFound)) {
            return new IapRepo.ValidationResult(false, "t_task_process(com.solrelix.enhancerdatalib.model.TaskProcessModel).\n Expected:\n" + taskProcessExpected + "\n Found:\n" + taskProcessFound);
        }
        HashMap rmColumns = new HashMap(8);
        rmColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        rmColumns.put("beginTimestamp", new CipherState.Column(0, "beginTimestamp", "INTEGER", null, true, 1));
        rmColumns.put("fileDirName", new CipherState.Column(0, "fileDirName", "TEXT", null, true, 1));
        rmColumns.put("resultData", new CipherState.Column(0, "resultData", "TEXT", null, true, 1));
        rmColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        rmColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        rmColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        rmColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet rmForeignKeys = new HashSet(0);
        HashSet rmIndices = new HashSet(0);
        CipherState rmExpected = new CipherState("t_rm", rmColumns, rmForeignKeys, rmIndices);
        CipherState rmFound = CipherState.read(sQLiteDatabase, "t_rm");
        if (!rmExpected.equals(rmFound)) {
            return new IapRepo.ValidationResult(false, "t_rm(com.solrelix.enhancerdatalib.model.RestoreModel).\n Expected:\n" + rmExpected + "\n Found:\n" + rmFound);
        }
        HashMap vgColumns = new HashMap(8);
        vgColumns.put("vg_id", new CipherState.Column(1, "vg_id", "TEXT", null, true, 1));
        vgColumns.put("ft", new CipherState.Column(0, "ft", "INTEGER", null, true, 1));
        vgColumns.put("st", new CipherState.Column(0, "st", "INTEGER", null, true, 1));
        vgColumns.put("hf", new CipherState.Column(0, "hf", "INTEGER", null, true, 1));
        vgColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        vgColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        vgColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        vgColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        HashSet vgForeignKeys = new HashSet(0);
        HashSet vgIndices = new HashSet(0);
        CipherState vgExpected = new CipherState("t_vg", vgColumns, vgForeignKeys, vgIndices);
        CipherState vgFound = CipherState.read(sQLiteDatabase, "t_vg");
        if (!vgExpected.equals(vgFound)) {
            return new IapRepo.ValidationResult(false, "t_vg(com.solrelix.enhancerdatalib.model.DalnoVelTestModel).\n Expected:\n" + vgExpected + "\n Found:\n" + vgFound);
        }
        // This is the only table with bl_3 as well as bs_3, giving 10 columns.
        HashMap aemColumns = new HashMap(10);
        aemColumns.put("id", new CipherState.Column(1, "id", "INTEGER", null, true, 1));
        aemColumns.put("beginTimestamp", new CipherState.Column(0, "beginTimestamp", "INTEGER", null, true, 1));
        aemColumns.put("fileDirName", new CipherState.Column(0, "fileDirName", "TEXT", null, true, 1));
        aemColumns.put("resultData", new CipherState.Column(0, "resultData", "TEXT", null, true, 1));
        aemColumns.put("bl_1", new CipherState.Column(0, "bl_1", "INTEGER", null, true, 1));
        aemColumns.put("bl_2", new CipherState.Column(0, "bl_2", "INTEGER", null, true, 1));
        aemColumns.put("bl_3", new CipherState.Column(0, "bl_3", "INTEGER", null, true, 1));
        aemColumns.put("bs_1", new CipherState.Column(0, "bs_1", "TEXT", null, true, 1));
        aemColumns.put("bs_2", new CipherState.Column(0, "bs_2", "TEXT", null, true, 1));
        aemColumns.put("bs_3", new CipherState.Column(0, "bs_3", "TEXT", null, true, 1));
        HashSet aemForeignKeys = new HashSet(0);
        HashSet aemIndices = new HashSet(0);
        CipherState aemExpected = new CipherState("t_aem", aemColumns, aemForeignKeys, aemIndices);
        CipherState aemFound = CipherState.read(sQLiteDatabase, "t_aem");
        if (!aemExpected.equals(aemFound)) {
            return new IapRepo.ValidationResult(false, "t_aem(com.solrelix.enhancerdatalib.model.BrareLorModel).\n Expected:\n" + aemExpected + "\n Found:\n" + aemFound);
        }
        // Reached only when all 17 tables matched. A null message accompanies success.
        return new IapRepo.ValidationResult(true, null);
    }
}
