package app.db.dao;

/**
 * Binds an EnhanceTask onto the twenty placeholders of the t_em insert.
 */
public final class EmInsertAdapter extends y5.g_2 {
    public final EmDaoImpl dao;

    /**
     * Holds the DAO so binding can use the converters field it owns.
     */
    public EmInsertAdapter(EmDaoImpl emDaoImpl) {
        super();
        this.dao = emDaoImpl;
    }

    @Override
    public final void a(F5.d_2 statement, Object item) {
        app.model.EnhancerModel enhanceTask = (app.model.EnhancerModel) item;
        // An id of 0 becomes NULL through the nullif in b(), so the row gets a fresh id.
        statement.e(1, enhanceTask.getId());
        statement.e(2, enhanceTask.getBeginTimestamp());
        statement.e(3, enhanceTask.getEnhancerTypeCode());
        if (enhanceTask.getFileDirName() == null) {
            statement.g(4);
        } else {
            statement.v(4, enhanceTask.getFileDirName());
        }
        if (enhanceTask.getUploadFilePath() == null) {
            statement.g(5);
        } else {
            statement.v(5, enhanceTask.getUploadFilePath());
        }
        if (enhanceTask.getUploadS3Path() == null) {
            statement.g(6);
        } else {
            statement.v(6, enhanceTask.getUploadS3Path());
        }
        if (enhanceTask.getProcessId() == null) {
            statement.g(7);
        } else {
            statement.v(7, enhanceTask.getProcessId());
        }
        if (enhanceTask.getResultS3Path() == null) {
            statement.g(8);
        } else {
            statement.v(8, enhanceTask.getResultS3Path());
        }
        if (enhanceTask.getResultFilePath() == null) {
            statement.g(9);
        } else {
            statement.v(9, enhanceTask.getResultFilePath());
        }
        // Each pair list is stored as JSON text; when the converter returns null, the column is
        // set to SQL NULL.
        String json = this.dao.converters.toJson(enhanceTask.getResultFacePicS3PathPairList());
        if (json == null) {
            statement.g(10);
        } else {
            statement.v(10, json);
        }
        // The same conversion is applied to the file-path pair list for column 11.
        String json2 = this.dao.converters.toJson(enhanceTask.getResultFacePicFilePathPairList());
        if (json2 == null) {
            statement.g(11);
        } else {
            statement.v(11, json2);
        }
        if (enhanceTask.getTripleResultS3Path() == null) {
            statement.g(12);
        } else {
            statement.v(12, enhanceTask.getTripleResultS3Path());
        }
        if (enhanceTask.getTripleResultFilePath() == null) {
            statement.g(13);
        } else {
            statement.v(13, enhanceTask.getTripleResultFilePath());
        }
        // The triple-result pair lists go through the same converter into columns 14 and 15.
        String json3 = this.dao.converters.toJson(enhanceTask.getTripleResultFacePicS3PathPairList());
        if (json3 == null) {
            statement.g(14);
        } else {
            statement.v(14, json3);
        }
        String json4 = this.dao.converters.toJson(enhanceTask.getTripleResultFacePicFilePathPairList());
        if (json4 == null) {
            statement.g(15);
        } else {
            statement.v(15, json4);
        }
        // processCode and the backup longs are always bound as integers, never NULL.
        statement.e(16, enhanceTask.getProcessCode());
        statement.e(17, enhanceTask.getBackupLong1());
        statement.e(18, enhanceTask.getBackupLong2());
        if (enhanceTask.getBackupString2() == null) {
            statement.g(19);
        } else {
            statement.v(19, enhanceTask.getBackupString2());
        }
        if (enhanceTask.getBackupString3() == null) {
            statement.g(20);
        } else {
            statement.v(20, enhanceTask.getBackupString3());
        }
    }

    @Override
    public final String b() {
        // The column order here sets the indices used in a(); both must change together, or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `t_em` (`id`,`beginTimestamp`,`enhancerTypeCode`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`processId`,`resultS3Path`,`resultFilePath`,`resultFacePicS3PathPairList`,`resultFacePicFilePathPairList`,`tripleResultS3Path`,`tripleResultFilePath`,`tripleResultFacePicS3PathPairList`,`tripleResultFacePicFilePathPairList`,`processCode`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
