package app.db.dao;

/**
 * Binds a VideoProcess onto the thirteen placeholders of the t_am insert.
 */
public final class AmInsertAdapter extends y5.g_2 {
    @Override
    public final void a(F5.d_2 statement, Object item) {
        app.model.AiPortraitModel videoProcess = (app.model.AiPortraitModel) item;
        // recordId fills the id column; a value of 0 becomes NULL through nullif and a new id is
        // assigned.
        statement.e(1, videoProcess.getId());
        statement.e(2, videoProcess.getBeginTimestamp());
        if (videoProcess.getFileDirName() == null) {
            statement.g(3);
        } else {
            statement.v(3, videoProcess.getFileDirName());
        }
        // The JSON fields are written into the columns uploadFilePath, uploadS3Path,
        // resultFilePath and resultEditedFilePath, as the insert's column list shows.
        if (videoProcess.getUploadFilePath() == null) {
            statement.g(4);
        } else {
            statement.v(4, videoProcess.getUploadFilePath());
        }
        if (videoProcess.getUploadS3Path() == null) {
            statement.g(5);
        } else {
            statement.v(5, videoProcess.getUploadS3Path());
        }
        if (videoProcess.getProcessId() == null) {
            statement.g(6);
        } else {
            statement.v(6, videoProcess.getProcessId());
        }
        if (videoProcess.getResultFilePath() == null) {
            statement.g(7);
        } else {
            statement.v(7, videoProcess.getResultFilePath());
        }
        if (videoProcess.getResultEditedFilePath() == null) {
            statement.g(8);
        } else {
            statement.v(8, videoProcess.getResultEditedFilePath());
        }
        // processCode and the backup longs are always bound as integers, never NULL.
        statement.e(9, videoProcess.getProcessCode());
        statement.e(10, videoProcess.getBackupLong1());
        statement.e(11, videoProcess.getBackupLong2());
        if (videoProcess.getBackupString1() == null) {
            statement.g(12);
        } else {
            statement.v(12, videoProcess.getBackupString1());
        }
        if (videoProcess.getBackupString2() == null) {
            statement.g(13);
        } else {
            statement.v(13, videoProcess.getBackupString2());
        }
    }

    @Override
    public final String b() {
        // The column order must match the binding indices in a().
        return "INSERT OR REPLACE INTO `t_am` (`id`,`beginTimestamp`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`processId`,`resultFilePath`,`resultEditedFilePath`,`processCode`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
