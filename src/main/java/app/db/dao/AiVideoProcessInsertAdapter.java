/*
 * Gives Room the statement and the binding for saving one AiVideoProcessModel as a row of
 * t_ai_video_process; Room calls createQuery to prepare the INSERT, then bind for each entity.
 */
package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;
import app.model.AiVideoProcessModel;
import androidx.sqlite.SQLiteStatement;

/**
 * Insert for t_ai_video_process (FaceStyleDao's adapter): an id of 0 becomes NULL through nullif, so
 * SQLite assigns a new row id; the model keeps every text column non-null.
 */
public final class AiVideoProcessInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // OR REPLACE means a row with an existing id is replaced, not rejected: id 7 overwrites
        // row 7, while id 0 inserts a new row. The column list and the 18 placeholders must stay
        // in the order bind uses.
        return "INSERT OR REPLACE INTO `t_ai_video_process` (`id`,`createTime`,`videoType`,`uid`,`processStatus`,`unPrepareFilesPath`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`s3ExpireTimestamp`,`processId`,`resultS3Path`,`resultFilePath`,`bl_1`,`bl_2`,`bs_1`,`bs_2`,`bs_3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        // Any other object type fails here with ClassCastException.
        AiVideoProcessModel entity = (AiVideoProcessModel) obj;
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCreateTime());
        statement.bindText(3, entity.getVideoType());
        statement.bindText(4, entity.getUid());
        statement.bindLong(5, entity.getProcessStatus());
        statement.bindText(6, entity.getUnPrepareFilesPath());
        statement.bindText(7, entity.getFileDirName());
        statement.bindText(8, entity.getUploadFilePath());
        statement.bindText(9, entity.getUploadS3Path());
        statement.bindLong(10, entity.getS3ExpireTimestamp());
        statement.bindText(11, entity.getProcessId());
        statement.bindText(12, entity.getResultS3Path());
        statement.bindText(13, entity.getResultFilePath());
        // The bl_ and bs_ columns take the model's backup fields, in order.
        statement.bindLong(14, entity.getBackupLong1());
        statement.bindLong(15, entity.getBackupLong2());
        statement.bindText(16, entity.getBackupString1());
        statement.bindText(17, entity.getBackupString2());
        statement.bindText(18, entity.getBackupString3());
    }
}
