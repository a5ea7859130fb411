/*
 * Binds an EnhancerModel to the twenty placeholders of an INSERT OR REPLACE into t_em. Plain
 * strings are bound as text or as SQL NULL. The four face-picture pair lists are first serialized
 * through the owning DAO's converters, and a null serialization is bound as NULL. Room prepares
 * createQuery() and calls bind() for each item, so both must keep one column order.
 */
package app.db.dao;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class EmInsertAdapter extends EntityInsertAdapter<Object> {
    /**
     * Owning DAO; bind() reaches its converters through this field.
     */
    public final EmDaoImpl dao;

    public EmInsertAdapter(EmDaoImpl emDaoImpl) {
        super();
        this.dao = emDaoImpl;
    }

    @Override
    public final void bind(SQLiteStatement statement, Object item) {
        app.model.EnhancerModel enhanceTask = (app.model.EnhancerModel) item;
        // An id of 0 becomes NULL through the nullif in createQuery(), so the row gets a fresh id.
        statement.bindLong(1, enhanceTask.getId());
        // beginTimestamp and enhancerTypeCode fill indices 2 and 3 with no null check.
        statement.bindLong(2, enhanceTask.getBeginTimestamp());
        statement.bindLong(3, enhanceTask.getEnhancerTypeCode());
        // Each nullable text field is tested first because bindText takes a non-null value.
        if (enhanceTask.getFileDirName() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, enhanceTask.getFileDirName());
        }
        if (enhanceTask.getUploadFilePath() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, enhanceTask.getUploadFilePath());
        }
        if (enhanceTask.getUploadS3Path() == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, enhanceTask.getUploadS3Path());
        }
        if (enhanceTask.getProcessId() == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, enhanceTask.getProcessId());
        }
        if (enhanceTask.getResultS3Path() == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, enhanceTask.getResultS3Path());
        }
        if (enhanceTask.getResultFilePath() == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, enhanceTask.getResultFilePath());
        }
        // Index 10 holds the S3 face-picture pair list as JSON; whatever toJson returns is stored
        // as text, and a null result is stored as SQL NULL.
        String json = this.dao.converters.toJson(enhanceTask.getResultFacePicS3PathPairList());
        if (json == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, json);
        }
        // Index 11 serializes the local-file pair list the same way.
        String json2 = this.dao.converters.toJson(enhanceTask.getResultFacePicFilePathPairList());
        if (json2 == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, json2);
        }
        // Indices 12 and 13 take the triple-result paths as plain text.
        if (enhanceTask.getTripleResultS3Path() == null) {
            statement.bindNull(12);
        } else {
            statement.bindText(12, enhanceTask.getTripleResultS3Path());
        }
        if (enhanceTask.getTripleResultFilePath() == null) {
            statement.bindNull(13);
        } else {
            statement.bindText(13, enhanceTask.getTripleResultFilePath());
        }
        // Indices 14 and 15 repeat the JSON conversion for the triple-result pair lists.
        String json3 = this.dao.converters.toJson(enhanceTask.getTripleResultFacePicS3PathPairList());
        if (json3 == null) {
            statement.bindNull(14);
        } else {
            statement.bindText(14, json3);
        }
        String json4 = this.dao.converters.toJson(enhanceTask.getTripleResultFacePicFilePathPairList());
        if (json4 == null) {
            statement.bindNull(15);
        } else {
            statement.bindText(15, json4);
        }
        // processCode and the bl_1 and bl_2 values, taken from backupLong1 and backupLong2, are
        // bound unconditionally.
        statement.bindLong(16, enhanceTask.getProcessCode());
        statement.bindLong(17, enhanceTask.getBackupLong1());
        statement.bindLong(18, enhanceTask.getBackupLong2());
        // bs_1 receives getBackupString2() and bs_2 receives getBackupString3(), following the
        // column list in createQuery().
        if (enhanceTask.getBackupString2() == null) {
            statement.bindNull(19);
        } else {
            statement.bindText(19, enhanceTask.getBackupString2());
        }
        if (enhanceTask.getBackupString3() == null) {
            statement.bindNull(20);
        } else {
            statement.bindText(20, enhanceTask.getBackupString3());
        }
    }

    /**
     * Twenty columns and twenty placeholders; adding a column needs a new ? here and a new index
     * in bind().
     */
    @Override
    public final String createQuery() {
        // The column order here sets the indices used in bind(); both must change together, or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `t_em` (`id`,`beginTimestamp`,`enhancerTypeCode`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`processId`,`resultS3Path`,`resultFilePath`,`resultFacePicS3PathPairList`,`resultFacePicFilePathPairList`,`tripleResultS3Path`,`tripleResultFilePath`,`tripleResultFacePicS3PathPairList`,`tripleResultFacePicFilePathPairList`,`processCode`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
