/*
 * Gives AppDatabase its concrete database. It supplies SchemaDelegate to create and open the
 * schema, lists the same 17 table names for the invalidation tracker and for clearAllTables, and
 * declares that no DAO needs type converters and that there are no auto-migrations or specs. Each
 * of the 17 DAO getters builds one implementation bound to this database on first use and caches
 * it in a volatile field. Every later call returns that same instance. The declared DAO type and
 * the class built often carry unrelated names, so each pairing is noted at its getter.
 */
package ai.photo.enhancer.photoclear.enhancerdatalib.db;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import app.db.dao.AemDaoImpl;
import app.db.dao.AiResultDao;
import app.db.dao.BeautifyDao;
import app.db.dao.BlockLogicDao;
import app.db.dao.BlockLogicDaoApi;
import app.db.dao.BrareLorResultDao;
import app.db.dao.CartoonDao;
import app.db.dao.ClmDaoImpl;
import app.db.dao.CmDao;
import app.db.dao.ColorizeDao;
import app.db.dao.DataStore;
import app.db.dao.EmDaoImpl;
import app.db.dao.FaceStyleDao;
import app.db.dao.FaceStyleDaoImpl;
import app.db.dao.FaceStyleProcessDao;
import app.db.dao.FilterDao;
import app.db.dao.FilterHistoryDao;
import app.db.dao.FilterModelDao;
import app.db.dao.HpmDao;
import app.db.dao.HpmDaoApi;
import app.db.dao.ImageMapDaoImpl;
import app.db.dao.PfmDao;
import app.db.dao.PfmDaoImpl;
import app.db.dao.ResultEntryDao;
import app.db.dao.ResultRecordDao;
import app.db.dao.StyleProcessDao;
import app.db.dao.TaskDao;
import app.db.dao.TaskProcessDaoImpl;
import app.db.dao.TaskRecordDao;
import app.db.dao.VgDaoImpl;
import app.db.dao.VideoProcessDao;
import app.db.dao.VideoProcessDaoImpl;
import app.db.dao.WorkItemDao;
import app.db.schema.SchemaDelegate;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Field names follow the getters that fill them, and the getter names do not match the DAO
     * types they return (see AppDatabase). Go by the getter that fills each field.
     */
    public volatile BlockLogicDaoApi settingsDao;

    public volatile ColorizeDao videoTaskDao;

    public volatile TaskDao filterDao;

    public volatile BrareLorResultDao photoDao;

    public volatile CartoonDao aiEffectDao;

    public volatile BeautifyDao processDao;

    public volatile PfmDao blockLogicDao;

    public volatile FilterHistoryDao clipDao;

    public volatile ResultRecordDao faceStyleDao;

    public volatile StyleProcessDao aiVideoDao;

    public volatile FilterDao hotPhotoDao;

    public volatile HpmDaoApi remoteMediaDao;

    public volatile ResultEntryDao imageMapDao;

    public volatile AiResultDao filterHistoryDao;

    public volatile DataStore taskProcessDao;

    public volatile WorkItemDao videoGroupDao;

    public volatile VideoProcessDao materialDao;

    /**
     * The schema at version 14: SchemaDelegate creates, validates and opens the 17 tables.
     */
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // SchemaDelegate gets this database so its open step can call initInvalidationTracker
        // below. A fresh delegate is made on each call.
        return new SchemaDelegate(this);
    }

    /**
     * Called by SchemaDelegate.onOpen, so that later writes are reported to observers of the
     * tables.
     */
    public void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps start with capacity 0 since nothing is ever put in them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Every entity table must be listed here for the tracker to know about it. The shadow table and
        // view maps are empty because the schema has neither.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_em","t_pfm","t_cm","t_clm","t_bm","t_am","t_block_logic_m","t_hpm","t_face_style_process","t_image_map","filter_history","t_filter_model","t_ai_video_process","t_task_process","t_rm","t_vg","t_aem");
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of the same 17 tables the tracker lists. A table added to the schema
        // must be added to both lists, or its rows outlive clearAllTables.
        super.performClear(false, "t_em","t_pfm","t_cm","t_clm","t_bm","t_am","t_block_logic_m","t_hpm","t_face_style_process","t_image_map","filter_history","t_filter_model","t_ai_video_process","t_task_process","t_rm","t_vg","t_aem");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The keys are the DAO types as the getters declare them, not the classes the getters
        // build.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO is registered with an empty list, so none of them needs a type converter.
        _typeConvertersMap.put(BlockLogicDaoApi.class, Collections.emptyList());
        _typeConvertersMap.put(ColorizeDao.class, Collections.emptyList());
        _typeConvertersMap.put(TaskDao.class, Collections.emptyList());
        _typeConvertersMap.put(BrareLorResultDao.class, Collections.emptyList());
        _typeConvertersMap.put(CartoonDao.class, Collections.emptyList());
        _typeConvertersMap.put(BeautifyDao.class, Collections.emptyList());
        _typeConvertersMap.put(PfmDao.class, Collections.emptyList());
        _typeConvertersMap.put(FilterHistoryDao.class, Collections.emptyList());
        _typeConvertersMap.put(ResultRecordDao.class, Collections.emptyList());
        _typeConvertersMap.put(StyleProcessDao.class, Collections.emptyList());
        _typeConvertersMap.put(FilterDao.class, Collections.emptyList());
        _typeConvertersMap.put(HpmDaoApi.class, Collections.emptyList());
        _typeConvertersMap.put(ResultEntryDao.class, Collections.emptyList());
        _typeConvertersMap.put(AiResultDao.class, Collections.emptyList());
        _typeConvertersMap.put(DataStore.class, Collections.emptyList());
        _typeConvertersMap.put(WorkItemDao.class, Collections.emptyList());
        _typeConvertersMap.put(VideoProcessDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // The empty set means no auto-migration specs are required.
        final HashSet<Class<? extends AutoMigrationSpec>> __autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return __autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // This list is built from an empty array, so it is empty and fixed in size. No automatic
        // migration is supplied; the app's own migrations are added in AppDatabase.getInstance.
        final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    // Each DAO getter creates its instance once, under the database lock.

    @Override
    public BlockLogicDaoApi getSettingsDao() {
        // The field is volatile, so this unlocked read sees a fully built instance. The second
        // null check under the lock keeps two threads from each creating one.
        if (settingsDao != null) {
            return settingsDao;
        } else {
            // Every getter locks on this same database object, so first calls to different DAOs
            // from different threads wait on one another.
            synchronized(this) {
                if(settingsDao == null) {
                    // In this class each DAO field is written only at this kind of line and only
                    // while it is still null, so the first instance built serves every later call
                    // on this database object.
                    settingsDao = new BlockLogicDao(this);
                }
                return settingsDao;
            }
        }
    }
    @Override
    public ColorizeDao getVideoTaskDao() {
        if (videoTaskDao != null) {
            return videoTaskDao;
        } else {
            synchronized(this) {
                if(videoTaskDao == null) {
                    // Callers typed against ColorizeDao receive a ClmDaoImpl, and the queries they
                    // run live in that class.
                    videoTaskDao = new ClmDaoImpl(this);
                }
                return videoTaskDao;
            }
        }
    }
    @Override
    public TaskDao getFilterDao() {
        if (filterDao != null) {
            return filterDao;
        } else {
            synchronized(this) {
                if(filterDao == null) {
                    // getFilterDao yields a FaceStyleProcessDao behind the TaskDao type.
                    filterDao = new FaceStyleProcessDao(this);
                }
                return filterDao;
            }
        }
    }
    @Override
    public BrareLorResultDao getPhotoDao() {
        if (photoDao != null) {
            return photoDao;
        } else {
            synchronized(this) {
                if(photoDao == null) {
                    // BrareLorResultDao is backed by AemDaoImpl.
                    photoDao = new AemDaoImpl(this);
                }
                return photoDao;
            }
        }
    }
    @Override
    public CartoonDao getAiEffectDao() {
        if (aiEffectDao != null) {
            return aiEffectDao;
        } else {
            synchronized(this) {
                if(aiEffectDao == null) {
                    // CartoonDao is implemented by CmDao.
                    aiEffectDao = new CmDao(this);
                }
                return aiEffectDao;
            }
        }
    }
    @Override
    public BeautifyDao getProcessDao() {
        if (processDao != null) {
            return processDao;
        } else {
            synchronized(this) {
                if(processDao == null) {
                    // BeautifyDao is implemented by TaskRecordDao.
                    processDao = new TaskRecordDao(this);
                }
                return processDao;
            }
        }
    }
    @Override
    public PfmDao getBlockLogicDao() {
        if (blockLogicDao != null) {
            return blockLogicDao;
        } else {
            synchronized(this) {
                if(blockLogicDao == null) {
                    // PfmDao is implemented by PfmDaoImpl.
                    blockLogicDao = new PfmDaoImpl(this);
                }
                return blockLogicDao;
            }
        }
    }
    @Override
    public FilterHistoryDao getClipDao() {
        if (clipDao != null) {
            return clipDao;
        } else {
            synchronized(this) {
                if(clipDao == null) {
                    // getClipDao is the only getter here whose declared type and built class are
                    // the same, FilterHistoryDao.
                    clipDao = new FilterHistoryDao(this);
                }
                return clipDao;
            }
        }
    }
    @Override
    public ResultRecordDao getFaceStyleDao() {
        if (faceStyleDao != null) {
            return faceStyleDao;
        } else {
            synchronized(this) {
                if(faceStyleDao == null) {
                    // ResultRecordDao is implemented by EmDaoImpl.
                    faceStyleDao = new EmDaoImpl(this);
                }
                return faceStyleDao;
            }
        }
    }
    @Override
    public StyleProcessDao getAiVideoDao() {
        if (aiVideoDao != null) {
            return aiVideoDao;
        } else {
            synchronized(this) {
                if(aiVideoDao == null) {
                    // StyleProcessDao is implemented by TaskProcessDaoImpl.
                    aiVideoDao = new TaskProcessDaoImpl(this);
                }
                return aiVideoDao;
            }
        }
    }
    @Override
    public FilterDao getHotPhotoDao() {
        if (hotPhotoDao != null) {
            return hotPhotoDao;
        } else {
            synchronized(this) {
                if(hotPhotoDao == null) {
                    // The hotPhotoDao field holds a FilterDao built as FilterModelDao, while the
                    // field named filterDao holds a TaskDao, so match by type, not by field name.
                    hotPhotoDao = new FilterModelDao(this);
                }
                return hotPhotoDao;
            }
        }
    }
    @Override
    public HpmDaoApi getRemoteMediaDao() {
        if (remoteMediaDao != null) {
            return remoteMediaDao;
        } else {
            synchronized(this) {
                if(remoteMediaDao == null) {
                    // HpmDaoApi is implemented by HpmDao.
                    remoteMediaDao = new HpmDao(this);
                }
                return remoteMediaDao;
            }
        }
    }
    @Override
    public ResultEntryDao getImageMapDao() {
        if (imageMapDao != null) {
            return imageMapDao;
        } else {
            synchronized(this) {
                if(imageMapDao == null) {
                    // ResultEntryDao is a FaceStyleDaoImpl, a different class from the
                    // FaceStyleDao that getMaterialDao builds.
                    imageMapDao = new FaceStyleDaoImpl(this);
                }
                return imageMapDao;
            }
        }
    }
    @Override
    public AiResultDao getFilterHistoryDao() {
        if (filterHistoryDao != null) {
            return filterHistoryDao;
        } else {
            synchronized(this) {
                if(filterHistoryDao == null) {
                    // getFilterHistoryDao returns AiResultDao through VideoProcessDaoImpl. The
                    // FilterHistoryDao type comes from getClipDao instead.
                    filterHistoryDao = new VideoProcessDaoImpl(this);
                }
                return filterHistoryDao;
            }
        }
    }
    @Override
    public DataStore getTaskProcessDao() {
        if (taskProcessDao != null) {
            return taskProcessDao;
        } else {
            synchronized(this) {
                if(taskProcessDao == null) {
                    // DataStore is implemented by VgDaoImpl.
                    taskProcessDao = new VgDaoImpl(this);
                }
                return taskProcessDao;
            }
        }
    }
    @Override
    public WorkItemDao getVideoGroupDao() {
        if (videoGroupDao != null) {
            return videoGroupDao;
        } else {
            synchronized(this) {
                if(videoGroupDao == null) {
                    // WorkItemDao is implemented by ImageMapDaoImpl.
                    videoGroupDao = new ImageMapDaoImpl(this);
                }
                return videoGroupDao;
            }
        }
    }
    @Override
    public VideoProcessDao getMaterialDao() {
        if (materialDao != null) {
            return materialDao;
        } else {
            synchronized(this) {
                if(materialDao == null) {
                    // VideoProcessDao is built as a FaceStyleDao. VideoProcessDaoImpl backs
                    // getFilterHistoryDao, not this getter.
                    materialDao = new FaceStyleDao(this);
                }
                return materialDao;
            }
        }
    }
}
