package app.db.dao;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Binds a ClmRecord onto the thirteen placeholders of the t_clm insert, in the order of the column
 * list in createQuery().
 */
public final class ClmInsertAdapter extends EntityInsertAdapter<Object> {
    @Override
    public final void bind(SQLiteStatement statement, Object item) {
        app.model.ColorizeModel clmRecord = (app.model.ColorizeModel) item;
        // The id is bound as a number, and the nullif in createQuery() turns an id of 0 into NULL so the
        // table assigns a fresh id.
        statement.bindLong(1, clmRecord.getId());
        statement.bindLong(2, clmRecord.getBeginTimestamp());
        if (clmRecord.getFileDirName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, clmRecord.getFileDirName());
        }
        if (clmRecord.getUploadFilePath() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, clmRecord.getUploadFilePath());
        }
        if (clmRecord.getUploadS3Path() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, clmRecord.getUploadS3Path());
        }
        if (clmRecord.getResultS3Path() == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, clmRecord.getResultS3Path());
        }
        if (clmRecord.getResultFilePath() == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, clmRecord.getResultFilePath());
        }
        if (clmRecord.getProcessId() == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, clmRecord.getProcessId());
        }
        // processCode and the two backup longs are always bound as integers, never NULL.
        statement.bindLong(9, clmRecord.getProcessCode());
        statement.bindLong(10, clmRecord.getBackupLong1());
        statement.bindLong(11, clmRecord.getBackupLong2());
        if (clmRecord.getBackupString2() == null) {
            statement.bindNull(12);
        } else {
            statement.bindText(12, clmRecord.getBackupString2());
        }
        if (clmRecord.getBackupString3() == null) {
            statement.bindNull(13);
        } else {
            statement.bindText(13, clmRecord.getBackupString3());
        }
    }

    @Override
    public final String createQuery() {
        // Placeholder order must match the binding indices in bind(); moving a column here without
        // moving its binding would store values in the wrong columns.
        return "INSERT OR REPLACE INTO `t_clm` (`id`,`beginTimestamp`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`resultS3Path`,`resultFilePath`,`processId`,`processCode`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
