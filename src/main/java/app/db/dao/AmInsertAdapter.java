package app.db.dao;

/**
 * Binds a VideoProcess onto the thirteen placeholders of the t_am insert.
 */
public final class AmInsertAdapter extends y5.g_2 {
    @Override
    public final void a(F5.d_2 statement, Object item) {
        model.VideoProcess videoProcess = (model.VideoProcess) item;
        // recordId fills the id column; a value of 0 becomes NULL through nullif and a new id is
        // assigned.
        statement.e(1, videoProcess.recordId);
        statement.e(2, videoProcess.beginTimestamp);
        if (videoProcess.fileDirName == null) {
            statement.g(3);
        } else {
            statement.v(3, videoProcess.fileDirName);
        }
        // The JSON fields are written into the columns uploadFilePath, uploadS3Path,
        // resultFilePath and resultEditedFilePath, as the insert's column list shows.
        if (videoProcess.uploadFilePathsJson == null) {
            statement.g(4);
        } else {
            statement.v(4, videoProcess.uploadFilePathsJson);
        }
        if (videoProcess.uploadS3PathsJson == null) {
            statement.g(5);
        } else {
            statement.v(5, videoProcess.uploadS3PathsJson);
        }
        if (videoProcess.processId == null) {
            statement.g(6);
        } else {
            statement.v(6, videoProcess.processId);
        }
        if (videoProcess.resultFilePathJson == null) {
            statement.g(7);
        } else {
            statement.v(7, videoProcess.resultFilePathJson);
        }
        if (videoProcess.resultEditedFilePathJson == null) {
            statement.g(8);
        } else {
            statement.v(8, videoProcess.resultEditedFilePathJson);
        }
        // processCode and the backup longs are always bound as integers, never NULL.
        statement.e(9, videoProcess.processCode);
        statement.e(10, videoProcess.backupLong1);
        statement.e(11, videoProcess.backupLong2);
        if (videoProcess.backupString1 == null) {
            statement.g(12);
        } else {
            statement.v(12, videoProcess.backupString1);
        }
        if (videoProcess.backupString2 == null) {
            statement.g(13);
        } else {
            statement.v(13, videoProcess.backupString2);
        }
    }

    @Override
    public final String b() {
        // The column order must match the binding indices in a().
        return "INSERT OR REPLACE INTO `t_am` (`id`,`beginTimestamp`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`processId`,`resultFilePath`,`resultEditedFilePath`,`processCode`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
