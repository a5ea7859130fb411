/*
 * Turns an AiPortraitModel into the thirteen parameters of an INSERT OR REPLACE into t_am. Room's
 * EntityInsertAdapter prepares createQuery() and calls bind() for each item, so bind() must fill
 * indices 1 to 13 in that query's column order.
 */
package app.db.dao;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class AmInsertAdapter extends EntityInsertAdapter<Object> {
    @Override
    public final void bind(SQLiteStatement statement, Object item) {
        app.model.AiPortraitModel videoProcess = (app.model.AiPortraitModel) item;
        // Index 1 feeds nullif(?, 0), so an id of 0 is inserted as NULL and the table supplies the
        // id, while a nonzero id is kept as given.
        statement.bindLong(1, videoProcess.getId());
        statement.bindLong(2, videoProcess.getBeginTimestamp());
        // Nullable strings are checked first because bindText needs a non-null value; a missing
        // one is stored as SQL NULL.
        if (videoProcess.getFileDirName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, videoProcess.getFileDirName());
        }
        if (videoProcess.getUploadFilePath() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, videoProcess.getUploadFilePath());
        }
        if (videoProcess.getUploadS3Path() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, videoProcess.getUploadS3Path());
        }
        if (videoProcess.getProcessId() == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, videoProcess.getProcessId());
        }
        if (videoProcess.getResultFilePath() == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, videoProcess.getResultFilePath());
        }
        if (videoProcess.getResultEditedFilePath() == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, videoProcess.getResultEditedFilePath());
        }
        // processCode and the two backup longs, which go to bl_1 and bl_2, are bound with no null
        // check.
        statement.bindLong(9, videoProcess.getProcessCode());
        statement.bindLong(10, videoProcess.getBackupLong1());
        statement.bindLong(11, videoProcess.getBackupLong2());
        // bs_1 and bs_2 take backupString1 and backupString2.
        if (videoProcess.getBackupString1() == null) {
            statement.bindNull(12);
        } else {
            statement.bindText(12, videoProcess.getBackupString1());
        }
        if (videoProcess.getBackupString2() == null) {
            statement.bindNull(13);
        } else {
            statement.bindText(13, videoProcess.getBackupString2());
        }
    }

    /**
     * OR REPLACE makes a conflict on a unique column replace the existing row instead of failing
     * the insert.
     */
    @Override
    public final String createQuery() {
        // The column order must match the binding indices in bind().
        return "INSERT OR REPLACE INTO `t_am` (`id`,`beginTimestamp`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`processId`,`resultFilePath`,`resultEditedFilePath`,`processCode`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
