/*
 * Defines, creates, drops and checks the SQLite schema of a Room database at version 14. The
 * schema has seventeen app tables plus Room's room_master_table. createAllTables issues one CREATE
 * TABLE IF NOT EXISTS per table and then records the identity hash. dropAllTables removes the same
 * seventeen tables. onValidateSchema builds an expected TableInfo for each table and compares it
 * with what TableInfo.read finds on the live connection. The CREATE statements and the expected
 * column maps describe the same tables, so a change to one must be mirrored in the other.
 */
package app.db.schema;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase_Impl;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;
import app.sqlite.SqliteUtils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Each callback works only on the connection it is given, plus the final database field, so the
 * class holds no mutable state of its own and the order of Room's callbacks decides what runs
 * when.
 */
public final class SchemaDelegate extends RoomOpenDelegate {
    /**
     * Set once in the constructor and read only in onOpen, where the opened connection is passed
     * to this object's initInvalidationTracker.
     */
    public final AppDatabase_Impl database;

    public SchemaDelegate(AppDatabase_Impl database) {
        // The first argument is the schema version, 14. The second string is the identity hash and
        // must equal the literal that createAllTables writes into room_master_table; here both
        // literals are identical. Changing one without the other would leave newly created files
        // recording a hash this delegate does not expect. The third string is passed alongside as
        // the legacy hash.
        super(14, "063cfdd95edc36d04d6cfe258bdb3fc8", "42f2e20a613320040c4b337d7ea6740e");
        this.database = database;
    }

