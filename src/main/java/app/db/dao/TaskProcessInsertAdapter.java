package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;
import app.model.TaskProcessModel;
import app.sqlite.SqliteStatement;

/**
 * Binds a TaskProcessModel to the 26 placeholders of createInsertSql; indexes follow the column
 * list, so adding or reordering a column means changing both together.
 */
public final class TaskProcessInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SqliteStatement statementObj, Object bindable) {
        TaskProcessModel model = (TaskProcessModel) bindable;
        SqliteStatement statement = statementObj;
        // Binding id 0 lets nullif turn it into NULL so SQLite assigns a fresh rowid; any other id
        // replaces that row.
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.taskType);
        statement.bindLong(3, model.createTime);
        // Each nullable string goes through bindNull, because bindText takes a non-null string.
        if (model.videoType == null) statement.bindNull(4);
        else statement.bindText(4, model.videoType);
        if (model.uid == null) statement.bindNull(5);
        else statement.bindText(5, model.uid);
        statement.bindLong(6, model.processStatus);
        if (model.unPrepareFilesPath == null) statement.bindNull(7);
        else statement.bindText(7, model.unPrepareFilesPath);
        if (model.fileDirUUId == null) statement.bindNull(8);
        else statement.bindText(8, model.fileDirUUId);
        if (model.uploadFilePath == null) statement.bindNull(9);
        else statement.bindText(9, model.uploadFilePath);
        if (model.uploadS3Path == null) statement.bindNull(10);
        else statement.bindText(10, model.uploadS3Path);
        statement.bindLong(11, model.s3ExpireTimestamp);
        if (model.processId == null) statement.bindNull(12);
        else statement.bindText(12, model.processId);
        if (model.resultS3Path == null) statement.bindNull(13);
        else statement.bindText(13, model.resultS3Path);
        if (model.resultFilePath == null) statement.bindNull(14);
        else statement.bindText(14, model.resultFilePath);
        statement.bindLong(15, model.resultS3ExpireTime);
        statement.bindLong(16, model.videoTime);
        statement.bindLong(17, model.uploadFileTime);
        statement.bindLong(18, model.submitFileTime);
        statement.bindLong(19, model.dealTime);
        statement.bindLong(20, model.downloadTime);
        if (model.errorString == null) statement.bindNull(21);
        else statement.bindText(21, model.errorString);
        // bl_1 and bl_2 in the SQL map to backupLong1 and backupLong2; bs_1 to bs_3 map to
        // backupString1 to backupString3.
        statement.bindLong(22, model.backupLong1);
        statement.bindLong(23, model.backupLong2);
        if (model.backupString1 == null) statement.bindNull(24);
        else statement.bindText(24, model.backupString1);
        if (model.backupString2 == null) statement.bindNull(25);
        else statement.bindText(25, model.backupString2);
        if (model.backupString3 == null) statement.bindNull(26);
        else statement.bindText(26, model.backupString3);
    }

    @Override
    public final String createInsertSql() {
        // INSERT OR REPLACE drops any existing row with the same key before inserting, so the call
        // overwrites rather than fails on a duplicate id.
        return "INSERT OR REPLACE INTO `t_task_process` (`id`,`taskType`,`createTime`,`videoType`,`uid`,`processStatus`,`unPrepareFilesPath`,`fileDirUUId`,`uploadFilePath`,`uploadS3Path`,`s3ExpireTimestamp`,`processId`,`resultS3Path`,`resultFilePath`,`resultS3ExpireTime`,`videoTime`,`uploadFileTime`,`submitFileTime`,`dealTime`,`downloadTime`,`errorString`,`bl_1`,`bl_2`,`bs_1`,`bs_2`,`bs_3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
