package app.db.dao;

/**
 * Binds a ClmRecord onto the thirteen placeholders of the t_clm insert, in the order of the column
 * list in b().
 */
public final class ClmInsertAdapter extends y5.g_2 {
    @Override
    public final void a(F5.d_2 statement, Object item) {
        app.model.ColorizeModel clmRecord = (app.model.ColorizeModel) item;
        // The id is bound as a number, and the nullif in b() turns an id of 0 into NULL so the
        // table assigns a fresh id.
        statement.e(1, clmRecord.getId());
        statement.e(2, clmRecord.getBeginTimestamp());
        if (clmRecord.getFileDirName() == null) {
            statement.g(3);
        } else {
            statement.v(3, clmRecord.getFileDirName());
        }
        if (clmRecord.getUploadFilePath() == null) {
            statement.g(4);
        } else {
            statement.v(4, clmRecord.getUploadFilePath());
        }
        if (clmRecord.getUploadS3Path() == null) {
            statement.g(5);
        } else {
            statement.v(5, clmRecord.getUploadS3Path());
        }
        if (clmRecord.getResultS3Path() == null) {
            statement.g(6);
        } else {
            statement.v(6, clmRecord.getResultS3Path());
        }
        if (clmRecord.getResultFilePath() == null) {
            statement.g(7);
        } else {
            statement.v(7, clmRecord.getResultFilePath());
        }
        if (clmRecord.getProcessId() == null) {
            statement.g(8);
        } else {
            statement.v(8, clmRecord.getProcessId());
        }
        // processCode and the two backup longs are always bound as integers, never NULL.
        statement.e(9, clmRecord.getProcessCode());
        statement.e(10, clmRecord.getBackupLong1());
        statement.e(11, clmRecord.getBackupLong2());
        if (clmRecord.getBackupString2() == null) {
            statement.g(12);
        } else {
            statement.v(12, clmRecord.getBackupString2());
        }
        if (clmRecord.getBackupString3() == null) {
            statement.g(13);
        } else {
            statement.v(13, clmRecord.getBackupString3());
        }
    }

    @Override
    public final String b() {
        // Placeholder order must match the binding indices in a(); moving a column here without
        // moving its binding would store values in the wrong columns.
        return "INSERT OR REPLACE INTO `t_clm` (`id`,`beginTimestamp`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`resultS3Path`,`resultFilePath`,`processId`,`processCode`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