    /**
     * Runs only DDL and one INSERT, each through SqliteUtils.execute on the given connection, in a
     * fixed order ending with the master table. Because every statement uses IF NOT EXISTS,
     * calling it on a file that already holds a table leaves that table's columns as they are. It
     * never alters a table, so it cannot bring an older table definition up to date.
     */
    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // t_em has 20 columns, all NOT NULL, so every TEXT column needs a non-null value on
        // insert. With AUTOINCREMENT, an id left out of an insert is assigned by SQLite, and
        // values freed by deleted rows are not handed out again.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_em` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `enhancerTypeCode` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `processId` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `resultFacePicS3PathPairList` TEXT NOT NULL, `resultFacePicFilePathPairList` TEXT NOT NULL, `tripleResultS3Path` TEXT NOT NULL, `tripleResultFilePath` TEXT NOT NULL, `tripleResultFacePicS3PathPairList` TEXT NOT NULL, `tripleResultFacePicFilePathPairList` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // t_pfm is the only table here with REAL columns, four of them, and the only one carrying
        // just bl_1 and bs_1. All 9 of its columns are NOT NULL.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_pfm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photoId` INTEGER NOT NULL, `haveFace` INTEGER NOT NULL, `faceRectFLeft` REAL NOT NULL, `faceRectFTop` REAL NOT NULL, `faceRectFRight` REAL NOT NULL, `faceRectFBottom` REAL NOT NULL, `bl_1` INTEGER NOT NULL, `bs_1` TEXT NOT NULL)");
        // t_cm has 17 NOT NULL columns, with three pairs of S3 path and file path columns between
        // processId and processCode.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_cm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `processId` TEXT NOT NULL, `result3DToonS3Path` TEXT NOT NULL, `result3DToonFilePath` TEXT NOT NULL, `resultCharmS3Path` TEXT NOT NULL, `resultCharmFilePath` TEXT NOT NULL, `resultSmileS3Path` TEXT NOT NULL, `resultSmileFilePath` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // t_clm has 13 NOT NULL columns; its processId sits after the result paths, but column
        // order does not matter to validation, which compares columns by name.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_clm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `processId` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // t_bm has 17 NOT NULL columns, including both edited-file and triple-result path columns.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_bm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `editedFilePath` TEXT NOT NULL, `tripleResultS3Path` TEXT NOT NULL, `tripleResultFilePath` TEXT NOT NULL, `tripleEditedFilePath` TEXT NOT NULL, `processId` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // t_am has 13 NOT NULL columns and no S3 result path, only local result and edited file
        // paths.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_am` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `processId` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `resultEditedFilePath` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // t_block_logic_m uses a TEXT key declared in a table-level PRIMARY KEY clause without
        // AUTOINCREMENT. Callers must therefore supply blockId themselves, and a second row with
        // an existing blockId violates the key unless the insert names a conflict action.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_block_logic_m` (`blockId` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, PRIMARY KEY(`blockId`))");
        // In t_hpm, stencilIdArrayString is the only column without NOT NULL, so it alone may hold
        // NULL. The validation map below marks just that column with notNull false to match.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_hpm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgType` INTEGER NOT NULL, `imgPath` TEXT NOT NULL, `cropPath` TEXT NOT NULL, `isFromAiFace` INTEGER NOT NULL, `stencilIdArrayString` TEXT, `saveTime` INTEGER NOT NULL, `boundingBox` TEXT NOT NULL, `cropImgMd5` TEXT NOT NULL, `isDelete` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // t_face_style_process keys on processId as an INTEGER with AUTOINCREMENT, unlike the TEXT
        // processId columns elsewhere. resultJsonArrayContent, requestId, styleCoverPath and
        // orderType are declared without NOT NULL, so these four may be NULL.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_face_style_process` (`processId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `processStatus` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `styleListJsonArrayContent` TEXT NOT NULL, `uploadImageJsonArrayContent` TEXT NOT NULL, `resultJsonArrayContent` TEXT, `requestId` TEXT, `remoteDataEnd` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `newStatus` INTEGER NOT NULL, `styleCoverPath` TEXT, `orderType` INTEGER, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // t_image_map declares its AUTOINCREMENT id without NOT NULL, and its four TEXT columns
        // are nullable. Only saveStatus and expireTime are NOT NULL, and it has no bl_ or bs_
        // columns at all.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_image_map` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `remoteImagePath` TEXT, `fileName` TEXT, `localPath` TEXT, `sourcePath` TEXT, `saveStatus` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL)");
        // filter_history has the same shape as t_block_logic_m, with filter_id as the
        // caller-supplied TEXT key. It is the only table here whose name lacks the t_ prefix.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `filter_history` (`filter_id` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, PRIMARY KEY(`filter_id`))");
        // t_filter_model has 11 NOT NULL columns, four of them TEXT upload and result contents.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_filter_model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `gOneUploadContent` TEXT NOT NULL, `gTwoUploadContent` TEXT NOT NULL, `gOneResultContent` TEXT NOT NULL, `gTwoResultContent` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // t_ai_video_process has 18 NOT NULL columns and adds bs_3 beyond the usual bl_1, bl_2,
        // bs_1, bs_2 set.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_ai_video_process` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER NOT NULL, `videoType` TEXT NOT NULL, `uid` TEXT NOT NULL, `processStatus` INTEGER NOT NULL, `unPrepareFilesPath` TEXT NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `s3ExpireTimestamp` INTEGER NOT NULL, `processId` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, `bs_3` TEXT NOT NULL)");
        // t_task_process is the widest table at 26 NOT NULL columns. It repeats most
        // t_ai_video_process columns, but uses fileDirUUId instead of fileDirName and adds
        // taskType, timing columns and errorString.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_task_process` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `videoType` TEXT NOT NULL, `uid` TEXT NOT NULL, `processStatus` INTEGER NOT NULL, `unPrepareFilesPath` TEXT NOT NULL, `fileDirUUId` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `s3ExpireTimestamp` INTEGER NOT NULL, `processId` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `resultS3ExpireTime` INTEGER NOT NULL, `videoTime` INTEGER NOT NULL, `uploadFileTime` INTEGER NOT NULL, `submitFileTime` INTEGER NOT NULL, `dealTime` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, `errorString` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, `bs_3` TEXT NOT NULL)");
        // t_rm has 8 NOT NULL columns holding one resultData text per row.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_rm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `resultData` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
        // t_vg keys on the caller-supplied TEXT vg_id, following the same rules as
        // t_block_logic_m. ft, st and hf are INTEGER NOT NULL.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_vg` (`vg_id` TEXT NOT NULL, `ft` INTEGER NOT NULL, `st` INTEGER NOT NULL, `hf` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, PRIMARY KEY(`vg_id`))");
        // t_aem is the only table with a bl_3 column; it has 10 NOT NULL columns in all.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS `t_aem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `resultData` TEXT NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bl_3` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL, `bs_3` TEXT NOT NULL)");
        // room_master_table is created after every app table and is not among the tables
        // dropAllTables removes.
        SqliteUtils.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps a single row: a second run replaces that
        // row instead of adding one. The hash literal is the same one passed to the superclass
        // constructor.
        SqliteUtils.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '063cfdd95edc36d04d6cfe258bdb3fc8')");
    }

    /**
     * Drops the seventeen app tables in the order they are created. IF EXISTS turns each statement
     * into a no-op for a missing table, and since no table declares foreign keys, the order does
     * not matter to constraints. room_master_table is left in place, and createAllTables later
     * overwrites its single row. A table added to createAllTables must be added here too, or it
     * survives a drop-and-recreate with its old columns because its CREATE IF NOT EXISTS is then
     * skipped.
     */
    @Override
    public final void dropAllTables(SQLiteConnection connection) {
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
     * Empty: no rows or extra objects are set up after the tables exist, so a new file starts with
     * only the master table row.
     */
    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    /**
     * Called once the database is open; it forwards the same connection to the database object
     * held in the field, which ties this delegate to that one instance.
     */
    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Uses the connection Room passes in rather than opening another, so the call sees the
        // schema just created, migrated or validated.
        this.database.initInvalidationTracker(connection);
    }

    /**
     * Empty: after a migration nothing is restored or rebuilt here, so work that onPreMigrate
     * removes is not redone by this class.
     */
    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    /**
     * Pairs with the empty onPostMigrate: Room calls this hook before migration steps, and the
     * trigger removal inside it is the only work this class does around a migration.
     */
    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Passes the connection to DBUtil.dropFtsSyncTriggers before migrating.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    /**
     * Checks the seventeen tables one by one, in the same order createAllTables creates them. Each
     * check builds an expected TableInfo from a column map plus empty foreign-key and index sets,
     * reads the actual definition with TableInfo.read, and compares the two with equals. The first
     * mismatch returns a failed result at once, so later tables are not examined. Only when all
     * seventeen match does the method reach the final success result. Column maps are keyed by
     * name, so the order of puts is free, but every column in a CREATE statement needs a matching
     * entry.
     */
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection sQLiteDatabase) {
        // The initial capacity equals the column count, 20 here, matching the 20 columns of t_em.
        // Each Column gives the name, the declared type, whether NOT NULL is required, the primary
        // key position (1 for the key column, 0 otherwise), no default, and a trailing 1 used on
        // every column.
        HashMap emColumns = new HashMap(20);
        // A primary-key position of 1 marks the only key column; every table here has a
        // single-column key, so no entry uses a position above 1.
        emColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        emColumns.put("beginTimestamp", new TableInfo.Column("beginTimestamp", "INTEGER", true, 0, null, 1));
        emColumns.put("enhancerTypeCode", new TableInfo.Column("enhancerTypeCode", "INTEGER", true, 0, null, 1));
        emColumns.put("fileDirName", new TableInfo.Column("fileDirName", "TEXT", true, 0, null, 1));
        emColumns.put("uploadFilePath", new TableInfo.Column("uploadFilePath", "TEXT", true, 0, null, 1));
        emColumns.put("uploadS3Path", new TableInfo.Column("uploadS3Path", "TEXT", true, 0, null, 1));
        emColumns.put("processId", new TableInfo.Column("processId", "TEXT", true, 0, null, 1));
        emColumns.put("resultS3Path", new TableInfo.Column("resultS3Path", "TEXT", true, 0, null, 1));
        emColumns.put("resultFilePath", new TableInfo.Column("resultFilePath", "TEXT", true, 0, null, 1));
        emColumns.put("resultFacePicS3PathPairList", new TableInfo.Column("resultFacePicS3PathPairList", "TEXT", true, 0, null, 1));
        emColumns.put("resultFacePicFilePathPairList", new TableInfo.Column("resultFacePicFilePathPairList", "TEXT", true, 0, null, 1));
        emColumns.put("tripleResultS3Path", new TableInfo.Column("tripleResultS3Path", "TEXT", true, 0, null, 1));
        emColumns.put("tripleResultFilePath", new TableInfo.Column("tripleResultFilePath", "TEXT", true, 0, null, 1));
        emColumns.put("tripleResultFacePicS3PathPairList", new TableInfo.Column("tripleResultFacePicS3PathPairList", "TEXT", true, 0, null, 1));
        emColumns.put("tripleResultFacePicFilePathPairList", new TableInfo.Column("tripleResultFacePicFilePathPairList", "TEXT", true, 0, null, 1));
        emColumns.put("processCode", new TableInfo.Column("processCode", "INTEGER", true, 0, null, 1));
        emColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        emColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        emColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        emColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        // Both sets stay empty because no CREATE statement declares a foreign key or index. The
        // same pair of empty sets is built for every table below.
        HashSet emForeignKeys = new HashSet(0);
        HashSet emIndices = new HashSet(0);
        TableInfo emExpected = new TableInfo("t_em", emColumns, emForeignKeys, emIndices);
        // Reads the table definition as SQLite currently reports it through the same connection,
        // so the comparison reflects the file on disk rather than the CREATE text.
        TableInfo emFound = TableInfo.read(sQLiteDatabase, "t_em");
        // For a mismatch, the message names the table with a class name in parentheses, followed
        // by the expected and found TableInfo strings. For example, a t_em file lacking bs_2 would
        // print 20 expected columns against 19 found.
        if (!emExpected.equals(emFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_em(com.solrelix.enhancerdatalib.model.EnhancerModel).\n Expected:\n" + emExpected + "\n Found:\n" + emFound);
        }
        // The four face-rectangle columns are expected with type REAL. A file whose columns were
        // declared with another type fails here even if every name matches.
        HashMap pfmColumns = new HashMap(9);
        pfmColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        pfmColumns.put("photoId", new TableInfo.Column("photoId", "INTEGER", true, 0, null, 1));
        pfmColumns.put("haveFace", new TableInfo.Column("haveFace", "INTEGER", true, 0, null, 1));
        pfmColumns.put("faceRectFLeft", new TableInfo.Column("faceRectFLeft", "REAL", true, 0, null, 1));
        pfmColumns.put("faceRectFTop", new TableInfo.Column("faceRectFTop", "REAL", true, 0, null, 1));
        pfmColumns.put("faceRectFRight", new TableInfo.Column("faceRectFRight", "REAL", true, 0, null, 1));
        pfmColumns.put("faceRectFBottom", new TableInfo.Column("faceRectFBottom", "REAL", true, 0, null, 1));
        pfmColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        pfmColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        HashSet pfmForeignKeys = new HashSet(0);
        HashSet pfmIndices = new HashSet(0);
        TableInfo pfmExpected = new TableInfo("t_pfm", pfmColumns, pfmForeignKeys, pfmIndices);
        TableInfo pfmFound = TableInfo.read(sQLiteDatabase, "t_pfm");
        if (!pfmExpected.equals(pfmFound)) {
            // Returned as soon as t_pfm differs, so a broken t_pfm hides any problem in the tables
            // checked after it.
            return new RoomOpenDelegate.ValidationResult(false, "t_pfm(com.solrelix.enhancerdatalib.model.PhotoFaceModel).\n Expected:\n" + pfmExpected + "\n Found:\n" + pfmFound);
        }
        // Capacity 17 equals the 17 puts that follow, one per column of t_cm.
        HashMap cmColumns = new HashMap(17);
        cmColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        cmColumns.put("beginTimestamp", new TableInfo.Column("beginTimestamp", "INTEGER", true, 0, null, 1));
        cmColumns.put("fileDirName", new TableInfo.Column("fileDirName", "TEXT", true, 0, null, 1));
        cmColumns.put("uploadFilePath", new TableInfo.Column("uploadFilePath", "TEXT", true, 0, null, 1));
        cmColumns.put("uploadS3Path", new TableInfo.Column("uploadS3Path", "TEXT", true, 0, null, 1));
        cmColumns.put("processId", new TableInfo.Column("processId", "TEXT", true, 0, null, 1));
        cmColumns.put("result3DToonS3Path", new TableInfo.Column("result3DToonS3Path", "TEXT", true, 0, null, 1));
        cmColumns.put("result3DToonFilePath", new TableInfo.Column("result3DToonFilePath", "TEXT", true, 0, null, 1));
        cmColumns.put("resultCharmS3Path", new TableInfo.Column("resultCharmS3Path", "TEXT", true, 0, null, 1));
        cmColumns.put("resultCharmFilePath", new TableInfo.Column("resultCharmFilePath", "TEXT", true, 0, null, 1));
        cmColumns.put("resultSmileS3Path", new TableInfo.Column("resultSmileS3Path", "TEXT", true, 0, null, 1));
        cmColumns.put("resultSmileFilePath", new TableInfo.Column("resultSmileFilePath", "TEXT", true, 0, null, 1));
        cmColumns.put("processCode", new TableInfo.Column("processCode", "INTEGER", true, 0, null, 1));
        cmColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        cmColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        cmColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        cmColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet cmForeignKeys = new HashSet(0);
        HashSet cmIndices = new HashSet(0);
        TableInfo cmExpected = new TableInfo("t_cm", cmColumns, cmForeignKeys, cmIndices);
        TableInfo cmFound = TableInfo.read(sQLiteDatabase, "t_cm");
        if (!cmExpected.equals(cmFound)) {
            // A failure here names t_cm with the same Expected and Found layout as the first
            // table.
            return new RoomOpenDelegate.ValidationResult(false, "t_cm(com.solrelix.enhancerdatalib.model.CartoonModel).\n Expected:\n" + cmExpected + "\n Found:\n" + cmFound);
        }
        // Expects 13 columns for t_clm; a column name present in the file but absent here makes
        // the maps differ.
        HashMap clmColumns = new HashMap(13);
        clmColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        clmColumns.put("beginTimestamp", new TableInfo.Column("beginTimestamp", "INTEGER", true, 0, null, 1));
        clmColumns.put("fileDirName", new TableInfo.Column("fileDirName", "TEXT", true, 0, null, 1));
        clmColumns.put("uploadFilePath", new TableInfo.Column("uploadFilePath", "TEXT", true, 0, null, 1));
        clmColumns.put("uploadS3Path", new TableInfo.Column("uploadS3Path", "TEXT", true, 0, null, 1));
        clmColumns.put("resultS3Path", new TableInfo.Column("resultS3Path", "TEXT", true, 0, null, 1));
        clmColumns.put("resultFilePath", new TableInfo.Column("resultFilePath", "TEXT", true, 0, null, 1));
        clmColumns.put("processId", new TableInfo.Column("processId", "TEXT", true, 0, null, 1));
        clmColumns.put("processCode", new TableInfo.Column("processCode", "INTEGER", true, 0, null, 1));
        clmColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        clmColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        clmColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        clmColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet clmForeignKeys = new HashSet(0);
        HashSet clmIndices = new HashSet(0);
        TableInfo clmExpected = new TableInfo("t_clm", clmColumns, clmForeignKeys, clmIndices);
        TableInfo clmFound = TableInfo.read(sQLiteDatabase, "t_clm");
        if (!clmExpected.equals(clmFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_clm(com.solrelix.enhancerdatalib.model.ColorizeModel).\n Expected:\n" + clmExpected + "\n Found:\n" + clmFound);
        }
        // Expects the 17 t_bm columns, including the three edited-file and triple-result columns.
        HashMap bmColumns = new HashMap(17);
        bmColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        bmColumns.put("beginTimestamp", new TableInfo.Column("beginTimestamp", "INTEGER", true, 0, null, 1));
        bmColumns.put("fileDirName", new TableInfo.Column("fileDirName", "TEXT", true, 0, null, 1));
        bmColumns.put("uploadFilePath", new TableInfo.Column("uploadFilePath", "TEXT", true, 0, null, 1));
        bmColumns.put("uploadS3Path", new TableInfo.Column("uploadS3Path", "TEXT", true, 0, null, 1));
        bmColumns.put("resultS3Path", new TableInfo.Column("resultS3Path", "TEXT", true, 0, null, 1));
        bmColumns.put("resultFilePath", new TableInfo.Column("resultFilePath", "TEXT", true, 0, null, 1));
        bmColumns.put("editedFilePath", new TableInfo.Column("editedFilePath", "TEXT", true, 0, null, 1));
        bmColumns.put("tripleResultS3Path", new TableInfo.Column("tripleResultS3Path", "TEXT", true, 0, null, 1));
        bmColumns.put("tripleResultFilePath", new TableInfo.Column("tripleResultFilePath", "TEXT", true, 0, null, 1));
        bmColumns.put("tripleEditedFilePath", new TableInfo.Column("tripleEditedFilePath", "TEXT", true, 0, null, 1));
        bmColumns.put("processId", new TableInfo.Column("processId", "TEXT", true, 0, null, 1));
        bmColumns.put("processCode", new TableInfo.Column("processCode", "INTEGER", true, 0, null, 1));
        bmColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        bmColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        bmColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        bmColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet bmForeignKeys = new HashSet(0);
        HashSet bmIndices = new HashSet(0);
        TableInfo bmExpected = new TableInfo("t_bm", bmColumns, bmForeignKeys, bmIndices);
        TableInfo bmFound = TableInfo.read(sQLiteDatabase, "t_bm");
        if (!bmExpected.equals(bmFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_bm(com.solrelix.enhancerdatalib.model.BeautifyModel).\n Expected:\n" + bmExpected + "\n Found:\n" + bmFound);
        }
        // Expects 13 columns for t_am, all with notNull true.
        HashMap amColumns = new HashMap(13);
        amColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        amColumns.put("beginTimestamp", new TableInfo.Column("beginTimestamp", "INTEGER", true, 0, null, 1));
        amColumns.put("fileDirName", new TableInfo.Column("fileDirName", "TEXT", true, 0, null, 1));
        amColumns.put("uploadFilePath", new TableInfo.Column("uploadFilePath", "TEXT", true, 0, null, 1));
        amColumns.put("uploadS3Path", new TableInfo.Column("uploadS3Path", "TEXT", true, 0, null, 1));
        amColumns.put("processId", new TableInfo.Column("processId", "TEXT", true, 0, null, 1));
        amColumns.put("resultFilePath", new TableInfo.Column("resultFilePath", "TEXT", true, 0, null, 1));
        amColumns.put("resultEditedFilePath", new TableInfo.Column("resultEditedFilePath", "TEXT", true, 0, null, 1));
        amColumns.put("processCode", new TableInfo.Column("processCode", "INTEGER", true, 0, null, 1));
        amColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        amColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        amColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        amColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet amForeignKeys = new HashSet(0);
        HashSet amIndices = new HashSet(0);
        TableInfo amExpected = new TableInfo("t_am", amColumns, amForeignKeys, amIndices);
        TableInfo amFound = TableInfo.read(sQLiteDatabase, "t_am");
        if (!amExpected.equals(amFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_am(com.solrelix.enhancerdatalib.model.AiPortraitModel).\n Expected:\n" + amExpected + "\n Found:\n" + amFound);
        }
        // Only five columns: blockId carries primary-key position 1 with type TEXT, which matches
        // the table-level PRIMARY KEY clause in the CREATE statement.
        HashMap blockLogicColumns = new HashMap(5);
        blockLogicColumns.put("blockId", new TableInfo.Column("blockId", "TEXT", true, 1, null, 1));
        blockLogicColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        blockLogicColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        blockLogicColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        blockLogicColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet blockLogicForeignKeys = new HashSet(0);
        HashSet blockLogicIndices = new HashSet(0);
        TableInfo blockLogicExpected = new TableInfo("t_block_logic_m", blockLogicColumns, blockLogicForeignKeys, blockLogicIndices);
        TableInfo blockLogicFound = TableInfo.read(sQLiteDatabase, "t_block_logic_m");
        if (!blockLogicExpected.equals(blockLogicFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_block_logic_m(com.solrelix.enhancerdatalib.model.BlockLogicModel).\n Expected:\n" + blockLogicExpected + "\n Found:\n" + blockLogicFound);
        }
        // t_hpm expects 14 columns; all but one are NOT NULL.
        HashMap hpmColumns = new HashMap(14);
        hpmColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hpmColumns.put("imgType", new TableInfo.Column("imgType", "INTEGER", true, 0, null, 1));
        hpmColumns.put("imgPath", new TableInfo.Column("imgPath", "TEXT", true, 0, null, 1));
        hpmColumns.put("cropPath", new TableInfo.Column("cropPath", "TEXT", true, 0, null, 1));
        hpmColumns.put("isFromAiFace", new TableInfo.Column("isFromAiFace", "INTEGER", true, 0, null, 1));
        // notNull false here mirrors the missing NOT NULL on stencilIdArrayString. Adding NOT NULL
        // to only one of the two definitions makes a newly created file fail validation.
        hpmColumns.put("stencilIdArrayString", new TableInfo.Column("stencilIdArrayString", "TEXT", false, 0, null, 1));
        hpmColumns.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, 1));
        hpmColumns.put("boundingBox", new TableInfo.Column("boundingBox", "TEXT", true, 0, null, 1));
        hpmColumns.put("cropImgMd5", new TableInfo.Column("cropImgMd5", "TEXT", true, 0, null, 1));
        hpmColumns.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, 1));
        hpmColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        hpmColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        hpmColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        hpmColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet hpmForeignKeys = new HashSet(0);
        HashSet hpmIndices = new HashSet(0);
        TableInfo hpmExpected = new TableInfo("t_hpm", hpmColumns, hpmForeignKeys, hpmIndices);
        TableInfo hpmFound = TableInfo.read(sQLiteDatabase, "t_hpm");
        if (!hpmExpected.equals(hpmFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_hpm(com.solrelix.enhancerdatalib.model.HistoryPhotoModel).\n Expected:\n" + hpmExpected + "\n Found:\n" + hpmFound);
        }
        // Expects 16 columns, with processId as the INTEGER key at position 1.
        HashMap faceStyleColumns = new HashMap(16);
        faceStyleColumns.put("processId", new TableInfo.Column("processId", "INTEGER", true, 1, null, 1));
        faceStyleColumns.put("processStatus", new TableInfo.Column("processStatus", "INTEGER", true, 0, null, 1));
        faceStyleColumns.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
        faceStyleColumns.put("styleListJsonArrayContent", new TableInfo.Column("styleListJsonArrayContent", "TEXT", true, 0, null, 1));
        faceStyleColumns.put("uploadImageJsonArrayContent", new TableInfo.Column("uploadImageJsonArrayContent", "TEXT", true, 0, null, 1));
        // resultJsonArrayContent, requestId, styleCoverPath and orderType are the four entries
        // with notNull false, matching the four t_face_style_process columns declared without NOT
        // NULL.
        faceStyleColumns.put("resultJsonArrayContent", new TableInfo.Column("resultJsonArrayContent", "TEXT", false, 0, null, 1));
        faceStyleColumns.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null, 1));
        faceStyleColumns.put("remoteDataEnd", new TableInfo.Column("remoteDataEnd", "INTEGER", true, 0, null, 1));
        faceStyleColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        faceStyleColumns.put("newStatus", new TableInfo.Column("newStatus", "INTEGER", true, 0, null, 1));
        faceStyleColumns.put("styleCoverPath", new TableInfo.Column("styleCoverPath", "TEXT", false, 0, null, 1));
        faceStyleColumns.put("orderType", new TableInfo.Column("orderType", "INTEGER", false, 0, null, 1));
        faceStyleColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        faceStyleColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        faceStyleColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        faceStyleColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet faceStyleForeignKeys = new HashSet(0);
        HashSet faceStyleIndices = new HashSet(0);
        TableInfo faceStyleExpected = new TableInfo("t_face_style_process", faceStyleColumns, faceStyleForeignKeys, faceStyleIndices);
        TableInfo faceStyleFound = TableInfo.read(sQLiteDatabase, "t_face_style_process");
        if (!faceStyleExpected.equals(faceStyleFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_face_style_process(com.solrelix.enhancerdatalib.model.FaceStyleProcessModel).\n Expected:\n" + faceStyleExpected + "\n Found:\n" + faceStyleFound);
        }
        HashMap imageMapColumns = new HashMap(7);
        // The key column is expected with notNull false because the CREATE statement for
        // t_image_map omits NOT NULL on id. Key position 1 is still required.
        imageMapColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        // These four TEXT columns are nullable in both definitions; saveStatus and expireTime
        // below are the only NOT NULL columns expected.
        imageMapColumns.put("remoteImagePath", new TableInfo.Column("remoteImagePath", "TEXT", false, 0, null, 1));
        imageMapColumns.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        imageMapColumns.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        imageMapColumns.put("sourcePath", new TableInfo.Column("sourcePath", "TEXT", false, 0, null, 1));
        imageMapColumns.put("saveStatus", new TableInfo.Column("saveStatus", "INTEGER", true, 0, null, 1));
        imageMapColumns.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0, null, 1));
        HashSet imageMapForeignKeys = new HashSet(0);
        HashSet imageMapIndices = new HashSet(0);
        TableInfo imageMapExpected = new TableInfo("t_image_map", imageMapColumns, imageMapForeignKeys, imageMapIndices);
        TableInfo imageMapFound = TableInfo.read(sQLiteDatabase, "t_image_map");
        if (!imageMapExpected.equals(imageMapFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_image_map(com.solrelix.enhancerdatalib.model.ImageMapModel).\n Expected:\n" + imageMapExpected + "\n Found:\n" + imageMapFound);
        }
        // filter_history expects filter_id as the TEXT key at position 1 plus the four bl_ and bs_
        // columns.
        HashMap filterHistoryColumns = new HashMap(5);
        filterHistoryColumns.put("filter_id", new TableInfo.Column("filter_id", "TEXT", true, 1, null, 1));
        filterHistoryColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        filterHistoryColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        filterHistoryColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        filterHistoryColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet filterHistoryForeignKeys = new HashSet(0);
        HashSet filterHistoryIndices = new HashSet(0);
        TableInfo filterHistoryExpected = new TableInfo("filter_history", filterHistoryColumns, filterHistoryForeignKeys, filterHistoryIndices);
        TableInfo filterHistoryFound = TableInfo.read(sQLiteDatabase, "filter_history");
        if (!filterHistoryExpected.equals(filterHistoryFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "filter_history(com.solrelix.enhancerdatalib.model.FilterHistoryModel).\n Expected:\n" + filterHistoryExpected + "\n Found:\n" + filterHistoryFound);
        }
        // Expects 11 columns for t_filter_model, each NOT NULL.
        HashMap filterModelColumns = new HashMap(11);
        filterModelColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        filterModelColumns.put("beginTimestamp", new TableInfo.Column("beginTimestamp", "INTEGER", true, 0, null, 1));
        filterModelColumns.put("fileDirName", new TableInfo.Column("fileDirName", "TEXT", true, 0, null, 1));
        filterModelColumns.put("gOneUploadContent", new TableInfo.Column("gOneUploadContent", "TEXT", true, 0, null, 1));
        filterModelColumns.put("gTwoUploadContent", new TableInfo.Column("gTwoUploadContent", "TEXT", true, 0, null, 1));
        filterModelColumns.put("gOneResultContent", new TableInfo.Column("gOneResultContent", "TEXT", true, 0, null, 1));
        filterModelColumns.put("gTwoResultContent", new TableInfo.Column("gTwoResultContent", "TEXT", true, 0, null, 1));
        filterModelColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        filterModelColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        filterModelColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        filterModelColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet filterModelForeignKeys = new HashSet(0);
        HashSet filterModelIndices = new HashSet(0);
        TableInfo filterModelExpected = new TableInfo("t_filter_model", filterModelColumns, filterModelForeignKeys, filterModelIndices);
        TableInfo filterModelFound = TableInfo.read(sQLiteDatabase, "t_filter_model");
        if (!filterModelExpected.equals(filterModelFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_filter_model(com.solrelix.enhancerdatalib.model.FilterModel).\n Expected:\n" + filterModelExpected + "\n Found:\n" + filterModelFound);
        }
        // Capacity 18 counts the usual 17-column layout plus bs_3.
        HashMap aiVideoColumns = new HashMap(18);
        aiVideoColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        aiVideoColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        aiVideoColumns.put("videoType", new TableInfo.Column("videoType", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("processStatus", new TableInfo.Column("processStatus", "INTEGER", true, 0, null, 1));
        aiVideoColumns.put("unPrepareFilesPath", new TableInfo.Column("unPrepareFilesPath", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("fileDirName", new TableInfo.Column("fileDirName", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("uploadFilePath", new TableInfo.Column("uploadFilePath", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("uploadS3Path", new TableInfo.Column("uploadS3Path", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("s3ExpireTimestamp", new TableInfo.Column("s3ExpireTimestamp", "INTEGER", true, 0, null, 1));
        aiVideoColumns.put("processId", new TableInfo.Column("processId", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("resultS3Path", new TableInfo.Column("resultS3Path", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("resultFilePath", new TableInfo.Column("resultFilePath", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        aiVideoColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        aiVideoColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        aiVideoColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        // bs_3 must be present and NOT NULL; a file created before this column existed would fail
        // here.
        aiVideoColumns.put("bs_3", new TableInfo.Column("bs_3", "TEXT", true, 0, null, 1));
        HashSet aiVideoForeignKeys = new HashSet(0);
        HashSet aiVideoIndices = new HashSet(0);
        TableInfo aiVideoExpected = new TableInfo("t_ai_video_process", aiVideoColumns, aiVideoForeignKeys, aiVideoIndices);
        TableInfo aiVideoFound = TableInfo.read(sQLiteDatabase, "t_ai_video_process");
        if (!aiVideoExpected.equals(aiVideoFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_ai_video_process(com.solrelix.enhancerdatalib.model.AiVideoProcessModel).\n Expected:\n" + aiVideoExpected + "\n Found:\n" + aiVideoFound);
        }
        // Capacity 26 matches the widest table; every one of its 26 columns is expected NOT NULL.
        HashMap taskProcessColumns = new HashMap(26);
        taskProcessColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        taskProcessColumns.put("taskType", new TableInfo.Column("taskType", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("videoType", new TableInfo.Column("videoType", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("processStatus", new TableInfo.Column("processStatus", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("unPrepareFilesPath", new TableInfo.Column("unPrepareFilesPath", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("fileDirUUId", new TableInfo.Column("fileDirUUId", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("uploadFilePath", new TableInfo.Column("uploadFilePath", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("uploadS3Path", new TableInfo.Column("uploadS3Path", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("s3ExpireTimestamp", new TableInfo.Column("s3ExpireTimestamp", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("processId", new TableInfo.Column("processId", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("resultS3Path", new TableInfo.Column("resultS3Path", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("resultFilePath", new TableInfo.Column("resultFilePath", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("resultS3ExpireTime", new TableInfo.Column("resultS3ExpireTime", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("videoTime", new TableInfo.Column("videoTime", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("uploadFileTime", new TableInfo.Column("uploadFileTime", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("submitFileTime", new TableInfo.Column("submitFileTime", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("dealTime", new TableInfo.Column("dealTime", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("downloadTime", new TableInfo.Column("downloadTime", "INTEGER", true, 0, null, 1));
        // errorString is TEXT NOT NULL, so rows with no error still need a non-null value.
        taskProcessColumns.put("errorString", new TableInfo.Column("errorString", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        taskProcessColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        taskProcessColumns.put("bs_3", new TableInfo.Column("bs_3", "TEXT", true, 0, null, 1));
        HashSet taskProcessForeignKeys = new HashSet(0);
        HashSet taskProcessIndices = new HashSet(0);
        TableInfo taskProcessExpected = new TableInfo("t_task_process", taskProcessColumns, taskProcessForeignKeys, taskProcessIndices);
        TableInfo taskProcessFound = TableInfo.read(sQLiteDatabase, "t_task_process");
        if (!taskProcessExpected.equals(taskProcessFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_task_process(com.solrelix.enhancerdatalib.model.TaskProcessModel).\n Expected:\n" + taskProcessExpected + "\n Found:\n" + taskProcessFound);
        }
        // Expects 8 columns for t_rm, with resultData as TEXT NOT NULL.
        HashMap rmColumns = new HashMap(8);
        rmColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        rmColumns.put("beginTimestamp", new TableInfo.Column("beginTimestamp", "INTEGER", true, 0, null, 1));
        rmColumns.put("fileDirName", new TableInfo.Column("fileDirName", "TEXT", true, 0, null, 1));
        rmColumns.put("resultData", new TableInfo.Column("resultData", "TEXT", true, 0, null, 1));
        rmColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        rmColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        rmColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        rmColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet rmForeignKeys = new HashSet(0);
        HashSet rmIndices = new HashSet(0);
        TableInfo rmExpected = new TableInfo("t_rm", rmColumns, rmForeignKeys, rmIndices);
        TableInfo rmFound = TableInfo.read(sQLiteDatabase, "t_rm");
        if (!rmExpected.equals(rmFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_rm(com.solrelix.enhancerdatalib.model.RestoreModel).\n Expected:\n" + rmExpected + "\n Found:\n" + rmFound);
        }
        // vg_id is the TEXT key at position 1; ft, st and hf are expected as INTEGER NOT NULL.
        HashMap vgColumns = new HashMap(8);
        vgColumns.put("vg_id", new TableInfo.Column("vg_id", "TEXT", true, 1, null, 1));
        vgColumns.put("ft", new TableInfo.Column("ft", "INTEGER", true, 0, null, 1));
        vgColumns.put("st", new TableInfo.Column("st", "INTEGER", true, 0, null, 1));
        vgColumns.put("hf", new TableInfo.Column("hf", "INTEGER", true, 0, null, 1));
        vgColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        vgColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        vgColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        vgColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        HashSet vgForeignKeys = new HashSet(0);
        HashSet vgIndices = new HashSet(0);
        TableInfo vgExpected = new TableInfo("t_vg", vgColumns, vgForeignKeys, vgIndices);
        TableInfo vgFound = TableInfo.read(sQLiteDatabase, "t_vg");
        if (!vgExpected.equals(vgFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "t_vg(com.solrelix.enhancerdatalib.model.DalnoVelTestModel).\n Expected:\n" + vgExpected + "\n Found:\n" + vgFound);
        }
        // Capacity 10 covers bl_1 through bl_3 and bs_1 through bs_3, along with the four other
        // columns.
        HashMap aemColumns = new HashMap(10);
        aemColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        aemColumns.put("beginTimestamp", new TableInfo.Column("beginTimestamp", "INTEGER", true, 0, null, 1));
        aemColumns.put("fileDirName", new TableInfo.Column("fileDirName", "TEXT", true, 0, null, 1));
        aemColumns.put("resultData", new TableInfo.Column("resultData", "TEXT", true, 0, null, 1));
        aemColumns.put("bl_1", new TableInfo.Column("bl_1", "INTEGER", true, 0, null, 1));
        aemColumns.put("bl_2", new TableInfo.Column("bl_2", "INTEGER", true, 0, null, 1));
        // bl_3 appears only in t_aem, so this entry has no counterpart in any other map.
        aemColumns.put("bl_3", new TableInfo.Column("bl_3", "INTEGER", true, 0, null, 1));
        aemColumns.put("bs_1", new TableInfo.Column("bs_1", "TEXT", true, 0, null, 1));
        aemColumns.put("bs_2", new TableInfo.Column("bs_2", "TEXT", true, 0, null, 1));
        aemColumns.put("bs_3", new TableInfo.Column("bs_3", "TEXT", true, 0, null, 1));
        HashSet aemForeignKeys = new HashSet(0);
        HashSet aemIndices = new HashSet(0);
        TableInfo aemExpected = new TableInfo("t_aem", aemColumns, aemForeignKeys, aemIndices);
        TableInfo aemFound = TableInfo.read(sQLiteDatabase, "t_aem");
        if (!aemExpected.equals(aemFound)) {
            // Failure for the last table checked; reaching it means all sixteen earlier tables
            // matched.
            return new RoomOpenDelegate.ValidationResult(false, "t_aem(com.solrelix.enhancerdatalib.model.BrareLorModel).\n Expected:\n" + aemExpected + "\n Found:\n" + aemFound);
        }
        // Reached only when all seventeen comparisons matched; the message is null because there
        // is nothing to report.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
