package app.db.dao;

/**
 * Binds a PhotoFaceModel onto the nine placeholders of the t_pfm insert.
 */
public final class PfmInsertAdapter extends y5.g_2 {
    @Override
    public final void a(F5.d_2 statement, Object item) {
        app.model.PhotoFaceModel photoFaceModel = (app.model.PhotoFaceModel) item;
        statement.e(1, photoFaceModel.getId());
        statement.e(2, photoFaceModel.getPhotoId());
        // The boolean is stored as the integer 1 or 0.
        statement.e(3, photoFaceModel.getHaveFace() ? 1L : 0L);
        // The four face-rectangle edges are bound through a(), a different setter from the integer
        // columns.
        statement.a(4, photoFaceModel.getFaceRectFLeft());
        statement.a(5, photoFaceModel.getFaceRectFTop());
        statement.a(6, photoFaceModel.getFaceRectFRight());
        statement.a(7, photoFaceModel.getFaceRectFBottom());
        statement.e(8, photoFaceModel.getBackupLong1());
        if (photoFaceModel.getBackupString1() == null) {
            statement.g(9);
        } else {
            statement.v(9, photoFaceModel.getBackupString1());
        }
    }

    @Override
    public final String b() {
        // nullif(?, 0) makes an id of 0 insert a new row, while a nonzero id replaces the existing
        // one.
        return "INSERT OR REPLACE INTO `t_pfm` (`id`,`photoId`,`haveFace`,`faceRectFLeft`,`faceRectFTop`,`faceRectFRight`,`faceRectFBottom`,`bl_1`,`bs_1`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }
}
