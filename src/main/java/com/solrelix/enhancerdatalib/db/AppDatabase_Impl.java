/*
 * Describes a five-table SQLite schema and wires it into the database object. e builds an open
 * callback whose methods create, drop and check the tables, hands it with config to a builder, and
 * asks config.c for the helper it returns. The callback's g rebuilds each table's expected columns
 * and compares them with what it reads from the opened database, stopping at the first table that
 * differs. d names the same five tables, i, h and f return the DAO map and two empty collections,
 * and five getters create each DAO implementation lazily and then keep returning it.
 */
package com.solrelix.enhancerdatalib.db;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import dao.BmDao;
import dao.BmDao_Impl;
import dao.ClmDao;
import dao.ClmDao_Impl;
import dao.CmDao;
import dao.CmDao_Impl;
import dao.DataDao;
import dao.DataDao_Impl;
import dao.SettingsDao;
import dao.SettingsDao_Impl;

import q5.l_2;
import q5.r_2;

/**
 * Extends AppDatabase and fills in its hooks; the five volatile fields below cache the DAO
 * implementations handed out by the getters at the end of the class.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Holds the DataDao_Impl made by getDataDao and stays null until that first call. Volatile, so
     * a thread that reads it as non-null outside the lock also sees the fully constructed object.
     */
    public volatile DataDao enhancerDao;

    /**
     * Cache for getSettingsDao, holding a SettingsDao_Impl; same null-until-first-call and
     * volatile rules as enhancerDao.
     */
    public volatile SettingsDao photoFaceDao;

    /**
     * Cache for getClmDao, holding a ClmDao_Impl once it exists.
     */
    public volatile ClmDao cartoonDao;

    /**
     * Cache for getBmDao, holding a BmDao_Impl once it exists.
     */
    public volatile BmDao colorizeDao;

    /**
     * Cache for getCmDao, holding a CmDao_Impl once it exists.
     */
    public volatile CmDao beautifyDao;

    @Override
    public u5.d_2 e(q5.c_2 config) {
        final r_2 _openCallback = new r_2(config, new r_2.a_2(4) {
            @Override
            public void a(final u5.b_2 _db) {
                // This column list must stay in step with _columnsEm in g: same names, same
                // declared types. All 20 columns are NOT NULL, and id is the only key.
                _db.E("CREATE TABLE IF NOT EXISTS `t_em` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `enhancerTypeCode` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `processId` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `resultFacePicS3PathPairList` TEXT NOT NULL, `resultFacePicFilePathPairList` TEXT NOT NULL, `tripleResultS3Path` TEXT NOT NULL, `tripleResultFilePath` TEXT NOT NULL, `tripleResultFacePicS3PathPairList` TEXT NOT NULL, `tripleResultFacePicFilePathPairList` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
                _db.E("CREATE TABLE IF NOT EXISTS `t_pfm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photoId` INTEGER NOT NULL, `haveFace` INTEGER NOT NULL, `faceRectFLeft` REAL NOT NULL, `faceRectFTop` REAL NOT NULL, `faceRectFRight` REAL NOT NULL, `faceRectFBottom` REAL NOT NULL, `bl_1` INTEGER NOT NULL, `bs_1` TEXT NOT NULL)");
                _db.E("CREATE TABLE IF NOT EXISTS `t_cm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `processId` TEXT NOT NULL, `result3DToonS3Path` TEXT NOT NULL, `result3DToonFilePath` TEXT NOT NULL, `resultCharmS3Path` TEXT NOT NULL, `resultCharmFilePath` TEXT NOT NULL, `resultSmileS3Path` TEXT NOT NULL, `resultSmileFilePath` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
                _db.E("CREATE TABLE IF NOT EXISTS `t_clm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `processId` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
                _db.E("CREATE TABLE IF NOT EXISTS `t_bm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beginTimestamp` INTEGER NOT NULL, `fileDirName` TEXT NOT NULL, `uploadFilePath` TEXT NOT NULL, `uploadS3Path` TEXT NOT NULL, `resultS3Path` TEXT NOT NULL, `resultFilePath` TEXT NOT NULL, `editedFilePath` TEXT NOT NULL, `tripleResultS3Path` TEXT NOT NULL, `tripleResultFilePath` TEXT NOT NULL, `tripleEditedFilePath` TEXT NOT NULL, `processId` TEXT NOT NULL, `processCode` INTEGER NOT NULL, `bl_1` INTEGER NOT NULL, `bl_2` INTEGER NOT NULL, `bs_1` TEXT NOT NULL, `bs_2` TEXT NOT NULL)");
                // Holds the row written next. INSERT OR REPLACE overwrites the row with id 42 on a
                // repeat run instead of failing on the primary key, and the string it stores is
                // the same as the first string passed to r_2 after the callback.
                _db.E("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.E("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ac5ac153a6c56645da53227f1c8db8b4')");
            }

            @Override
            public void b(final u5.b_2 _db) {
                _db.E("DROP TABLE IF EXISTS `t_em`");
                _db.E("DROP TABLE IF EXISTS `t_pfm`");
                _db.E("DROP TABLE IF EXISTS `t_cm`");
                _db.E("DROP TABLE IF EXISTS `t_clm`");
                _db.E("DROP TABLE IF EXISTS `t_bm`");
                // Callbacks are only checked for null here.
                if (AppDatabase_Impl.this.f_4 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.f_4.size(); _i < _size; _i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.f_4.get(_i));
                    }
                }
            }

            @Override
            public void c(final u5.b_2 _db) {
                if (AppDatabase_Impl.this.f_4 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.f_4.size(); _i < _size; _i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.f_4.get(_i));
                    }
                }
            }

            @Override
            public void d(final u5.b_2 _db) {
                AppDatabase_Impl.this.a_5 = _db;
                AppDatabase_Impl.this.m(_db);
                if (AppDatabase_Impl.this.f_4 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.f_4.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.f_4.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e(final u5.b_2 _db) {
            }

            @Override
            public void f(final u5.b_2 _db) {
                s5.a_2.a(_db);
            }

            // Compares each expected table with the one found in the opened database.
            @Override
            public r_2.b_2 g(final u5.b_2 _db) {
                // Expected columns of t_em, keyed by name. Capacity 20 equals the number of
                // columns created in a. Each entry repeats the column's name and declared type
                // from its CREATE statement; the fourth argument is 1 only for id, the
                // AUTOINCREMENT primary key there, and 0 for every other column.
                final HashMap<String, s5.b_2.a_2> _columnsEm = new HashMap<String, s5.b_2.a_2>(20);
                _columnsEm.put("id", new s5.b_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsEm.put("beginTimestamp", new s5.b_2.a_2("beginTimestamp", "INTEGER", true, 0, null, 1));
                _columnsEm.put("enhancerTypeCode", new s5.b_2.a_2("enhancerTypeCode", "INTEGER", true, 0, null, 1));
                _columnsEm.put("fileDirName", new s5.b_2.a_2("fileDirName", "TEXT", true, 0, null, 1));
                _columnsEm.put("uploadFilePath", new s5.b_2.a_2("uploadFilePath", "TEXT", true, 0, null, 1));
                _columnsEm.put("uploadS3Path", new s5.b_2.a_2("uploadS3Path", "TEXT", true, 0, null, 1));
                _columnsEm.put("processId", new s5.b_2.a_2("processId", "TEXT", true, 0, null, 1));
                _columnsEm.put("resultS3Path", new s5.b_2.a_2("resultS3Path", "TEXT", true, 0, null, 1));
                _columnsEm.put("resultFilePath", new s5.b_2.a_2("resultFilePath", "TEXT", true, 0, null, 1));
                _columnsEm.put("resultFacePicS3PathPairList", new s5.b_2.a_2("resultFacePicS3PathPairList", "TEXT", true, 0, null, 1));
                _columnsEm.put("resultFacePicFilePathPairList", new s5.b_2.a_2("resultFacePicFilePathPairList", "TEXT", true, 0, null, 1));
                _columnsEm.put("tripleResultS3Path", new s5.b_2.a_2("tripleResultS3Path", "TEXT", true, 0, null, 1));
                _columnsEm.put("tripleResultFilePath", new s5.b_2.a_2("tripleResultFilePath", "TEXT", true, 0, null, 1));
                _columnsEm.put("tripleResultFacePicS3PathPairList", new s5.b_2.a_2("tripleResultFacePicS3PathPairList", "TEXT", true, 0, null, 1));
                _columnsEm.put("tripleResultFacePicFilePathPairList", new s5.b_2.a_2("tripleResultFacePicFilePathPairList", "TEXT", true, 0, null, 1));
                _columnsEm.put("processCode", new s5.b_2.a_2("processCode", "INTEGER", true, 0, null, 1));
                _columnsEm.put("bl_1", new s5.b_2.a_2("bl_1", "INTEGER", true, 0, null, 1));
                _columnsEm.put("bl_2", new s5.b_2.a_2("bl_2", "INTEGER", true, 0, null, 1));
                _columnsEm.put("bs_1", new s5.b_2.a_2("bs_1", "TEXT", true, 0, null, 1));
                _columnsEm.put("bs_2", new s5.b_2.a_2("bs_2", "TEXT", true, 0, null, 1));
                // Both sets stay empty because the CREATE statement declares neither foreign keys
                // nor indices, so the expected table carries none.
                final HashSet<s5.b_2.b_3> _foreignKeysEm = new HashSet<s5.b_2.b_3>(0);
                final HashSet<s5.b_2.d_2> _indicesEm = new HashSet<s5.b_2.d_2>(0);
                final s5.b_2 _infoEm = new s5.b_2("t_em", _columnsEm, _foreignKeysEm, _indicesEm);
                // Reads the description of t_em from _db; equals then compares it against the
                // expected one assembled from the map and the two empty sets.
                final s5.b_2 _existingEm = s5.b_2.a(_db, "t_em");
                if (! _infoEm.equals(_existingEm)) {
                    // The first mismatch returns at once with false and a message naming the
                    // table, its model class, then both descriptions. Tables after it are not
                    // checked, so a second mismatch only surfaces once this one is resolved.
                    return new r_2.b_2(false, "t_em(com.solrelix.enhancerdatalib.model.EnhancerModel).\n"
                            + " Expected:\n" + _infoEm + "\n"
                            + " Found:\n" + _existingEm);
                }
                // Same pattern for t_pfm with 9 columns: the four faceRectF columns are REAL, and
                // this table has only bl_1 and bs_1 rather than the pairs the other four tables
                // carry.
                final HashMap<String, s5.b_2.a_2> _columnsPfm = new HashMap<String, s5.b_2.a_2>(9);
                _columnsPfm.put("id", new s5.b_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsPfm.put("photoId", new s5.b_2.a_2("photoId", "INTEGER", true, 0, null, 1));
                _columnsPfm.put("haveFace", new s5.b_2.a_2("haveFace", "INTEGER", true, 0, null, 1));
                _columnsPfm.put("faceRectFLeft", new s5.b_2.a_2("faceRectFLeft", "REAL", true, 0, null, 1));
                _columnsPfm.put("faceRectFTop", new s5.b_2.a_2("faceRectFTop", "REAL", true, 0, null, 1));
                _columnsPfm.put("faceRectFRight", new s5.b_2.a_2("faceRectFRight", "REAL", true, 0, null, 1));
                _columnsPfm.put("faceRectFBottom", new s5.b_2.a_2("faceRectFBottom", "REAL", true, 0, null, 1));
                _columnsPfm.put("bl_1", new s5.b_2.a_2("bl_1", "INTEGER", true, 0, null, 1));
                _columnsPfm.put("bs_1", new s5.b_2.a_2("bs_1", "TEXT", true, 0, null, 1));
                final HashSet<s5.b_2.b_3> _foreignKeysPfm = new HashSet<s5.b_2.b_3>(0);
                final HashSet<s5.b_2.d_2> _indicesPfm = new HashSet<s5.b_2.d_2>(0);
                final s5.b_2 _infoPfm = new s5.b_2("t_pfm", _columnsPfm, _foreignKeysPfm, _indicesPfm);
                final s5.b_2 _existingPfm = s5.b_2.a(_db, "t_pfm");
                // As with t_em, a mismatch here stops the check before t_cm, t_clm and t_bm are
                // read.
                if (! _infoPfm.equals(_existingPfm)) {
                    return new r_2.b_2(false, "t_pfm(com.solrelix.enhancerdatalib.model.PhotoFaceModel).\n"
                            + " Expected:\n" + _infoPfm + "\n"
                            + " Found:\n" + _existingPfm);
                }
                // t_cm expects 17 columns, matching its CREATE statement in a; the capacity
                // argument is that count.
                final HashMap<String, s5.b_2.a_2> _columnsCm = new HashMap<String, s5.b_2.a_2>(17);
                _columnsCm.put("id", new s5.b_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsCm.put("beginTimestamp", new s5.b_2.a_2("beginTimestamp", "INTEGER", true, 0, null, 1));
                _columnsCm.put("fileDirName", new s5.b_2.a_2("fileDirName", "TEXT", true, 0, null, 1));
                _columnsCm.put("uploadFilePath", new s5.b_2.a_2("uploadFilePath", "TEXT", true, 0, null, 1));
                _columnsCm.put("uploadS3Path", new s5.b_2.a_2("uploadS3Path", "TEXT", true, 0, null, 1));
                _columnsCm.put("processId", new s5.b_2.a_2("processId", "TEXT", true, 0, null, 1));
                _columnsCm.put("result3DToonS3Path", new s5.b_2.a_2("result3DToonS3Path", "TEXT", true, 0, null, 1));
                _columnsCm.put("result3DToonFilePath", new s5.b_2.a_2("result3DToonFilePath", "TEXT", true, 0, null, 1));
                _columnsCm.put("resultCharmS3Path", new s5.b_2.a_2("resultCharmS3Path", "TEXT", true, 0, null, 1));
                _columnsCm.put("resultCharmFilePath", new s5.b_2.a_2("resultCharmFilePath", "TEXT", true, 0, null, 1));
                _columnsCm.put("resultSmileS3Path", new s5.b_2.a_2("resultSmileS3Path", "TEXT", true, 0, null, 1));
                _columnsCm.put("resultSmileFilePath", new s5.b_2.a_2("resultSmileFilePath", "TEXT", true, 0, null, 1));
                _columnsCm.put("processCode", new s5.b_2.a_2("processCode", "INTEGER", true, 0, null, 1));
                _columnsCm.put("bl_1", new s5.b_2.a_2("bl_1", "INTEGER", true, 0, null, 1));
                _columnsCm.put("bl_2", new s5.b_2.a_2("bl_2", "INTEGER", true, 0, null, 1));
                _columnsCm.put("bs_1", new s5.b_2.a_2("bs_1", "TEXT", true, 0, null, 1));
                _columnsCm.put("bs_2", new s5.b_2.a_2("bs_2", "TEXT", true, 0, null, 1));
                final HashSet<s5.b_2.b_3> _foreignKeysCm = new HashSet<s5.b_2.b_3>(0);
                final HashSet<s5.b_2.d_2> _indicesCm = new HashSet<s5.b_2.d_2>(0);
                final s5.b_2 _infoCm = new s5.b_2("t_cm", _columnsCm, _foreignKeysCm, _indicesCm);
                final s5.b_2 _existingCm = s5.b_2.a(_db, "t_cm");
                if (! _infoCm.equals(_existingCm)) {
                    return new r_2.b_2(false, "t_cm(com.solrelix.enhancerdatalib.model.CartoonModel).\n"
                            + " Expected:\n" + _infoCm + "\n"
                            + " Found:\n" + _existingCm);
                }
                // t_clm expects 13 columns. HashMap keeps no insertion order, so the order of
                // these put calls carries no meaning; only the keys and their values are present
                // in the map.
                final HashMap<String, s5.b_2.a_2> _columnsClm = new HashMap<String, s5.b_2.a_2>(13);
                _columnsClm.put("id", new s5.b_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsClm.put("beginTimestamp", new s5.b_2.a_2("beginTimestamp", "INTEGER", true, 0, null, 1));
                _columnsClm.put("fileDirName", new s5.b_2.a_2("fileDirName", "TEXT", true, 0, null, 1));
                _columnsClm.put("uploadFilePath", new s5.b_2.a_2("uploadFilePath", "TEXT", true, 0, null, 1));
                _columnsClm.put("uploadS3Path", new s5.b_2.a_2("uploadS3Path", "TEXT", true, 0, null, 1));
                _columnsClm.put("resultS3Path", new s5.b_2.a_2("resultS3Path", "TEXT", true, 0, null, 1));
                _columnsClm.put("resultFilePath", new s5.b_2.a_2("resultFilePath", "TEXT", true, 0, null, 1));
                _columnsClm.put("processId", new s5.b_2.a_2("processId", "TEXT", true, 0, null, 1));
                _columnsClm.put("processCode", new s5.b_2.a_2("processCode", "INTEGER", true, 0, null, 1));
                _columnsClm.put("bl_1", new s5.b_2.a_2("bl_1", "INTEGER", true, 0, null, 1));
                _columnsClm.put("bl_2", new s5.b_2.a_2("bl_2", "INTEGER", true, 0, null, 1));
                _columnsClm.put("bs_1", new s5.b_2.a_2("bs_1", "TEXT", true, 0, null, 1));
                _columnsClm.put("bs_2", new s5.b_2.a_2("bs_2", "TEXT", true, 0, null, 1));
                final HashSet<s5.b_2.b_3> _foreignKeysClm = new HashSet<s5.b_2.b_3>(0);
                final HashSet<s5.b_2.d_2> _indicesClm = new HashSet<s5.b_2.d_2>(0);
                final s5.b_2 _infoClm = new s5.b_2("t_clm", _columnsClm, _foreignKeysClm, _indicesClm);
                final s5.b_2 _existingClm = s5.b_2.a(_db, "t_clm");
                if (! _infoClm.equals(_existingClm)) {
                    return new r_2.b_2(false, "t_clm(com.solrelix.enhancerdatalib.model.ColorizeModel).\n"
                            + " Expected:\n" + _infoClm + "\n"
                            + " Found:\n" + _existingClm);
                }
                // t_bm expects 17 columns, including editedFilePath and tripleEditedFilePath,
                // which no other table has.
                final HashMap<String, s5.b_2.a_2> _columnsBm = new HashMap<String, s5.b_2.a_2>(17);
                _columnsBm.put("id", new s5.b_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsBm.put("beginTimestamp", new s5.b_2.a_2("beginTimestamp", "INTEGER", true, 0, null, 1));
                _columnsBm.put("fileDirName", new s5.b_2.a_2("fileDirName", "TEXT", true, 0, null, 1));
                _columnsBm.put("uploadFilePath", new s5.b_2.a_2("uploadFilePath", "TEXT", true, 0, null, 1));
                _columnsBm.put("uploadS3Path", new s5.b_2.a_2("uploadS3Path", "TEXT", true, 0, null, 1));
                _columnsBm.put("resultS3Path", new s5.b_2.a_2("resultS3Path", "TEXT", true, 0, null, 1));
                _columnsBm.put("resultFilePath", new s5.b_2.a_2("resultFilePath", "TEXT", true, 0, null, 1));
                _columnsBm.put("editedFilePath", new s5.b_2.a_2("editedFilePath", "TEXT", true, 0, null, 1));
                _columnsBm.put("tripleResultS3Path", new s5.b_2.a_2("tripleResultS3Path", "TEXT", true, 0, null, 1));
                _columnsBm.put("tripleResultFilePath", new s5.b_2.a_2("tripleResultFilePath", "TEXT", true, 0, null, 1));
                _columnsBm.put("tripleEditedFilePath", new s5.b_2.a_2("tripleEditedFilePath", "TEXT", true, 0, null, 1));
                _columnsBm.put("processId", new s5.b_2.a_2("processId", "TEXT", true, 0, null, 1));
                _columnsBm.put("processCode", new s5.b_2.a_2("processCode", "INTEGER", true, 0, null, 1));
                _columnsBm.put("bl_1", new s5.b_2.a_2("bl_1", "INTEGER", true, 0, null, 1));
                _columnsBm.put("bl_2", new s5.b_2.a_2("bl_2", "INTEGER", true, 0, null, 1));
                _columnsBm.put("bs_1", new s5.b_2.a_2("bs_1", "TEXT", true, 0, null, 1));
                _columnsBm.put("bs_2", new s5.b_2.a_2("bs_2", "TEXT", true, 0, null, 1));
                final HashSet<s5.b_2.b_3> _foreignKeysBm = new HashSet<s5.b_2.b_3>(0);
                final HashSet<s5.b_2.d_2> _indicesBm = new HashSet<s5.b_2.d_2>(0);
                final s5.b_2 _infoBm = new s5.b_2("t_bm", _columnsBm, _foreignKeysBm, _indicesBm);
                final s5.b_2 _existingBm = s5.b_2.a(_db, "t_bm");
                if (! _infoBm.equals(_existingBm)) {
                    return new r_2.b_2(false, "t_bm(com.solrelix.enhancerdatalib.model.BeautifyModel).\n"
                            + " Expected:\n" + _infoBm + "\n"
                            + " Found:\n" + _existingBm);
                }
                // Reached only when all five tables matched, in the order t_em, t_pfm, t_cm,
                // t_clm, t_bm; success carries a null message.
                return new r_2.b_2(true, null);
            }
        }, "ac5ac153a6c56645da53227f1c8db8b4", "e4f035eddef6fc2300ee589f1b4ee91f");
        // Starts the configuration from config.a_5, copies config.b into it, registers
        // _openCallback and builds it; config.c then turns that configuration into the helper
        // returned to the caller.
        final u5.d_2.b_2.a_2 _sqliteConfigBuilder = u5.d_2.b_2.a(config.a_5);
        _sqliteConfigBuilder.b = config.b;
        _sqliteConfigBuilder.b(_openCallback);
        final u5.d_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final u5.d_2 _helper = config.c.b(_sqliteConfig);
        return _helper;
    }

    @Override
    public l_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new l_2(this, _shadowTablesMap, _viewTables, "t_em","t_pfm","t_cm","t_clm","t_bm");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DataDao.class, Collections.emptyList());
        _typeConvertersMap.put(SettingsDao.class, Collections.emptyList());
        _typeConvertersMap.put(ClmDao.class, Collections.emptyList());
        _typeConvertersMap.put(BmDao.class, Collections.emptyList());
        _typeConvertersMap.put(CmDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<Object>> h() {
        final HashSet<Class<Object>> __autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return __autoMigrationSpecsSet;
    }

    @Override
    public List<r5.a_2> f(
            final Map<Class<Object>, Object> autoMigrationSpecsMap) {
        final List<r5.a_2> _autoMigrations = Arrays.asList(new r5.a_2[0]);
        return _autoMigrations;
    }

    // Each DAO getter creates its instance once, under the database lock.
    @Override
    public DataDao getDataDao() {
        if (enhancerDao != null) {
            return enhancerDao;
        } else {
            synchronized(this) {
                if(enhancerDao == null) {
                    enhancerDao = new DataDao_Impl(this);
                }
                return enhancerDao;
            }
        }
    }

    @Override
    public SettingsDao getSettingsDao() {
        if (photoFaceDao != null) {
            return photoFaceDao;
        } else {
            synchronized(this) {
                if(photoFaceDao == null) {
                    photoFaceDao = new SettingsDao_Impl(this);
                }
                return photoFaceDao;
            }
        }
    }

    @Override
    public ClmDao getClmDao() {
        if (cartoonDao != null) {
            return cartoonDao;
        } else {
            synchronized(this) {
                if(cartoonDao == null) {
                    cartoonDao = new ClmDao_Impl(this);
                }
                return cartoonDao;
            }
        }
    }

    @Override
    public BmDao getBmDao() {
        if (colorizeDao != null) {
            return colorizeDao;
        } else {
            synchronized(this) {
                if(colorizeDao == null) {
                    colorizeDao = new BmDao_Impl(this);
                }
                return colorizeDao;
            }
        }
    }

    @Override
    public CmDao getCmDao() {
        if (beautifyDao != null) {
            return beautifyDao;
        } else {
            synchronized(this) {
                if(beautifyDao == null) {
                    beautifyDao = new CmDao_Impl(this);
                }
                return beautifyDao;
            }
        }
    }
}
