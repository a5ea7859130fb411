/*
 * Binds a TaskProcessModel into the positional slots of an INSERT OR REPLACE on t_task_process,
 * one slot for each of the 26 columns named in createQuery. Slot k carries the k-th column, so
 * adding or moving a column means changing both methods together. Each nullable text field is
 * bound as SQL NULL when its getter returns null, and as text otherwise.
 */
package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;
import app.model.TaskProcessModel;
import androidx.sqlite.SQLiteStatement;

public final class TaskProcessInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SQLiteStatement statementObj, Object bindable) {
        TaskProcessModel model = (TaskProcessModel) bindable;
        SQLiteStatement statement = statementObj;
        // Slot 1 passes through nullif(?, 0) in the query, so an id of 0 is stored as NULL. An id
        // such as 42 is kept and, under OR REPLACE, replaces any row it conflicts with.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getTaskType());
        statement.bindLong(3, model.getCreateTime());
        if (model.getVideoType() == null) statement.bindNull(4);
        else statement.bindText(4, model.getVideoType());
        if (model.getUid() == null) statement.bindNull(5);
        else statement.bindText(5, model.getUid());
        statement.bindLong(6, model.getProcessStatus());
        if (model.getUnPrepareFilesPath() == null) statement.bindNull(7);
        else statement.bindText(7, model.getUnPrepareFilesPath());
        if (model.getFileDirUUId() == null) statement.bindNull(8);
        else statement.bindText(8, model.getFileDirUUId());
        if (model.getUploadFilePath() == null) statement.bindNull(9);
        else statement.bindText(9, model.getUploadFilePath());
        if (model.getUploadS3Path() == null) statement.bindNull(10);
        else statement.bindText(10, model.getUploadS3Path());
        // Long-valued fields are bound directly with bindLong and have no NULL branch, so this
        // adapter never stores them as NULL.
        statement.bindLong(11, model.getS3ExpireTimestamp());
        if (model.getProcessId() == null) statement.bindNull(12);
        else statement.bindText(12, model.getProcessId());
        if (model.getResultS3Path() == null) statement.bindNull(13);
        else statement.bindText(13, model.getResultS3Path());
        if (model.getResultFilePath() == null) statement.bindNull(14);
        else statement.bindText(14, model.getResultFilePath());
        statement.bindLong(15, model.getResultS3ExpireTime());
        statement.bindLong(16, model.getVideoTime());
        statement.bindLong(17, model.getUploadFileTime());
        statement.bindLong(18, model.getSubmitFileTime());
        statement.bindLong(19, model.getDealTime());
        statement.bindLong(20, model.getDownloadTime());
        if (model.getErrorString() == null) statement.bindNull(21);
        else statement.bindText(21, model.getErrorString());
        // The backup getters fill the short column names in order: backupLong1 and backupLong2 go
        // to bl_1 and bl_2, and backupString1 to backupString3 go to bs_1 to bs_3.
        statement.bindLong(22, model.getBackupLong1());
        statement.bindLong(23, model.getBackupLong2());
        if (model.getBackupString1() == null) statement.bindNull(24);
        else statement.bindText(24, model.getBackupString1());
        if (model.getBackupString2() == null) statement.bindNull(25);
        else statement.bindText(25, model.getBackupString2());
        if (model.getBackupString3() == null) statement.bindNull(26);
        else statement.bindText(26, model.getBackupString3());
    }

    @Override
    public final String createQuery() {
        // Only the first slot is wrapped in nullif; every other value is inserted exactly as
        // bound.
        return "INSERT OR REPLACE INTO `t_task_process` (`id`,`taskType`,`createTime`,`videoType`,`uid`,`processStatus`,`unPrepareFilesPath`,`fileDirUUId`,`uploadFilePath`,`uploadS3Path`,`s3ExpireTimestamp`,`processId`,`resultS3Path`,`resultFilePath`,`resultS3ExpireTime`,`videoTime`,`uploadFileTime`,`submitFileTime`,`dealTime`,`downloadTime`,`errorString`,`bl_1`,`bl_2`,`bs_1`,`bs_2`,`bs_3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
