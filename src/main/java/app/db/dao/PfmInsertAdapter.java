/*
 * Binds a PhotoFaceModel onto the nine placeholders of an INSERT OR REPLACE into t_pfm, in the
 * column order of createQuery().
 */
package app.db.dao;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class PfmInsertAdapter extends EntityInsertAdapter<Object> {
    @Override
    public final void bind(SQLiteStatement statement, Object item) {
        app.model.PhotoFaceModel photoFaceModel = (app.model.PhotoFaceModel) item;
        // nullif(?, 0) stores an id of 0 as NULL, which lets the table supply the id.
        statement.bindLong(1, photoFaceModel.getId());
        statement.bindLong(2, photoFaceModel.getPhotoId());
        // haveFace is stored as 1 for true and 0 for false.
        statement.bindLong(3, photoFaceModel.getHaveFace() ? 1L : 0L);
        // The four face-rectangle edges are bound through bindDouble(), a different setter from the integer
        // columns.
        statement.bindDouble(4, photoFaceModel.getFaceRectFLeft());
        statement.bindDouble(5, photoFaceModel.getFaceRectFTop());
        statement.bindDouble(6, photoFaceModel.getFaceRectFRight());
        statement.bindDouble(7, photoFaceModel.getFaceRectFBottom());
        // bl_1 takes backupLong1 and bs_1 takes backupString1; only bs_1 may be bound as NULL.
        statement.bindLong(8, photoFaceModel.getBackupLong1());
        if (photoFaceModel.getBackupString1() == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, photoFaceModel.getBackupString1());
        }
    }

    @Override
    public final String createQuery() {
        // OR REPLACE replaces a row that conflicts on a unique column.
        return "INSERT OR REPLACE INTO `t_pfm` (`id`,`photoId`,`haveFace`,`faceRectFLeft`,`faceRectFTop`,`faceRectFRight`,`faceRectFBottom`,`bl_1`,`bs_1`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }
}
